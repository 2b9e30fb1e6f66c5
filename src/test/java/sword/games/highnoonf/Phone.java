package sword.games.highnoonf;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import sword.games.highnoonf.activities.SplashScreenActivity;

/**
 * Base of the tests: Robolectric is the phone. Each test starts the app at its splash screen, which
 * sets up the music player and the font as on every start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Phone {

	protected Application app;
	protected Sensor accelerometer;

	@Before
	public void startApp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
	}

	/** ScoreFileIO caches the worst stored time in a static field, which outlives the test's files. */
	@After
	public void forgetScores() {
		ScoreFileIO.saveScores(app, new ArrayList<ScoreInstance>());
	}

	protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Opens the screen that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + expected.getSimpleName() + ", got " + intent,
				intent != null && intent.getComponent().getClassName().equals(expected.getName()));
		return launch(expected, intent);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the phone's main thread until the condition holds, for at most the given real time. */
	protected static void await(long millis, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected void tilt(float x, float y, float z) {
		SensorManager sensors = (SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
		shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z }).setTimestamp(System.nanoTime()).build());
	}

	protected static MediaPlayer music() {
		return ReflectionHelpers.getStaticField(MediaPlayerProxy.class, "player");
	}
}
