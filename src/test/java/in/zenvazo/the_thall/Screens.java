package in.zenvazo.the_thall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Opens the app's screens the way a user reaches them, and taps on them. */
final class Screens {

	static Menu launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("in.zenvazo.the_thall");
		return (Menu) Robolectric.buildActivity(activityOf(intent), intent).setup().get();
	}

	/** Clicks a button on one screen and opens the screen that it starts. */
	static <T extends Activity> T open(Activity from, int button, Class<T> expected) {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A finger pressing down on the view. */
	static void press(View view) {
		press(view, MotionEvent.ACTION_DOWN);
	}

	/** A finger pressing down on the view, with the given touch action. */
	static void press(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, action, 1, 1, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Whether the social SDK logged a line that matches the pattern. */
	static boolean logged(String pattern) {
		return ShadowLog.getLogsForTag("PPYSocial").stream().anyMatch(log -> log.msg.matches(pattern));
	}

	static int resourceOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	static int backgroundOf(Activity activity, int id) {
		return resourceOf(activity.findViewById(id).getBackground());
	}
}
