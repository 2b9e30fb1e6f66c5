/*
 * Shows the about layout. After the default back handling it sets MediaPlayerProxy's continue-play
 * flag, and MenusTest asserts that the music still plays after back and pause.
 */
package sword.games.highnoonf.activities;

import android.os.Bundle;

import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;

/**
 * About screen: the about text and image.
 */
public class AboutActivity extends MusicalActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MediaPlayerProxy.setContinuePlayMusic(true);
	}
}
