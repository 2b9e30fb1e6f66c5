/*
 * Builds the round result screen from the launching intent. SHOOT_TIME is read for every type, and
 * OPP_SHOOT_TIME and WIN for the two multiplayer types. onCreate picks the layout by GAME_TYPE and
 * runs one setup method, which parses the times, maps them to star counts through getScore and
 * records the round through StatisticsFileIO. onStart may then open SaveScoreDialog. The replay
 * button wires a new single-player Game and Client before relaunching InGameActivity. The setup
 * methods and onStart share firstStart, which limits the statistics update and the save offer to a
 * launch that is not a recreation.
 */
package sword.games.highnoonf.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import sword.games.highnoonf.ClientProxy;
import sword.games.highnoonf.Constants;
import sword.games.highnoonf.DrawableProxy;
import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.QuoteGenerator;
import sword.games.highnoonf.R;
import sword.games.highnoonf.ScoreFileIO;
import sword.games.highnoonf.StatisticInstance;
import sword.games.highnoonf.StatisticsFileIO;
import sword.games.highnoonf.TypefaceProxy;
import sword.games.highnoonf.clients.Client;
import sword.games.highnoonf.communication.output.OutputSameDeviceAdapter;
import sword.games.highnoonf.games.Game;
import sword.games.highnoonf.games.SinglePlayerGame;

/**
 * Result screen after a round. GAME_TYPE 0 uses the single-player layout, while 1 and 2 share the
 * multiplayer layout. Each setup adds the round to the saved statistics, unless the screen is
 * recreated.
 */
public class TimeResultActivity extends MusicalActivity implements View.OnClickListener{

	/**
	 * Expected values of the WIN extra; any other string leaves the result title unchanged.
	 */
	public static final String LOSE = "LOSE";
	public static final String WIN = "WIN";
	public static final String TIE = "TIE";
	// score intervals
	private static final int[] resultIntervalShootOnly = {
		220, 260, 350, 600
	};
	/**
	 * Both tables are millisecond thresholds that getScore checks in ascending order. The spin
	 * table is wider: 450 ms earns 4 stars with it but 2 stars with the shoot-only table.
	 */
	private static final int[] resultIntervalsShootSpin = {
		400, 500, 700, 1000
	};
	
	private Button replayButton;
	private byte gameType;
	/**
	 * True until the first onStart of a screen that is not recreated, so a round is counted and
	 * offered for saving once.
	 */
	private boolean firstStart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing GAME_TYPE extra falls back to the single-player layout.
		gameType = getIntent().getByteExtra("GAME_TYPE", Constants.SINGLE_PLAYER_GAME);
		// savedInstanceState is non-null only when the screen is recreated, for example after
		// rotation, so the round is not counted twice then.
		firstStart = savedInstanceState == null;

		switch (gameType) {
		case Constants.SINGLE_PLAYER_GAME:
			this.setContentView(R.layout.time_result_layout);
			setupForSinglePlayerGame();
			break;
		case Constants.MULTI_FIRST_SHOOT:
		case Constants.MULTI_FOUR_STEP_GAME:
			this.setContentView(R.layout.time_result_layout_multi);
			setupForMultiPlayerGame();
			break;
		}
	}

	@Override
	protected void onStart() {
		Bundle bundle = getIntent().getExtras();
		String shootTime = bundle.getString("SHOOT_TIME");
		// Saving a score is offered only for types 0 and 1, and only when the time is strictly
		// below the worst stored one, and only on the first onStart. SHOOT_TIME must be a decimal
		// integer string or Integer.valueOf throws.
		if(firstStart && (gameType == Constants.SINGLE_PLAYER_GAME ||
			gameType == Constants.MULTI_FIRST_SHOOT) && 
			Integer.valueOf(shootTime) < ScoreFileIO.getWorstTime(getApplicationContext())){
			
			Intent i = new Intent(this, SaveScoreDialog.class);
			i.putExtra("TIME", Integer.valueOf(shootTime));
			// The flag is set before opening the dialog, as before other screen changes.
			MediaPlayerProxy.setContinuePlayMusic(true);
			startActivity(i);
		}
		// Cleared after the check so a later onStart, such as on returning from SaveScoreDialog,
		// does not offer saving again.
		firstStart = false;
		super.onStart();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MediaPlayerProxy.setContinuePlayMusic(true);
	}
	
	private void initImageView() {

		// The final image is cached in DrawableProxy. The resource is loaded only while nothing is
		// stored there, and the result is kept for later result screens.
		Drawable d = DrawableProxy.getDrawableProxy().getFinalImage();
		if (d == null) {
			d = this.getResources().getDrawable(R.drawable.cowboy_at_the_end);
			DrawableProxy.getDrawableProxy().setFinalImage(d);
		}
		ImageView image = this.findViewById(R.id.final_image);
		image.setImageDrawable(d);
	}

	private void setupForSinglePlayerGame(){
		
		this.initImageView();
		
		// set the font to whole screen
		Typeface tf = TypefaceProxy.getTypeface();
		Typeface tfTitle = Typeface.createFromAsset(getAssets(),
				"fonts/ROSEWOOD.TTF");
		replayButton = findViewById(R.id.tr_replay_button);
		replayButton.setTypeface(tf);
		replayButton.setOnClickListener(this);
		ScoreView starsContainer = this.findViewById(R.id.stars_container);
		TextView resultTitle = findViewById(R.id.result_title);
		resultTitle.setTypeface(tfTitle);
		TextView movingQuoteTextView = this.findViewById(R.id.moving_message_text_view);
		movingQuoteTextView.setTypeface(tf);
		Bundle bundle = getIntent().getExtras();
		String shootTime = bundle.getString("SHOOT_TIME");
		TextView shootTimeText = this.findViewById(R.id.text_view_shoot_time);
		shootTimeText.setTypeface(tf);
		// A non-numeric SHOOT_TIME makes this throw. For example, "240" is not below 220 but is
		// below 260, so it gets 4 stars from the shoot-only table.
		int shootTimeNumber = Integer.valueOf(shootTime);
		int score = getScore(shootTimeNumber, resultIntervalShootOnly);
		shootTimeText.setText(getResources().getString(R.string.time) + " " + shootTime + " ms");
		starsContainer.setScore(score);
		movingQuoteTextView
				.setText(QuoteGenerator.getQuote(score, getApplicationContext()));
		// The whole statistics object is read, incremented and written back, and only on the first
		// start.
		if(firstStart){
			StatisticInstance stats = StatisticsFileIO.getStatistics(getApplicationContext());
			stats.singleGamesCount++;
			StatisticsFileIO.saveStatistics(getApplicationContext(), stats);
		}
	}
	
	private void setupForMultiPlayerGame(){
			//set the font to whole screen
			
			Typeface tf = TypefaceProxy.getTypeface();
			Typeface tfTitle = Typeface.createFromAsset(getAssets(),
					"fonts/ROSEWOOD.TTF");
			TextView resultTitle = this.findViewById(R.id.result_title);
			resultTitle.setTypeface(tfTitle);
			
			TextView yourNameText = findViewById(R.id.your_name_tv);
			yourNameText.setTypeface(tf);
			yourNameText.setText(getResources().getString(R.string.you));
			Bundle bundle = getIntent().getExtras();
			String shootTime = bundle.getString("SHOOT_TIME");
			TextView shootTimeText = this.findViewById(R.id.your_time_tv);
			shootTimeText.setTypeface(tf);
			shootTimeText.setText(shootTime + " ms");
			ScoreView yourScoreView = this.findViewById(R.id.your_star_container);
			int yourTime = Integer.valueOf(shootTime);
			// Shoot-only rounds use the narrow table and spin rounds use the wide one, and the
			// opponent below is scored the same way.
			if(gameType == Constants.MULTI_FIRST_SHOOT){
				yourScoreView.setScore(getScore(yourTime, resultIntervalShootOnly));	
			}
			else{
				yourScoreView.setScore(getScore(yourTime, resultIntervalsShootSpin));
			}
			// A time of Integer.MAX_VALUE is below no threshold, so it scores 1 star. Its text is
			// replaced by the dead string after the ms text has been set.
			if(yourTime == Integer.MAX_VALUE){
				shootTimeText.setText(R.string.dead);
			}
			
			//set opponent's score
			TextView opponentNameText = findViewById(R.id.opponent_name_tv);
			opponentNameText.setTypeface(tf);
			opponentNameText.setText(getResources().getString(R.string.opponent));
			String oppShootTime = bundle.getString("OPP_SHOOT_TIME");
			TextView opponentTimeTextView = this.findViewById(R.id.opponent_time_tv);
			opponentTimeTextView.setTypeface(tf);
			opponentTimeTextView.setText(oppShootTime + " ms");
			ScoreView opponentScoreView = this.findViewById(R.id.opponent_star_container);
			int opponentTime = Integer.valueOf(oppShootTime);
			if(opponentTime == Integer.MAX_VALUE){
				opponentTimeTextView.setText(R.string.dead);
			}
			if(gameType == Constants.MULTI_FIRST_SHOOT){
				opponentScoreView.setScore(getScore(opponentTime,
					resultIntervalShootOnly));
			}
			else{
				opponentScoreView.setScore(getScore(opponentTime,
					resultIntervalsShootSpin));
			}
			
			String win = bundle.getString("WIN");
			if(win.equals(WIN)){
				resultTitle.setText(getResources().getString(R.string.you_win));
			}
			else if(win.equals(LOSE)){
				resultTitle.setText(getResources().getString(R.string.you_lose));
			}
			else if(win.equals(TIE)){
				resultTitle.setText(getResources().getString(R.string.its_a_tie));
			}
			if(firstStart){
				StatisticInstance stats = StatisticsFileIO
						.getStatistics(this.getApplicationContext());
				// Only MULTI_FIRST_SHOOT updates the first-shoot counters; MULTI_FOUR_STEP_GAME,
				// the other type reaching this method, updates the spin counters and the best
				// time.
				if(gameType == Constants.MULTI_FIRST_SHOOT){
					stats.multiFirstShootCount++;
					if(win.equals(WIN)){
						stats.multiFirstShootWon++;
					}
				}
				else{
					stats.multiSpinShootCount++;
					if(win.equals(WIN)){
						stats.multiSpinShootWon++;
					}
					// The best time only ever decreases, so a dead round's Integer.MAX_VALUE never
					// replaces a real time.
					if(yourTime < stats.bestSpinShootTime){
						stats.bestSpinShootTime = yourTime;
					}
				}
						StatisticsFileIO.saveStatistics(this.getApplicationContext(),
						stats);
			}
	}
	
	/**
	 * Returns 5 stars for a time below the first bound and one star fewer for each bound passed,
	 * down to 1 for any time at or above the last bound. For example, with the spin table, 700
	 * gives 2 stars because it is not below 700 but is below 1000.
	 */
	private int getScore(int time, int[] resultsInterval){
		int score = 1;
		if (time < resultsInterval[0]) {
			score = 5;
		} else if (time < resultsInterval[1]) {
			score = 4;
		} else if (time < resultsInterval[2]) {
			score = 3;
		} else if (time < resultsInterval[3]) {
			score = 2;
		}
		return score;
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == replayButton.getId()){
			Intent activityIntent = new Intent(this, InGameActivity.class);
			activityIntent.putExtra("SHOOT", true);
			activityIntent.putExtra("DOWNREADY", true);
			
			// The game and the client are linked both ways through OutputSameDeviceAdapter, with
			// the client as player 0, and the client is registered in ClientProxy before
			// InGameActivity is started.
			Game game = new SinglePlayerGame();
			Client client = new Client();
			client.setPlayerId((byte) 0);
			client.setOutputCommunicator(new OutputSameDeviceAdapter(game));
			game.addPlayer(new OutputSameDeviceAdapter(client), (byte) 0);
			ClientProxy.getProxy().setClient(client);
			
			// GAME_TYPE is taken from the new game's id, not from this screen's gameType.
			activityIntent.putExtra("GAME_TYPE", game.getGameId());
			startActivity(activityIntent);
			// finish removes this result screen, so pressing back in the new round does not return
			// here.
			finish();
		}
	}
}
