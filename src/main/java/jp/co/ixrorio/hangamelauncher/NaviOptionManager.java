/*
 * Handles the option page and its settings panel, which report their clicks here. Each link item
 * opens a fixed URL from URLs in a CoWindowManager window with an empty title. The settings panel
 * slides in and out with animations. onStartAsyncLogout logs out on the server and wipes all
 * cookies, and onFinishLogout hides the panel and passes the event on to the listener, which
 * NaviManager sets to itself.
 */
package jp.co.ixrorio.hangamelauncher;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.CookieManager;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hangamelauncher.internal.StoreData;
import jp.co.ixrorio.hangamelauncher.internal.URLs;
import jp.co.ixrorio.launcher.touchapi.HgApi;
import jp.co.ixrorio.launcher.util.AnimationUtils;
import jp.co.ixrorio.launcher.util.DeviceID;
import jp.co.ixrorio.launcher.widget.OptionView;
import jp.co.ixrorio.launcher.widget.SettingView;

/**
 * IxrorioLauncher:オプションマネージャー.
 */
public class NaviOptionManager implements OptionView.Listener
											, SettingView.Listener
											{

	/**
	 * コールバックリスナー.
	 */
	public interface Listener {
		public abstract void onFinishLogout();
	}

	/**
	 * アクティビティインスタンス.
	 */
	Activity activity;
	/**
	 * オプションビュー.
	 */
	OptionView optionView;
	/**
	 * 設定ビュー.
	 */
	SettingView settingView;


	// コールバック通知.
	private Listener listener = null;


	/**
	 * コンストラクタ.
	 * @param activity
	 */
	public NaviOptionManager(Activity activity) {
		// The activity's layout must be set first, since both views are found by id and used at
		// once.
		this.activity = activity;
		// ビュー設定.
		this.optionView = (OptionView)this.activity.findViewById(R.id.navibody_option);
		this.settingView = (SettingView)this.activity.findViewById(R.id.cwSetting);
		// コールバックリスナーの設定.
		this.optionView.setListener(this);
		this.settingView.setListener(this);
	}

	/**
	 * イベントコールバックリスナー.
	 * @param listener コールバック用リスナー.
	 */
	public void setListener(NaviOptionManager.Listener listener) {
		// The listener may be null; onFinishLogout checks before using it.
		this.listener = listener;
	}

	@Override
	public void onClickSettings() {
		showSettingView();
	}


	@Override
	public void onClickSupport() {
		CoWindowManager.getInstance().showWindowUrl("", URLs.getSupportUrl());
	}

	@Override
	public void onClickEULA() {
		CoWindowManager.getInstance().showWindowUrl("", URLs.getEulaUrl());
	}

	@Override
	public void onClickPrivacyPolicy() {
		CoWindowManager.getInstance().showWindowUrl("", URLs.getPrivacyPolicyUrl());
	}

	@Override
	public void onClickCommercialLaw() {
		CoWindowManager.getInstance().showWindowUrl("", URLs.getCommercialLawUrl());
	}

	@Override
	public void onClickSettlementLaw() {
		CoWindowManager.getInstance().showWindowUrl("", URLs.getSettlementLawUrl());
	}

	/**
	 * 設定パネルの表示処理.<BR>
	 *
	 */
	private void showSettingView() {
		// After a logout NaviManager stores a null member id, so the panel is then opened with
		// null.
		this.settingView.setLoginMode(StoreData.getInstance().getMemberId());
		Animation mAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.up_in);
		this.settingView.setAnimation(mAnimation);
		this.settingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 設定パネルの非表示処理.<BR>
	 */
	private void hideSettingView() {
		// The panel is reset to logout mode whenever it closes, not only after a logout.
		this.settingView.setLogoutMode();
		Animation mAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.down_out);
		this.settingView.setAnimation(mAnimation);
		this.settingView.setVisibility(View.GONE);
	}

	@Override
	public void onClickSettingFinish() {
		hideSettingView();
	}

	/**
	 * パスワード変更処理.<BR>
	 */
	@Override
	public void onClickChangePassword() {
		CoWindowManager.getInstance().showWindowUrl("", URLs.getChangePasswordUrl());
	}

	/**
	 * Mailアドレス変更.<BR>
	 */
	@Override
	public void onClickChangeEmail() {
		CoWindowManager.getInstance().showWindowUrl("", URLs.getChangeEmailUrl());
	}

	@Override
	public void onStartAsyncLogout() {
		// ログアウトの実行.
		try {
			// The cookies are removed even when logout throws, as the panel shows the logout anyway.
			HgApi.getInstance().logout(DeviceID.get(this.activity));
		} catch (Exception e) {
			// A failed logout is only logged and never reaches the caller.
			Log.e("HGL","Logout Error." + e.toString());
		} finally {
			// すべてのCookieを削除する.
			CookieManager.getInstance().removeAllCookie();
		}
	}

	@Override
	public void onFinishLogout() {
		// ログアウト終了.
		hideSettingView();
		// This is forwarded after the panel is hidden; NaviManager then clears the login data and
		// switches to LOGOUT mode.
		if (this.listener != null) {
			this.listener.onFinishLogout();
		}
	}
}
