/*
 * Outgoing channel for single action bytes and byte arrays, plus a connection check.
 */
package sword.games.highnoonf.communication.output;

public interface OutputCommunicator {
	
	public void sendMessage(byte actionId);
	
	public boolean isConnected();
	public boolean sendStream(byte[] stream);

}
