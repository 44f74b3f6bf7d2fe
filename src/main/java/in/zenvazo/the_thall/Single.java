package in.zenvazo.the_thall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.papaya.social.PPYSNSRegion;
import com.papaya.social.PPYSocial;

import java.util.Random;

public class Single extends Activity {

	int maxX = 0; //stores the screen size along the x direction
	int maxY = 0; //stores the scree size along the y direction
	int range_y = 0; //range of random y displacement for button.
	int taps = 0; //no of taps of the circle
	int game_started = 0; //checks if game has started
	int s1_ini_x = 0; //Intital position of the circle button
	int s1_ini_y = 0;
	int flip_x = 1; //Determines the negative and positive values of the displacement
	int flip_y = 1;
	int time_in_secs = 0;
	int dpi;
	
	ProgressBar pbar;
	Button play_again;
	Button quit_game;
	Button close;
	Button s1;
	Button submit_score;
	
	TextView timer;
	TextView tap_num;
	TextView tap_speed;
	Typeface tym_font;
	RelativeLayout game_over_rl;
	RelativeLayout port_rl;
	RelativeLayout timm;
	ImageView loader;
	DisplayMetrics metrics;
	
	SharedPreferences sett;
	CountDownTimer ct;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Locks the orientation into landscape and removes the titlebar
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//Sets the content view to the designated xml file
		setContentView(R.layout.activity_single);
		
		//initiates the buttons by finding their reference
		s1 = (Button) findViewById(R.id.s1);
		submit_score = (Button) findViewById(R.id.submit_score_port);
		
		PPYSocial.initWithConfig(this, new PPYSocial.Config(){
				public String getApiKey() {
					return "YOUR_PAPAYA_API_KEY";
				}

				public String getChinaApiKey() {
					return "YOUR_PAPAYA_CHINA_API_KEY";
				}

				public PPYSNSRegion getSNSRegion() {
					return PPYSNSRegion.GLOBAL;
				}

				public String getPreferredLanguage() {
					return "auto";
				}

				public String getAndroidMapsAPIKey() {
					return "YOUR_ANDROID_MAPS_API_KEY";
				}

				public boolean isLeaderboardVisible() {
					return false;
				}
				
		});
		
		//Add functionality for the submit_score button
		submit_score.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The round lasts 30 seconds, so taps*2 is taps per minute, the same figure shown
				// on the game over screen.
				PPYSocial.setScore(Single.this, (taps*2), "Thall");
				PPYSocial.showLeaderboard(Single.this, null, true);
				
			}
			
		});
		
		
		sett = getSharedPreferences("Thall",MODE_PRIVATE);
		
		
		//Sets the reference of the required views
		tap_num = (TextView) findViewById(R.id.taps_num);
		tap_speed = (TextView) findViewById(R.id.taps_speed);
		game_over_rl = (RelativeLayout) findViewById(R.id.game_over);
		port_rl = (RelativeLayout) findViewById(R.id.port_rl);
		timm = (RelativeLayout) findViewById(R.id.timm);
		loader = (ImageView) findViewById(R.id.loader_port);
		play_again = (Button) findViewById(R.id.play_2);
		play_again.setOnClickListener(play_again_tap);
		close = (Button) findViewById(R.id.quit_menu);
		close.setOnClickListener(close_tap);
		s1.setOnTouchListener(tap);
		
		game_over_rl.setVisibility(View.GONE);
		
		//Gets the device's screen dimensions
		Display mdisp = getWindowManager().getDefaultDisplay();
		Point mdispSize = new Point();
		mdisp.getSize(mdispSize);
		maxX = mdispSize.x;
		maxY = mdispSize.y;
		
		
		//Displays the timer
		timer = (TextView)findViewById(R.id.timer_s);
		tym_font = Typeface.createFromAsset(getAssets(),"fonts/c1.ttf");
		
		timer.setTypeface(tym_font);
		tap_num.setTypeface(tym_font);
		tap_speed.setTypeface(tym_font);
		
		
		metrics = getResources().getDisplayMetrics();
		dpi = (int) (160 * metrics.density);
		// This is the screen centre minus 50dp, so 1280 px wide at density 2 gives 640 - 100 =
		// 540.
		s1_ini_x = (int) ((maxX/2) - (50 * metrics.density));
		s1_ini_y = (int) ((maxY/2) - (50 * metrics.density));
		
		
	}

	View.OnClickListener play_again_tap = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			// Restarts by opening a new Single and finishing this one, so every counter and view
			// starts fresh.
			Intent i = new Intent(Single.this, Single.class);
			startActivity(i);
			finish();
			
		}
	};
	
	View.OnClickListener close_tap = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			Single.this.finish();
			
		}
		
	};
	
	
	View.OnTouchListener tap = new View.OnTouchListener() {
		
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			
			// Only press events count a tap. Returning true consumes the gesture, so moves and
			// releases add nothing.
			if((e.getActionMasked() == MotionEvent.ACTION_DOWN) || (e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)){
				
				int p_id = v.getId();
				
				if((p_id == s1.getId())){
					
					// The first tap starts the 30-second timer and also counts as a tap.
					if(game_started == 0){
						
						game_started = 1;
						start_game();
						s1.setTextSize(27);
						
						s1.setText("0");
						
					}
					
					s1.setX(s1_ini_x + random_x());
					s1.setY(s1_ini_y + random_y());
					
					taps++;
					
					s1.setText(taps + "");
					
				}
				
			}
			
			
			return true;
		}
	};
	
	
	void start_game(){
		
		ct = new CountDownTimer(30000,1000) {
			
			@SuppressLint("NewApi")
			@Override
			public void onTick(long millisUntilFinished) {
				
				timer.setText((millisUntilFinished/1000) + " Seconds");
				time_in_secs = (int)(millisUntilFinished/1000);
				
				// Each one-second tick takes 0.033 off the bar's horizontal scale; 30 ticks would
				// take 0.99 off, shrinking it close to nothing by the end.
				loader.setScaleX((float) (loader.getScaleX() - 0.033));
				
			}
			
			@SuppressLint("NewApi")
			@Override
			public void onFinish() {
				
				timer.setText("Game Over!");
				// The button is disabled and hidden so no taps count after time is up.
				s1.setEnabled(false);
				s1.setVisibility(View.GONE);
				timm.setVisibility(View.GONE);
				port_rl.setBackgroundResource(R.drawable.port_bg2);
				loader.setVisibility(View.GONE);
				game_over_rl.setVisibility(View.VISIBLE);
				
				tap_num.setText("Taps : " + taps);
				
				// The default is the current taps, so the first finished game always stores its
				// count; ties also rewrite the same value.
				if(sett.getInt("top_single", taps) <= taps){
					
					SharedPreferences.Editor edt = sett.edit();
					
					edt.putInt("top_single", taps);
					edt.commit();
					
				}
				tap_speed.setText("Tap Speed : " + (taps*2) + " taps/min");
				
			}
		};
		
		ct.start();
		
	}
	
	void game_play(float x){
		
	}
	
	public int random_y(){
		
		Random rand = new Random(); //makes a new random object.
		
		// nextInt needs a positive bound, so this needs maxY/2 above 120dp. For example, maxY 720
		// at density 2 gives 360 - 240 = 120, an offset within ±119 px.
		range_y = (int) ((maxY/2) - (120 * metrics.density));
		
		int rnum = rand.nextInt(range_y);
		
		Random flip = new Random();
		// nextInt(3) gives 0, 1 or 2, and both 0 and 2 are even, so the offset is negative two
		// times out of three.
		flip_y = flip.nextInt(3);
		
		if((flip_y%2)==0) rnum = rnum * -1;
		
		return rnum;
	}
	
	public int random_x(){
		
		Random rand = new Random(); //makes a new random object
		Random flip = new Random(); //makes a new random object
		
		flip_x = flip.nextInt(3);
		
		// The bound is maxX / 4. For example, 1280 px gives 320, so the offset is within ±319 px
		// and the circle stays on screen. It must stay positive for nextInt.
		int rnum = rand.nextInt(maxX/4);
		
		if((flip_x%2)==0) rnum = rnum * -1;
		
		return rnum;
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.single, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		//Stops a running round's timer when the screen is left
		if(ct != null) ct.cancel();
		super.onDestroy();
	}

}
