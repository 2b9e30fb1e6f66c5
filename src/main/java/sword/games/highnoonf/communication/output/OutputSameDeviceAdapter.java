/*
 * Delivers output straight to a local InputHandler with no framing, so each byte becomes one
 * OnRecive call and each array one OnReciveStream call. With no handler set, sends are dropped,
 * and isConnected and sendStream return false.
 */
package sword.games.highnoonf.communication.output;

import sword.games.highnoonf.communication.InputHandler;

public class OutputSameDeviceAdapter implements OutputCommunicator{
	
	private InputHandler handler=null;
	
	public OutputSameDeviceAdapter(InputHandler handler)
	{
		this.handler=handler;
	}
	
	public void setInputHandler(InputHandler handler)
	{
		this.handler=handler;
	}

	@Override
	public void sendMessage(byte actionId) {
		
		if(handler!=null)
		{
			handler.OnRecive(actionId);
		}
	}

	@Override
	public boolean isConnected() {

		return (handler!=null);
	}

	@Override
	public boolean sendStream(byte[] stream) {
		
		if(handler!=null)
		{
			handler.OnReciveStream(stream);
			return true;
		}
		return false;
	}

}
