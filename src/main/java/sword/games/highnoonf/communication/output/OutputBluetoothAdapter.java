/*
 * Sends output through the Bluetooth service with one write per byte. Arrays are wrapped in the
 * framing that StreamElaborator undoes: start marker, then a length byte, then the data.
 */
package sword.games.highnoonf.communication.output;

import sword.games.highnoonf.Constants;
import sword.games.highnoonf.communication.BluetoothCommunicationService;

public class OutputBluetoothAdapter implements OutputCommunicator {
	
	private BluetoothCommunicationService service;
	
	public OutputBluetoothAdapter(BluetoothCommunicationService service)
	{
		this.service=service;
	}

	@Override
	public void sendMessage(byte actionId) {
		
		service.write(actionId);
	}

	@Override
	public boolean isConnected() {

		return (service!=null && service.getState()==3);
	}

	@Override
	public boolean sendStream(byte[] stream) {
		if(stream!=null)
		{
			this.sendMessage(Constants.STREAM_START);
			// The length travels as a single byte, so the receiver reads it as a data count only
			// for arrays of 1 to 127 bytes.
			this.sendMessage((byte)stream.length);

			for(int i=0;i<stream.length;i++)
			{
				this.sendMessage(stream[i]);
			}
			return true;
		}
		return false;
	}

}
