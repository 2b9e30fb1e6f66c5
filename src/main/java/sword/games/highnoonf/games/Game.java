/*
 * Base server-side game. It keeps the players by id, splits each incoming byte into a player id
 * (high nibble) and an action (low nibble), and dispatches to the subclass hooks. Play actions
 * reach the hooks only while the game runs and the sending player is active, but abort and start
 * are dispatched in any state. Subclasses reply through communicateToPlayer and
 * communicateStreamToPlayer, which use each player's own OutputCommunicator.
 */
package sword.games.highnoonf.games;

import java.util.ArrayList;

import sword.games.highnoonf.Constants;
import sword.games.highnoonf.communication.InputHandler;
import sword.games.highnoonf.communication.output.OutputCommunicator;

public abstract class Game implements InputHandler {
	
	private byte gameId;
	private boolean running=false;
	private ArrayList<Player> players = new ArrayList<Player>();
	
	public Game(byte gameId)
	{
		this.gameId=gameId;
	}
	
	public byte getGameId()
	{
		return gameId;
	}
	
	public synchronized boolean addPlayer(OutputCommunicator oComm,byte pId)
	{
		// Player ids are unique: a second add with the same id is refused and returns false.
		if( getPlayerById(pId)==null)
		{
			players.add(new Player(oComm,pId));
			return true;
		}
		return false;
	}
	
	public synchronized void removePlayer(byte pId)
	{
		Player player = getPlayerById(pId);
		if(player!=null)
		{
			players.remove(player);
		}
	}
	
	/**
	 * Returns true when the player exists, not when the message was delivered.
	 */
	protected boolean communicateToPlayer(Player player,byte actionId)
	{
		if(player!=null)
		{
			player.getOutputCommunicator().sendMessage(actionId);
			return true;
		}
		return false;
	}
	
	protected boolean communicateToPlayer(byte playerId, byte actionId)
	{	
		return this.communicateToPlayer(this.getPlayerById(playerId), actionId);
	}

	protected boolean communicateStreamToPlayer(Player player,byte[] stream)
	{
		if(player!=null)
		{
			// The result of sendStream is discarded, so true only means the player was found.
			player.getOutputCommunicator().sendStream(stream);
			return true;
		}
		return false;
	}
	
	protected boolean communicateStreamToPlayer(byte playerId, byte[] stream)
	{
		return this.communicateStreamToPlayer(this.getPlayerById(playerId), stream);
	}
	
	// high nibble of a message: the player id
	private byte getPlayerId(byte message)
	{
		// The mask undoes sign extension: message 0x93 is the byte -109, which shifts to -7, and
		// -7 & 0x0f gives 9.
		return (byte) ((message>>4) & 0x0f);
	}
	
	// low nibble of a message: the action
	private byte getActionId(byte message)
	{
		return (byte) (message & 0x0f);
	}
	
	protected Player getPlayerById(byte id)
	{
		Player result=null;
		
		// Linear scan that returns null when no player has the id.
		for(Player p : players)
		{
			if(p.getId()==id)
			{
				result=p;
				break;
			}
		}
		return result;
	}

	protected void start()
	{
		// running is set before onStart, so the hook already sees the game as running.
		running=true;
		onStart();
	}
	
	protected void stop()
	{
		running=false;
		onStop();
	}
	
	public boolean isRunning()
	{
		return running;
	}
	
	@Override
	public synchronized void OnRecive(byte message) {

		Player player= getPlayerById(getPlayerId(message));
		byte actionId=getActionId(message);
		
		// A player whose active flag is cleared, for example after their final shot, can still
		// abort or start below but can no longer play.
		if(running && player.active)
		{
			switch (actionId)
			{
				case Constants.I_SHOOT:
					this.onReciveShoot(player);
					break;
				case Constants.I_READY:
					this.onReciveReady(player);
					break;
				case Constants.I_NOT_READY:
					this.onReciveNotReady(player);
					break;
				case Constants.I_SPIN:
					this.onReciveSpin(player);
					break;
				default:
					break;
			}
		}
		switch (actionId) {
		case Constants.O_ABORT:
			this.onReciveAbort(player);
			break;
		case Constants.START_GAME:
			this.onReciveStart(player);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void OnReciveStream(byte[] stream) {
		
	}
	
	protected abstract void onStart();
	protected abstract void onStop();
	protected abstract void onReciveStart(Player player);
	protected abstract void onReciveAbort(Player player);
	protected abstract void onReciveDodge(Player player);
	protected abstract void onReciveShoot(Player player);
	protected abstract void onReciveReady(Player player);
	protected abstract void onReciveNotReady(Player player);
	protected abstract void onReciveSpin(Player player);

}
