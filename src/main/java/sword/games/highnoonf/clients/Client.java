/*
 * Links one player to the game. Motion events and actions go out through the OutputCommunicator,
 * tagged with this player's id, and incoming action bytes and streams are passed to the Vista.
 * Nothing is sent until both a communicator and a non-negative id are set.
 */
package sword.games.highnoonf.clients;

import sword.games.highnoonf.NumberConversion;
import sword.games.highnoonf.activities.Vista;
import sword.games.highnoonf.communication.InputHandler;
import sword.games.highnoonf.communication.output.OutputCommunicator;
import sword.games.highnoonf.motion.MotionListener;

public class Client implements MotionListener,InputHandler {

	protected byte playerId= -1;
	
	protected Vista vista;
	protected OutputCommunicator outputCommunicator;
	
	public boolean isReady()
	{
		return outputCommunicator!=null && playerId>=0;
	}
	
	public void setVista(Vista vista)
	{
		this.vista=vista;
	}
	
	public void setOutputCommunicator(OutputCommunicator outputCommunicator)
	{
		this.outputCommunicator=outputCommunicator;
	}
	
	public void setPlayerId(byte pId)
	{
		// Negative ids are ignored, so once an id is set it cannot return to the unset -1.
		if(pId >= 0)
		{
			this.playerId=pId;
		}
	}

    public synchronized void onMotionEvent(byte eventId) {

        if(isReady())
        {
            // the player id travels in the high nibble of the message
            outputCommunicator.sendMessage((byte) (eventId + (playerId<<4)));
        }
    }

	public synchronized void OnRecive(byte actionId) {

		if(vista!=null)
		{
			vista.notifyAction(actionId);
		}
	}

	@Override
	public void OnReciveStream(byte[] stream) {
		
		// The games send times as NumberConversion.intToByteArray streams; this decodes one and
		// passes it on as decimal text.
		int time = NumberConversion.byteArrayToInt(stream);
		if(vista!=null)
		{
			vista.notifyString(String.valueOf(time));
		}
	}
	
	public boolean communicateToServer(byte actionId)
	{
		if(isReady())
		{
			// Uses the same encoding as onMotionEvent: id 1 and action 3 give 16 + 3 = 19, which
			// Game splits back into 1 and 3. Unlike onMotionEvent, this reports whether anything
			// was sent.
			outputCommunicator.sendMessage((byte) (actionId + (playerId<<4)));
			return true;
		}
		return false;
	}
}
