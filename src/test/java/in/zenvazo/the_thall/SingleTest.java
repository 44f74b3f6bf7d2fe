/*
 * Plays the one-player tapping game in Robolectric. Each game is opened from the menu's single
 * button and tapped on its circle with simulated touches, and played runs it past its 30-second
 * limit on the main looper's clock. Tests cover the tap count and timer, the jumping circle
 * staying on screen, the game-over scores, the best count kept in shared preferences, the
 * leaderboard submission, and where restart and quit lead.
 */
package in.zenvazo.the_thall;

import static in.zenvazo.the_thall.Screens.backgroundOf;
import static in.zenvazo.the_thall.Screens.idle;
import static in.zenvazo.the_thall.Screens.launch;
import static in.zenvazo.the_thall.Screens.logged;
import static in.zenvazo.the_thall.Screens.open;
import static in.zenvazo.the_thall.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SingleTest {

	static Single game() {
		return open(launch(), R.id.single, Single.class);
	}

	/** A whole game of the given number of taps, played to its end. */
	static Single played(int taps) {
		Single game = game();
		for (int tap = 0; tap < taps; tap++) {
			press(game.findViewById(R.id.s1));
		}
		// 30 s of looper time after the taps runs the timer, which the first tap started, to its
		// end.
		idle(30000);
		return game;
	}

	static String text(Single game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	static int best(Single game) {
		// -1 means no best has been saved yet.
		return game.getSharedPreferences("Thall", Context.MODE_PRIVATE).getInt("top_single", -1);
	}

	@Test
	public void firstTapStartsTheTimerAndEveryTapCounts() {
		Single game = game();
		View s1 = game.findViewById(R.id.s1);
		View loader = game.findViewById(R.id.loader_port);
		Set<String> places = new HashSet<String>();

		press(s1);
		assertEquals("1", text(game, R.id.s1));
		assertEquals("30 Seconds", text(game, R.id.timer_s));
		float scale = loader.getScaleX();
		idle(1000);
		// One second later the text may read 29 or, with rounding, 28, and the loader shrinks as
		// time runs.
		assertTrue(text(game, R.id.timer_s).matches("2[89] Seconds"));
		assertTrue(loader.getScaleX() < scale);
		for (int tap = 2; tap <= 4; tap++) {
			press(s1);
			places.add(s1.getX() + "," + s1.getY());
			assertEquals(tap + "", text(game, R.id.s1));
		}
		assertTrue("s1 moves when pressed", places.size() > 1);

		// A second finger coming down on the circle counts too.
		press(s1, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
		assertEquals("5", text(game, R.id.s1));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void theCircleStaysOnADenseScreen() {
		Single game = game();
		View s1 = game.findViewById(R.id.s1);
		for (int tap = 0; tap < 50; tap++) {
			press(s1);
			// Over 50 jumps on a dense screen, the circle's whole width, from x to x + width, must
			// stay within 0..maxX.
			assertTrue(s1.getX() + " of " + game.maxX, s1.getX() >= 0);
			assertTrue(s1.getX() + " of " + game.maxX, s1.getX() + s1.getWidth() <= game.maxX);
		}
	}

	@Test
	public void timeUpShowsTheScore() {
		Single game = played(7);
		View s1 = game.findViewById(R.id.s1);
		assertEquals("Game Over!", text(game, R.id.timer_s));
		assertEquals(View.VISIBLE, game.findViewById(R.id.timer_s).getVisibility());
		assertFalse(s1.isEnabled());
		assertEquals(View.GONE, s1.getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.timm).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.loader_port).getVisibility());
		assertEquals(R.drawable.port_bg2, backgroundOf(game, R.id.port_rl));
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_over).getVisibility());
		assertEquals("Taps : 7", text(game, R.id.taps_num));
		// 7 taps in 30 seconds gives 7 * 60 / 30 = 14 taps per minute.
		assertEquals("Tap Speed : 14 taps/min", text(game, R.id.taps_speed));
	}

	@Test
	public void theBestCountIsKept() {
		// Preferences outlive each game within the test. The 1-tap game sees the saved 3 and must
		// not lower it, and the 4-tap game then replaces it.
		assertEquals(3, best(played(3)));
		assertEquals("a worse game leaves the best", 3, best(played(1)));
		assertEquals(4, best(played(4)));
	}

	@Test
	public void submitSendsTheTapSpeedToTheLeaderboard() {
		Single game = played(6);
		game.findViewById(R.id.submit_score_port).performClick();
		// 6 taps in 30 s is 12 taps/min. The pattern needs the Thall board's logged score list to
		// hold 12, and \b keeps it from matching inside a larger number.
		assertTrue(logged("Leaderboard Thall: \\[.*\\b12\\b.*\\]"));
	}

	@Test
	public void restartOpensAFreshGameAndQuitGoesBackToTheMenu() {
		Single game = played(2);
		// play_2 starts a new Single and finishes this one. quit_menu below finishes without
		// starting anything.
		game.findViewById(R.id.play_2).performClick();
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(Single.class.getName(), next.getComponent().getClassName());
		assertTrue(game.isFinishing());

		game = played(2);
		game.findViewById(R.id.quit_menu).performClick();
		assertTrue(game.isFinishing());
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}
}
