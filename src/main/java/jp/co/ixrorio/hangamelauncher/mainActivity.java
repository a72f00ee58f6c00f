/*
 * Runs the launcher's main screen: it sets up shared singletons, picks the KPI endpoint from
 * domain detection and reads login data from whatever intent started or re-entered the activity.
 * On resume it decides what the navigation panels show through one chain: network check, async
 * maintenance lookup, app version comparison, then auto-login with the stored credential. Each
 * step reports a status code to setNaviPanels, which switches NaviManager's mode on the main
 * handler. StoreData holds the member id and credential shared by every step, and the static
 * isRequireUpdate flag keeps the chain to one run per resume or listener callback. Key events go
 * to the visible panel first, and an unhandled back press asks before closing.
 */
package jp.co.ixrorio.hangamelauncher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.ixrorio.alphaconnectapi.DomainDetector;
import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.hangamelauncher.internal.ConnectionStatus;
import jp.co.ixrorio.hangamelauncher.internal.StoreBannerListData;
import jp.co.ixrorio.hangamelauncher.internal.StoreData;
import jp.co.ixrorio.hangamelauncher.internal.StoreGameListData;
import jp.co.ixrorio.hangamelauncher.internal.URLs;
import jp.co.ixrorio.launcher.touchapi.AsyncAutoLogin;
import jp.co.ixrorio.launcher.touchapi.AsyncGetMaintenanceInfo;
import jp.co.ixrorio.launcher.touchapi.AutoLogin;
import jp.co.ixrorio.launcher.touchapi.HgApi;
import jp.co.ixrorio.launcher.touchapi.MaintenanceInfo;
import jp.co.ixrorio.launcher.util.AppVersion;
import jp.co.ixrorio.launcher.util.DeviceID;
import jp.co.ixrorio.launcher.util.ImageLoader;
import jp.co.ixrorio.launcher.util.LocationData;
import jp.co.ixrorio.launcher.widget.BrowserView;
import jp.co.ixrorio.lib.HgSplash;
import jp.co.ixrorio.sdk.kpi.IxrorioKpiSingleton;

public class mainActivity extends Activity implements NaviManager.Listener {

    private static final String LAUNCHER_PKG_NAME  = "jp.co.ixrorio.hangamelauncher";
    private static final String KEY_MEMBERID  = "MEMBERID";
    /**
     * Used both as the intent extra key and as the key in the map built by getInfoFromData, where
     * the browser's "p" query parameter is renamed to this value so both sources can be read the
     * same way.
     */
    private static final String KEY_CREDENTIAL = "P";
    private static final String KEY_BROWSER_MEMBERID = "hgid";
    private static final String KEY_BROWSER_CREDENTIAL = "p";
    /**
     * Read as an int with a default of -1, so an intent that carries login extras but no count
     * still counts as non-zero in onNewIntent.
     */
    private static final String KEY_FINISHCNT  = "FINISHGAME_COUNT";
    private static final String MARCKET_SEARCH_URI = "market://details?id=";
    private static final String LOGIN_GAMEKEY = "YOUR_GAME_KEY";
    public  static final String LOGIN_GAMEID = "LAUNCH";
    private static final int MENU_ID_EXIT = 2;
    /**
     * These are indexes into a version string split on dots, so "1.4.2" gives major 1 and minor 4.
     */
    private static final int VER_MAJOR = 0;
    private static final int VER_MINOR = 1;

    private HgSplash hgSplash;
    /**
     * Gate for checkConnectToServer: it starts true so the first resume runs the chain, is cleared
     * as soon as a check starts, and is set again by onPause (once NaviManager exists) or
     * onUpdateCondition. Being static, it is shared by every instance of this activity.
     */
    private static boolean isRequireUpdate = true;
    /**
     * Set when an unhandled back key goes down and cleared on the matching key up, so the exit
     * dialog only opens for a full press seen by this activity.
     */
    private static boolean statBackKeydown = false;

    private Handler mHandler = new Handler();
    private NaviManager naviMng = null;
    /**
     * Carries the game id and the display flag from onNewIntent until setNaviPanels(0) calls
     * showOtsukaresama, and onVisiblePanel reads the flag too.
     */
    private GameStartInitent gameStartInitent = new GameStartInitent();
    /**
     * Kept so autoLogin can see whether the previous task is still pending or running and skip
     * starting a second one.
     */
    private AsyncAutoLogin autoLoginTask = null;

    /* ==============================================================================================
     * Activity
     * ============================================================================================*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_main);

        // Statistics stay pending from here until init has been given the endpoint, since the
        // endpoint is only chosen after domain detection.
        IxrorioKpiSingleton.createInstance(this);
        IxrorioKpiSingleton.getInstance().setPendingStatisticsData(true);
        hgSplash = new HgSplash(this, mHandler);
        hgSplash.showSplash(R.id.hg_splash);

        getWindow().getDecorView().invalidate();
        findViewById(R.id.connect_alpha_mark).setVisibility(View.GONE);
        //--------------------------------------------------
        // instantiation singleton class
        //--------------------------------------------------
        HgApi.createInstance(this);
        ImageLoader.createInstance(this);
        StoreData.createInstance(this);
        LocationData.createInstance(this);
        ConnectionStatus.createInstance();
        StoreGameListData.createInstance(this);
        StoreBannerListData.createInstance(this);
        CoWindowManager.createInstance(this);
        // detect must run before isReal is read just below, and every singleton above is created
        // first so the later steps in onCreate and onNewIntent can use them.
        DomainDetector.getInstance().detect(this);

        // Default KPI host, which the branch below replaces when detection does not report the
        // real domain. The mark view hidden above is shown again in that case.
        String lilinServer = "kpi-server.example";
        if (!DomainDetector.getInstance().isReal()){
            ConnectionStatus.getInstance().setServerRealStatus(false);
            findViewById(R.id.connect_alpha_mark).setVisibility(View.VISIBLE);
            Log.d("HGL", "not REAL");
            lilinServer = "alpha-kpi-server.example";
            
            IxrorioKpiSingleton.getInstance().logStart();
        }
        IxrorioKpiSingleton.getInstance().init(LOGIN_GAMEID, "http://"+lilinServer+"/kpi/activity.nhn");
        IxrorioKpiSingleton.getInstance().setPendingStatisticsData(false);
        
        WebView.enablePlatformNotifications();
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Stored login data is loaded before the launch intent is handled, because onNewIntent
        // compares the incoming member id with StoreData's current one.
        StoreData.getInstance().load();
        // The intent that created the activity goes through the same path as later intents.
        // hgSplash has to exist by now, because onNewIntent calls showSplash.
        onNewIntent(getIntent());

        Log.d("HGL", "Activity::onCreate()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("HGL", "Activity::onStart()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Detection runs again after a restart. This branch only ever switches to the non-real
        // state and never turns the mark back off.
        DomainDetector.getInstance().detect(this);
        if (!DomainDetector.getInstance().isReal()){
            ConnectionStatus.getInstance().setServerRealStatus(false);
            findViewById(R.id.connect_alpha_mark).setVisibility(View.VISIBLE);
            Log.d("HGL", "not REAL");
        }
        Log.d("HGL", "Activity::onReStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume NaviManager doesn't exist yet. It is built in a posted runnable that
        // runs after onResume returns, and checkConnectToServer runs there once the listener is
        // set.
        if (naviMng == null){
            mHandler.post( new Runnable(){
                public void run() {
                    hgSplash.showSplash(R.id.hg_splash);
                    naviMng = new NaviManager(mainActivity.this);
                    naviMng.setListener(mainActivity.this);
                    checkConnectToServer();
                }
            });
        } else {
            // On later resumes the existing manager is resumed, and the server check only does
            // work if onPause has set isRequireUpdate again.
            naviMng.onResume();
            checkConnectToServer();
        }
        LocationData.getInstance().onActivityResume();
        IxrorioKpiSingleton.sendRun(StoreData.getInstance().getMemberId());
        Log.d("HGL", "Activity::onResume()");
    }

    @Override
    protected void onPause() {
        LocationData.getInstance().onActivityPause();
        if (naviMng != null) {
            naviMng.onPause();
            // Arms the next server check. The flag is only set when NaviManager exists, so a pause
            // before the posted setup has run leaves the flag as it is.
            isRequireUpdate = true;
        }
        super.onPause();
        Log.d("HGL", "Activity::onPause()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationData.getInstance().disable();
        WebView.disablePlatformNotifications();
        Log.d("HGL", "Activity::onDestroy()");
        this.finish();
    }

    /* ==============================================================================================
     * menu
     * ============================================================================================*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_ID_EXIT, 0, R.string.exit).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean sts = false;
        switch (item.getItemId()) {
            case MENU_ID_EXIT:
                this.finish();
                sts = true;
                break;
        }
        return sts;
    }

    /* ==============================================================================================
     * key disable
     * ============================================================================================*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only one panel gets the key: cwWebUI if visible, otherwise cwSetting, otherwise
        // navi_body. If that panel doesn't handle the key, the activity falls back to its own
        // handling below.
        boolean ok = true;

        if( findViewById(R.id.cwWebUI).getVisibility() == View.VISIBLE ){
            if( !doKeyDown(R.id.cwWebUI, keyCode, event) ){
                ok = false;
            }
        } else if( findViewById(R.id.cwSetting).getVisibility() == View.VISIBLE ){
            if( !doKeyDown(R.id.cwSetting, keyCode, event) ){
                ok = false;
            }
        } else {
            if( !doKeyDown(R.id.navi_body, keyCode, event) ){
                ok = false;
            }
        }
        if( !ok ){
            // An unhandled back press is only recorded here and reported as handled. The dialog
            // waits for the key up so one press opens it once.
            if (KeyEvent.KEYCODE_BACK == keyCode){
                statBackKeydown = true;
                ok = true;
            } else {
                ok = super.onKeyDown(keyCode, event);
            }
        }
        return ok;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ok = true;

        if( findViewById(R.id.cwWebUI).getVisibility() == View.VISIBLE ){
            Log.d("HGL", "Navi:onKeyUp:cwWebUI");
            if( doKeyUp(R.id.cwWebUI, keyCode, event) ){
                
            } else if (KeyEvent.KEYCODE_BACK == keyCode){
                // When the browser panel does not handle back itself, back closes that panel
                // through CoWindowManager and does not reach the exit logic below.
                CoWindowManager.getInstance().onClickCloseBrowser((BrowserView)findViewById(R.id.cwWebUI));
            } else {
                ok = false;
            }
        } else if( findViewById(R.id.cwSetting).getVisibility() == View.VISIBLE ){
            Log.d("HGL", "Navi:onKeyUp:cwSetting");
            if( doKeyUp(R.id.cwSetting, keyCode, event) ){
                
            } else {
                ok = false;
            }
        } else {
            if( doKeyUp(R.id.navi_body, keyCode, event) ){
                Log.d("HGL", "Navi:onKeyUp:doKeyUp:navi_body");
            } else {
                ok = false;
            }
        }
        if( !ok ){
            if (KeyEvent.KEYCODE_BACK == keyCode){
                // Back key up only opens the exit dialog if the matching key down was also
                // unhandled, so a key up with no paired down does nothing. The flag is reset
                // either way.
                if (statBackKeydown) {
                    exitDialog();
                }
                statBackKeydown = false;
                ok = true;
            } else {
                ok = super.onKeyUp(keyCode, event);
            }
        }
        return ok;
    }

    private boolean doKeyDown(int id, int keyCode, KeyEvent event) {
        View v = findViewById(id);
        // Returns false both for a missing view and for one that is not shown, which makes the
        // caller treat the key as unhandled.
        if( v == null ) return false;
        if( !v.isShown() ) return false;
        return v.onKeyDown(keyCode, event);
    }

    private boolean doKeyUp(int id, int keyCode, KeyEvent event) {
        Log.d("HGL", "Navi:doKeyUp id:" + id);
        View v = findViewById(id);
        if( v == null ) return false;
        if( !v.isShown() ) return false;
        return v.onKeyUp(keyCode, event);
    }

   /* ==============================================================================================
    *  NaviManager.Listener
    * ============================================================================================*/
    public void onUpdateCondition() {
        Log.d("HGL", "mainActivity::updateCondition()");

        // NaviManager calls this to force a fresh check: the gate is set first, otherwise
        // checkConnectToServer would do nothing when a check already ran this resume.
        isRequireUpdate  = true;
        checkConnectToServer();
    }

    /* ==============================================================================================
     * sub methods
     * ============================================================================================*/
    private void setNaviPanels(final int conStatus) {
        // Status codes: 0 ready (login or logout mode from the stored credential), 1 and 2 no
        // connection, 3 maintenance mode, 4 auto-login in progress, and any other value also no
        // connection. The switch runs on the main handler because callers include async task
        // callbacks.
        mHandler.post(new Runnable() {
            public void run() {
                switch(conStatus) {
                    case 0:
                        // A stored credential means logged in. The finish-game window is shown
                        // first if a pending intent asked for it, and that flag is dropped when
                        // logged out.
                        if (StoreData.getInstance().getCredential() != null) {
                            /** otuskare */
                            showOtsukaresama();
                            naviMng.changeMode(NaviManager.MODE_NAVI_LOGIN);
                        } else {
                            gameStartInitent.setDisplayOtsu(false);
                            naviMng.changeMode(NaviManager.MODE_NAVI_LOGOUT);
                        }
                        break;
                    case 1:
                    case 2:
                        naviMng.changeMode(NaviManager.MODE_NAVI_NOCONNECT);
                        break;
                    case 3:
                        naviMng.changeMode(NaviManager.MODE_NAVI_MAINTE);
                        break;
                    case 4:
                        naviMng.changeMode(NaviManager.MODE_NAVI_AUTOLOGIN);
                        break;
                    default:
                        naviMng.changeMode(NaviManager.MODE_NAVI_NOCONNECT);
                        break;
                }
            }
        });
    }

    private void checkConnectToServer() {
        // Clearing the flag before the async lookup starts makes later calls no-ops until onPause
        // or onUpdateCondition sets it again.
        if (isRequireUpdate) {
            isRequireUpdate  = false;
            if (!isNetworkConnect()) {
                int result = 1;
                setNaviPanels(result);
                ConnectionStatus.getInstance().setNetworkFailStatus(result);
                Log.e("HGL", "checkConnectToServer(): NetWork failer.");
            }
            else {
                final AsyncGetMaintenanceInfo asyncgetmaintenance = new AsyncGetMaintenanceInfo() {
                    public void onPostExecute(MaintenanceInfo mainteInfo) {
                        int result;
                        // A null result only switches the panels to no-connect and does not update
                        // ConnectionStatus, unlike the other outcomes.
                        if (mainteInfo == null) {
                            result = 1;
                            setNaviPanels(result);
                        } else if (mainteInfo.isMaintenance()) {
                            result = 3;
                            ConnectionStatus.getInstance().setNetworkFailStatus(result);
                            setNaviPanels(result);
                        } else if (isNeedUpdate(mainteInfo.version)) {
                            result = 5;
                            ConnectionStatus.getInstance().setNetworkFailStatus(result);
                        } else {
                            result = 0;
                            ConnectionStatus.getInstance().setNetworkFailStatus(result);
                            // The activity is only ready for auto-login once the maintenance check
                            // and the version check have both passed.
                            mainActivity.this.autoLogin();
                        }
                    }
                };
                asyncgetmaintenance.execute();
            }
        }
    }

    private boolean isNetworkConnect() {
        final ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo ni = cm.getActiveNetworkInfo();
        Log.d("HGL", "ni: " + ni);
        // Any active network counts as connected, even if it cannot reach the server. That case
        // shows up later when the maintenance lookup returns null.
        return ni != null;
    }

    public void autoLogin() {
        if (StoreData.getInstance().getCredential() != null) {
            // A task that is pending or running is left alone. A new one is created only when none
            // exists or the last one has finished, since a task instance can only be executed
            // once.
            if (autoLoginTask != null &&
                autoLoginTask.getStatus() != AsyncTask.Status.FINISHED) {
                Log.d("HGL", "skip AsyncAutoLogin");
            } else {
                // Shows the auto-login mode while the request is in flight. One of the branches in
                // onPostExecute then replaces it.
                setNaviPanels(4);
                autoLoginTask = new AsyncAutoLogin() {
                    public void onPostExecute(AutoLogin autoLogin) {
                        if (autoLogin != null && autoLogin.hasResponce()) {
                            if (autoLogin.isAuthenticated()) {
                                Log.d("HGL", "autoLogin ok.");
                                StoreData.getInstance().setLogindata(autoLogin.getMemberID(), autoLogin.getCredential());
                            } else {
                                Log.e("HGL", "autoLogin error.");
                                StoreData.getInstance().setLogindata(null, null);
                                mainActivity.this.autoLoginErrorToast();
                            }
                            // Any answer from the server ends in state 0. A rejected credential is
                            // cleared first, so setNaviPanels then picks logout mode.
                            mainActivity.this.setNaviPanels(0);
                        } else {
                            Log.e("HGL", "autoLogin Conection Error.");
                            // With no response at all, the panels are sent to status 3, the
                            // maintenance mode, not to no-connect.
                            mainActivity.this.setNaviPanels(3);
                        }
                    }
                };
                // Parameters go in this order: game id, game key, stored credential, device id.
                autoLoginTask.execute(LOGIN_GAMEID, LOGIN_GAMEKEY, 
                        StoreData.getInstance().getCredential(),
                        DeviceID.get(this));
            }
        } else {
            // With no stored credential, any leftover member id is cleared too, so state 0 shows
            // logout mode.
            StoreData.getInstance().setLogindata(null, null);
            setNaviPanels(0);
        }
    }

    private void autoLoginErrorToast() {
        Toast.makeText(this, R.string.toast_loginfail, Toast.LENGTH_LONG).show();
    }

    private void exitDialog() {
        new AlertDialog.Builder(this)
            .setTitle(R.string.app_name)
            .setMessage(R.string.dialog_exit)
            .setPositiveButton(R.string.yes, 
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mainActivity.this.finish();
                        }
            })
            .setNegativeButton(R.string.no, null)
            .setCancelable(true)
            .show();
    }

    /* ==============================================================================================
     * startup from browser
     * ============================================================================================*/
    @Override
    public void onNewIntent(Intent intent) {
        String memberId  = "";
        String nextMemberId  = "";
        String credential  = "";
        int gameFinishCount = 0;
        String gameid = "";
        Bundle extras = intent.getExtras();
        HashMap<String, String> infoMap =  null;

        Log.d("HGL", "Activity::onNewIntent():start");
        // Intents replayed from the recent-apps history are skipped, so old login extras are not
        // applied a second time.
        if( (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0){
        } else {
            return;
        }
        if (intent.getCategories() != null) {
            // A plain launcher start carries no login data and leaves the stored login unchanged.
            if (intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                Log.d("HGL", "onNewIntent(): CATEGORY_LAUNCHER");
                return;
            }
            else if(intent.getCategories().contains(Intent.CATEGORY_BROWSABLE)) {
                Log.d("HGL", "onNewIntent(): CATEGORY_BROWSABLE");
                infoMap = getInfoFromData(intent.getData());
            }
        }
        // Extras are used when the intent has no browsable data or its query could not be parsed.
        // Only this route reads the finish count and game id, so browser starts keep a count of 0
        // and an empty game id.
        if (infoMap == null) {
            infoMap = getInfoFromExtra(intent.getExtras());
            if (infoMap == null) {
                Log.d("HGL", "onNewIntent(): not found IDs.");
                return;
            }
            // A missing count becomes -1, which is non-zero and so later sets the display flag
            // whenever a login transition happens.
            gameFinishCount = extras.getInt(KEY_FINISHCNT, -1);
            gameid = extras.getString("GAMEID");
            if( gameid == null ){
                gameid = this.bugPatchGetGAMEID(extras);
            }
        }
        // The splash is shown again because the navigation mode may change after the login data is
        // applied.
        hgSplash.showSplash(R.id.hg_splash);
    
        gameStartInitent.setGameId(gameid);
        memberId = infoMap.get(KEY_MEMBERID);
        if (memberId == null) {
            memberId = "";
        }
        credential = infoMap.get(KEY_CREDENTIAL);

        nextMemberId = StoreData.getInstance().getMemberId();
        if (nextMemberId == null) {
            nextMemberId = "";
        }
        // The transition depends on the incoming member id and the stored one, with null already
        // turned into "". Empty to empty leaves everything alone, empty stored stores the new
        // login, empty incoming clears the login, and two different ids replace the stored login.
        if ((memberId.length() == 0) && (nextMemberId.length() == 0)) {
            //LOGOUT->LOGOUT
            Log.d("HGL", "onNewIntent(): LOGOUT->LOGOUT.");
        } else {
            if (nextMemberId.length() == 0) {
                //LOGOUT->Member
                StoreData.getInstance().setLogindata(memberId, credential);
                Log.d("HGL", "onNewIntent(): LOGOUT->LOGIN["+memberId+"].");
            } else if (memberId.length() == 0) {
                //Member-> LOGOUT
                StoreData.getInstance().setLogindata(null, null);
                Log.d("HGL", "onNewIntent(): LOGIN["+memberId+"]->LOGOUT.");
            } else if (nextMemberId.equals(memberId) == false) {
                StoreData.getInstance().setLogindata(memberId, credential);
                // On a cold start naviMng is not made yet; the start-up's own check logs in then.
                if (naviMng != null) {
                    naviMng.onUpdateCondition();
                    autoLogin();
                }
                Log.d("HGL", "onNewIntent(): LOGIN["+nextMemberId+"]->LOGIN["+memberId+"].");
            } else {
                //same Member
            }
            // For example, a logout arriving from extras with no count gives an empty member id
            // and a count of -1, which still sets the flag. With an empty member id and a count of
            // 0 it is not set.
            if (memberId.length() != 0 || gameFinishCount != 0){
                gameStartInitent.setDisplayOtsu(true);
                Log.d("HGL", "onOtsukare");
            }
        }
    }

    private HashMap<String, String> getInfoFromExtra(Bundle extras) {
        if (extras == null) {
            return null;
        }
        // Keys missing from the bundle are stored as null values, so callers have to null-check
        // what they read from the map.
        HashMap<String, String> infoMap = new HashMap<String, String>();

        infoMap.put(KEY_MEMBERID, extras.getString(KEY_MEMBERID));
        infoMap.put(KEY_CREDENTIAL, extras.getString(KEY_CREDENTIAL));

        return infoMap;
    }

    private HashMap<String, String> getInfoFromData(Uri uri) {
        String[] separated;
        String[] pairs;
        HashMap<String, String> retMap = null;

        if (uri == null) {
            Log.d("HGL", "BrowserStart:can't get path strings from browser.");
            return retMap;
        }
        String uri_str = uri.toString();
        separated = uri_str.split("\\?");
        if(separated == null || separated.length < 2 || separated[1].length() == 0) {
            Log.d("HGL", "BrowserStart:can't get path strings from browser.");
            return retMap;
        }

        pairs = separated[1].split("&");
        // At least two parameters are required. A URI with a single query parameter returns null
        // and falls back to the intent extras.
        if (pairs == null || pairs.length < 2){
            Log.d("HGL", "BrowserStart:can't get querys(min:2) from browser.");
            return retMap;
        }

        retMap = new HashMap<String, String>();
        for(String pair : pairs) {
            // Pairs shorter than two characters can't hold a key, '=' and a value, so they are
            // skipped.
            if (pair.length() < 2) continue;
            separated = pair.split("=");
            // A value that itself contains '=' splits into more than two pieces, and that pair is
            // dropped.
            if (separated == null || separated.length != 2) {
                Log.d("HGL", "BrowserStart:error. not 2 column found on split at [=]. ");
                continue;
            }
            String key = null;
            // The browser names hgid and p are mapped onto the extras keys. Any other key is kept
            // under its own name.
            if (KEY_BROWSER_MEMBERID.equals(separated[0])) {
                //key say browser member id(hgid).
                key = KEY_MEMBERID;
            } else if (KEY_BROWSER_CREDENTIAL.equals(separated[0])) {
                //key say browser credential(p).
                key = KEY_CREDENTIAL;
            } else {
                key = separated[0];
            }
            if (separated[1].length() == 0) {
                retMap.put(key, null);
            } else {
                retMap.put(key, Uri.decode(separated[1]));
            }
        }
        return retMap;
    }

    private class GameStartInitent { 
        public String  gameId = "";
        public boolean displayOtsu = false;
        public void setGameId    (String _gameId){this.gameId = _gameId;}
        public void setDisplayOtsu(boolean _flag){this.displayOtsu = _flag;}

        public String  getGameId    (){return this.gameId;}
        public boolean getDisplayOtsu(){return this.displayOtsu;}
    }

    private void showOtsukaresama() {
        // The window only opens once per flag: hgSplash is removed and the flag cleared before the
        // finish-game URL, followed by the stored game id, is loaded.
        if (gameStartInitent.getDisplayOtsu()){
            hgSplash.remove();
            gameStartInitent.setDisplayOtsu(false);// 引っかかった場合のみ
            CoWindowManager.getInstance().showWindowUrl("", 
                    URLs.getFinishGameUrl() + gameStartInitent.getGameId(),
                    false);
        }
    }

    /* Returns the value of the first extra whose key is not one of the known keys. */
    private String bugPatchGetGAMEID(Bundle extras){
        // Any key other than the member id, credential and finish-count keys is taken as the game
        // id. Which extra wins depends on the order the bundle's key set gives, and a value that
        // is not a String comes back as null.
        ArrayList<String> keys = new ArrayList<String>();
        keys.add(KEY_MEMBERID);
        keys.add(KEY_CREDENTIAL);
        keys.add(KEY_FINISHCNT);
        ArrayList<String> keySet = new ArrayList<String>(extras.keySet());
        String _gameid = null;
        for( String k : keySet ){
            if( keys.contains(k) ) continue;
            Log.d("HGL", "bugPatchGetGAMEID: (k/v)" + k + " / " + extras.getString(k));
            _gameid = extras.getString(k);
            break;
        }
        return _gameid;
    }

    private void debug() {
        Thread.setDefaultUncaughtExceptionHandler(
            new Thread.UncaughtExceptionHandler() {
                public void uncaughtException(Thread thread, Throwable ex) {
                    Log.d("HGL", "uncaught: " + thread.toString(), ex);
                    System.exit(0);
                }
            }
        );
    }

    /* ==============================================================================================
     * other
     * ============================================================================================*/
    public void onVisiblePanel() {
        // The splash stays up while the finish-game window is pending, since showOtsukaresama
        // removes it itself when it opens that window.
        if (!gameStartInitent.getDisplayOtsu()) {
            hgSplash.remove();
        }
    }

    /* ==============================================================================================
     * アプリバージョンチェック
     * ============================================================================================*/
    private boolean isNeedUpdate(String serverVersion) {
        // Both strings must have at least two dot-separated numeric parts. Example: the app is
        // "1.2.0" and the server says "1.3": majors match and 2 < 3, so the update is recommended
        // unless StoreData says to hold it back. With a server version of "2.0" the update is
        // required instead.
        String[] myver = AppVersion.getShortVersionName(this).split("\\.");
        String[] severver = serverVersion.split("\\.");

        int int_my_major = Integer.valueOf(myver[VER_MAJOR]);
        int int_server_major = Integer.valueOf(severver[VER_MAJOR]);
        int int_my_minor = Integer.valueOf(myver[VER_MINOR]);
        int int_server_minor = Integer.valueOf(severver[VER_MINOR]);
        boolean needUpdate = false;

        Log.d("HGL", "isNeedUpdate(): int MAJOR : my=["+int_my_major+"] Server["+int_server_major+"]");
        Log.d("HGL", "isNeedUpdate(): int MINOR : my=["+int_my_minor+"] Server["+int_server_minor+"]");

        if (int_my_major < int_server_major) {
            needUpdate = true;
            updateRequired();
        } else if ((int_my_major == int_server_major) && (int_my_minor < int_server_minor) &&
                   (StoreData.getInstance().isGurdeUpdateInfo() == false)) {
            needUpdate = true;
            updateRecommended();
        }
        return needUpdate;
    }

    private void updateRecommended(){
        Log.d("HGL", "updateRecommended()");
        // The dialog is posted to the main handler because this is reached from the maintenance
        // task callback. Answering no or cancelling continues with auto-login.
        mHandler.post(new Runnable(){
            public void run() {
                new AlertDialog.Builder(mainActivity.this) // updateRecommended
                        .setMessage(R.string.vchk_should_update)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        goToMarket();
                                    }
                                })
                        .setNegativeButton(R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        autoLogin();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        autoLogin();
                                    }
                                })
                        .setCancelable(true)
                        .show();
             }});
             // The timestamp is recorded as soon as the dialog is posted, before the user has
             // answered it.
             StoreData.getInstance().setLastUpdateInfoDateTime();
    }

    private void updateRequired(){
        Log.d("HGL", "updateRequired()");
        // There is no way past this dialog: yes opens the store and no or cancel finishes the
        // activity, so auto-login never runs.
        mHandler.post(new Runnable(){
            public void run() {
                new AlertDialog.Builder(mainActivity.this) // updateRequired
                        .setMessage(R.string.vchk_must_update)
                        .setPositiveButton(R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        goToMarket();
                                    }
                                })
                        .setNegativeButton(R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        finish();
                                    }
                                })
                        .setCancelable(true)
                        .show();
             }});
    }

    public void goToMarket(){
        try {
            // The store is opened on this launcher's own package, whatever package the app is
            // running as. Failures such as having no app to handle the URI are only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARCKET_SEARCH_URI + LAUNCHER_PKG_NAME));
            this.startActivity(intent);
        } catch (Exception e) {
            Log.e("HGL", "goToMarket():Exception:" + e.getMessage());
        }
        // The activity closes whether or not the store opened, so the user comes back to a fresh
        // start.
        this.finish();
    }
}
