/*
 * Save data for one game that adds nothing to ScSaveDataBaseVer1; its class name selects its own
 * save file.
 */
package jp.co.ixrorio.solcard;

import java.io.Serializable;

public class Kd3SaveDataVer1 extends ScSaveDataBaseVer1 implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public Kd3SaveDataVer1() {
	}
	
	
}
