/*
 * A dialog-styled screen that records a new time under a player name. The time comes from the TIME
 * int extra, and ScoreFileIO stores it. The name is remembered in private preferences as the
 * default for next time.
 */
package sword.games.highnoonf.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.ScoreFileIO;
import sword.games.highnoonf.ScoreInstance;

public class SaveScoreDialog extends MusicalActivity implements OnClickListener {

	private Button okButton, discardButton;
	private EditText editTextName;
	private SharedPreferences pref;
	private SharedPreferences.Editor prefEditor;
	/**
	 * This is the key of the int extra that holds the time to record.
	 */
	public static final String TIME = "TIME";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.save_score);

		okButton = findViewById(R.id.save_score_ok);
		discardButton = findViewById(R.id.save_score_discard);

		editTextName = findViewById(R.id.save_score_edit_name);

		okButton.setOnClickListener(this);
		discardButton.setOnClickListener(this);

		// Preferences are opened once, and the editor is kept for saving the default name.
		pref = getSharedPreferences("Highnoon prefs", MODE_PRIVATE);
		prefEditor = pref.edit();
		getWindow().setGravity( Gravity.TOP );
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The field is prefilled with the last saved name, or "Name" the first time. Because this
		// runs in onStart, the field is refilled whenever the dialog starts again.
		String savedName = pref.getString("DEFAULT_NAME", "Name");
		editTextName.setText(savedName);
	}

	@Override
	public void onClick(View v) {
		if ( v.getId() == okButton.getId() ){
			String name = editTextName.getText().toString();
			// An empty name ignores the click and leaves the dialog open.
			if ( name.compareTo("") != 0 ){
				// A missing TIME extra records Integer.MAX_VALUE.
				int newTime = getIntent().getExtras().getInt(TIME, Integer.MAX_VALUE);				
				ScoreFileIO.addScore(getApplication(), new ScoreInstance(newTime, name));
				prefEditor.putString("DEFAULT_NAME", name);
				// apply stores the name in memory at once and writes it to disk in the background.
				prefEditor.apply();
				// Saving finishes without setting the continue-music flag, unlike discard and
				// back.
				finish();
			}
		}else if ( v.getId() == discardButton.getId() ){
			MediaPlayerProxy.setContinuePlayMusic(true);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		MediaPlayerProxy.setContinuePlayMusic(true);
		super.onBackPressed();
	}
}
