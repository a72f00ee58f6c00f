/*
 * Save data for one game that adds nothing to ScSaveDataBaseVer1; its class name selects its save
 * file.
 */
package jp.co.ixrorio.solcard;

import java.io.Serializable;

public class KdSaveDataVer1 extends ScSaveDataBaseVer1 implements Serializable {

	private static final long serialVersionUID = 1L;

	public KdSaveDataVer1() {
	}
	
}
