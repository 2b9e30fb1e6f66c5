/*
 * Shows a settings screen with two radio pairs, one for menu music and one for pistol orientation,
 * and stores both choices in the private preferences file named by HIGHNOON_DUEL_PREFS. onCreate
 * styles the views, opens the preferences and one editor, and checks the button that matches each
 * stored value. Only after that does it register this activity as listener, so the initial
 * setChecked calls write nothing. Each later change goes through the shared editor and is
 * committed at once. A music change is also passed to MediaPlayerProxy so playback follows
 * immediately.
 */
package sword.games.highnoonf.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.TypefaceProxy;

public class SettingsActivity extends MusicalActivity implements CompoundButton.OnCheckedChangeListener{

	/**
	 * Key and file names shared with SplashScreenActivity, which reads the music key from the same
	 * file; changing these strings loses values already stored under the old names.
	 */
	public static final String MUSIC_MENU = "MUSIC";
	public static final String HIGHNOON_DUEL_PREFS = "Highnoon prefs";
	public static final String LEFT_HANDED_MODE = "LEFT_HANDED";
	
	TextView settingsTitleTextView;
	TextView menuMusicTitleTextView;
	TextView pistolOrientationTitle;
	RadioButton menuMusicOn;
	RadioButton menuMusicOff;
	RadioButton pistolOrientationLeft;
	RadioButton pistolOrientationRight;
	
	/**
	 * Created once in onCreate and reused by every onCheckedChanged call, which commits after each
	 * change.
	 */
	SharedPreferences.Editor prefEditor;
	SharedPreferences pref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.settings);
		
		
		Typeface tf = TypefaceProxy.getTypeface();
		Typeface tfTitle = Typeface.createFromAsset(getAssets(), "fonts/ROSEWOOD.TTF");
		settingsTitleTextView = findViewById(R.id.settings_title);
		settingsTitleTextView.setTypeface(tfTitle);
		
		menuMusicTitleTextView = findViewById(R.id.menu_music_title);
		menuMusicTitleTextView.setTypeface(tf);
		menuMusicOn = findViewById(R.id.menu_music_on_button);
		menuMusicOn.setTypeface(tf);
		menuMusicOff = findViewById(R.id.menu_music_off_button);
		menuMusicOff.setTypeface(tf);
		
		pistolOrientationTitle = findViewById(R.id.pistol_orientation_title);
		pistolOrientationTitle.setTypeface(tf);
		pistolOrientationRight = findViewById(R.id.pistol_orientation_right_button);
		pistolOrientationRight.setTypeface(tf);
		pistolOrientationLeft = findViewById(R.id.pistol_orientation_left_button);
		pistolOrientationLeft.setTypeface(tf);
		
		pref=getSharedPreferences(HIGHNOON_DUEL_PREFS, Activity.MODE_PRIVATE);
		prefEditor = pref.edit();

		// Music counts as on when nothing has been stored yet.
		if(pref.getBoolean(MUSIC_MENU, true)){
			menuMusicOn.setChecked(true);
		}
		else{
			menuMusicOff.setChecked(true);
		}

		// On API level 8 and below the orientation pair is greyed out and gets no listener, so
		// neither button is checked there and LEFT_HANDED_MODE is never written.
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO){
			pistolOrientationTitle.setEnabled(false);
			pistolOrientationTitle.setTextColor(getResources().getColor(R.color.grey));
			pistolOrientationRight.setEnabled(false);
			pistolOrientationRight.setTextColor(getResources().getColor(R.color.grey));
			pistolOrientationLeft.setEnabled(false);
			pistolOrientationLeft.setTextColor(getResources().getColor(R.color.grey));
		}
		else{
			// Right-handed is the default when the key is absent.
			if(pref.getBoolean(LEFT_HANDED_MODE, false)){
				pistolOrientationLeft.setChecked(true);
			}
			else{
				pistolOrientationRight.setChecked(true);
			}
			pistolOrientationLeft.setOnCheckedChangeListener(this);
			pistolOrientationRight.setOnCheckedChangeListener(this);
		}
		
		// Registered after the initial checks, so restoring the stored state triggers neither a
		// commit nor a MediaPlayerProxy call.
		menuMusicOff.setOnCheckedChangeListener(this);
		menuMusicOn.setOnCheckedChangeListener(this);
		
		
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// A button reported as unchecked is ignored, so switching within a pair is handled once,
		// through the button that became checked.
		if (isChecked) {			
			
			if (buttonView.getId() == pistolOrientationLeft.getId()) {
				prefEditor.putBoolean(LEFT_HANDED_MODE, true);
			} else if (buttonView.getId() == pistolOrientationRight.getId()) {
				prefEditor.putBoolean(LEFT_HANDED_MODE, false);
			} else if (buttonView.getId() == menuMusicOn.getId()) {
				prefEditor.putBoolean(MUSIC_MENU, true);
				MediaPlayerProxy.setMusicEnabled(true, getApplicationContext());
			} else if (buttonView.getId() == menuMusicOff.getId()) {
				MediaPlayerProxy.setMusicEnabled(false,
						getApplicationContext());
				prefEditor.putBoolean(MUSIC_MENU, false);
			}
			
			// commit writes synchronously; it runs even when the id matched none of the four
			// buttons, and then nothing is pending.
			prefEditor.commit();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The continue-play flag is set after the back navigation starts, matching the flag the
		// other screens set when they leave.
		super.onBackPressed();
		MediaPlayerProxy.setContinuePlayMusic(true);
	}

}
