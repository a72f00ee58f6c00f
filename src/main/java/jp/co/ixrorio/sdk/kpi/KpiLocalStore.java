/*
 * Keeps unsent DataKpiLog records as a list in memory and writes the whole list to one file with
 * Java serialization. load replaces the list with what the file holds, while add and clear change
 * only memory, so changes last only after save is called.
 */
package jp.co.ixrorio.sdk.kpi;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import jp.co.ixrorio.sdk.secure.DataKpiLog;

/**
 * 未送信KPIログのキュー. アプリ専用領域のファイルに保存する.
 */
public class KpiLocalStore {

	private final File file;
	/**
	 * getAll returns this same list, so callers can read and change the queue directly; load puts
	 * a new list object here, so a list obtained before load no longer reflects the store.
	 */
	protected ArrayList<DataKpiLog> logs = new ArrayList<DataKpiLog>();

	public KpiLocalStore(Context context) {
		// The file sits in the app's private files directory; the protected constructor accepts
		// any other path.
		this(new File(context.getFilesDir(), "kpi_local.dat"));
	}

	protected KpiLocalStore(File file) {
		this.file = file;
	}

	/** ファイルが無い・読めない場合は空. */
	@SuppressWarnings("unchecked")
	public void load() {
		try {
			// Any failure, such as a missing file or unreadable or incompatible content, is logged
			// at debug level and leaves an empty list rather than the previous one.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				logs = (ArrayList<DataKpiLog>) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			KPILog.d("KPI store load: " + e.toString());
			logs = new ArrayList<DataKpiLog>();
		}
	}

	public void save() {
		try {
			// The parent directory is created first; a failed write is only logged, so the list in
			// memory is then the only copy.
			file.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(logs);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			KPILog.w("KPI store save: " + e.toString());
		}
	}

	public void add(DataKpiLog log) {
		logs.add(log);
	}

	public void clear() {
		logs.clear();
	}

	public ArrayList<DataKpiLog> getAll() {
		return logs;
	}
}
