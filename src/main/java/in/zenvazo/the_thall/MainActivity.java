/*
 * Runs a two-player tapping race on one landscape screen. onCreate wires the views, hides the tap
 * buttons and starts a countdown whose onFinish shows and enables them and sets round_start. Each
 * touch on p1 or p2 goes through tap, which moves that button to a random spot, pushes the worm
 * toward that player's side and updates the paired counters. game_play then checks for a net lead
 * of five and, on a win, disables input and shows the win panel with the time. Pause, back and
 * resume share pause_start so paused time is taken out of round_start.
 */
package in.zenvazo.the_thall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

@SuppressLint("NewApi")
public class MainActivity extends Activity {

	/**
	 * p1 and p2 are the players' tap targets; restart and play_again share play_again_tap, and
	 * menu_paus and quit_now share close_tap.
	 */
	Button pause, p1, p2, play_again, quit_now, restart, play_paus, menu_paus, div;
	int player1_taps = 0;
	int player2_taps = 0;
	float div_ini_x = 0, p1_ini_x = 0, p1_ini_y = 0, p2_ini_x = 0, p2_ini_y = 0;
	ImageView countdown;
	RelativeLayout game_over_rl, land_rl, pause_rl, bar;
	int maxX, maxY;
	/**
	 * These ints act as flags: game_started is 1 from the countdown's end until a win, game_over
	 * becomes 1 on a win, and player_won stays 0 until it becomes 1 or 2.
	 */
	int game_over = 0, player_won = 0, game_started = 0;
	DisplayMetrics metrics;
	int dpi;
	Typeface tym_font;
	TextView won_in;
	/**
	 * Wall-clock milliseconds held as doubles; each pause moves round_start forward so that the
	 * win time counts only play.
	 */
	double round_start, round_time, pause_start = 0, resume_time = 0;
	ImageView worm;
	/**
	 * Both counters start at 0 and every tap moves them one step in opposite directions, so
	 * p1_scrolled always equals minus p2_scrolled.
	 */
	int p2_scrolled = 0, p1_scrolled = 0, tick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		p1 = (Button) findViewById(R.id.p1);
		p2 = (Button) findViewById(R.id.p2);
		div = (Button) findViewById(R.id.div);
		won_in = (TextView) findViewById(R.id.won_in);

		// Taps stay disabled and hidden until the countdown's onFinish turns them on.
		p1.setEnabled(false);
		p2.setEnabled(false);

		worm = (ImageView) findViewById(R.id.p2_p);
		countdown = (ImageView) findViewById(R.id.count_down);
		countdown.setVisibility(View.VISIBLE);

		worm.setVisibility(View.GONE);

		game_over_rl = (RelativeLayout) findViewById(R.id.game_over_land);
		land_rl = (RelativeLayout) findViewById(R.id.game_land);
		pause_rl = (RelativeLayout) findViewById(R.id.popup_pause);

		game_over_rl.setVisibility(View.GONE);
		play_again = (Button) findViewById(R.id.play_land);
		quit_now = (Button) findViewById(R.id.quit_menu_land);
		pause = (Button) findViewById(R.id.pause);
		play_paus = (Button) findViewById(R.id.play_pause);
		menu_paus = (Button) findViewById(R.id.menu_pause);
		restart = (Button) findViewById(R.id.play_again_pause);

		bar = (RelativeLayout) findViewById(R.id.bar);
		play_again.setVisibility(View.GONE);
		quit_now.setVisibility(View.GONE);

		play_again.setOnClickListener(play_again_tap);
		quit_now.setOnClickListener(close_tap);
		pause.setOnClickListener(onclick_pause);
		restart.setOnClickListener(play_again_tap);
		menu_paus.setOnClickListener(close_tap);
		play_paus.setOnClickListener(play_pause);

		p1.setOnTouchListener(tap);
		p2.setOnTouchListener(tap);

		p1.setVisibility(View.GONE);
		p2.setVisibility(View.GONE);
		pause.setVisibility(View.GONE);
		bar.setVisibility(View.GONE);

		tym_font = Typeface.createFromAsset(getAssets(), "fonts/c1.ttf");
		won_in.setTypeface(tym_font);

		// -----Screen size Retrival---------//
		Display mdisp = getWindowManager().getDefaultDisplay();
		Point mdispSize = new Point();
		mdisp.getSize(mdispSize);
		maxX = mdispSize.x;
		maxY = mdispSize.y;
		div_ini_x = (maxX / 2) - worm.getWidth();
		// ------screen size retrieved-----//

		// ----resolution----//
		metrics = getResources().getDisplayMetrics();
		// Density times 160 gives dots per inch; a density of 2.0 gives 320.
		dpi = (int) (metrics.density * 160f);

		// A 16 dp left margin in pixels (32 px at density 2.0), which is the base of every p1
		// jump.
		p1_ini_x = 16 * metrics.density;
		// ---------------------//

		p2_ini_x = maxX - (p2.getWidth() + 16) * metrics.density;
		Log.i("TTT", "p2_ini_x=" + p2.getX());
		circle_randomize(p1);

		land_rl.setBackgroundResource(R.drawable.land_bg2);

		// --------countdown start----------//
		new CountDownTimer(4250, 1000) {
			@SuppressLint("NewApi")
			public void onTick(long millisUntilFinished) {

				// With 4250 ms in 1 s steps the timer ticks four times, showing 3, 2, 1 and go,
				// before onFinish runs.
				tick++;

				if (tick == 1) {
					countdown.setImageResource(R.drawable.count_3);
				}
				if (tick == 2) {
					countdown.setImageResource(R.drawable.count_2);
				}
				if (tick == 3) {
					countdown.setImageResource(R.drawable.count_1);
				}
				if (tick == 4) {
					countdown.setImageResource(R.drawable.count_go);
				}

			}

			public void onFinish() {
				countdown.setVisibility(View.GONE);
				// Setting this flag is what lets pause and back act, and round_start is the zero
				// point of the win time.
				game_started = 1;
				round_start = System.currentTimeMillis();
				p1.setVisibility(View.VISIBLE);
				p2.setVisibility(View.VISIBLE);
				pause.setVisibility(View.VISIBLE);
				bar.setVisibility(View.VISIBLE);
				worm.setVisibility(View.VISIBLE);
				p1.setEnabled(true);
				p2.setEnabled(true);
				land_rl.setBackgroundResource(R.drawable.land_bg);
			}
		}.start();
		// countdown end//
	}

	/**
	 * Only logs the button's x position and moves nothing.
	 */
	void circle_randomize(Button button) {
		Log.i("TTT", button.getX() + "");
	}

	OnClickListener onclick_pause = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Before the countdown ends and after a win, game_started is 0, so this does nothing;
			// pause_start is later read by play_pause.
			if (game_started == 1) {
				pause_rl.setVisibility(View.VISIBLE);

				p1.setEnabled(false);
				p2.setEnabled(false);
				p1.setVisibility(View.GONE);
				p2.setVisibility(View.GONE);
				pause.setVisibility(View.GONE);
				bar.setVisibility(View.VISIBLE);
				land_rl.setBackgroundResource(R.drawable.land_bg2);

				pause_start = System.currentTimeMillis();
			}
		}
	};

	OnClickListener play_pause = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Reverses the pause overlay, but leaves bar visible, as it already was during play.
			pause_rl.setVisibility(View.GONE);

			p1.setEnabled(true);
			p2.setEnabled(true);
			p1.setVisibility(View.VISIBLE);
			p2.setVisibility(View.VISIBLE);
			pause.setVisibility(View.VISIBLE);
			land_rl.setBackgroundResource(R.drawable.land_bg);

			resume_time = System.currentTimeMillis();
			// Example: round_start 10000, paused at 15000, resumed at 18000. round_start becomes
			// 13000, so the 3 s pause is not counted.
			round_start = round_start + (resume_time - pause_start);

		}
	};

	void start_game() {
	}

	OnClickListener close_tap = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();

		}
	};

	/**
	 * A fresh instance starts with every field at its initial value, and finishing this one takes
	 * it off the back stack.
	 */
	OnClickListener play_again_tap = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent i = new Intent(MainActivity.this, MainActivity.class);
			startActivity(i);
			finish();
		}
	};

	OnTouchListener tap = new OnTouchListener() {

		// Reacts to each finger that lands, extra fingers included, so both players can tap at
		// once; returning true consumes every event.
		public boolean onTouch(View v, MotionEvent event) {

			// ACTION_POINTER_DOWN means a further finger touches while another is down.
			if ((event.getActionMasked() == MotionEvent.ACTION_DOWN)
					|| (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)) {
				int p_id = v.getId();

				if (p_id == p1.getId()) {
					if (game_started == 0) {
						game_started = 1;
						start_game();

						p1.setTextSize(27);
						p2.setTextSize(27);
					}
					// p1 semantics begin

					p1.setX(p1_ini_x + random_x());
					p1.setY((maxY / 2) + random_y());

					player1_taps++;

					worm.setImageResource(R.drawable.worm);
					// ---------move towards p1-beg-----------//

					worm.setX(worm.getX() + 20 * (metrics.density));
					// A net lead of five wins: if p1 taps 7 times and p2 taps 2 times, p1_scrolled
					// is 5 and game_play ends the round.
					p1_scrolled++;
					p2_scrolled--;

					game_play(worm.getX());
					// ---------move towards p1-end-----------//

				}
				if (p_id == p2.getId()) {
					if (game_started == 0) {
						game_started = 1;
						round_start = System.currentTimeMillis();
						start_game();

						p1.setTextSize(27);
						p2.setTextSize(27);
					}
					// p2 semantics begin
					p2.setX(random_x() + maxX / 2 + (100 * metrics.density));
					p2.setY((maxY / 2) + random_y());

					if (game_started == 0) {
						game_started = 1;
						start_game();
					}

					player2_taps++;

					worm.setX(worm.getX() - 20 * (metrics.density));
					worm.setImageResource(R.drawable.worm2);

					p2_scrolled++;
					p1_scrolled--;

					game_play(worm.getX());

				}
			}
			return true;
		}

	};

	void game_play(float x) {
		Log.i("thallu", "p2_scrolled=" + p2_scrolled + " cond=" + (100 * metrics.density));
		// The counters are negatives of each other, so at most one of these two checks can hold.
		if (p1_scrolled == 5)
		{
			game_over = 1;
			player_won = 1;
		}
		if (p2_scrolled == 5)
		{
			game_over = 1;
			player_won = 2;
		}
		if (game_over == 1) {
			p1.setEnabled(false);
			p2.setEnabled(false);
			p1.setAlpha(0.5f);
			p2.setAlpha(0.5f);
			p1.setTextSize(18);
			p2.setTextSize(18);
			pause.setVisibility(View.GONE);

			play_again.setVisibility(View.VISIBLE);
			quit_now.setVisibility(View.VISIBLE);
			game_over_rl.setVisibility(View.VISIBLE);

			if (player_won == 1)
				game_over_rl.setBackgroundResource(R.drawable.p1_winpanel);
			if (player_won == 2)
				game_over_rl.setBackgroundResource(R.drawable.p2_winpanel);
			land_rl.setBackgroundResource(R.drawable.land_bg2);
			// round_start is a double, so this division keeps fractions. For example, 12345 ms shows
			// as "Won in 12.345 Seconds".
			won_in.setText("Won in "
					+ (System.currentTimeMillis() - round_start) / 1000 + " Seconds");
			round_time = System.currentTimeMillis() - round_start;

			// Resetting this flag to 0 makes later pause or back presses do nothing on the
			// game-over screen.
			game_started = 0;
		}

	}

	public int random_y() {
		Random random = new Random();
		int rnum;
		// Draws r from 0 up to 70 dp. An odd r stays positive, which places the button below
		// mid-height, while an even r becomes -(r + 50 dp), which places it above. At density 2.0,
		// r = 41 gives 41 and r = 40 gives -140.
		rnum = random.nextInt((int) (70 * metrics.density));
		if (rnum % 2 == 0) {
			rnum = (int) (rnum + 50 * metrics.density) * -1;
		}
		return rnum;
	}

	public int random_x() {
		Random random = new Random();
		// Gives an offset from 0 up to, but not including, 100 dp in pixels; at density 2.0 that
		// is 0 to 199.
		return random.nextInt((int) (100 * metrics.density));
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so it never leaves this screen. During a round it pauses like
		// the pause button, unless already paused. Otherwise it does nothing.
		if (game_started == 1 && pause_rl.getVisibility() != View.VISIBLE) {
			pause_rl.setVisibility(View.VISIBLE);
			p1.setEnabled(false);
			p2.setEnabled(false);
			p1.setVisibility(View.GONE);
			p2.setVisibility(View.GONE);
			pause.setVisibility(View.GONE);
			bar.setVisibility(View.VISIBLE);
			land_rl.setBackgroundResource(R.drawable.land_bg2);

			pause_start = System.currentTimeMillis();
		}
	}

	@Override
	public void onDestroy() {
		// Frees these views' drawing caches before the activity is torn down.
		bar.destroyDrawingCache();
		game_over_rl.destroyDrawingCache();
		land_rl.destroyDrawingCache();
		play_again.destroyDrawingCache();
		quit_now.destroyDrawingCache();

		super.onDestroy();
	}

}
