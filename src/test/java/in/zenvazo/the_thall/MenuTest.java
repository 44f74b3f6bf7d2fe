/*
 * Checks the launcher menu in Robolectric: the screen it first shows, its info and quit popups,
 * the buttons that open the two games, the leaderboard and the store listing. assertPopup checks
 * each popup, because opening one hides the five main buttons and swaps the menu's background.
 */
package in.zenvazo.the_thall;

import static in.zenvazo.the_thall.Screens.backgroundOf;
import static in.zenvazo.the_thall.Screens.launch;
import static in.zenvazo.the_thall.Screens.logged;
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

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The five main buttons, hidden together while a popup is open. rate is not among them and is
	 * checked apart.
	 */
	static final int[] FIVE = { R.id.single, R.id.multi, R.id.exit, R.id.info, R.id.leader };

	static void assertShown(Menu menu, int visibility, int... ids) {
		for (int id : ids) {
			// The view's resource entry name is the failure message, so a failing check names its
			// view.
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

	/** Whether the popup shows over the dimmed menu, or is gone with the menu back. */
	static void assertPopup(Menu menu, int popup, boolean open) {
		assertShown(menu, open ? View.VISIBLE : View.GONE, popup);
		assertShown(menu, open ? View.GONE : View.VISIBLE, FIVE);
		assertEquals(open ? R.drawable.land_bg2 : R.drawable.land_bg, backgroundOf(menu, R.id.menu));
	}

	@Test
	public void infoPopupOpensAndCloses() {
		Menu menu = launch();
		menu.findViewById(R.id.info).performClick();
		assertPopup(menu, R.id.popup_info, true);
		menu.findViewById(R.id.info_close).performClick();
		assertPopup(menu, R.id.popup_info, false);
	}

	@Test
	public void exitAndBackAskBeforeQuitting() {
		Menu menu = launch();
		menu.findViewById(R.id.exit).performClick();
		assertPopup(menu, R.id.popup_quit, true);
		menu.findViewById(R.id.close_cancel).performClick();
		assertPopup(menu, R.id.popup_quit, false);

		// Back must raise the same quit popup as exit, and must not finish the menu until
		// close_confirm is clicked.
		menu.onBackPressed();
		assertPopup(menu, R.id.popup_quit, true);
		assertFalse(menu.isFinishing());
		menu.findViewById(R.id.close_confirm).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void multiAndSingleOpenTheGamesOverTheMenu() {
		Menu menu = launch();
		assertNotNull(open(menu, R.id.multi, MainActivity.class));
		assertNotNull(open(menu, R.id.single, Single.class));
		// Both games open over the menu, which stays beneath them.
		assertFalse(menu.isFinishing());
	}

	@Test
	public void leaderShowsTheLeaderboard() {
		Menu menu = launch();
		menu.findViewById(R.id.leader).performClick();
		// showLeaderboard logs "all boards" only when given a null board, so this shows the menu
		// asks for every board at once.
		assertTrue(logged("Leaderboard shown: all boards"));
	}

	@Test
	public void rateOpensTheStoreListing() {
		Menu menu = launch();
		menu.findViewById(R.id.rate).performClick();
		Intent market = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=in.cied.the_thall"), market.getData());

		// With no store app to open the link, the menu stays.
		shadowOf(menu.getApplication()).checkActivities(true);
		menu.findViewById(R.id.rate).performClick();
		assertFalse(menu.isFinishing());
	}
}
