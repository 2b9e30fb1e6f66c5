/*
 * Covers the menus away from any Bluetooth link: the main menu's buttons, the about screen,
 * settings persistence, the play menu with and without Bluetooth support, the pages of each
 * how-to-play guide, and when the menu music plays. prefs opens the same preferences file and mode
 * as SettingsActivity, so the tests see what the settings screen stored.
 */
package sword.games.highnoonf.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import sword.games.highnoonf.Phone;
import sword.games.highnoonf.R;
import sword.games.highnoonf.activities.howtoplay.HowToPlay;
import sword.games.highnoonf.activities.howtoplay.HowToPlayMulti4Step;
import sword.games.highnoonf.activities.howtoplay.HowToPlayMultiFirstShoot;
import sword.games.highnoonf.activities.howtoplay.HowToPlaySingle;

public class MenusTest extends Phone {

	private SharedPreferences prefs() {
		return app.getSharedPreferences(SettingsActivity.HIGHNOON_DUEL_PREFS, Context.MODE_PRIVATE);
	}

	@Test
	public void mainMenuOpensEachScreenAndReleasesTheMusicWhenClosed() {
		ActivityController<MainHighNoonActivity> controller = launch(MainHighNoonActivity.class, null);
		MainHighNoonActivity main = controller.get();
		// Each started intent is opened with next, which also asserts its class, before the next
		// button is clicked.
		click(main, R.id.start_main_button);
		next(main, PlayActivity.class);
		click(main, R.id.settings_button);
		next(main, SettingsActivity.class);
		click(main, R.id.about_button);
		next(main, AboutActivity.class);
		click(main, R.id.scores_button);
		next(main, BestScoresActivity.class);
		// Captured before destroy, so the END check reads the player the main menu used.
		android.media.MediaPlayer player = music();
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void aboutShowsItsTextAndBackKeepsTheMusic() {
		ActivityController<AboutActivity> about = launch(AboutActivity.class, null);
		assertTrue(shadowOf(about.get().getWindow().getDecorView()).innerText().contains(app.getString(R.string.about_text)));
		// Back sets the continue-play flag before the pause, so the pause leaves the music
		// running.
		about.get().onBackPressed();
		about.pause();
		assertTrue(music().isPlaying());
	}

	@Test
	public void settingsSaveMusicAndPistolHand() {
		SettingsActivity settings = launch(SettingsActivity.class, null).get();
		// The defaults are music on and the right hand, before any choice is stored.
		assertTrue(((RadioButton) settings.findViewById(R.id.menu_music_on_button)).isChecked());
		assertTrue(((RadioButton) settings.findViewById(R.id.pistol_orientation_right_button)).isChecked());
		click(settings, R.id.menu_music_off_button);
		// Music off stops the player at once and writes false under MUSIC_MENU.
		assertFalse(music().isPlaying());
		assertFalse(prefs().getBoolean(SettingsActivity.MUSIC_MENU, true));
		click(settings, R.id.menu_music_on_button);
		assertTrue(music().isPlaying());
		// Ends with music off and the left hand, so the second screen must read both back from the
		// preferences.
		click(settings, R.id.menu_music_off_button);
		click(settings, R.id.pistol_orientation_left_button);
		assertTrue(prefs().getBoolean(SettingsActivity.LEFT_HANDED_MODE, false));

		SettingsActivity again = launch(SettingsActivity.class, null).get();
		assertTrue(((RadioButton) again.findViewById(R.id.menu_music_off_button)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.pistol_orientation_left_button)).isChecked());
	}

	@Test
	public void playMenuOffersHostOnlyAsAPurchase() {
		PlayActivity play = launch(PlayActivity.class, null).get();
		// Host only raises the purchase dialog and starts no screen.
		click(play, R.id.host_multi_button);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.buy_game_dialog_title), shadowOf(buy).getTitle());
		assertEquals(app.getString(R.string.buy_game_dialog_message), shadowOf(buy).getMessage());
		assertNull(shadowOf(play).getNextStartedActivity());
		click(play, R.id.join_multi_button);
		// Only the intent is checked, so the join screen is never created.
		assertEquals(JoinMultiPlayerActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		click(play, R.id.how_to_play_button);
		next(play, HowToPlaySingle.class);
	}

	@Test
	public void withoutBluetoothHostAndJoinOnlyTellSo() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		PlayActivity play = launch(PlayActivity.class, null).get();
		for (int button : new int[] { R.id.host_multi_button, R.id.join_multi_button }) {
			// Cleared on each pass, so the toast checked is the one from this click.
			ShadowToast.reset();
			click(play, button);
			assertEquals(app.getString(R.string.bluetooth_not_supported), ShadowToast.getTextOfLatestToast());
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(play).getNextStartedActivity());
	}

	/**
	 * Walks a guide forward one page at a time, checking the image, the text and both buttons,
	 * then steps back once; a guide needs at least two pages.
	 */
	private void pages(Class<? extends HowToPlay> type, int[] images, int[] texts) {
		HowToPlay screen = launch(type, null).get();
		Button back = (Button) screen.findViewById(R.id.how_to_play_back);
		Button next = (Button) screen.findViewById(R.id.how_to_play_next);
		for (int page = 0; page < images.length; page++) {
			if (page > 0) {
				next.performClick();
			}
			assertEquals(images[page], shadowOf(((ImageView) screen.findViewById(R.id.how_to_play_image)).getDrawable()).getCreatedFromResId());
			assertEquals(app.getString(texts[page]), text(screen, R.id.how_to_play_text));
			// Back is enabled on every page but the first, and next on every page but the last.
			assertEquals(page > 0, back.isEnabled());
			assertEquals(page < images.length - 1, next.isEnabled());
			// The colors are equal exactly when the enabled states match. On the middle page of
			// three both buttons are enabled and colored alike, while on the first and last pages
			// they differ.
			assertEquals(back.isEnabled() == next.isEnabled(), back.getCurrentTextColor() == next.getCurrentTextColor());
		}
		back.performClick();
		// Back from the last page shows the second to last, for example single2 back to single1.
		assertEquals(images[images.length - 2], shadowOf(((ImageView) screen.findViewById(R.id.how_to_play_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void howToPlayPagesMoveWithNextAndBack() {
		pages(HowToPlaySingle.class, new int[] { R.drawable.single1, R.drawable.single2 },
				new int[] { R.string.how_player_ready_down, R.string.how_player_shoot });
		pages(HowToPlayMultiFirstShoot.class, new int[] { R.drawable.mfirst1, R.drawable.mend },
				new int[] { R.string.how_player_ready_down, R.string.how_player_shoot });
		pages(HowToPlayMulti4Step.class, new int[] { R.drawable.m4steps1, R.drawable.m4steps2, R.drawable.mend },
				new int[] { R.string.how_player_ready_up, R.string.how_player_walk, R.string.how_player_spin_shoot });
	}

	@Test
	public void musicPlaysAcrossScreensPausesInBackgroundAndStaysOffWhenOff() {
		ActivityController<MainHighNoonActivity> main = launch(MainHighNoonActivity.class, null);
		assertTrue(music().isPlaying());
		click(main.get(), R.id.settings_button);
		// Paused as Android would before the settings screen starts.
		main.pause();
		ActivityController<SettingsActivity> settings = next(main.get(), SettingsActivity.class);
		assertTrue(music().isPlaying());
		settings.pause();
		// Pausing the settings screen with no next screen stops the music, and resuming it starts
		// the music again.
		assertFalse(music().isPlaying());
		settings.resume();
		assertTrue(music().isPlaying());

		click(settings.get(), R.id.menu_music_off_button);
		// A fresh start through the splash screen and the main menu keeps the music off, read from
		// the stored setting.
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		launch(MainHighNoonActivity.class, null);
		assertFalse(music().isPlaying());
	}
}
