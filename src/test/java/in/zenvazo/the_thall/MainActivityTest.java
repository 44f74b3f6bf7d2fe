/*
 * Drives the two-player game through Robolectric, opening it from the menu's multi button, running
 * the countdown on the main looper's clock and tapping the player buttons with simulated touches.
 * Helpers supply the usual starting points: a fresh game, a started one, or one brought to the
 * game-over panel or the pause popup. assertPlaying checks every control that pausing toggles in
 * one call.
 */
package in.zenvazo.the_thall;

import static in.zenvazo.the_thall.Screens.backgroundOf;
import static in.zenvazo.the_thall.Screens.idle;
import static in.zenvazo.the_thall.Screens.launch;
import static in.zenvazo.the_thall.Screens.open;
import static in.zenvazo.the_thall.Screens.press;
import static in.zenvazo.the_thall.Screens.resourceOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity game() {
		return open(launch(), R.id.multi, MainActivity.class);
	}

	/** A game whose countdown has ended. */
	static MainActivity started() {
		MainActivity game = game();
		// 4250 ms covers the four one-second countdown images (3, 2, 1, GO) plus 250 ms, so GO is
		// hidden and play has begun.
		idle(4250);
		return game;
	}

	static int visibility(MainActivity game, int id) {
		return game.findViewById(id).getVisibility();
	}

	/**
	 * While playing, both player buttons and the pause button show, and the players take taps. The
	 * pause popup is gone. When not playing, each of these flips.
	 */
	static void assertPlaying(MainActivity game, boolean playing) {
		int shown = playing ? View.VISIBLE : View.GONE;
		assertEquals(shown, visibility(game, R.id.p1));
		assertEquals(shown, visibility(game, R.id.p2));
		assertEquals(shown, visibility(game, R.id.pause));
		assertEquals(playing, game.findViewById(R.id.p1).isEnabled());
		assertEquals(playing, game.findViewById(R.id.p2).isEnabled());
		assertEquals(playing ? View.GONE : View.VISIBLE, visibility(game, R.id.popup_pause));
	}

	/** Player 1 taps five times in a row, a lead of five. */
	static void playerOneWins(MainActivity game) {
		// From an even score, five unanswered taps give the winning lead.
		for (int tap = 0; tap < 5; tap++) {
			press(game.findViewById(R.id.p1));
		}
	}

	static String wonIn(MainActivity game) {
		return ((TextView) game.findViewById(R.id.won_in)).getText().toString();
	}

	@Test
	public void countdownStepsToGoThenTheRoundBegins() {
		MainActivity game = game();
		ImageView count = (ImageView) game.findViewById(R.id.count_down);
		assertEquals(R.drawable.land_bg2, backgroundOf(game, R.id.game_land));
		assertEquals(View.GONE, visibility(game, R.id.p1));
		// Each image must stay up for a full 1000 ms of looper time before the next one. idle
		// moves that clock, not real time.
		int[] steps = { R.drawable.count_3, R.drawable.count_2, R.drawable.count_1, R.drawable.count_go };
		for (int step : steps) {
			assertEquals(step, resourceOf(count.getDrawable()));
			assertEquals(View.VISIBLE, count.getVisibility());
			idle(1000);
		}
		idle(250);
		assertEquals(View.GONE, count.getVisibility());
		assertPlaying(game, true);
		assertEquals(View.VISIBLE, visibility(game, R.id.bar));
		assertEquals(View.VISIBLE, visibility(game, R.id.p2_p));
		assertEquals(R.drawable.land_bg, backgroundOf(game, R.id.game_land));
	}

	@Test
	public void firstToLeadByFiveWins() {
		MainActivity game = started();
		View p1 = game.findViewById(R.id.p1);
		View p2 = game.findViewById(R.id.p2);
		ImageView worm = (ImageView) game.findViewById(R.id.p2_p);
		// One tap moves the worm 20 dp, converted to pixels. At density 2.0 that is 40 px.
		float step = 20 * game.getResources().getDisplayMetrics().density;
		float start = worm.getX();
		Set<String> p2Places = new HashSet<String>();

		press(p1);
		assertEquals(start + step, worm.getX(), 0.01f);
		assertEquals(R.drawable.worm, resourceOf(worm.getDrawable()));
		for (int tap = 1; tap <= 5; tap++) {
			assertTrue(p2.isEnabled());
			press(p2);
			p2Places.add(p2.getX() + "," + p2.getY());
			// p1's tap put the worm at start + step, and p2's tap number n brings it to start +
			// step - n * step. After five taps it sits at start - 4 * step, a lead of four.
			assertEquals(start + step - tap * step, worm.getX(), 0.01f);
		}
		assertEquals(R.drawable.worm2, resourceOf(worm.getDrawable()));
		// p2 leads by four: the game goes on.
		assertEquals(View.GONE, visibility(game, R.id.game_over_land));
		// The sixth p2 tap makes the lead five, which ends the round.
		press(p2);
		// Positions are stored as text, so repeats collapse in the set. More than one entry shows
		// the button jumped between taps.
		assertTrue("p2 moves when pressed", p2Places.size() > 1);

		assertEquals(View.VISIBLE, visibility(game, R.id.game_over_land));
		assertEquals(R.drawable.p2_winpanel, backgroundOf(game, R.id.game_over_land));
		assertTrue(wonIn(game), wonIn(game).matches("Won in \\d+\\.\\d+ Seconds"));
		assertFalse(p1.isEnabled());
		assertFalse(p2.isEnabled());
		assertEquals(0.5f, p1.getAlpha(), 0f);
		assertEquals(0.5f, p2.getAlpha(), 0f);
		assertEquals(View.GONE, visibility(game, R.id.pause));
		assertEquals(View.VISIBLE, visibility(game, R.id.play_land));
		assertEquals(View.VISIBLE, visibility(game, R.id.quit_menu_land));

		// No further taps count, and Back no longer pauses.
		press(p1);
		assertEquals(start - 5 * step, worm.getX(), 0.01f);
		game.onBackPressed();
		assertEquals(View.GONE, visibility(game, R.id.popup_pause));
	}

	@Test
	public void playerOneWinsWithTheirPanel() {
		MainActivity game = reaching(R.id.play_land);
		assertEquals(R.drawable.p1_winpanel, backgroundOf(game, R.id.game_over_land));
	}

	@Test
	public void pauseAndBackHoldTheRoundAndItsClock() throws InterruptedException {
		MainActivity game = game();
		game.onBackPressed();
		assertEquals("Back during the countdown does nothing", View.GONE, visibility(game, R.id.popup_pause));
		idle(4250);

		game.findViewById(R.id.pause).performClick();
		assertPlaying(game, false);
		// Thread.sleep spends real time, about 2.4 s over the two pauses. A result under one
		// second therefore shows the paused spans were not counted.
		Thread.sleep(1200);
		game.findViewById(R.id.play_pause).performClick();
		assertPlaying(game, true);

		game.onBackPressed();
		assertPlaying(game, false);
		Thread.sleep(1200);
		// A second Back while paused, then play_pause, so the round is running again before the
		// taps.
		game.onBackPressed();
		game.findViewById(R.id.play_pause).performClick();

		playerOneWins(game);
		assertTrue("the paused span is left out: " + wonIn(game), wonIn(game).startsWith("Won in 0."));
	}

	/** A started game, either won by player 1 or paused, so that the given button shows. */
	static MainActivity reaching(int button) {
		MainActivity game = started();
		// play_land and quit_menu_land sit on the game-over panel, so reaching them needs a win.
		// Any other button is looked for after pausing.
		if (button == R.id.play_land || button == R.id.quit_menu_land) {
			playerOneWins(game);
		} else {
			game.findViewById(R.id.pause).performClick();
		}
		assertEquals(View.VISIBLE, visibility(game, button));
		return game;
	}

	@Test
	public void restartOpensAFreshGameAndQuitGoesBackToTheMenu() {
		// Restart, on the game-over panel or in the pause popup, must start a new MainActivity and
		// finish this one.
		for (int button : new int[] { R.id.play_land, R.id.play_again_pause }) {
			MainActivity game = reaching(button);
			game.findViewById(button).performClick();
			Intent next = shadowOf(game).getNextStartedActivity();
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(game.isFinishing());
		}
		// Quit buttons only finish the game and start nothing.
		for (int button : new int[] { R.id.quit_menu_land, R.id.menu_pause }) {
			MainActivity game = reaching(button);
			game.findViewById(button).performClick();
			assertTrue(game.isFinishing());
			assertEquals(null, shadowOf(game).getNextStartedActivity());
		}
	}
}
