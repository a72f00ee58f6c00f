/*
 * Answers a caller's request for stored save data without showing any screen. On creation,
 * intentRecv builds an AgAppImpl, and loadSolDataClass loads six save-data objects through it,
 * putting each into a new result Intent under one of the KEY_ constants. The activity then sets
 * RESULT_OK with that Intent and finishes.
 */
package jp.co.ixrorio.hangamelauncher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jp.co.ixrorio.alphaconnectapi.Log;
import jp.co.ixrorio.solcard.AgAppImpl;
import jp.co.ixrorio.solcard.FcSaveData;
import jp.co.ixrorio.solcard.FcSaveDataVer1;
import jp.co.ixrorio.solcard.Kd3SaveData;
import jp.co.ixrorio.solcard.Kd3SaveDataVer1;
import jp.co.ixrorio.solcard.KdSaveData;
import jp.co.ixrorio.solcard.KdSaveDataVer1;

public class SolCardDataActivity  extends Activity {
	/**
	 * Extra names in the result Intent; a caller reads each save-data object back by the matching
	 * key.
	 */
	public static final String KEY_FC        ="FC-0";
	public static final String KEY_FC_V1     ="FC-1";
	public static final String KEY_KD        ="KD-0";
	public static final String KEY_KD_V1     ="KD-1";
	public static final String KEY_KD3       ="KD3-0";
	public static final String KEY_KD3_V1    ="KD3-1";
	
	/**
	 * Set in intentRecv before loadSolDataClass runs, because every loadData call there goes
	 * through it.
	 */
	private AgAppImpl agapp = null;
	
	private FcSaveData fcSaveData = null;
	private KdSaveData kdSaveData = null;
	private Kd3SaveData kd3SaveData = null;
	private FcSaveDataVer1 fcSaveDataVer1 = null;
	private KdSaveDataVer1 kdSaveDataVer1 = null;
	private Kd3SaveDataVer1 kd3SaveDataVer1 = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		
		// Runs before super.onCreate, so the result is set and finish requested before the
		// activity shows anything.
		intentRecv(extra);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		finish();
	}
	
	public void intentRecv(Bundle extra){
		// Built from the application context rather than this activity.
		agapp = new AgAppImpl(getApplicationContext());
		
		// other intent receive -> result
		Intent intent = new Intent();
		
		Log.d("HGL", "SolCardDataActivity::recv");
		
		loadSolDataClass(intent);
		
		// RESULT_OK is sent regardless of what each loadData call returned.
		this.setResult(RESULT_OK, intent);
		Log.d("HGL", "SolCardDataActivity::result send.");
		
		finish();
	}

	public void loadSolDataClass(Intent intent){
		// Each save class is loaded and stored under its own key, with the version-1 form put
		// before the base form.
		fcSaveDataVer1 = agapp.loadData(FcSaveDataVer1.class);
		intent.putExtra(KEY_FC_V1, fcSaveDataVer1);
		
		fcSaveData = agapp.loadData(FcSaveData.class);
		intent.putExtra(KEY_FC, fcSaveData);
		
		kdSaveDataVer1 = agapp.loadData(KdSaveDataVer1.class);
		intent.putExtra(KEY_KD_V1, kdSaveDataVer1);
		
		kdSaveData = agapp.loadData(KdSaveData.class);
		intent.putExtra(KEY_KD, kdSaveData);
		
		kd3SaveDataVer1 = agapp.loadData(Kd3SaveDataVer1.class);
		intent.putExtra(KEY_KD3_V1, kd3SaveDataVer1);
		
		kd3SaveData = agapp.loadData(Kd3SaveData.class);
		intent.putExtra(KEY_KD3, kd3SaveData);	
	}
}
