/*
 * Game counters all start at zero; bestSpinShootTime starts at Integer.MAX_VALUE so any recorded
 * time compares lower.
 */
package sword.games.highnoonf;

public class StatisticInstance {
	public int singleGamesCount=0;
	public int multiFirstShootCount=0;
	public int multiFirstShootWon=0;
	public int multiSpinShootCount=0;
	public int multiSpinShootWon=0;
	public int bestSpinShootTime=Integer.MAX_VALUE;
}
