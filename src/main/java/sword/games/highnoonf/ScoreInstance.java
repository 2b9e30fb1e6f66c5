package sword.games.highnoonf;

/**
 * Ordered by ascending time only, so a lower time is a better score. The name plays no part in the
 * comparison.
 */
public class ScoreInstance implements Comparable<ScoreInstance> {

	public String name;
	public int time;

	public ScoreInstance(int t, String n) {
		time = t;
		name = n;
	}

	@Override
	public int compareTo(ScoreInstance arg0) {
		if (time < arg0.time) {
			return -1;
		} else if (time > arg0.time) {
			return 1;
		} else {
			return 0;
		}
	}
}
