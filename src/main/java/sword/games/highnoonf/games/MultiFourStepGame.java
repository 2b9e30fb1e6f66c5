/*
 * Two-player walk-and-turn duel. When both players are ready they are told to walk, and after a
 * fixed delay the game starts timing without sending anything. Each player must then both spin and
 * shoot, in either order, and their time is taken when the second of the two arrives. The first to
 * finish starts a death timer; if the other player has not finished when it fires, that player
 * gets Integer.MAX_VALUE as their time. Results are then sent as in the first-shoot game and the
 * game stops.
 */
package sword.games.highnoonf.games;

import android.os.SystemClock;

import java.util.Timer;
import java.util.TimerTask;

import sword.games.highnoonf.Constants;
import sword.games.highnoonf.NumberConversion;

public class MultiFourStepGame extends Game{

	/**
	 * Time in ms from the walk order until spins and shots begin to count.
	 */
	private static final int DELAY = 6900;
	private static final int DEATH_DEALY = 2000;
	
	private Timer timerToDeath = new Timer();
	private Timer timer = new Timer();
	private TimerTask task;
	
	private volatile long startTime=0;
	private boolean walkStarted=false;
	private volatile boolean timerSound=false;
	
	public MultiFourStepGame() {
		super(Constants.MULTI_FOUR_STEP_GAME);
	}

	@Override
	protected void onReciveStart(Player player) {

		if(!this.isRunning())
		{
			player.started=true;
			
			if(this.getPlayerById((byte)0).started
					&& this.getPlayerById((byte)1).started)
			{
				try {
					this.wait(300);
				} catch (InterruptedException e) {}
				this.start();
			}	
		}
	}

	@Override
	protected void onReciveAbort(Player player) {

		communicateToPlayer((byte)0, Constants.O_ABORT);
		communicateToPlayer((byte)1, Constants.O_ABORT);
	}

	@Override
	protected void onReciveDodge(Player player) {

	}

	@Override
	protected void onReciveShoot(Player player) {
		
		if(timerSound)
		{
			player.shoot=true;
			
			// This branch runs once per player, because clearing active makes Game.OnRecive ignore
			// that player's later play actions.
			if(player.spin && player.shoot)
			{
				player.active=false;
				player.time=(int)(SystemClock.elapsedRealtime()-startTime);
				this.communicateToPlayer(player, Constants.I_SHOOT);
				if(this.isGameFinished())
				{
					this.onGameFinished();
				}
				else
				{
					// Scheduled only by the first player to finish; if the second finishes in
					// time, onGameFinished cancels this timer.
					timerToDeath.schedule(new TimerTask() {
						
						@Override
						public void run() {
							onPlayerDeath();
						}
					}, DEATH_DEALY);	
				}
				
			}
		}
	}

	@Override
	protected void onReciveSpin(Player player) {
		if(timerSound)
		{
			player.spin=true;
			
			if(player.spin && player.shoot)
			{
				player.active=false;
				player.time=(int)(SystemClock.elapsedRealtime()-startTime);
				this.communicateToPlayer(player, Constants.I_SHOOT);
				if(this.isGameFinished())
				{
					this.onGameFinished();
				}
				else
				{
					timerToDeath.schedule(new TimerTask() {
						
						@Override
						public void run() {
							onPlayerDeath();
						}
					}, DEATH_DEALY);	
				}
			}
		}
	}

	@Override
	protected void onReciveReady(Player player) {
		
		// Once walking has started, readiness is frozen; unlike the first-shoot game, no
		// acknowledgement is sent back.
		if(!walkStarted)
		{
			player.ready=true;
			
			if(this.areAllPlayerReady())
			{
				this.onAllPlayerReady();
			}
		}
		
		
	}

	@Override
	protected void onReciveNotReady(Player player) {
		
		if(!walkStarted)
		{
			player.ready=false;
			
			if(task!=null)
			{
				task.cancel();
			}
		}
	}

	@Override
	protected void onStart() {
		
		this.getPlayerById((byte)0).reset();
		this.getPlayerById((byte)1).reset();
		startTime=0;
		timerSound=false;
		// walkStarted is reset so that a new round accepts readiness again.
		walkStarted=false;
	}

	@Override
	protected void onStop() {
	}
	
	private boolean areAllPlayerReady() {

		Player p0 = getPlayerById((byte)0);
		Player p1 = getPlayerById((byte)1);
		
		return p0.ready && p1.ready;
	}

	private void onAllPlayerReady() {
		
		communicateToPlayer((byte)0, Constants.O_STEPS);
		communicateToPlayer((byte)1, Constants.O_STEPS);
		// Set before scheduling, so from now on ready and not-ready messages are ignored and the
		// countdown cannot be cancelled.
		walkStarted=true;
		task=new TimerTask() {
			
			@Override
			public void run() {

				startTime=SystemClock.elapsedRealtime();
				
				timerSound=true;
				task.cancel();
			}
		};
		
		timer.schedule(task, DELAY);
	}
	
	private boolean isGameFinished()
	{
		Player player0 = getPlayerById((byte)0);
		Player player1 = getPlayerById((byte)1);
		
		return player0.shoot && player1.shoot 
				&& player0.spin && player1.spin;
	}

	private void onGameFinished() {
		// When called from onPlayerDeath this cancels the timer whose task is running; Timer
		// allows that, and the current task still completes.
		this.timerToDeath.cancel();
		// a cancelled Timer cannot schedule again, so the next round needs a fresh one
		this.timerToDeath=new Timer();
		Player player0 = getPlayerById((byte)0);
		Player player1 = getPlayerById((byte)1);
		
		this.sendDataToPlayer(player0, player1);
		this.sendDataToPlayer(player1, player0);
		
		this.stop();
	}
	
private void sendDataToPlayer(Player player,Player opponent) {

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
	
	/**
	 * Runs on the death timer's thread, and because it is synchronized on the game it cannot
	 * interleave with message handling in OnRecive.
	 */
	private synchronized void onPlayerDeath()
	{
		Player player0 = getPlayerById((byte)0);
		Player player1 = getPlayerById((byte)1);
		
		// Example: player 0 spun and shot at 1200 ms and player 1 had not finished within 2000 ms,
		// so player 1 gets Integer.MAX_VALUE and player 0 is sent a win.
		if(player0.shoot && player0.spin)
		{
			player1.active=false;
			player1.time=Integer.MAX_VALUE;
		}
		else
		{
			player0.active=false;
			player0.time=Integer.MAX_VALUE;
		}
		
		this.onGameFinished();
	}
}
