/*
 * Keeps a best-times list of at most ten entries in scores.hd in the app's files directory, one
 * line per entry: a name padded to 12 characters followed by the time. Lists are sorted ascending
 * by time, so the last entry is the worst kept time, which cachedTime remembers once ten entries
 * exist. addScore reads, inserts, trims to ten and rewrites.
 */
package sword.games.highnoonf;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;

public final class ScoreFileIO {
	/**
	 * Integer.MAX_VALUE means there is no cut-off yet: fewer than ten scores are stored, or the
	 * file has not been read.
	 */
	private static int cachedTime = Integer.MAX_VALUE;

	private static void updateCachedTime(ArrayList<ScoreInstance> scores) {
		if (scores.size() < 10) {
			cachedTime = Integer.MAX_VALUE;
		} else {
			cachedTime = scores.get(scores.size() - 1).time;
		}
	}

	public static ArrayList<ScoreInstance> getBestScores(Context appContext) {
		ArrayList<ScoreInstance> result = new ArrayList<ScoreInstance>();

		try {
			File myDir = new File(appContext.getFilesDir().getAbsolutePath());

			BufferedReader reader = new BufferedReader(new FileReader(myDir
					+ "/scores.hd"));

			String line;

			// each line: name padded to 12 chars, followed by the time
			while ((line = reader.readLine()) != null) {
				Log.d("FILE_READ", line);
				// For the line "Bob" plus nine spaces then "1234", substring(12) gives 1234 and
				// the first 12 characters give the space-padded name.
				String time = line.substring(12);
				String name = line.substring(0, 12);
				result.add(new ScoreInstance(Integer.parseInt(time), name));
			}
			reader.close();

			Collections.sort(result);

			updateCachedTime(result);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static boolean saveScores(Context appContext,
			ArrayList<ScoreInstance> scores) {
		FileWriter writer = null;
		try {
			File myDir = new File(appContext.getFilesDir().getAbsolutePath());

			writer = new FileWriter(myDir + "/scores.hd");

			Collections.sort(scores);

			for (ScoreInstance score : scores) {
				char[] nameToBeSaved = new char[12];
				char[] name = score.name.toCharArray();

				for (int i = 0; i < nameToBeSaved.length; i++) {
					nameToBeSaved[i] = ' ';
				}
				// A name longer than 12 characters runs past this buffer; the exception is caught
				// below and false is returned.
				for (int i = 0; i < name.length; i++) {
					nameToBeSaved[i] = name[i];
				}

				writer.write(String.valueOf(nameToBeSaved)
						+ String.valueOf(score.time) + "\n");
			}

			updateCachedTime(scores);
			writer.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public static boolean addScore(Context appContext, ScoreInstance score) {
		ArrayList<ScoreInstance> previousScores = getBestScores(appContext);

		previousScores.add(score);
		Collections.sort(previousScores);

		while (previousScores.size() > 10) {
			previousScores.remove(previousScores.size() - 1);
		}

		return saveScores(appContext, previousScores);
	}

	public static int getWorstTime(Context appContext) {
		if (cachedTime == Integer.MAX_VALUE) {
			getBestScores(appContext);
		}

		return cachedTime;
	}
}
