/*
 * Settings panel inflated into a FrameLayout that shows the app version and the member ID, and
 * enables the logout, password and email buttons only while a member ID is set. Clicks go from
 * onClick through fireClickEvent to the fire methods, which forward them to the Listener. Logout
 * goes through confirmLogout and then startLogout, which runs onStartAsyncLogout on a new thread
 * and, 3000 ms later, dismisses the progress dialog and calls onFinishLogout. The listener field
 * is the only shared state; while it is null, every event is dropped.
 */
package jp.co.ixrorio.launcher.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import jp.co.ixrorio.launcher.util.AppVersion;
import jp.co.ixrorio.launcher.widget.setting.R;

public class SettingView extends FrameLayout implements View.OnClickListener
{
	/**
	 * Callbacks for the panel's buttons; onStartAsyncLogout is called on a background thread and
	 * the other methods on the UI thread.
	 */
	public interface Listener {
		public void onClickSettingFinish();
		public void onClickChangePassword();
		public void onClickChangeEmail();
		public void onStartAsyncLogout();
		public void onFinishLogout();
	}
	private Listener listener = null;
	

    public SettingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached directly to this view, so the findViewById calls below find its
        // children.
        layoutInflater.inflate(R.layout.setting_view_content, this);

        //---- バージョン番号セット ----
        TextView tv = (TextView)findViewById(R.id.versionName);
        tv.setText("Ver " + AppVersion.getShortVersionName(context));

        //---- ボタンにリスナーセット ----
        findViewById(R.id.areaSetting).setOnClickListener(this);
        // areaSetting has a listener but no branch in fireClickEvent, so a click on it does
        // nothing; being clickable, it also keeps touches from reaching views behind the panel.
        findViewById(R.id.btnFinish).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);
        findViewById(R.id.btnChangePassword).setOnClickListener(this);
        findViewById(R.id.btnChangeEmail).setOnClickListener(this);
        
        //---- 各種ラベルの色をセット ----
        setLoginMode(null);
    }
    public SettingView(Context context)
    {
        this(context, null, 0);
    }
    public SettingView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    /**
     * コンテンツクリックリスナーをセットする
     */
    public void setListener(Listener listener)
    {
    	this.listener = listener;
    }
    
    /**
     * ログインモードの表示に切り替えます
     * 
     * @param memberID メンバーID
     */
    public void setLoginMode(String memberID)
    {
        // A null memberID means logged out; this is how both the constructor and setLogoutMode
        // reset the panel.
        setMemberID(memberID);
        //---- ボタンセット ----
        Button btnLogout = (Button)findViewById(R.id.btnLogout);
        Button btnChangePassword = (Button)findViewById(R.id.btnChangePassword);
        Button btnChangeEmail = (Button)findViewById(R.id.btnChangeEmail);
                
        // The three buttons share one state: for example, "123" enables all of them and null
        // disables all of them.
        boolean isLogin = (memberID != null);
        btnLogout.setEnabled(isLogin);
        btnChangePassword.setEnabled(isLogin);
        btnChangeEmail.setEnabled(isLogin);
    }
    
    /**
     * ログアウトモードの表示に切り替えます
     */
    public void setLogoutMode()
    {
    	setLoginMode(null);
    }
    
    /**
     * Sets the member label to the membersID string, with the ID appended only when it is
     * non-null, in the normal or the disabled text color.
     */
    private void setMemberID(String memberID)
    {
    	Resources res = getContext().getResources();
    	
        //---- メンバーID設定 ----
        String membersID = res.getString(R.string.membersID);

        TextView memberIdView = (TextView)findViewById(R.id.memberID);
        if (memberID != null) {
            memberIdView.setTextColor(res.getColor(R.color.iplbtn_text_normal));
            memberIdView.setText(membersID + memberID);
        } else {
            memberIdView.setTextColor(res.getColor(R.color.iplbtn_text_disabled));
            memberIdView.setText(membersID);
        }
    }
    
    
	/**
	 * ログアウト前に、確認のダイアログを表示します
	 */
	public void confirmLogout() {
        // Only the positive button starts the logout; Cancel and a dismissed dialog leave the
        // login state unchanged.
        DialogInterface.OnClickListener dialogCallback = new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		startLogout();
        	}
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.confirmLogoutTitle);
        builder.setMessage(R.string.confirmLogoutMessage);
        builder.setPositiveButton(R.string.yes, dialogCallback);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(true);
        builder.show();
	}

	/**
	 * ログアウトを実行します
	 */
	private void startLogout() {
		Context context = getContext();
		// The progress dialog is not cancelable, so it stays until the delayed callback dismisses
		// it.
		final ProgressDialog pd = new ProgressDialog(context);
		pd.setIndeterminate(true);
		pd.setCancelable(false);
		Resources res = context.getResources();
		pd.setMessage(res.getString(R.string.logouting));
		pd.show();
		// 一定時間後にダイアログを閉じ、ログアウト終了を通知する
		final Runnable asyncCallback = new Runnable() {
			// Runs on this view's handler thread, so the dialog is dismissed on the UI thread
			// whether or not onStartAsyncLogout has returned yet.
			public void run() {
				pd.dismiss();
				if (listener != null) listener.onFinishLogout();
			}
		};

		// タイマーセット
		Handler handler = getHandler();
		// The wait is a fixed 3000 ms and is not tied to when the logout thread finishes.
		handler.postDelayed(asyncCallback, 3000);

		// The listener's logout work runs off the UI thread, so it does not hold up drawing or the
		// progress dialog.
		Thread th = new Thread() {
			public void run() {
				// ログアウト実行
				if (listener != null) listener.onStartAsyncLogout();
			}
		};
		th.start();
	}
	
	/**
	 * 「設定画面を終了」イベントを発生させます
	 */
	public void fireClickFinishEvent()
	{
		if (listener != null) listener.onClickSettingFinish();
	}
	
	/**
	 * 「パスワード変更」イベントを発生させます
	 */
	public void fireClickChangePasswordEvent()
	{
		if (listener != null) listener.onClickChangePassword();
	}
	
	/**
	 * 「メールアドレス変更」イベントを発生させます
	 */
	public void fireClickChangeEmailEvent()
	{
		if (listener != null) listener.onClickChangeEmail();
	}
	
	/**
	 * Maps a clicked view id to its event; the logout button asks for confirmation first instead
	 * of acting at once.
	 */
	protected void fireClickEvent(int viewId)
    {
		if (viewId == R.id.btnFinish) {
			fireClickFinishEvent();
		} else if (viewId == R.id.btnChangePassword) {
			fireClickChangePasswordEvent();
		} else if (viewId == R.id.btnChangeEmail) {
			fireClickChangeEmailEvent();
		} else if (viewId == R.id.btnLogout) {
			confirmLogout();
		}
    }
	
	@Override
	public void onClick(View v)
	{
		fireClickEvent(v.getId());
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key on down keeps the event from reaching other handlers before
        // onKeyUp reports it.
        return (KeyEvent.KEYCODE_BACK == keyCode);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Back is treated the same as the Finish button.
            fireClickFinishEvent();
            result = true;
        }
        
        return result;
    }
}
