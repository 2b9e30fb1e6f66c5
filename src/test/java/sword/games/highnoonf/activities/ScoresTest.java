/*
 * Tests saving scores through SaveScoreDialog and reading them back on BestScoresActivity and
 * through ScoreFileIO. One test walks the dialog through an empty name, a valid name, a prefilled
 * name and a discard, then checks the ranked list. The other test adds more than ten times,
 * including a tie, and checks that only the ten fastest are kept in ascending order.
 */
package sword.games.highnoonf.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import sword.games.highnoonf.Phone;
import sword.games.highnoonf.R;
import sword.games.highnoonf.ScoreFileIO;
import sword.games.highnoonf.ScoreInstance;

public class ScoresTest extends Phone {

	private SaveScoreDialog dialog(int time) {
		Intent intent = new Intent(app, SaveScoreDialog.class);
		intent.putExtra(SaveScoreDialog.TIME, time);
		return launch(SaveScoreDialog.class, intent).get();
	}

	/**
	 * Each adapter row is built with getView and no recycled view, and is read as "name | time";
	 * the name is trimmed because it can carry padding.
	 */
	private static List<String> rows(BestScoresActivity screen) {
		ListView list = (ListView) screen.findViewById(R.id.best_scores_list);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			rows.add(((android.widget.TextView) row.findViewById(R.id.score_name)).getText().toString().trim() + " | "
					+ ((android.widget.TextView) row.findViewById(R.id.score_time)).getText());
		}
		return rows;
	}

	@Test
	public void savedScoresShowInOrderOnTheBestScores() {
		assertTrue(rows(launch(BestScoresActivity.class, null).get()).isEmpty());

		SaveScoreDialog first = dialog(300);
		EditText name = (EditText) first.findViewById(R.id.save_score_edit_name);
		assertEquals("Name", name.getText().toString());
		// An empty name is refused: the dialog stays open and nothing is saved.
		name.setText("");
		click(first, R.id.save_score_ok);
		assertFalse(first.isFinishing());
		name.setText("Kid");
		click(first, R.id.save_score_ok);
		assertTrue(first.isFinishing());

		SaveScoreDialog second = dialog(250);
		// The next dialog is prefilled with the last saved name, here "Kid".
		assertEquals("Kid", ((EditText) second.findViewById(R.id.save_score_edit_name)).getText().toString());
		((EditText) second.findViewById(R.id.save_score_edit_name)).setText("Doc");
		click(second, R.id.save_score_ok);

		SaveScoreDialog third = dialog(200);
		// Discarding closes the dialog without storing 200, which is why it is missing from the
		// list below.
		click(third, R.id.save_score_discard);
		assertTrue(third.isFinishing());

		BestScoresActivity best = launch(BestScoresActivity.class, null).get();
		List<String> expected = new ArrayList<String>();
		// Rows are numbered from 1 by ascending time, and the time is shown with an upper-case
		// "MS".
		expected.add("1. Doc | 250 MS");
		expected.add("2. Kid | 300 MS");
		assertEquals(expected, rows(best));
		click(best, R.id.best_scores_stats);
		next(best, StatsActivity.class);
	}

	@Test
	public void onlyTheTenBestAreKeptInOrder() {
		// Twelve times are added, so the two slowest, 700 and 800, must fall out of the list.
		int[] times = { 500, 120, 330, 90, 700, 260, 410, 150, 610, 220, 800, 100 };
		for (int i = 0; i < times.length; i++) {
			ScoreFileIO.addScore(app, new ScoreInstance(times[i], "p" + i));
		}
		// The new 610 ties the tenth entry, and the later check on "p8" shows that the earlier
		// entry keeps its place and the newcomer is not kept.
		ScoreFileIO.addScore(app, new ScoreInstance(610, "tie"));
		List<ScoreInstance> best = ScoreFileIO.getBestScores(app);
		int[] expected = { 90, 100, 120, 150, 220, 260, 330, 410, 500, 610 };
		assertEquals(expected.length, best.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], best.get(i).time);
		}
		assertEquals("p8", best.get(9).name.trim());
		assertEquals(610, ScoreFileIO.getWorstTime(app));
	}
}
