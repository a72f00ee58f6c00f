/*
 * Keeps the login member ID and credential, plus an expiry time for update info, in static fields
 * backed by two SharedPreferences files. Because the fields are static, every instance and the
 * singleton share one set of values. After `createInstance`, `load` restores the ID and
 * credential, and `setLogindata` changes and persists them. `setLastUpdateInfoDateTime` and
 * `isGurdeUpdateInfo` form a one-day guard around fetching update info.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * StoreDataは,Launcherで利用するであろう各種パラメータ(IDやCredential)を保存するためのクラスです.<br>
 * 各種パラメータが未取得時nullとなる。
 * 
 */
public class StoreData {

	private static StoreData singleton;
	private static Context context;
	private static String memberId;
	private static String credential;
	private static final String storeName = "HgLauncherStore";
	private static final String storeNameExpire = "HgLauncherStoreExpire";
	private static final String STR_MEMBERID = "mId";
	private static final String STR_CREDENTIAL = "P";
	private static final String STR_LASTUPDATEINFO_DT = "LastUpdateInfoDT";
	/**
	 * -1 means the stored value has not yet been read in this process; `isGurdeUpdateInfo` reads
	 * it lazily.
	 */
	private static long lastUpdateInfoDt = -1;
	private final long valueOneDayOnMillis = 86400000;// 1日:24*60*60*1000

	public static void createInstance(Context context) {
		singleton = new StoreData(context);
	}

	public static StoreData getInstance() {
		return singleton;
	}

	protected StoreData(Context context) {
		this.context = context;
	}

	/**
	 * Sets both values and writes them at once, and `commit` blocks until the write finishes.
	 */
	public void setLogindata(String memberId, String credential) {
		this.memberId = memberId;
		this.credential = credential;
		this.save();
	}

	/**
	 * True only when the member ID is non-null and non-empty; the credential is not checked.
	 */
	public boolean isLogin() {
		return (this.memberId == null || this.memberId.equals("")) ? false : true;
	}

	public String getMemberId() {
		return this.memberId;
	}

	public String getCredential() {
		return this.credential;
	}

	public void setLastUpdateInfoDateTime() {
		// Sets the expiry to one day from now; for example, now = 1,000,000 gives 87,400,000.
		lastUpdateInfoDt = System.currentTimeMillis() + valueOneDayOnMillis;
		SharedPreferences sp = context.getSharedPreferences(storeNameExpire, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEdi = sp.edit();
		spEdi.putLong(STR_LASTUPDATEINFO_DT, lastUpdateInfoDt);
		spEdi.commit();
	}

	/**
	 * True while the current time is still before the saved expiry. With nothing stored the
	 * default is 0, so the result is false. For example, with an expiry of 87,400,000, a time of
	 * 50,000,000 gives true and 87,400,000 gives false.
	 */
	public boolean isGurdeUpdateInfo() {
		boolean rtn = true;
		// 初回利用時
		if (lastUpdateInfoDt == -1) {
			SharedPreferences sp = context.getSharedPreferences(storeNameExpire, Context.MODE_PRIVATE);
			lastUpdateInfoDt = sp.getLong(STR_LASTUPDATEINFO_DT, 0);
		}
		long nowDt = System.currentTimeMillis();
		if( nowDt >= lastUpdateInfoDt ) {
			rtn = false;
		}
		return rtn;
	}

	public void load() {
		SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		// Absent keys give null, which `isLogin` treats as logged out.
		this.memberId = sp.getString(STR_MEMBERID, null);
		this.credential = sp.getString(STR_CREDENTIAL, null);
	}

	public void save() {
		SharedPreferences sp = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
		SharedPreferences.Editor spEdi = sp.edit();
		spEdi.putString(STR_MEMBERID, this.memberId);
		spEdi.putString(STR_CREDENTIAL, this.credential);
		spEdi.commit();
	}
}
