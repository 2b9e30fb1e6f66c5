/*
 * Tests the result screen shown after a single-player duel. Each test launches TimeResultActivity
 * with game type byte 0 and a shot time passed as a string, then checks the printed time, the
 * number of star images, the quote, the stored statistics and whether a save-score dialog is
 * started. Star brackets are probed on both sides of each edge. The save offer depends on the ten
 * best scores already stored.
 */
package sword.games.highnoonf.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Test;

import sword.games.highnoonf.Phone;
import sword.games.highnoonf.R;
import sword.games.highnoonf.ScoreFileIO;
import sword.games.highnoonf.ScoreInstance;
import sword.games.highnoonf.StatisticsFileIO;

public class ResultScreenTest extends Phone {

	private TimeResultActivity result(int time) {
		// The shot time is sent as a string extra rather than an int, so the screen has to parse
		// it.
		Intent intent = new Intent(app, TimeResultActivity.class);
		intent.putExtra("GAME_TYPE", (byte) 0);
		intent.putExtra("SHOOT_TIME", String.valueOf(time));
		return launch(TimeResultActivity.class, intent).get();
	}

	/**
	 * Only ImageView children are counted, so any other view placed in the star row does not
	 * change the result.
	 */
	static int stars(Activity screen, int id) {
		ViewGroup row = (ViewGroup) screen.findViewById(id);
		int count = 0;
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof ImageView) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void showsTimeStarsQuoteAndOffersToSave() {
		TimeResultActivity screen = result(250);
		assertEquals("Time 250 ms", text(screen, R.id.text_view_shoot_time));
		assertEquals(4, stars(screen, R.id.stars_container));
		assertTrue(Arrays.asList(app.getString(R.string.score41), app.getString(R.string.score42), app.getString(R.string.score43),
				app.getString(R.string.score44)).contains(text(screen, R.id.moving_message_text_view)));
		assertNotNull(((ImageView) screen.findViewById(R.id.final_image)).getDrawable());
		// Showing one result counts as exactly one single-player game in the statistics.
		assertEquals(1, StatisticsFileIO.getStatistics(app).singleGamesCount);
		Intent save = shadowOf(screen).getNextStartedActivity();
		assertEquals(SaveScoreDialog.class.getName(), save.getComponent().getClassName());
		assertEquals(250, save.getIntExtra("TIME", 0));
	}

	@Test
	public void starBracketsChangeAtTheirEdges() {
		// Each pair is a time in ms and its expected stars, for example 219 gives 5 but 220 gives
		// 4, so 220 is the slowest... no, the fastest time in the four-star bracket.
		int[][] timeAndStars = { { 219, 5 }, { 220, 4 }, { 259, 4 }, { 260, 3 }, { 349, 3 }, { 350, 2 }, { 599, 2 }, { 600, 1 } };
		for (int[] pair : timeAndStars) {
			assertEquals(pair[0] + " ms", pair[1], stars(result(pair[0]), R.id.stars_container));
		}
	}

	@Test
	public void eachStarCountDrawsFromItsOwnFourQuotes() {
		int[][] quotes = { { R.string.score11, R.string.score12, R.string.score13, R.string.score14 },
				{ R.string.score21, R.string.score22, R.string.score23, R.string.score24 },
				{ R.string.score31, R.string.score32, R.string.score33, R.string.score34 },
				{ R.string.score41, R.string.score42, R.string.score43, R.string.score44 },
				{ R.string.score51, R.string.score52, R.string.score53, R.string.score54 } };
		for (int stars = 1; stars <= 5; stars++) {
			java.util.Set<String> expected = new java.util.HashSet<String>();
			java.util.Set<String> drawn = new java.util.HashSet<String>();
			for (int id : quotes[stars - 1]) {
				expected.add(app.getString(id));
			}
			// Two hundred draws make it very likely that every quote of a bracket appears, and set
			// equality fails both on a missing quote and on a quote from another bracket.
			for (int i = 0; i < 200; i++) {
				drawn.add(sword.games.highnoonf.QuoteGenerator.getQuote(stars, app));
			}
			assertEquals(expected, drawn);
		}
	}

	@Test
	public void savingIsOfferedOnlyBelowTheWorstOfTenBest() {
		// The stored times are 210, 220 up to 300, so 300 is the worst kept time; 300 gets no save
		// offer while 299 does, so a time must be strictly below it.
		for (int i = 0; i < 10; i++) {
			ScoreFileIO.addScore(app, new ScoreInstance(210 + 10 * i, "p" + i));
		}
		assertNull(shadowOf(result(300)).getNextStartedActivity());
		assertNotNull(shadowOf(result(299)).getNextStartedActivity());
	}

	@Test
	public void playAgainStartsANewDuel() {
		TimeResultActivity screen = result(700);
		click(screen, R.id.tr_replay_button);
		assertTrue(screen.isFinishing());
		InGameActivity duel = next(screen, InGameActivity.class).get();
		assertEquals("Aim at the ground", text(duel, R.id.message_notifier_text));
		// Eight readings with gravity along negative y hold the aiming pose long enough for the
		// duel to move on to its waiting message.
		for (int i = 0; i < 8; i++) {
			tilt(0, -9.8f, 0);
		}
		assertEquals("Wait…", text(duel, R.id.message_notifier_text));
	}
}
