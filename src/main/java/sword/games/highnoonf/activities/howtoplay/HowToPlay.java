/*
 * Runs a paged tutorial in which next and back clicks move a step counter, and each move calls the
 * subclass's setResources to redraw the image, text and buttons for that step. onCreate binds the
 * views, gives one asset font to both buttons and the text, and draws step 0.
 */
package sword.games.highnoonf.activities.howtoplay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.activities.MusicalActivity;

public abstract class HowToPlay extends MusicalActivity implements View.OnClickListener{
	
	public static final String GAME_TYPE = "GAME_TYPE";
	/**
	 * Current step, starting at 0; the subclasses disable the button at each end, so clicks keep
	 * it within their range.
	 */
	int cont;
	protected Button next, previous;
	protected ImageView image;
	protected TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls, which otherwise return null.
		this.setContentView(R.layout.how_to_play);
		
		cont=0;
		
		next = findViewById(R.id.how_to_play_next);
		previous = findViewById(R.id.how_to_play_back);
		image = findViewById(R.id.how_to_play_image);
		text = findViewById(R.id.how_to_play_text); 
		
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/nu_creativo.ttf");
		next.setTypeface(tf);
		previous.setTypeface(tf);
		text.setTypeface(tf);
		
		// Called only after the views are bound, because each implementation in these tutorials
		// writes to them.
		setResources();
	}

	protected abstract void setResources();

	@Override
	public void onClick(View v) {
		
		// Buttons are matched by view id, and clicks from any other view are ignored.
		if(v.getId() == next.getId())
		{
			cont++;
			setResources();
		}
		else if(v.getId() == previous.getId())
		{
			cont--;
			setResources();
		}
	} 

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		MediaPlayerProxy.setContinuePlayMusic(true);
	}

}
