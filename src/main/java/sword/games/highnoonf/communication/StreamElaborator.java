/*
 * Rebuilds messages and streams from single incoming bytes for the handler it wraps. Outside a
 * stream each byte passes straight through; a start marker switches to reading a length byte and
 * then exactly that many data bytes, which are handed over as one array. setInputHandler must be
 * called before the first byte arrives, because every delivery calls the handler.
 */
package sword.games.highnoonf.communication;

import sword.games.highnoonf.Constants;

public class StreamElaborator implements InputHandler {
	
	private boolean recivingStream = false;
	private byte[] stream;
	private int cont=0;
	private byte length=-1;
	private InputHandler handler;

	@Override
	public void OnRecive(byte message) {

		if(!recivingStream)
		{
			// 9 announces a stream: next byte is its length, then the data
			if(message==Constants.STREAM_START)
			{
				recivingStream=true;
			}
			else
			{
				handler.OnRecive(message);
			}
		}
		else 
		{
			if(length==-1)
			{
				// A negative length drops the stream without telling the handler, while zero
				// delivers an empty array at once.
				if(message<0)
				{
					recivingStream=false;
				}
				else if(message==0)
				{
					recivingStream=false;
					handler.OnReciveStream(new byte[0]);
				}
				else
				{
					length=message;
					stream = new byte[length];
				}
			}
			else {
				
				// Inside a stream every byte counts as data, even one equal to the start marker.
				// Example: marker, 3, a, b, c delivers {a, b, c} and then resets the state.
				stream[cont]=message;
				cont++;
				if(cont>=length)
				{
					recivingStream=false;
					handler.OnReciveStream(stream);
					length=-1;
					cont=0;
					stream=null;
				}
			}
		}
	}

	public void setInputHandler(InputHandler handler)
	{
		this.handler=handler;
	}

	/**
	 * Whole arrays are ignored here; this class only reassembles single bytes.
	 */
	@Override
	public void OnReciveStream(byte[] stream) {

	}
}
