package in.zenvazo.the_thall;

import static in.zenvazo.the_thall.Screens.backgroundOf;
import static in.zenvazo.the_thall.Screens.launch;
import static in.zenvazo.the_thall.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	static final int[] FIVE = { R.id.single, R.id.multi, R.id.exit, R.id.info, R.id.leader };

	static void assertShown(Menu menu, int visibility, int... ids) {
		for (int id : ids) {
			assertEquals(menu.getResources().getResourceEntryName(id), visibility,
					menu.findViewById(id).getVisibility());
		}
	}

	@Test
	public void appStarts() {
		Menu menu = launch();
		assertShown(menu, View.VISIBLE, FIVE);
		assertShown(menu, View.VISIBLE, R.id.rate);
		assertShown(menu, View.GONE, R.id.popup_info, R.id.popup_quit);
		assertEquals(R.drawable.land_bg, backgroundOf(menu, R.id.menu));
	}

	@Test
	public void infoPopupOpensAndCloses() {
		Menu menu = launch();
		menu.findViewById(R.id.info).performClick();
		assertShown(menu, View.VISIBLE, R.id.popup_info);
		assertShown(menu, View.GONE, FIVE);
		assertEquals(R.drawable.land_bg2, backgroundOf(menu, R.id.menu));

		menu.findViewById(R.id.info_close).performClick();
		assertShown(menu, View.GONE, R.id.popup_info);
		assertShown(menu, View.VISIBLE, FIVE);
		assertEquals(R.drawable.land_bg, backgroundOf(menu, R.id.menu));
	}

	@Test
	public void exitAndBackAskBeforeQuitting() {
		Menu menu = launch();
		menu.findViewById(R.id.exit).performClick();
		assertShown(menu, View.VISIBLE, R.id.popup_quit);
		assertShown(menu, View.GONE, FIVE);
		assertEquals(R.drawable.land_bg2, backgroundOf(menu, R.id.menu));

		menu.findViewById(R.id.close_cancel).performClick();
		assertShown(menu, View.GONE, R.id.popup_quit);
		assertShown(menu, View.VISIBLE, FIVE);
		assertFalse(menu.isFinishing());

		menu.onBackPressed();
		assertShown(menu, View.VISIBLE, R.id.popup_quit);
		assertShown(menu, View.GONE, FIVE);
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.close_confirm).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void multiAndSingleOpenTheGamesOverTheMenu() {
		Menu menu = launch();
		assertNotNull(open(menu, R.id.multi, MainActivity.class));
		assertNotNull(open(menu, R.id.single, Single.class));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void leaderShowsTheLeaderboard() {
		Menu menu = launch();
		ShadowLog.clear();
		menu.findViewById(R.id.leader).performClick();
		assertTrue(ShadowLog.getLogsForTag("PPYSocial").stream()
				.anyMatch(log -> log.msg.equals("Leaderboard shown: all boards")));
	}

	@Test
	public void rateOpensTheStoreListing() {
		Menu menu = launch();
		menu.findViewById(R.id.rate).performClick();
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=in.cied.the_thall"), market.getData());
	}
}
