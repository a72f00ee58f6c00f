/*
 * Gives each response class's static load method a hand-written portal body and checks the fields
 * it extracts. The parser helper puts an XML declaration and a comment before the response root,
 * so the tests also show that those are passed over. Most bodies place NOISE before, between or
 * inside known elements, so any field that follows it proves the skip did not lose its place.
 * Beside the full answers, the tests cover the empty and refusing ones: missing entries or ids,
 * false flags and a null parser.
 */
package jp.co.ixrorio.launcher.touchapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import java.io.StringReader;
import java.nio.ByteBuffer;

import jp.co.ixrorio.launcher.util.ByteBufferInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/** The portal's responses parsed the way HgApi hands them over: parser on the root start tag. */
@RunWith(RobolectricTestRunner.class)
public class ResponseXmlTest {

	/** Unknown elements, nested ones included, are skipped wherever they come. */
	private static final String NOISE = "<x a=\"1\"><y>z</y><y/></x>";

	private static XmlPullParser parser(String body) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- c -->\n<response>" + body
				+ "</response>"));
		// nextTag passes over the declaration, the comment and the whitespace and stops on the
		// response start tag; anything else first would make it throw.
		parser.nextTag();
		return parser;
	}

	/** The body stream HgApi parses: a skip past the end, even of the largest count, stops at the end. */
	@Test
	public void skipStopsAtTheEnd() throws Exception {
		// The buffer holds the 11 bytes of the tag; after one read 10 remain.
		ByteBufferInputStream in = new ByteBufferInputStream(ByteBuffer.wrap("<response/>".getBytes()));
		in.read();
		// The skip returns the 10 bytes that were left, not the count asked for.
		assertEquals(10, in.skip(Long.MAX_VALUE));
		// -1 is the InputStream end-of-stream value.
		assertEquals(-1, in.read());
	}

	@Test
	public void statusResponses() throws Exception {
		// The spaces around true must still read as true.
		MaintenanceInfo m = MaintenanceInfo.load(parser(NOISE + "<maintenance> true </maintenance><version>1.1</version>"));
		assertTrue(m.isMaintenance());
		assertEquals("1.1", m.version);
		assertFalse(MaintenanceInfo.load(parser("<maintenance>false</maintenance><version>1.0</version>")).isMaintenance());
		// A null parser gives a null result, not an exception.
		assertNull(MaintenanceInfo.load(null));

		AutoLogin ok = AutoLogin.load(parser("<id>autologin</id>" + NOISE
				+ "<entry id=\"1\"><param1>cred-taro</param1>" + NOISE + "<param2>taro01</param2></entry>"));
		// An id and an entry together mean authenticated; param1 is returned as the credential and
		// param2 as the member id, even with NOISE between them.
		assertTrue(ok.hasResponce() && ok.isAuthenticated());
		assertEquals("taro01", ok.getMemberID());
		assertEquals("cred-taro", ok.getCredential());
		// The autologin id without an entry is a refusal: a response, but not authenticated.
		AutoLogin refused = AutoLogin.load(parser("<id>autologin</id><objtype>autologin</objtype>"));
		assertTrue(refused.hasResponce());
		assertFalse(refused.isAuthenticated());
		// An entry without the id element does not count as a response.
		assertFalse(AutoLogin.load(parser("<entry><param1>c</param1></entry>")).hasResponce());

		assertEquals(3, MessageCount.load(parser(NOISE + "<count>3</count>")).count);
		// Without a count element the count stays 0.
		assertEquals(0, MessageCount.load(parser("<id>messagecnt</id>")).count);
		assertEquals("ok", Logout.load(parser("<id>logout</id>" + NOISE + "<result>ok</result>")).result);
	}

	@Test
	public void listResponses() throws Exception {
		// Three entries: a full one, one with rtaview N and one with rta 0; the last two lack most
		// fields.
		GameList games = GameList.load(parser("<id>gamelist</id><objtype>pop</objtype><version>1</version>" + NOISE
				+ "<entry id=\"1\"><svcid>S-KD</svcid><svcname>クロンダイク</svcname>" + NOISE
				+ "<gametype>S</gametype><rtaview>Y</rtaview><rta>23456</rta><starturl>a.b.C</starturl>"
				+ "<storeurl>market://details?id=a.b</storeurl></entry>"
				+ "<entry id=\"2\"><svcid>J_REST</svcid><rtaview>N</rtaview><rta>321</rta></entry>"
				+ "<entry id=\"3\"><svcid>WEBOMOK</svcid><rtaview>Y</rtaview><rta>0</rta></entry>"));
		assertEquals("pop", games.objtype);
		assertEquals(3, games.entries.size());
		GameList.Entry kd = games.entries.get(0);
		assertEquals("1", kd.id);
		assertEquals("S-KD", kd.svcid);
		assertEquals("クロンダイク", kd.svcname);
		assertEquals("a.b.C", kd.starturl);
		assertEquals("market://details?id=a.b", kd.storeurl);
		// getRTA gives the count text as received, without grouping.
		assertEquals("23456", kd.getRTA());
		assertNull(games.entries.get(1).getRTA()); // rtaview N
		assertNull(games.entries.get(2).getRTA()); // rta 0

		BannerList banners = BannerList.load(parser("<id>bannerlist</id><entry id=\"1\"><bannername>大会</bannername>"
				+ NOISE + "<imageurl1>http://i/1.png</imageurl1><svcid>B-MAHJONG</svcid><rtaview>Y</rtaview>"
				+ "<rta>34567</rta><svcurl>http://s</svcurl></entry>"
				+ "<entry id=\"2\"><svcid>S-KD</svcid><rtaview>N</rtaview><rta>5</rta></entry>"));
		assertEquals(2, banners.entries.size());
		BannerList.Entry b = banners.entries.get(0);
		assertEquals("大会", b.bannername);
		assertEquals("http://i/1.png", b.imageurl1);
		assertEquals("http://s", b.svcurl);
		assertEquals("34567", b.getRTA());
		// Banners follow the same rule as games: rtaview N gives null.
		assertNull(banners.entries.get(1).getRTA());

		QuickStartList quick = QuickStartList.load(parser("<id>playedlist</id>" + NOISE
				+ "<entry id=\"1\"><svcid>S-FREECELL</svcid><gametype>S</gametype><starturl>a.b.F</starturl>"
				+ "<storeurl>market://details?id=a.b</storeurl><iconurl>http://i/f.png</iconurl></entry>"
				+ "<entry id=\"2\"><svcid>WEBOMOK</svcid><gametype>B</gametype></entry>"));
		// The second entry has only two fields yet is still kept.
		assertEquals(2, quick.entries.size());
		QuickStartList.Entry q = quick.entries.get(0);
		assertEquals("S-FREECELL", q.svcid);
		assertEquals("S", q.gametype);
		assertEquals("a.b.F", q.starturl);
		assertEquals("market://details?id=a.b", q.storeurl);
		assertEquals("http://i/f.png", q.iconurl);
	}

	@Test
	public void noticeAndCampaign() throws Exception {
		NewNoticeInfo notice = NewNoticeInfo.load(parser("<id>newnotice</id>" + NOISE
				+ "<entry><contenttext>お知らせ1</contenttext><linkurl>http%3A%2F%2Fa%2F1</linkurl></entry>"
				+ "<entry><contenttext>お知らせ2</contenttext></entry>"));
		// With two entries, the getters report the first.
		assertEquals("お知らせ1", notice.getContentText());
		// The link is kept URL-encoded, as it came.
		assertEquals("http%3A%2F%2Fa%2F1", notice.getLinkUrl());
		assertNull(NewNoticeInfo.load(parser("<id>newnotice</id>")).getContentText());

		CampaignEventInfo campaign = CampaignEventInfo.load(parser("<id>campaign</id><exist>true</exist>" + NOISE
				+ "<entry><linkurl>http%3A%2F%2Fc</linkurl><contenttext>開催中</contenttext></entry>"));
		// exist is read from its own element, separately from the entry.
		assertTrue(campaign.exist);
		assertEquals("開催中", campaign.getContentText());
		// exist false stays false even with an entry present.
		assertFalse(CampaignEventInfo.load(parser("<exist>false</exist><entry><contenttext>x</contenttext></entry>")).exist);
		// No exist element reads as false, and no entry gives null text.
		CampaignEventInfo none = CampaignEventInfo.load(parser("<id>campaign</id>"));
		assertFalse(none.exist);
		assertNull(none.getContentText());
	}
}
