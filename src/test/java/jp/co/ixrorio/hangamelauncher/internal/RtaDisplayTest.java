package jp.co.ixrorio.hangamelauncher.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jp.co.ixrorio.launcher.widget.GameItemsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the count of players (RTA) is shown on the game items and banners. */
@RunWith(RobolectricTestRunner.class)
public class RtaDisplayTest {

	@Test
	public void countIsGroupedByThousandsAndFramed() {
		assertEquals("12,345", ConvertRta.convertRta("12345"));
		assertEquals("1,234,567", ConvertRta.convertRta("1234567"));
		assertEquals("123,456", ConvertRta.convertRta("123456"));
		assertEquals("1,000", ConvertRta.convertRta("1000"));
		assertEquals("999", ConvertRta.convertRta("999"));
		assertNull(ConvertRta.convertRta(null));
		assertNull("a saved list keeps no count", ConvertRta.convertRta(""));
		assertEquals("多数", ConvertRta.convertRta("多数"));
		assertEquals("-1234", ConvertRta.convertRta("-1234"));

		// The frame comes from the resources, which a GameListManager reads when it is made.
		new GameListManager(new GameItemsView(RuntimeEnvironment.getApplication()), GameListManager.TYPE.RECOMMEND);
		assertEquals("現在12,345人がプレイ中", GameListManager.convertRTAString(ConvertRta.convertRta("12345")));
		assertEquals("現在多数人がプレイ中", GameListManager.convertRTAString(ConvertRta.convertRta("多数")));
		assertNull(GameListManager.convertRTAString(ConvertRta.convertRta(null)));
	}
}
