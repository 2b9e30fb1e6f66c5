package sword.games.highnoonf.games;

import android.os.SystemClock;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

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
		super((byte) 1);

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
			player.time=(int)(SystemClock.elapsedRealtime()-startTime);
			this.communicateToPlayer(player, (byte)5);
			player.shoot=true;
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
			this.communicateToPlayer(player, (byte)7);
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
			this.communicateToPlayer(player, (byte)8);
			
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
		int delay = random.nextInt(MAX_DELAY-MIN_DELAY)+MIN_DELAY;
		if(task!=null)
		{
			task.cancel();
		}
		task= new TimerTask() {
			
			@Override
			public void run() {
				
				startTime=SystemClock.elapsedRealtime();
				timerSound=true;
				communicateToPlayer((byte)1, (byte)4);
				communicateToPlayer((byte)0, (byte)4);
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

		this.communicateStreamToPlayer(player, NumberConversion.intToByteArray(player.time));
		this.communicateStreamToPlayer(player, NumberConversion.intToByteArray(opponent.time));
		if(player.time < opponent.time)
		{
			this.communicateToPlayer(player, (byte)1);
		}
		else if(player.time > opponent.time)
		{
			this.communicateToPlayer(player, (byte)2);
		}
		else if(player.time == opponent.time)
		{
			this.communicateToPlayer(player, (byte)12);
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
					this.wait(300);
				} catch (InterruptedException e) {}
				this.start();
			}	
		}
	}

	@Override
	protected void onReciveAbort(Player player) {

		communicateToPlayer((byte)0, (byte)0);
		communicateToPlayer((byte)1, (byte)0);
	}
	
}
