/*
 * Integer codes kept in one class: a normal value of 0, five intent codes numbered 1 to 5, and a
 * separate config code of 10000.
 */
package jp.co.ixrorio.hangamelauncher;

class LAUNCHER_ACTIVITY {
	
	static public final int NORMAL = 0;

	static public final int INTENT_GAME_SCREEN = 1;
	static public final int INTENT_REGIST_SCREEN = 2;
	static public final int INTENT_GAME_SCREEN_WEB = 3;
	static public final int INTENT_GAME_RESULT_SCREEN = 4;
	static public final int INTENT_GAME_SCREEN_INTERNAL = 5;

	static public final int CONFIG = 10000;

}
