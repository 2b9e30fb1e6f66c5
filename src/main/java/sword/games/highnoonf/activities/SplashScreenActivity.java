/*
 * Shows two fade-in captions one after the other and then opens MainHighNoonActivity. onCreate
 * creates the music player and the shared typeface and hands them to MediaPlayerProxy and
 * TypefaceProxy, where the other screens read them, so this screen has to run before those
 * screens. onStart starts the first animation. onAnimationStart sets the caption for whichever
 * animation begins, and onAnimationEnd chains the first animation into the second and the second
 * into the next screen.
 */
package sword.games.highnoonf.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.TypefaceProxy;

public class SplashScreenActivity extends MusicalActivity implements
		Animation.AnimationListener {

	Animation animation1, animation2;
	TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash_screen);
		// do SharedPreferences here and pass the boolean to MediaPlayerProxy
		SharedPreferences pref = this.getSharedPreferences(
				SettingsActivity.HIGHNOON_DUEL_PREFS, Context.MODE_PRIVATE);
		MediaPlayer player = MediaPlayer.create(getApplicationContext(),
				R.raw.music);
		MediaPlayerProxy.setPlayer(player);
		// Reads the key and file that SettingsActivity writes, with music enabled by default.
		if (pref.getBoolean(SettingsActivity.MUSIC_MENU, true)) {
			MediaPlayerProxy.setMusicEnabled(true, getApplicationContext());
		} else {
			MediaPlayerProxy.setMusicEnabled(false, getApplicationContext());
		}

		Typeface tf = Typeface.createFromAsset(getAssets(),
				"fonts/nu_creativo.ttf");
		TypefaceProxy.setTypeface(tf);
		text = findViewById(R.id.splash_screen_txt1);
		text.setTypeface(tf);
		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_animation);
		text.setAnimation(animation1);
		// Both animations come from the same resource but are separate objects, so the listener
		// callbacks tell them apart by identity.
		animation1.setAnimationListener(this);
		animation2 = AnimationUtils.loadAnimation(this,
				R.anim.fade_in_animation);
		animation2.setAnimationListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		animation1.startNow();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (animation == animation1) {
			text.setAnimation(animation2);
			animation2.startNow();
		}
		// The end of the second animation closes the sequence; finish removes the splash, so back
		// from the main screen does not return to it.
		if (animation == animation2) {
			Intent i = new Intent(this, MainHighNoonActivity.class);
			// The flag is set before startActivity, as the other screens do before every screen
			// change.
			MediaPlayerProxy.setContinuePlayMusic(true);
			startActivity(i);
			this.finish();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (animation == animation1) {
			text.setText("Acme\nStudios");
		}
		if (animation == animation2) {
			text.setText("Presents:");
		}
	}
}
