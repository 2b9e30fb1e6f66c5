/*
 * A base class for screens that share background music: it clears the continue flag and plays on
 * resume, and pauses on every pause.
 */
package sword.games.highnoonf.activities;

import android.app.Activity;

import sword.games.highnoonf.MediaPlayerProxy;

public class MusicalActivity extends Activity {
	
    @Override
    protected void onResume()
    {
    	super.onResume();
    	MediaPlayerProxy.setContinuePlayMusic(false);
    	MediaPlayerProxy.playMusic();
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
    	MediaPlayerProxy.pauseMusic();
    }

}
