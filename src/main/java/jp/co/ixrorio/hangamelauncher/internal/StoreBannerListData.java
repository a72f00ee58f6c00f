/*
 * Caches the banner list in a private app file through Java serialization. `createInstance` must
 * run before `getInstance`, which otherwise returns null. `save` copies each entry into a
 * `Storedata` wrapper and overwrites the file "BannerCache". `load` reads that wrapper back. Both
 * log failures under the tag "HGL" instead of throwing, and `load` reports a failed read as null.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.launcher.touchapi.BannerList;
import jp.co.ixrorio.launcher.touchapi.BannerList.Entry;

/**
 * バナーリスト保存用のクラス<br>
 */
public class StoreBannerListData implements Serializable {
	/**
	 * Replaced by each `createInstance` call; the stored Context is used later for every file
	 * access.
	 */
	private static StoreBannerListData singleton;
	private Context context;
	private static final long serialVersionUID = -1011667239651422043L;
	private final static String storeFileName = "BannerCache";

	public static void createInstance(Context context) {
		singleton = new StoreBannerListData(context);
	}

	public static StoreBannerListData getInstance() {
		return singleton;
	}

	protected StoreBannerListData(Context context) {
		this.context = context;
	}

	/**
	 * A null list throws at `iterator()`. Each copy is passed "" as its tenth constructor argument
	 * instead of the original value, and the whole file is replaced even when the list is empty.
	 */
	public void save(List<Entry> entrys) {
		Storedata datas = new Storedata();
		BannerList.Entry data;
		Iterator<BannerList.Entry> entry_list = entrys.iterator();
		while (entry_list.hasNext()) {
			BannerList.Entry entry = entry_list.next();
			data = new BannerList.Entry(entry.id, entry.bannername, entry.bannertext, entry.maintenance, entry.imageurl1, entry.imageurl2, entry.refurl, entry.svcid,
					entry.rtaview, "", entry.gametype, entry.genre, entry.svcurl, entry.starturl, entry.storeurl);
			datas.add(data);
		}
		this.saveStorage(datas);
	}

	public List<Entry> load() {
		Storedata datas = this.loadStorage();
		// Null means the read failed or no file exists, which is different from an empty list that
		// was saved.
		return (datas == null) ? null : datas.getAll();
	}

	private void saveStorage(Storedata datas) {
		FileOutputStream fos;
		try {
			// `MODE_PRIVATE` truncates any earlier cache, so only the latest `save` survives.
			fos = context.openFileOutput(storeFileName, Context.MODE_PRIVATE);
			ObjectOutputStream wr = new ObjectOutputStream(fos);
			wr.writeObject(datas);
			fos.close();
		} catch (Exception e) {
			Log.e("HGL", "OffLineMng::saveStorage: " + e.toString());
		}
	}

	private Storedata loadStorage() {
		ObjectInputStream rd;
		// This new instance is discarded on every path: it is overwritten by the read result or
		// set to null.
		Storedata datas = new Storedata();
		try {
			rd = new ObjectInputStream(context.openFileInput(storeFileName));
			datas = (Storedata) rd.readObject();
			rd.close();
		} catch (Exception e) {
			// Any failure gives null, whether the file is missing, a stream error occurs or the
			// class is incompatible.
			datas = null;
			Log.e("HGL", "OffLineMng::saveStorage: " + e.toString());
		}
		return datas;
	}

	/**
	 * Changing this class or its `serialVersionUID` makes existing cache files unreadable, and
	 * `load` then returns null.
	 */
	static class Storedata implements Serializable {
		private static final long serialVersionUID = 864509421786720239L;
		List<Entry> entrys;
		{
			entrys = new ArrayList<Entry>();
		}

		public Storedata() {
		}

		public void clear() {
			entrys.clear();
		}

		public void add(Entry entry) {
			entrys.add(entry);
		}

		public List<Entry> getAll() {
			return entrys;
		}
	}
}
