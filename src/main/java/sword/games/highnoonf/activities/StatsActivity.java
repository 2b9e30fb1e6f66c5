/*
 * Displays saved game statistics in nine description and value rows. onCreate binds and styles the
 * views once. onStart reloads the statistics through StatisticsFileIO each time the screen starts,
 * so figures recorded by TimeResultActivity appear after returning from a round. It fills the rows
 * with the total, the per-mode counts and wins, the win percentages and the best spin time. Values
 * with no meaning yet are shown as a slash: a percentage when no games were played, or a best time
 * that was never set.
 */
package sword.games.highnoonf.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;

import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.StatisticInstance;
import sword.games.highnoonf.StatisticsFileIO;
import sword.games.highnoonf.TypefaceProxy;

public class StatsActivity extends MusicalActivity {

	private TextView statsTitle;
	private TextView stat1desc;
	private TextView stat2desc;
	private TextView stat3desc;
	private TextView stat4desc;
	private TextView stat5desc;
	private TextView stat6desc;
	private TextView stat7desc;
	private TextView stat8desc;
	private TextView stat9desc;
	private TextView stat1val;
	private TextView stat2val;
	private TextView stat3val;
	private TextView stat4val;
	private TextView stat5val;
	private TextView stat6val;
	private TextView stat7val;
	private TextView stat8val;
	private TextView stat9val;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stats);
		statsTitle = findViewById(R.id.stats_title);
		Typeface tfTitle = Typeface.createFromAsset(getAssets(),
				"fonts/ROSEWOOD.TTF"); 
		statsTitle.setTypeface(tfTitle);
		
		stat1desc = findViewById(R.id.stat_desc_1);
		stat2desc = findViewById(R.id.stat_desc_2);
		stat3desc = findViewById(R.id.stat_desc_3);
		stat4desc = findViewById(R.id.stat_desc_4);
		stat5desc = findViewById(R.id.stat_desc_5);
		stat6desc = findViewById(R.id.stat_desc_6);
		stat7desc = findViewById(R.id.stat_desc_7);
		stat8desc = findViewById(R.id.stat_desc_8);
		stat9desc = findViewById(R.id.stat_desc_9);
		
		stat1val = findViewById(R.id.stat_value_1);
		stat2val = findViewById(R.id.stat_value_2);
		stat3val = findViewById(R.id.stat_value_3);
		stat4val = findViewById(R.id.stat_value_4);
		stat5val = findViewById(R.id.stat_value_5);
		stat6val = findViewById(R.id.stat_value_6);
		stat7val = findViewById(R.id.stat_value_7);
		stat8val = findViewById(R.id.stat_value_8);
		stat9val = findViewById(R.id.stat_value_9);
		
		Typeface tf = TypefaceProxy.getTypeface();
		stat1desc.setTypeface(tf);
		stat2desc.setTypeface(tf);
		stat3desc.setTypeface(tf);
		stat4desc.setTypeface(tf);
		stat5desc.setTypeface(tf);
		stat6desc.setTypeface(tf);
		stat7desc.setTypeface(tf);
		stat8desc.setTypeface(tf);
		stat9desc.setTypeface(tf);
		stat1val.setTypeface(tf);
		stat2val.setTypeface(tf);
		stat3val.setTypeface(tf);
		stat4val.setTypeface(tf);
		stat5val.setTypeface(tf);
		stat6val.setTypeface(tf);
		stat7val.setTypeface(tf);
		stat8val.setTypeface(tf);
		stat9val.setTypeface(tf);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loaded in onStart rather than onCreate so the rows stay current when the screen is shown
		// again.
		StatisticInstance stats = StatisticsFileIO
				.getStatistics(getApplicationContext());
		DecimalFormat d = new DecimalFormat("0.0");

		// The total is the sum of the three per-mode counters; no separate total is stored.
		stat1val.setText(String.valueOf(stats.singleGamesCount
				+ stats.multiFirstShootCount + stats.multiSpinShootCount));
		stat2val.setText(String.valueOf(stats.singleGamesCount));

		// first shoot
		stat3val.setText(String.valueOf(stats.multiFirstShootCount));
		stat4val.setText(String.valueOf(stats.multiFirstShootWon));
		// The guard avoids dividing by zero. The literal 100. makes the division floating point: 1
		// won out of 3 gives 33.333…, which the "0.0" format shows as "33.3%".
		if (stats.multiFirstShootCount > 0) {
			double firstShootPercentage = stats.multiFirstShootWon * 100.
					/ stats.multiFirstShootCount;
			stat5val.setText(d.format(firstShootPercentage) + "%");
		} else {
			stat5val.setText("/");
		}

		// spinShoot
		stat6val.setText(String.valueOf(stats.multiSpinShootCount));
		stat7val.setText(String.valueOf(stats.multiSpinShootWon));
		if (stats.multiSpinShootCount > 0) {

			double spinShootPercentage = stats.multiSpinShootWon * 100.
					/ stats.multiSpinShootCount;
			stat8val.setText(d.format(spinShootPercentage) + "%");
		} else {
			stat8val.setText("/");
		}

		// Integer.MAX_VALUE is treated as no spin time recorded. TimeResultActivity only replaces
		// the best time with a smaller one, so this value remains until a real time arrives.
		if (stats.bestSpinShootTime != Integer.MAX_VALUE) {
			stat9val.setText(stats.bestSpinShootTime + " ms");
		}
		else{
			stat9val.setText("/");
		}
	}

	@Override
	public void onBackPressed() {
		// The continue-play flag is set before the back navigation, as the other screens do when
		// they leave.
		MediaPlayerProxy.setContinuePlayMusic(true);
		super.onBackPressed();
	}
}
