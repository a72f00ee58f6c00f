/*
 * Builds the URL strings for the touch site's pages and APIs, and keeps no state. Most methods
 * join a scheme, the host from `DomainDetector.getInstance().getTouchServerName()` and a fixed
 * path. Each call asks `DomainDetector` again, so a host change shows up on the next call. The
 * friends-search and top-info methods instead choose their host from `isReal()`. Login, profile,
 * password-change and email-change pages use HTTPS and the rest use HTTP. The Imacolle methods add
 * a member ID encoded in MS932 as a query value.
 */
package jp.co.ixrorio.hangamelauncher.internal;

import java.net.URLEncoder;

import jp.co.ixrorio.alphaconnectapi.DomainDetector;

/**
 * SNSへつなぐURLのファクトリクラス。<BR>
 * 
 * 開発モードの場合はURLが変更
 * 
 */
public class URLs {
	public final static String HTTP = "http://";
	public final static String HTTPS = "https://";
	/**
	 * Added in front of the host name only when `isReal()` is false.
	 */
	public final static String PRE_ALPHA = "alpha-";

	/**
	 * ログインURL
	 */
	static public String getLoginUrl() {
		return HTTPS + DomainDetector.getInstance().getTouchServerName() + "/login/index.nhn";
	}
	
	/**
	 * 友達検索URL
	 */
	static public String getFrendsSearchUrl() {
		return HTTP + ((DomainDetector.getInstance().isReal()) ? "" : PRE_ALPHA) + "community.touch.ixrorio.co.jp/search/index.nhn";
	}

	/**
	 * プロフURL
	 */
	static public String getProfUrl() {
		return HTTPS + DomainDetector.getInstance().getTouchServerName() + "/prof/info.nhn?mic=a";
	}

	/**
	 * メッセージURL
	 */
	static public String getMessageUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/message/imapico/index.nhn?mic=a";
	}

	/**
	 * パスワード変更ＵＲＬ
	 */
	static public String getChangePasswordUrl() {
		return HTTPS + DomainDetector.getInstance().getTouchServerName() + "/etc/password/index.nhn";
	}

	/**
	 * メールアドレス変更ＵＲＬ
	 */
	static public String getChangeEmailUrl() {
		return HTTPS + DomainDetector.getInstance().getTouchServerName() + "/etc/email/index.nhn";
	}

	/**
	 * サポートＵＲＬ
	 */
	static public String getSupportUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/support/help/index.nhn";
	}

	/**
	 * ＥＵＬＡＵＲＬ
	 */
	static public String getEulaUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/etc/static/rule.nhn";
	}

	/**
	 * プライバシーポリシーＵＲＬ
	 */
	static public String getPrivacyPolicyUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/etc/static/privacy.nhn";
	}

	/**
	 * 特商法ＵＲＬ
	 */
	static public String getCommercialLawUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/etc/static/legal.nhn";
	}

	/**
	 * 精算法URL
	 */
	static public String getSettlementLawUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/etc/settlement/index.nhn";
	}

	/**
	 * クイックスタート用のURL
	 */
	static public String getQuickStartUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/api/playedlist.nhn?mic=a";
	}

	/**
	 * TOPインフォメーションデータ
	 */
	static public String getTopInfoUrl() {
		// Both the host and the bbsid query value differ between the two branches, and neither
		// comes from `getTouchServerName`.
		if (DomainDetector.getInstance().isReal()) {
			return HTTP + "touch" + ".ixrorio.co.jp/api/cbbs/newnotice.nhn?objtype=info&bbsid=767";// 本番
		} else {
			return HTTP + "alpha-touch" + ".ixrorio.co.jp/api/cbbs/newnotice.nhn?objtype=info&bbsid=585";// 開発
		}
	}
	/**
	 * メッセージＣＯＵＮＴ
	 */
	static public String getMessageCountUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/api/messagecnt.nhn";
	}
	/**
	 * 終了誘導
	 */
	static public String getFinishGameUrl() {
		// Ends at "svcId=", so the caller must append the service ID.
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/game/finish.nhn?svcId=";
	}
	/**
	 * メンテナンスＵＲＬ
	 */
	static public String getMaintenanceInfoUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/maintenance.nhn";
	}
	/**
	 * メンテナンス情報(API)
	 */
	static public String getMaintenanceApiUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/api/maintenance.nhn";
	}
	/**
	 * 自動ログイン(API)
	 */
	static public String getAutoLoginUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/api/autologin.nhn";
	}
	/**
	 * ゲームリスト(API)
	 */
	static public String getGameListUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/api/gamelist.nhn";
	}
	/**
	 * バナーリスト(API)
	 */
	static public String getBannerListUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/api/bannerlist.nhn";
	}
	/**
	 * キャンペーン情報(API)
	 */
	static public String getCampaignEventUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/api/campaign.nhn";
	}
	/**
	 * ログアウト(API)
	 */
	static public String getLogoutUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/api/logout.nhn";
	}
	/**
	 * Imacolle help
	 */
	static public String getImacolleHelpUrl() {
		return HTTP + DomainDetector.getInstance().getTouchServerName() + "/prof/imacolle/api/help.nhn";
	}
	/**
	 * 
	 * @return Imacolle detail
	 */
	static public String getImacolleDetail(String memberId, String cardCode) {
		// A null member ID leaves out the mid parameter. Only the member ID is encoded; `cardCode`
		// is appended exactly as given.
		if( memberId != null ) {
			return HTTP + DomainDetector.getInstance().getTouchServerName() +  "/prof/imacolle/card/carddetailnoget.nhn?mid="+ urlEncodeMS932(memberId) + "&cardCode=" + cardCode;
		} else {
			return HTTP + DomainDetector.getInstance().getTouchServerName() +  "/prof/imacolle/card/carddetailnoget.nhn?cardCode=" + cardCode;
		}
	}
	/**
	 * 
	 * @return Imacolle collectionのmyrask
	 */
	static public String getImacolleMyRack(String memberId) {
		// There is no null branch here, so the member ID always goes through `urlEncodeMS932`.
		return HTTP + DomainDetector.getInstance().getTouchServerName() +  "/prof/imacolle/collection/collection.nhn?mid="+ urlEncodeMS932(memberId);
	}
	/**
	 * Encodes as form data using MS932 bytes, so for example "a b" becomes "a+b". Any exception
	 * returns the input unchanged, which means a null input comes back as null.
	 */
	private static String urlEncodeMS932(String url) {
		String urlEnc;
		try {
			urlEnc = URLEncoder.encode(url, "ms932");
		} catch (Exception e) {
			urlEnc = url;
		}
		return urlEnc;
	}
}
