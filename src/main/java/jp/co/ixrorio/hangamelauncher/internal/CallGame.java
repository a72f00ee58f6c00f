/*
 * Launches a game from its service ID, type and URLs. Type "S" means an installed app, and
 * anything else is a browser game. startGame and isInstalled both first let PatchGameStart replace
 * the type, start string and store URL. startGame then opens a browser URL, starts the app's
 * activity explicitly, or falls back to the store URL when the app is missing.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import jp.co.ixrorio.alphaconnectapi.Log;

/**
 * ゲームの起動.<BR>
 * タイプ "S" はアプリ(起動文字列がActivityクラス、パッケージはストアURLのid)、それ以外はブラウザゲーム。
 * PatchGameStart に登録のあるサービスはその起動情報で置き換える.
 */
public class CallGame {

	private static final String GAMETYPE_APP = "S";
	private final Context context;

	public CallGame(Context context) {
		this.context = context;
	}

	public void startGame(String svcId, String gameType, String startUrl, String storeUrl) {
		// The patch table is chosen by the type before patching, and a found patch replaces all
		// three values.
		PatchGameStart.GameInfo patch = getPatch(svcId, gameType);
		if (patch != null) {
			gameType = patch.type;
			startUrl = patch.startString;
			storeUrl = patch.storeUrl;
		}
		Log.d("HGL", "CallGame::startGame() " + svcId + " " + gameType + " " + startUrl);
		try {
			// Any type other than "S", including null, is treated as a browser game.
			if (!GAMETYPE_APP.equals(gameType)) {
				startView(startUrl);
			} else if (isInstalledApp(startUrl, storeUrl)) {
				StoreData sd = StoreData.getInstance();
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setComponent(new ComponentName(getPackageName(startUrl, storeUrl), startUrl));
				// NEW_TASK is needed because the context may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Member ID, credential and service ID are passed to the game as extras.
				intent.putExtra("MEMBERID", sd.getMemberId());
				intent.putExtra("P", sd.getCredential());
				intent.putExtra("GAMEID", svcId);
				context.startActivity(intent);
			} else {
				startView(storeUrl);
			}
		} catch (Exception e) {
			Log.e("HGL", "CallGame::startGame() " + e.toString());
		}
	}

	public boolean isInstalled(String svcId, String gameType, String startUrl) {
		String storeUrl = null;
		PatchGameStart.GameInfo patch = getPatch(svcId, gameType);
		if (patch != null) {
			gameType = patch.type;
			startUrl = patch.startString;
			storeUrl = patch.storeUrl;
		}
		// Browser games always count as not installed.
		return GAMETYPE_APP.equals(gameType) && isInstalledApp(startUrl, storeUrl);
	}

	private static PatchGameStart.GameInfo getPatch(String svcId, String gameType) {
		return GAMETYPE_APP.equals(gameType) ? PatchGameStart.getPatchGame(svcId) : PatchGameStart.getPatchBrowserGame(svcId);
	}

	private void startView(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private boolean isInstalledApp(String activityName, String storeUrl) {
		try {
			context.getPackageManager().getActivityInfo(
					new ComponentName(getPackageName(activityName, storeUrl), activityName), 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** ストアURLの id、無ければActivityクラスのパッケージ. */
	private static String getPackageName(String activityName, String storeUrl) {
		// The store URL's "id" query parameter takes priority. A URL whose query holds
		// id=com.example.game gives com.example.game.
		String pkg = (storeUrl == null) ? null : Uri.parse(storeUrl).getQueryParameter("id");
		// Without an id, everything before the last dot is used, so com.example.game.Main gives
		// com.example.game. A name with no dot makes substring throw.
		return (pkg != null) ? pkg : activityName.substring(0, activityName.lastIndexOf('.'));
	}
}
