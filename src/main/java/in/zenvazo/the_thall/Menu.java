/*
 * Shows the landscape main menu, sets its fonts and sets up the social SDK in onCreate. multi
 * opens MainActivity, single opens Single, rate opens the store listing and leader opens the
 * leaderboard. info and exit each open an overlay, dim the background and hide the five menu
 * buttons. The matching close or cancel button restores the menu. Back opens the quit overlay
 * instead of leaving, and only close_confirm finishes the activity.
 */
package in.zenvazo.the_thall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.papaya.social.PPYSNSRegion;
import com.papaya.social.PPYSocial;

public class Menu extends Activity {
	/**
	 * single, multi, exit, info and leader are hidden together when an overlay opens and shown
	 * again when it closes; rate is never hidden.
	 */
	Button multi, single, exit, info, close, close_confirm, close_cancel,
			leader, rate;
	RelativeLayout info_pop, menu, quit_pop;
	Typeface font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_menu);

		multi = (Button) findViewById(R.id.multi);
		single = (Button) findViewById(R.id.single);
		exit = (Button) findViewById(R.id.exit);
		info = (Button) findViewById(R.id.info);
		close_cancel = (Button) findViewById(R.id.close_cancel);
		close_confirm = (Button) findViewById(R.id.close_confirm);
		leader = (Button) findViewById(R.id.leader);
		rate = (Button) findViewById(R.id.rate);

		rate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens this app's store listing. If no installed app handles market: links,
				// the tap does nothing.
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
						.setData(Uri
								.parse("market://details?id=in.cied.the_thall"));
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
				}
			}
		});

		close = (Button) findViewById(R.id.info_close);

		info_pop = (RelativeLayout) findViewById(R.id.popup_info);
		menu = (RelativeLayout) findViewById(R.id.menu);
		quit_pop = (RelativeLayout) findViewById(R.id.popup_quit);

		// Only the info overlay is hidden here, so quit_pop starts with whatever visibility the
		// layout gives it.
		info_pop.setVisibility(View.GONE);

		font = Typeface.createFromAsset(getAssets(), "fonts/game_font.TTF");
		multi.setTypeface(font);
		single.setTypeface(font);
		exit.setTypeface(font);

		// This setup runs in onCreate, so it is done before any leader tap can reach
		// showLeaderboard.
		PPYSocial.initWithConfig(this, new PPYSocial.Config() {

			@Override
			public boolean isLeaderboardVisible() {
				return false;
			}

			@Override
			public String getAndroidMapsAPIKey() {
				return "YOUR_MAPS_API_KEY";
			}

			@Override
			public String getApiKey() {
				return "YOUR_PAPAYA_API_KEY";
			}

			@Override
			public String getChinaApiKey() {
				return "YOUR_PAPAYA_CHINA_API_KEY";
			}

			@Override
			public String getPreferredLanguage() {

				return "auto";
			}

			@Override
			public PPYSNSRegion getSNSRegion() {
				return PPYSNSRegion.GLOBAL;
			}

		});
		leader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				PPYSocial.showLeaderboard(Menu.this, null, true);

			}
		});
		close_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Undoes the exit button's overlay step by step: the normal background returns and
				// the five buttons reappear.
				quit_pop.setVisibility(View.GONE);
				menu.setBackgroundResource(R.drawable.land_bg);

				single.setVisibility(View.VISIBLE);
				multi.setVisibility(View.VISIBLE);
				exit.setVisibility(View.VISIBLE);
				info.setVisibility(View.VISIBLE);
				leader.setVisibility(View.VISIBLE);
			}
		});
		close_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		multi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The menu is not finished here, so it stays beneath the game and shows again once
				// the game finishes.
				Intent i = new Intent(Menu.this, MainActivity.class);
				startActivity(i);

			}
		});

		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				info_pop.setVisibility(View.VISIBLE);
				menu.setBackgroundResource(R.drawable.land_bg2);

				single.setVisibility(View.GONE);
				multi.setVisibility(View.GONE);
				exit.setVisibility(View.GONE);
				info.setVisibility(View.GONE);
				leader.setVisibility(View.GONE);
			}
		});

		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Restores the menu from the info overlay with the same steps close_cancel uses
				// for the quit overlay.
				info_pop.setVisibility(View.GONE);
				menu.setBackgroundResource(R.drawable.land_bg);

				single.setVisibility(View.VISIBLE);
				multi.setVisibility(View.VISIBLE);
				exit.setVisibility(View.VISIBLE);
				info.setVisibility(View.VISIBLE);
				leader.setVisibility(View.VISIBLE);
			}
		});
		single.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(Menu.this, Single.class);
				startActivity(i);

			}
		});
		exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				quit_pop.setVisibility(View.VISIBLE);
				menu.setBackgroundResource(R.drawable.land_bg2);

				single.setVisibility(View.GONE);
				multi.setVisibility(View.GONE);
				exit.setVisibility(View.GONE);
				info.setVisibility(View.GONE);
				leader.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so it never leaves the menu; it opens the quit overlay just as
		// exit does, and pressing it again changes nothing.
		quit_pop.setVisibility(View.VISIBLE);
		menu.setBackgroundResource(R.drawable.land_bg2);

		single.setVisibility(View.GONE);
		multi.setVisibility(View.GONE);
		exit.setVisibility(View.GONE);
		info.setVisibility(View.GONE);
		leader.setVisibility(View.GONE);
	}
}
