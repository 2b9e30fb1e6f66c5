/*
 * Tests the nine figures on StatsActivity, for no data and for data saved with StatisticsFileIO.
 * Each check launches a fresh screen and reads the value views in order. An empty statistics file
 * must read the same as having no file.
 */
package sword.games.highnoonf.activities;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import sword.games.highnoonf.Phone;
import sword.games.highnoonf.R;
import sword.games.highnoonf.StatisticInstance;
import sword.games.highnoonf.StatisticsFileIO;

public class StatsTest extends Phone {

	/**
	 * The nine value views in display order, matched by index to the expected lists.
	 */
	private static final int[] VALUES = { R.id.stat_value_1, R.id.stat_value_2, R.id.stat_value_3, R.id.stat_value_4,
			R.id.stat_value_5, R.id.stat_value_6, R.id.stat_value_7, R.id.stat_value_8, R.id.stat_value_9 };

	private List<String> shown() {
		StatsActivity screen = launch(StatsActivity.class, null).get();
		String[] values = new String[VALUES.length];
		for (int i = 0; i < VALUES.length; i++) {
			values[i] = text(screen, VALUES[i]);
		}
		return Arrays.asList(values);
	}

	@Test
	public void nothingPlayedShowsZerosAndSlashes() throws Exception {
		assertEquals(Arrays.asList("0", "0", "0", "0", "/", "0", "0", "/", "/"), shown());
		// An empty "stats.hd" file must not break loading and still gives zeros, with "/" where a
		// rate has nothing to divide by.
		new File(app.getFilesDir(), "stats.hd").createNewFile();
		assertEquals(Arrays.asList("0", "0", "0", "0", "/", "0", "0", "/", "/"), shown());
	}

	@Test
	public void statsFileRoundTripShowsEveryFigure() {
		StatisticInstance stats = new StatisticInstance();
		stats.singleGamesCount = 4;
		stats.multiFirstShootCount = 3;
		stats.multiFirstShootWon = 2;
		stats.multiSpinShootCount = 8;
		stats.multiSpinShootWon = 3;
		stats.bestSpinShootTime = 512;
		StatisticsFileIO.saveStatistics(app, stats);
		// The first figure is the total 4 + 3 + 8 = 15, 66.7% is 2 of 3, 37.5% is 3 of 8, and the
		// best spin time prints as "512 ms".
		assertEquals(Arrays.asList("15", "4", "3", "2", "66.7%", "8", "3", "37.5%", "512 ms"), shown());
	}
}
