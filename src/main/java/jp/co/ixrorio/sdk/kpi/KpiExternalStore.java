/*
 * Keeps the unsent KPI log queue in kpi.dat under /Ixrorio/ on external storage. KpiLocalStore
 * handles the queue itself, and this class adds a kpi.lock file so that apps sharing the directory
 * do not use the queue at the same time.
 */
package jp.co.ixrorio.sdk.kpi;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.ixrorio.sdk.secure.DataKpiLog;

/**
 * 外部ストレージ(/Ixrorio/)上の未送信KPIログのキュー. 他のアプリと共有するのでロックファイルで排他する.
 */
public class KpiExternalStore extends KpiLocalStore {

	private static final String PATH_IXRORIO = "/Ixrorio/";
	private final File lockFile;
	/**
	 * True only while this instance created the lock file.
	 */
	private boolean locked = false;

	public KpiExternalStore(Context context) {
		super(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_IXRORIO + "kpi.dat"));
		lockFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + PATH_IXRORIO + "kpi.lock");
	}

	/**
	 * ロックファイルを作る.
	 * @return 取得できた場合 true、他が持っている場合 false
	 */
	public boolean lock() {
		try {
			// Creates /Ixrorio/ on first use. If it cannot be made, createNewFile throws and the
			// lock is not taken.
			lockFile.getParentFile().mkdirs();
			// createNewFile returns false when the file already exists, so only one holder can
			// create it.
			locked = lockFile.createNewFile();
		} catch (IOException e) {
			KPILog.w("KPI lock: " + e.toString());
			locked = false;
		}
		return locked;
	}

	public boolean isLocked() {
		return locked;
	}

	public void release() {
		// Deletes only a lock this instance created, leaving another holder's lock in place.
		if (locked) {
			lockFile.delete();
			locked = false;
		}
	}

	public void addAll(ArrayList<DataKpiLog> list) {
		// Only changes the in-memory list inherited from KpiLocalStore.
		logs.addAll(list);
	}
}
