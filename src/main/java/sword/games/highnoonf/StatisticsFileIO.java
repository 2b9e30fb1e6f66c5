/*
 * Persists a StatisticInstance to stats.hd in the app's files directory as one line of six
 * integers joined by dots, and reads it back field by field. Both directions use the same order:
 * best spin-shoot time, first-shoot games and wins, spin-shoot games and wins, then single games.
 */
package sword.games.highnoonf;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class StatisticsFileIO {
	public static StatisticInstance getStatistics(Context appContext) {
		StatisticInstance result = new StatisticInstance();

		try {
			File myDir = new File(appContext.getFilesDir().getAbsolutePath());

			BufferedReader reader = new BufferedReader(new FileReader(myDir
					+ "/stats.hd"));

			String line = reader.readLine();
			reader.close();

			// The dot is escaped because split takes a regular expression; an empty file gives a
			// null line, which throws here and is caught below.
			String[] statsArray = line.split("\\.");

			result.bestSpinShootTime = Integer.valueOf(statsArray[0]);
			result.multiFirstShootCount = Integer.valueOf(statsArray[1]);
			result.multiFirstShootWon = Integer.valueOf(statsArray[2]);
			result.multiSpinShootCount = Integer.valueOf(statsArray[3]);
			result.multiSpinShootWon = Integer.valueOf(statsArray[4]);
			result.singleGamesCount = Integer.valueOf(statsArray[5]);
		} catch (FileNotFoundException e) {

		} catch (IOException | RuntimeException e) {

		}

		// If the file is missing, empty or malformed, every field not read keeps its default from
		// StatisticInstance.
		return result;
	}
	
	public static void saveStatistics(Context appContext, StatisticInstance stats)
	{
		try {
			File myDir = new File(appContext.getFilesDir().getAbsolutePath());

			// Passing false truncates the file, so each save replaces the previous line instead of
			// appending.
			FileWriter writer = new FileWriter(myDir + "/stats.hd", false);

			// For default stats this builds 2147483647.0.0.0.0.0, matching the index order
			// getStatistics parses.
			String statsString = String.valueOf(stats.bestSpinShootTime) + '.'
					+ String.valueOf(stats.multiFirstShootCount) + '.'
					+ String.valueOf(stats.multiFirstShootWon) + '.'
					+ String.valueOf(stats.multiSpinShootCount) + '.'
					+ String.valueOf(stats.multiSpinShootWon) + '.'
					+ String.valueOf(stats.singleGamesCount);

			writer.write(statsString);
			writer.close();

		} catch (IOException e) {
		}
	}
}
