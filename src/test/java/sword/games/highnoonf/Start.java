package sword.games.highnoonf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start (mvn -q test -Dtest=Start). Robolectric is the phone: this launches the app as a
 * launcher would, lets the splash screen's two fade-ins run, and prints the screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		// the phone's part: it can play the app's music file
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(launch);
		Intent next = null;
		for (int frame = 0; next == null && frame < 1000; frame++) {
			// one display frame: the phone does not draw here, so its animations are stepped
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			visit(splash.getWindow().getDecorView(), false);
			next = shadowOf(splash).getNextStartedActivity();
		}
		Activity screen = open(next);
		org.junit.Assert.assertEquals(sword.games.highnoonf.activities.MainHighNoonActivity.class, screen.getClass());
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		visit(screen.getWindow().getDecorView(), true);
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// steps each running animation to the phone's time, or prints each button's label
	private static void visit(View view, boolean print) {
		if (!print && view.getAnimation() != null) {
			view.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		}
		if (print && view instanceof Button) {
			System.out.println("  [" + ((Button) view).getText() + "]");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				visit(((ViewGroup) view).getChildAt(i), print);
			}
		}
	}
}
