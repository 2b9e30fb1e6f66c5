/*
 * Name and time pair ordered ascending by time, so sorting puts the lowest time first; equal times
 * compare as 0.
 */
package sword.games.highnoonf;

public class ScoreInstance implements Comparable<ScoreInstance> {

	public String name;
	public int time;

	public ScoreInstance(int t, String n) {
		time = t;
		name = n;
	}

	@Override
	public int compareTo(ScoreInstance other) {
		if (time < other.time) {
			return -1;
		} else if (time > other.time) {
			return 1;
		} else {
			return 0;
		}
	}
}
