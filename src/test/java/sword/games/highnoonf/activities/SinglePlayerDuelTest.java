/*
 * Drives a single-player duel from the play menu through the in-game screen, feeding tilt readings
 * and advancing the main looper clock. The tests cover the aiming pose, the random bell, the shot
 * flash and the start of the result screen. They also cover leaving the pose, pausing, aborting
 * with the back key and the left-handed pistol setting. startDuel must run first because it stores
 * the controller that the lifecycle tests use.
 */
package sword.games.highnoonf.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sword.games.highnoonf.Phone;
import sword.games.highnoonf.R;

public class SinglePlayerDuelTest extends Phone {

	/**
	 * Kept so that tests can pause, resume, stop and destroy the same duel screen that startDuel
	 * opened.
	 */
	private ActivityController<InGameActivity> duelScreen;

	private InGameActivity startDuel() {
		PlayActivity play = launch(PlayActivity.class, null).get();
		click(play, R.id.start_single_player);
		duelScreen = next(play, InGameActivity.class);
		return duelScreen.get();
	}

	/**
	 * Eight readings with gravity along negative y are what the screen takes as aiming at the
	 * ground for long enough.
	 */
	private void holdReady() {
		for (int i = 0; i < 8; i++) {
			tilt(0, -9.8f, 0);
		}
	}

	@Test
	public void drawAfterTheBellShowsTheTimeOnTheResultScreen() throws Exception {
		InGameActivity duel = startDuel();
		assertEquals("Aim at the ground", text(duel, R.id.message_notifier_text));
		assertEquals(R.drawable.pistol, shadowOf(duel.findViewById(R.id.background_pistol).getBackground()).getCreatedFromResId());

		holdReady();
		assertEquals("Wait…", text(duel, R.id.message_notifier_text));
		// The bell comes after a random wait, so the test polls for up to six seconds.
		await(6000, () -> text(duel, R.id.message_notifier_text).equals("Shoot!"));

		// The phone clock is advanced 250 ms before the draw, so the reported time is at least 250
		// ms; the 300 ms bound leaves room for real time that passes during the test.
		idle(250);
		tilt(9, -2, 0);
		// A shot flashes the white background at full alpha, 255.
		assertEquals(255, duel.findViewById(R.id.white_shoot_background).getBackground().getAlpha());
		await(3000, duel::isFinishing);
		Intent result = shadowOf(duel).getNextStartedActivity();
		assertEquals(TimeResultActivity.class.getName(), result.getComponent().getClassName());
		int time = Integer.parseInt(result.getStringExtra("SHOOT_TIME"));
		assertTrue(time + " ms", time >= 250 && time < 300);
		assertEquals(0, result.getByteExtra("GAME_TYPE", (byte) -1));
	}

	@Test
	public void leavingThePoseBeforeTheBellAsksToAimAgain() throws Exception {
		InGameActivity duel = startDuel();
		holdReady();
		// Gravity along positive y breaks the pose before the bell, which sends the player back to
		// aiming.
		tilt(0, 9.8f, 0);
		assertEquals("Aim at the ground", text(duel, R.id.message_notifier_text));
		// Waiting past the six-second bell window shows that no bell rang once the pose was lost.
		Thread.sleep(5200);
		idle(0);
		assertEquals("Aim at the ground", text(duel, R.id.message_notifier_text));
	}

	@Test
	public void aPauseWithoutStoppingKeepsSensingThePose() {
		InGameActivity duel = startDuel();
		// A pause without a stop must leave the sensor listening, so the pose still registers
		// afterwards.
		duelScreen.pause().resume();
		holdReady();
		assertEquals("Wait…", text(duel, R.id.message_notifier_text));
	}

	@Test
	public void leavingBeforeTheResultShowsOpensNoResult() throws Exception {
		InGameActivity duel = startDuel();
		holdReady();
		await(6000, () -> text(duel, R.id.message_notifier_text).equals("Shoot!"));
		tilt(9, -2, 0);
		// Two back presses abort the duel after the shot, and then the screen is destroyed before
		// the result screen could open.
		duel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		duel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		duelScreen.pause().stop().destroy();
		// past the moment the result screen would have opened
		Thread.sleep(1700);
		idle(0);
		assertNull(shadowOf(duel).getNextStartedActivity());
	}

	@Test
	public void leftHandedSettingTurnsThePistol() {
		SettingsActivity settings = launch(SettingsActivity.class, null).get();
		click(settings, R.id.pistol_orientation_left_button);
		InGameActivity duel = startDuel();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, duel.getRequestedOrientation());
		assertEquals(R.drawable.pistol_reversed, shadowOf(duel.findViewById(R.id.background_pistol).getBackground()).getCreatedFromResId());
	}

	@Test
	public void twoBackTapsAbortTheDuelAndOneOnlyWarns() {
		InGameActivity duel = startDuel();
		duel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(duel.isFinishing());
		assertEquals("Tap back again to leave the duel", ShadowToast.getTextOfLatestToast());
		// Back presses one second apart still count as a double tap.
		idle(1000);
		duel.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(duel.isFinishing());
		idle(0);
		assertEquals("The duel was aborted", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(duel).getNextStartedActivity());
	}
}
