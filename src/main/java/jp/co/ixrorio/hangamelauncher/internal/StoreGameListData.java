/*
 * Caches game lists in private app files through Java serialization, one file per condition, named
 * "GameListCache" plus the condition string. A null condition becomes the suffix "null" through
 * string concatenation. `save` and `load` write and read a list for a condition, and `load`
 * returns null when the read fails. `getInstalledGameInfo` filters the list saved under
 * `GameListManager.TYPE.ALL` down to whitelisted type-"S" games that `CallGame` reports as
 * installed. `getEntryDatabySvc` searches that filtered list. `createInstance` must run before
 * `getInstance`.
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
import jp.co.ixrorio.launcher.touchapi.GameList;
import jp.co.ixrorio.launcher.touchapi.GameList.Entry;

/**
 * ゲームリスト保存用のクラス<br>
 * 保存方針<br>
 * GameListは条件毎に保有する
 */
public class StoreGameListData implements Serializable {
	private static StoreGameListData singleton;
	private Context context;
	private static final long serialVersionUID = 7421446683919557855L;
	private final static String StoreFileName = "GameListCache";
	/**
	 * Only these service IDs can pass `getInstalledGameInfo`.
	 */
	private final ArrayList<String> whiteListOffLineGames = new ArrayList<String>() {
		{
			this.add("S-COOK");
			this.add("S-SAME");
			this.add("S-TABA");
			this.add("S-FREECELL");
			this.add("S-KD");
			this.add("S-KD3");
		}
	};

	public static void createInstance(Context context) {
		singleton = new StoreGameListData(context);
	}

	public static StoreGameListData getInstance() {
		return singleton;
	}

	protected StoreGameListData(Context context) {
		this.context = context;
	}

	/**
	 * 条件別GameListを保存
	 * 
	 * @param conditions getActiveGames等の条件別（nullもあるので注意)
	 * @param entrys
	 */
	public void save(final String conditions, List<Entry> entrys) {
		// Each entry is copied with "" as its tenth constructor argument. A null list throws, and
		// each save replaces that condition's whole file.
		Storedata datas = new Storedata();
		GameList.Entry data;
		Iterator<GameList.Entry> entry_list = entrys.iterator();
		while (entry_list.hasNext()) {
			GameList.Entry entry = entry_list.next();
			data = new GameList.Entry(entry.id, entry.svcid, entry.svcname, entry.maintenance, entry.imageurl, entry.svctext, entry.iconurl, entry.gametype, entry.rtaview,
					"", entry.genre, entry.svcurl, entry.starturl, entry.storeurl);
			datas.add(data);
		}
		this.saveStorage(conditions, datas);
	}

	public List<Entry> load(final String name) {
		Storedata datas = this.loadStorage(name);
		return (datas == null) ? null : datas.getAll();
	}

	public List<Entry> getInstalledGameInfo() {
		// Works only after a list has been saved under `GameListManager.TYPE.ALL`; otherwise the
		// read fails and the result is null.
		Storedata datas = this.loadStorage(GameListManager.TYPE.ALL);
		List<Entry> rtn;
		if (datas == null) {
			rtn = null;
		} else {
			CallGame cGame = new CallGame(context);
			rtn = new ArrayList<Entry>();
			List<Entry> all = datas.getAll();
			Entry entry;
			Iterator<Entry> ite = all.iterator();
			while (ite.hasNext()) {
				// `&&` short-circuits, so `isInstalled` runs only for type-"S" whitelisted
				// entries; a null `gametype` would throw at `equals`.
				entry = ite.next();
				// オフライン起動できるゲームにのみ適用用のホワイトリスト内でかつインストール済のみ返す。
				if (entry.gametype.equals("S") && whiteListOffLineGames.contains(entry.svcid)
						&& cGame.isInstalled(entry.svcid, entry.gametype, entry.starturl)) {
					rtn.add(entry);
				}
			}
		}
		return rtn;
	}
	
	/**
	 * Returns the first installed offline entry whose name and URL both match, or null. A null
	 * `svcname` or `svcurl` throws once the list has an entry.
	 */
	public Entry getEntryDatabySvc(final String svcname, final String svcurl){
		Entry entry;
		List<Entry> installed = getInstalledGameInfo();
		if (installed == null) {
			return null;
		}
		Iterator<Entry> ite = installed.iterator();
		while (ite.hasNext()) {
			entry = ite.next();
			if( svcname.equals(entry.svcname) && svcurl.equals(entry.svcurl) ){
				return entry;
			}
		}
		return null;
	}

	private void saveStorage(final String conditionOfgetGames, Storedata datas) {
		FileOutputStream fos;
		try {
			// For example, the condition "X" writes to the file "GameListCacheX", replacing
			// earlier contents.
			fos = context.openFileOutput(StoreFileName + conditionOfgetGames, Context.MODE_PRIVATE);
			ObjectOutputStream wr = new ObjectOutputStream(fos);
			wr.writeObject(datas);
			fos.close();
		} catch (Exception e) {
			Log.e("HGL", "OffLineMng::saveStorage: " + e.toString());
		}
	}

	private Storedata loadStorage(final String conditionOfgetGames) {
		ObjectInputStream rd;
		Storedata datas = new Storedata();
		try {
			rd = new ObjectInputStream(context.openFileInput(StoreFileName + conditionOfgetGames));
			datas = (Storedata) rd.readObject();
			rd.close();
		} catch (Exception e) {
			// Any failure, including a condition that was never saved, gives null.
			datas = null;
			Log.e("HGL", "OffLineMng::saveStorage: " + e.toString());
		}
		return datas;
	}

	/**
	 * Must keep its `serialVersionUID` and shape, or existing cache files stop deserializing.
	 */
	static class Storedata implements Serializable {
		private static final long serialVersionUID = 9007382186894630391L;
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
