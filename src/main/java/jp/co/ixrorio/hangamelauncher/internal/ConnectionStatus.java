/*
 * Holds whether the server is production and the last network failure code, both set by other
 * code. No reads are offered here.
 */
package jp.co.ixrorio.hangamelauncher.internal;

/**
 * サーバー接続状況(本番/開発、最後の接続結果)を保持する.
 */
public class ConnectionStatus {

	/**
	 * Null until createInstance runs, so getInstance returns null before that.
	 */
	private static ConnectionStatus singleton;
	private boolean serverReal = true;
	private int networkFailStatus = 0;

	public static void createInstance() {
		singleton = new ConnectionStatus();
	}

	public static ConnectionStatus getInstance() {
		return singleton;
	}

	public void setServerRealStatus(boolean real) {
		this.serverReal = real;
	}

	public void setNetworkFailStatus(int status) {
		this.networkFailStatus = status;
	}
}
