/*
 * Callback that reports a connection's new state as an integer.
 */
package sword.games.highnoonf.communication;

public interface StateChangeListener {
	
	public void OnConnectionStateChange(int state);

}
