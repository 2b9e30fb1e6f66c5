/*
 * Shows the saved best scores in a list and offers a button that opens the stats screen. onCreate
 * wires the views and gives the title a font loaded from assets and the button the shared font. It
 * then loads the scores through ScoreFileIO and binds them with a ScoreAdapter that uses the
 * list_items row layout.
 */
package sword.games.highnoonf.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.ScoreFileIO;
import sword.games.highnoonf.ScoreInstance;
import sword.games.highnoonf.TypefaceProxy;

	public class BestScoresActivity extends MusicalActivity implements
									View.OnClickListener{
		
		private ListView scoreListView;
		private TextView scoreTitle;
		private ScoreAdapter scoresAdapter;
		
		private Button statsButton;
		
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        
			super.onCreate(savedInstanceState);
			setContentView(R.layout.best_scores);
			
			scoreTitle = findViewById(R.id.best_scores_title);
			scoreListView = findViewById(R.id.best_scores_list);
			statsButton = findViewById(R.id.best_scores_stats);
			statsButton.setOnClickListener(this);
			
			//Typefaces
			Typeface tfTitle = Typeface.createFromAsset(getAssets(), "fonts/ROSEWOOD.TTF");
			scoreTitle.setTypeface(tfTitle);
			statsButton.setTypeface(TypefaceProxy.getTypeface());
			
			// The application context is passed for the read, and the returned list goes straight
			// to the adapter.
			ArrayList<ScoreInstance> list = ScoreFileIO.getBestScores(getApplicationContext());
			
			scoresAdapter = new ScoreAdapter(this,
									R.layout.list_items,
									list);
			
			scoreListView.setAdapter(scoresAdapter);
			
		}		
		
		@Override
		public void onBackPressed() {
			// Both ways out of this screen, back and the stats button, set the continue-music flag
			// before leaving.
			MediaPlayerProxy.setContinuePlayMusic(true);
			super.onBackPressed();
		}

		@Override
		public void onClick(View v) {
		
			if(v.getId( ) == statsButton.getId()){
				
				Intent i = new Intent(BestScoresActivity.this,
									StatsActivity.class );
				MediaPlayerProxy.setContinuePlayMusic(true);
				startActivity(i);
				
			} 
		
		}
	}
