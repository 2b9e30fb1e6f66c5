/*
 * The home menu. Each of its four buttons opens another screen after setting the continue-music
 * flag. When this screen is destroyed it frees the shared drawables and music player and ends the
 * whole process, which also drops every static proxy's state.
 */
package sword.games.highnoonf.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import sword.games.highnoonf.DrawableProxy;
import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.TypefaceProxy;

public class MainHighNoonActivity extends MusicalActivity implements OnClickListener{

	private Button startButton;
	private Button settingsButton;
	private Button aboutButton;
	private Button scoresButton;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.main);

        startButton = findViewById(R.id.start_main_button);
		startButton.setOnClickListener(this);
		settingsButton = findViewById(R.id.settings_button);
		settingsButton.setOnClickListener(this);
		aboutButton = findViewById(R.id.about_button);
		aboutButton.setOnClickListener(this);
		scoresButton = findViewById(R.id.scores_button);
		scoresButton.setOnClickListener(this);
        
		// The shared typeface from TypefaceProxy is applied to each button.
		Typeface tf = TypefaceProxy.getTypeface();
		
        startButton.setTypeface(tf);
        aboutButton.setTypeface(tf);
        settingsButton.setTypeface(tf);
        scoresButton.setTypeface(tf);
        
        }
	@Override
	public void onClick(View v) {
		if ( v.getId() == startButton.getId() ){
			Intent i = new Intent( this, PlayActivity.class );
			MediaPlayerProxy.setContinuePlayMusic(true);
			startActivity(i);
		}else if(v.getId() == aboutButton.getId()){
			Intent i = new Intent( this, AboutActivity.class );
			MediaPlayerProxy.setContinuePlayMusic(true);
			startActivity(i);
		}else if(v.getId() == settingsButton.getId()){
			Intent i = new Intent( this, SettingsActivity.class );
			MediaPlayerProxy.setContinuePlayMusic(true);
			startActivity(i);
		}else if(v.getId() == scoresButton.getId()){
			Intent i = new Intent( this, BestScoresActivity.class );
			MediaPlayerProxy.setContinuePlayMusic(true);
			startActivity(i);
		}
	}
	@Override
	protected void onDestroy() {
		// Shared resources are freed before the process is killed, since nothing runs after the
		// kill.
		DrawableProxy.getDrawableProxy().clear();
		MediaPlayerProxy.pauseMusic();
		MediaPlayerProxy.release();
		// run finalizers and kill the process when the main screen is destroyed
		System.runFinalization();
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}
}
