/*
 * Picks one of four quote strings at random for a score from 1 to 5, reading them from the app's
 * string resources; any other score yields null.
 */
package sword.games.highnoonf;

import android.content.Context;
import android.content.res.Resources;

import java.util.Random;

public final class QuoteGenerator {
	public static String getQuote(int score, Context context) {
		Random rand = new Random();
		int index;

		int nrRandomVariations = 4;
		// nextInt(4) returns 0 to 3, so index is 1 to 4.
		index = rand.nextInt(nrRandomVariations) + 1;

		Resources res = context.getResources();

		// each score bracket has its own set of quote variants
		switch (score) {
		// For example, score 3 with index 2 selects score32: the first digit follows the score,
		// the second the random variant.
		case 1:
			switch (index) {
			case 1:
				return res.getString(R.string.score11);
			case 2:
				return res.getString(R.string.score12);
			case 3:
				return res.getString(R.string.score13);
			case 4:
				return res.getString(R.string.score14);
			}
			break;
		// No break follows the inner switches for cases 2 to 4, but index is always 1 to 4, so
		// each inner switch returns before control reaches the next case.
		case 2:
			switch (index) {
			case 1:
				return res.getString(R.string.score21);
			case 2:
				return res.getString(R.string.score22);
			case 3:
				return res.getString(R.string.score23);
			case 4:
				return res.getString(R.string.score24);
			}
		case 3:
			switch (index) {
			case 1:
				return res.getString(R.string.score31);
			case 2:
				return res.getString(R.string.score32);
			case 3:
				return res.getString(R.string.score33);
			case 4:
				return res.getString(R.string.score34);
			}
		case 4:
			switch (index) {
			case 1:
				return res.getString(R.string.score41);
			case 2:
				return res.getString(R.string.score42);
			case 3:
				return res.getString(R.string.score43);
			case 4:
				return res.getString(R.string.score44);
			}
		case 5:
			switch (index) {
			case 1:
				return res.getString(R.string.score51);
			case 2:
				return res.getString(R.string.score52);
			case 3:
				return res.getString(R.string.score53);
			case 4:
				return res.getString(R.string.score54);
			}
			break;
		// Scores outside 1 to 5, including 0 and negatives, return null, so callers must handle a
		// missing quote.
		default:
			return null;
		}
		return null;
	}
}
