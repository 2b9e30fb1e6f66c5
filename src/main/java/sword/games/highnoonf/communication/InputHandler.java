/*
 * Callback for incoming data, with one call per single byte and one per complete byte array.
 */
package sword.games.highnoonf.communication;

public interface InputHandler {
	
	public void OnRecive(byte message);
	public void OnReciveStream(byte[] stream);

}
