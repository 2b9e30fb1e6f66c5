/*
 * Two-player reaction duel between players 0 and 1. Once both are ready, a timer sends a sound
 * after a random delay, each shot time is measured from that sound, and the lower time wins.
 * Readiness can change only before the sound and shots count only after it. When both have shot,
 * each player gets both times as streams plus a win, lose or tie message, and the game stops.
 */
package sword.games.highnoonf.games;

import android.os.SystemClock;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import sword.games.highnoonf.Constants;
import sword.games.highnoonf.NumberConversion;

public class MultiFirstShootGame extends Game {
	
	private static final int MAX_DELAY=6000;
	private static final int MIN_DELAY=2500;
	
	private Timer timer = new Timer();
	private TimerTask task;
	
	private Random random = new Random();
	private volatile long startTime=0;
	private volatile boolean timerSound=false;

	public MultiFirstShootGame() {
		super(Constants.MULTI_FIRST_SHOOT);

	}

	@Override
	protected void onReciveSpin(Player player) {

	}

	@Override
	protected void onReciveDodge(Player player) {

	}

	@Override
	protected void onReciveShoot(Player player) {
		
		if(timerSound)
		{
			// Measured from the startTime set when the sound was sent; a shot 430 ms later stores
			// 430.
			player.time=(int)(SystemClock.elapsedRealtime()-startTime);
			this.communicateToPlayer(player, Constants.I_SHOOT);
			player.shoot=true;
			// Game.OnRecive filters out inactive players, so a second shot from the same player is
			// not counted.
			player.active=false;
			
			if(isGameFinished())
			{
				this.onGameFinished();
			}
		}
	}

	@Override
	protected void onReciveReady(Player player) {
		
		if(!timerSound)
		{
			this.communicateToPlayer(player, Constants.I_READY);
			player.ready=true;
			
			if(areAllPlayerReady())
			{
				this.onAllPlayerReady();
			}
		}
	}

	@Override
	protected void onReciveNotReady(Player player) {
		
		if(!timerSound)
		{
			player.ready=false;
			this.communicateToPlayer(player, Constants.I_NOT_READY);
			
			// Cancelling stops a countdown that was started when both players were ready;
			// readiness must be sent again to restart it.
			if(task!=null)
			{
				task.cancel();
			}
		}
	}

	@Override
	protected void onStart() {
		
		// Both ids 0 and 1 must have been added before the game starts.
		this.getPlayerById((byte)0).reset();
		this.getPlayerById((byte)1).reset();
		startTime=0;
		timerSound=false;
	}

	@Override
	protected void onStop() {

	}
	
	private boolean areAllPlayerReady()
	{
		Player player0 = getPlayerById((byte)0);
		Player player1 = getPlayerById((byte)1);
		return player0.ready&&player1.ready;
	}
	
	private void onAllPlayerReady()
	{
		// nextInt(3500) gives 0 to 3499, so the delay is between 2500 and 5999 ms.
		int delay = random.nextInt(MAX_DELAY-MIN_DELAY)+MIN_DELAY;
		// Any pending countdown is replaced, so only one sound is scheduled at a time.
		if(task!=null)
		{
			task.cancel();
		}
		task= new TimerTask() {
			
			@Override
			public void run() {
				
				startTime=SystemClock.elapsedRealtime();
				timerSound=true;
				communicateToPlayer((byte)1, Constants.O_SOUND);
				communicateToPlayer((byte)0, Constants.O_SOUND);
				task.cancel();
			}
		};
		
		timer.schedule(task, delay);
	}
	
	private boolean isGameFinished()
	{
		Player player0 = getPlayerById((byte)0);
		Player player1 = getPlayerById((byte)1);
		
		return player0.shoot && player1.shoot;
	}

	private void onGameFinished() {

		Player player0 = getPlayerById((byte)0);
		Player player1 = getPlayerById((byte)1);
		
		this.sendDataToPlayer(player0, player1);
		this.sendDataToPlayer(player1, player0);
		
		this.stop();
	}

	private void sendDataToPlayer(Player player,Player opponent) {

		// The player's own time goes first, then the opponent's; the client reads each stream as
		// one number.
		this.communicateStreamToPlayer(player, NumberConversion.intToByteArray(player.time));
		this.communicateStreamToPlayer(player, NumberConversion.intToByteArray(opponent.time));
		if(player.time < opponent.time)
		{
			this.communicateToPlayer(player, Constants.O_WIN);
		}
		else if(player.time > opponent.time)
		{
			this.communicateToPlayer(player, Constants.O_LOSE);
		}
		else if(player.time == opponent.time)
		{
			this.communicateToPlayer(player, Constants.O_TIE);
		}
	}

	@Override
	protected void onReciveStart(Player player) {
		
		if(!this.isRunning())
		{
			player.started=true;
			
			if(this.getPlayerById((byte)0).started && this.getPlayerById((byte)1).started)
			{
				try {
					// The caller OnRecive is synchronized, so this wait holds the game's monitor
					// as required and releases it during the pause.
					this.wait(300);
				} catch (InterruptedException e) {}
				this.start();
			}	
		}
	}

	@Override
	protected void onReciveAbort(Player player) {

		// An abort from either player is forwarded to both players, and the running state is left
		// unchanged.
		communicateToPlayer((byte)0, Constants.O_ABORT);
		communicateToPlayer((byte)1, Constants.O_ABORT);
	}
	
}
