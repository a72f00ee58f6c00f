/*
 * Client for the touch server API. Each public call builds a GET with Http and a URL from URLs,
 * then sends it through request. request adds default headers and cookies, runs it on the one
 * shared Http, and turns a non-OK status into IOException. It returns a parser on the root start
 * tag, which the matching response class's load reads to the root's end tag. createInstance must
 * run before getInstance returns anything.
 */
package jp.co.ixrorio.launcher.touchapi;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;

import jp.co.ixrorio.hangamelauncher.internal.URLs;
import jp.co.ixrorio.launcher.util.ByteBufferInputStream;
import jp.co.ixrorio.launcher.util.Http;

import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * ポータル(touch)サーバーのAPI.<BR>
 * すべての要求は1つのHttpを通す(セッションCookieを保持する)。エラー応答は例外になる.
 */
public class HgApi {

	private static final String CHARSET = "UTF-8";
	private static HgApi singleton;
	/**
	 * Shared by every request, so state held by this Http, including cookies synced to the
	 * WebView, carries across calls.
	 */
	private final Http http = new Http();

	/**
	 * Http.init(UserAgent、CookieSyncManager)の後に生成する.
	 */
	public static void createInstance(Context context) {
		// Http.init runs before construction because the new instance creates its Http field at
		// once.
		Http.init(context);
		singleton = new HgApi();
	}

	public static HgApi getInstance() {
		return singleton;
	}

	public MaintenanceInfo getMaintenanceInfo() throws XmlPullParserException, IOException {
		return MaintenanceInfo.load(request(Http.get(URLs.getMaintenanceApiUrl())));
	}

	public AutoLogin autoLogin(String gameID, String gameKey, String credential, String deviceID)
			throws XmlPullParserException, IOException {
		// After the charset, the arguments alternate between parameter name and value.
		return AutoLogin.load(request(Http.get(URLs.getAutoLoginUrl(), CHARSET,
				"gid", gameID, "gkey", gameKey, "p", credential, "tid", deviceID)));
	}

	public GameList getGameList(String type) throws XmlPullParserException, IOException {
		return GameList.load(request(Http.get(URLs.getGameListUrl(), CHARSET, "type", type)));
	}

	public BannerList getBannerList() throws XmlPullParserException, IOException {
		return BannerList.load(request(Http.get(URLs.getBannerListUrl())));
	}

	public QuickStartList getQuickStartList() throws XmlPullParserException, IOException {
		return QuickStartList.load(request(Http.get(URLs.getQuickStartUrl())));
	}

	public NewNoticeInfo getNewNoticeInfo() throws XmlPullParserException, IOException {
		return NewNoticeInfo.load(request(Http.get(URLs.getTopInfoUrl())));
	}

	public CampaignEventInfo getCampaignEventInfo() throws XmlPullParserException, IOException {
		return CampaignEventInfo.load(request(Http.get(URLs.getCampaignEventUrl())));
	}

	public MessageCount getMessageCount() throws XmlPullParserException, IOException {
		return MessageCount.load(request(Http.get(URLs.getMessageCountUrl())));
	}

	public Logout logout(String deviceID) throws XmlPullParserException, IOException {
		return Logout.load(request(Http.get(URLs.getLogoutUrl(), CHARSET, "tid", deviceID)));
	}

	public void syncIxrorioCookiesToWebView() {
		http.syncIxrorioCookiesToWebView();
	}

	/**
	 * 要求を送り、応答XMLのルート開始タグに置いたパーサを返す.
	 */
	private XmlPullParser request(HttpGet request) throws XmlPullParserException, IOException {
		// The URL is taken before headers are added and is used for the cookie lookup and the
		// error message.
		String url = request.getURI().toString();
		Http.Response response = http.execute(Http.addCookie(Http.addDefaultHeader(request), url));
		if (!response.isOk()) {
			// The exception message carries the status code and URL, and keeps the underlying
			// cause.
			throw new IOException("HgApi: " + response.getStatusCode() + " " + url, response.getCause());
		}
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser take the encoding from the XML declaration.
		parser.setInput(new ByteBufferInputStream(response.getContent()), null);
		// nextTag moves past the declaration and whitespace to the root start tag, and throws if
		// other content comes first.
		parser.nextTag();
		return parser;
	}
}
