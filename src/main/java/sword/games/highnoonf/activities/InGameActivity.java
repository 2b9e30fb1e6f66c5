/*
 * Runs one duel round on the device: it picks a normal or mirrored layout from the left-handed
 * preference, reads from the launching intent which motion sources and prompts apply, and keeps
 * those accelerometer listeners registered only between onResume and onPause. Once onStart makes
 * it the client's Vista and sends START_GAME, the client reports progress through notifyAction and
 * notifyString. These store results and post Runnables to the UI thread, which play SoundPool
 * sounds, vibrate, change the message text, drive the step countdown or flash the screen white. A
 * game result schedules OnNotifyEnd, which forwards the game type, times and outcome to
 * TimeResultActivity and finishes.
 */
package sword.games.highnoonf.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import sword.games.highnoonf.ClientProxy;
import sword.games.highnoonf.Constants;
import sword.games.highnoonf.DrawableProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.TypefaceProxy;
import sword.games.highnoonf.motion.ReadyWhenDownSource;
import sword.games.highnoonf.motion.ReadyWhenUpSource;
import sword.games.highnoonf.motion.ShootSource;
import sword.games.highnoonf.motion.SpinSource;

public class InGameActivity extends Activity implements Vista, Animation.AnimationListener{

	/**
	 * Keys of the launching intent's boolean extras; each one turns on one motion source or one
	 * aim prompt in onCreate and registerListeners.
	 */
	public static final String upReadySourceId = "UPREADY";
	public static final String downReadySourceId = "DOWNREADY";
	
	public static final String shootShourceId = "SHOOT";
	public static final String dodgeSourceId = "DODGE";
	public static final String spinSourceId = "SPIN";
	
	public static final String playerRole = "ROLE";
	
	//Game type id
	public static final String gameTypeId = "GAME_TYPE";
	
	//Game type
	private byte gameType = -1;
	
	/**
	 * Period of the step countdown ticks and the pause before the result screen, both in
	 * milliseconds.
	 */
	private static final int STEP_DELAY = 1150;
	private static final int END_DELAY = 1500;
	
	/**
	 * Copied from the intent in onCreate and re-read by every onResume; they decide which sources
	 * register and which prompts appear.
	 */
	private boolean requestShoot = false;
	private boolean requestDodge = false;
	private boolean requestSpin = false;
	private boolean requestDownReady = false;
	private boolean requestUpReady = false;
	
	private OnNotifyEnd onNotifyEnd;
	private OnNotifyShoot onNotifyShoot;
	private OnNotifySound onNotifySound;
	private OnNotifyAbort onNotifyAbort;
	private OnNotifySteps onNotifySteps;
	private OnNotifyReady onNotifyReady;
	private OnNotifyNotReady onNotifyNotReady;
	
	private Intent resultIntent;
	
	/**
	 * Filled by notifyString in arrival order and passed to the result screen; win is set by
	 * notifyAction only for a win, lose or tie code.
	 */
	private String shootTime = null;
	private String opponentShootTime = null;
	private String win;
	
	private ReadyWhenUpSource upReadySource;
	private ReadyWhenDownSource downReadySource;
	private ShootSource shootSource;
	private SpinSource spinSource;
	
	/**
	 * 0 means no back press is pending; otherwise it holds the elapsed-realtime of the press that
	 * opened the two-second exit window.
	 */
	private long lastBackKeyTap = 0;
	private long delay = 0;
	
	private Context context;
	
	/**
	 * SoundPool ids; though static, they are reassigned in each onCreate from that instance's own
	 * pool.
	 */
	private static int soundBell;	    
	private static int soundShoot;
	private static int soundSteps;
	private static int soundReady;
	private static int soundNotReady;
	
	private TextView notifyMessageTextView;
	
	private Timer timer;
	
	private int stringCounter = 0;
	
	private Animation fadeOutAnim;
	
	private View whiteBackground;
	
	private SoundPool soundPool;
	private Vibrator vibrator;
	private Sensor accelerometer;
	private SensorManager sensorManager;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
		super.onCreate(savedInstanceState);
		
		//Look for setting
		SharedPreferences prefs = getSharedPreferences("Highnoon prefs", Context.MODE_PRIVATE);
		boolean isLeftHanded = prefs.getBoolean("LEFT_HANDED", false);
		
		// Left-handed play uses reverse landscape and a mirrored layout. In both branches the
		// pistol background is taken from DrawableProxy and loaded from resources only when it is
		// not cached there yet.
		if(isLeftHanded){
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			setContentView(R.layout.in_game_reversed);
			
			
			LinearLayout backgroundPistol = findViewById(R.id.background_pistol);
			
			
			Drawable d = DrawableProxy.getDrawableProxy().getPistolReversed();
			if(d == null){
				d = getResources().getDrawable(R.drawable.pistol_reversed);
				DrawableProxy.getDrawableProxy().setPistolReversed(d);
			}
			
			backgroundPistol.setBackgroundDrawable(d);
			
		} else {
			
			setContentView(R.layout.in_game);
			
			LinearLayout backgroundPistol = findViewById(R.id.background_pistol);
			
			Drawable d = DrawableProxy.getDrawableProxy().getPistol();
			if(d == null){
				d = getResources().getDrawable(R.drawable.pistol);
				DrawableProxy.getDrawableProxy().setPistol(d);
			}
			
			backgroundPistol.setBackgroundDrawable(d);
			
		
		}
		
		
		
		// Defaults to SINGLE_PLAYER_GAME when the extra is missing; it is copied into the result
		// intent.
		gameType = getIntent().getByteExtra(gameTypeId, Constants.SINGLE_PLAYER_GAME);
		
		timer = new Timer();
		onNotifyEnd = new OnNotifyEnd();
		onNotifyShoot = new OnNotifyShoot();
		onNotifySound = new OnNotifySound();
		onNotifyAbort = new OnNotifyAbort();
		onNotifySteps = new OnNotifySteps();
		onNotifyReady = new OnNotifyReady();
		onNotifyNotReady = new OnNotifyNotReady();
				
		win = null;
		
		resultIntent =  new Intent(InGameActivity.this, TimeResultActivity.class);
		
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(
							Sensor.TYPE_ACCELEROMETER);	
		
		context = this;
		
		requestShoot = getIntent().getBooleanExtra(shootShourceId, false);
		requestDodge = getIntent().getBooleanExtra(dodgeSourceId, false);
		requestSpin = getIntent().getBooleanExtra(spinSourceId, false);
		requestUpReady = getIntent().getBooleanExtra(upReadySourceId, false);
		requestDownReady = getIntent().getBooleanExtra(downReadySourceId, false);
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	
		
		// Up to 5 sounds can play at once on the music stream.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	    soundBell = soundPool.load(this, R.raw.bell, 1);	    
	    soundShoot = soundPool.load(this, R.raw.shoot, 1);
	    soundSteps = soundPool.load(this, R.raw.steps, 1);
	    soundReady = soundPool.load(this, R.raw.ready_click, 1);
	    soundNotReady = soundPool.load(this, R.raw.not_ready_click, 1);
	    
	    whiteBackground = findViewById(R.id.white_shoot_background);
	    // The white flash layer starts fully transparent; startShootAnimation makes it opaque and
	    // the fade-out listener clears it again.
	    whiteBackground.getBackground().setAlpha(0);
	    
	    fadeOutAnim =
	    		AnimationUtils.loadAnimation(whiteBackground.getContext(),
	    				R.anim.fade_out_animation);
	    
	    fadeOutAnim.setAnimationListener(this);
		
		//Do not go to standby mode
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Typeface tf = TypefaceProxy.getTypeface();
		
		notifyMessageTextView = findViewById(R.id.message_notifier_text);
		notifyMessageTextView.setTypeface(tf);
		
		//Reset the step timer
		timerSteps = null;
		
		// The countdown restarts from zero for every new round; onDestroy checks timerSteps for
		// null before cancelling it.
		cont = 0;
		
		// The first prompt tells the player where to aim; OnNotifyNotReady shows the same text
		// again when the client reports not ready.
		if(requestDownReady){
			notifyMessageTextView.setText(
					getResources().getString(R.string.aim_at_ground));
		} else if(requestUpReady){
			notifyMessageTextView.setText(
					getResources().getString(R.string.aim_at_sky));
		}
		
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        
        //Set itself as the client vista
        ClientProxy.getProxy().getClient().setVista(this);
        
        //Send action code 10 to the server
        ClientProxy.getProxy().getClient().communicateToServer(Constants.START_GAME);
        
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Each resume creates fresh sources, since onPause unregisters them.
		registerListeners();
	}
	
	/**
	 * The client in ClientProxy is cleared, so it is not kept once this screen is gone. The end and
	 * step timers are cancelled, so neither reaches the released sound pool or a finished screen.
	 */
	@Override
	protected void onDestroy() {
	
		timer.cancel();
		if(timerSteps != null){
			timerSteps.cancel();
		}
		unregisterListeners();
		soundPool.release();
	    soundPool = null;
	    
	    //Release the client
	    ClientProxy.getProxy().setClient(null);
	    
	    context = null;
		
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		
		unregisterListeners();
		
		super.onPause();
		
	}
	
	/**
	 * Each source is unregistered only if it exists; the ready sources are already null after the
	 * bell, so they are skipped then.
	 */
	private void unregisterListeners(){
		
		if(shootSource != null){
			sensorManager.unregisterListener(shootSource);
		}		
		
		if(spinSource != null){
			sensorManager.unregisterListener(spinSource);
		}
		
		if(upReadySource != null){
			sensorManager.unregisterListener(upReadySource);		
		}
		
		if(downReadySource != null){
			sensorManager.unregisterListener(downReadySource);		
		}
	
	}
	
	/**
	 * Each flag creates a new source that is given the current client from ClientProxy and listens
	 * to the accelerometer at game rate.
	 */
	private void registerListeners(){
			
		if(requestShoot){
			shootSource = new ShootSource(ClientProxy.getProxy().getClient());
			sensorManager.registerListener(shootSource, accelerometer,
	    						SensorManager.SENSOR_DELAY_GAME);
		}
		
		if(requestSpin){
			spinSource = new SpinSource(ClientProxy.getProxy().getClient());
			sensorManager.registerListener(spinSource, accelerometer,
	    						SensorManager.SENSOR_DELAY_GAME);
		}
		
		if(requestDownReady){		
			downReadySource  = new ReadyWhenDownSource(ClientProxy.getProxy().getClient());
			sensorManager.registerListener(downReadySource, accelerometer,
	    						SensorManager.SENSOR_DELAY_GAME);
		}
		
		if(requestUpReady){
			upReadySource = new ReadyWhenUpSource(ClientProxy.getProxy().getClient());	
			sensorManager.registerListener(upReadySource, accelerometer,
	    						SensorManager.SENSOR_DELAY_GAME);
		}
		
	}

	/**
	 * Runs when the client reports that the phone is not in the ready position; it restores the
	 * aim prompt that matches the active ready source.
	 */
	private class OnNotifyNotReady implements Runnable{

		@Override
		public void run() {
			playSound(soundNotReady);
			if(requestDownReady){
				notifyMessageTextView.setText(
						getResources().getString(R.string.aim_at_ground));
			} else if(requestUpReady){
				notifyMessageTextView.setText(
						getResources().getString(R.string.aim_at_sky));
			}
			
		}
		
	}
	
	private class OnNotifyReady implements Runnable{

		@Override
		public void run() {
			// The ready position was reached, so the player is told to wait for the signal.
			playSound(soundReady);			
			notifyMessageTextView.setText(
					getResources().getString(R.string.wait));
		}
	
	}

	private class OnNotifyAbort implements Runnable{

		@Override
		public void run() {
	
			// Shows the abort notice through the stored context, which onDestroy clears, then
			// closes the screen.
			Toast.makeText(context, context.getResources().getString(R.string.abort_game), Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}
	
	private class OnNotifyEnd implements Runnable{
		
		@Override
		public void run() {
			
			// The extras are built when this runs, so strings that arrive during END_DELAY still
			// reach the result screen. stringCounter reaches 1 with the first string, so
			// OPP_SHOOT_TIME is added whenever any string came and is null if only one did.
			resultIntent.putExtra(gameTypeId, gameType);
			resultIntent.putExtra("SHOOT_TIME", shootTime);
			
			if(win != null){
				resultIntent.putExtra("WIN", win);
			}
			
			if(stringCounter == 1){
				 resultIntent.putExtra("OPP_SHOOT_TIME",
						 opponentShootTime);
			 }
			
			startActivity( resultIntent );							
			System.gc();
			finish();
			
		}
		
	}
	
	private void endTheGame(){

		// Motion input stops at once, while the result screen opens only after END_DELAY (1500 ms)
		// so the last message stays readable; the timer thread posts OnNotifyEnd back to the UI
		// thread.
		unregisterListeners();
		
		//Delay to show messages
		
		
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				runOnUiThread(onNotifyEnd);
			}
			
		}, END_DELAY);
		
		
	}
	
	private class OnNotifyShoot implements Runnable{

		@Override
		public void run() {    
		    // The player's shot: shoot sound, a 300 ms vibration and the white flash.
		    playSound(soundShoot);
			vibrate();
			startShootAnimation();
		}
		
	}	

	private class OnNotifySound implements Runnable{

		@Override
		public void run() {
			// The bell that starts the draw, reached either from the server or as the last step
			// tick. The ready sources are dropped here so readiness is no longer reported, and the
			// prompt switches to shoot or dodge.
			playSound(soundBell);	        
			vibrate();
			
			//Unregister the ready listeners if they were active
			if(requestUpReady){
				sensorManager.unregisterListener(upReadySource);
				upReadySource = null;
			} 
			if(requestDownReady) {
				sensorManager.unregisterListener(downReadySource);
				downReadySource = null;
			}
					
			if(requestShoot){
				notifyMessageTextView.setText(
						getResources().getString(R.string.shoot));
			} else if(requestDodge){
				notifyMessageTextView.setText(
						getResources().getString(R.string.dodge));
			}
			
		}
	}	
	
	private class OnNotifySteps implements Runnable{

		@Override
		public void run() {
			
			// Starts a fresh Timer that calls nextStep at once and then every STEP_DELAY ms;
			// nextStep cancels it on the seventh tick.
			timerSteps = new Timer();
			
			timerSteps.schedule(new TimerTask() {
							
				@Override
				public void run() {
					nextStep();
				}
			
			}, 0, STEP_DELAY );
			
		}
		
	}
	
	/**
	 * Entry point for action codes from the client, synchronized with notifyString on this
	 * activity. Outcome codes set win before endTheGame so OnNotifyEnd can add it; O_END ends
	 * without an outcome, and unknown codes are ignored.
	 */
	public synchronized void notifyAction(byte actionId) {

		switch(actionId){
		
		  //Win
		  case Constants.O_WIN:
			  win = "WIN";
			  endTheGame();
			  break;
		  //Lose
		  case Constants.O_LOSE:
			  win = "LOSE";
			  endTheGame();
			  break;
		  //Tie
		  case Constants.O_TIE:
			  win = "TIE";
			  endTheGame();
			  break;
		  case Constants.I_NOT_READY:
			  runOnUiThread(onNotifyNotReady);
			  break;
		  //Requesting to move the activity
		  case Constants.O_END:
			  endTheGame();
			  break;
		  case Constants.O_STEPS:
			  runOnUiThread(onNotifySteps);
			  break;
		  case Constants.I_READY:
			  runOnUiThread(onNotifyReady);
			  break;
		  case Constants.O_SOUND:
			  runOnUiThread(onNotifySound);
			  break;
		  case Constants.I_SHOOT:
			  runOnUiThread(onNotifyShoot);
			  break;
		  //Abort
		  case Constants.O_ABORT:
			  runOnUiThread(onNotifyAbort);
			  finish();
			  break;
		  
		}
		
	}	
	
	public synchronized void notifyString(String string) {
		
		//Activity can have two strings: the shoot time, and
		//the opponent shoot time
		if(stringCounter == 0){
			shootTime = string;
			stringCounter++;
		} else if (stringCounter == 1) {
			opponentShootTime = string;			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back needs two taps within 2000 ms to abort. Example: a first tap at 10000 ms and a
		// second at 11500 ms give a delay of 1500, so O_ABORT goes to the server and the screen
		// closes; a second tap at 12500 ms instead restarts the window.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			if(lastBackKeyTap == 0){
				
				lastBackKeyTap = SystemClock.elapsedRealtime();				
				Toast.makeText(this, getResources().getString(R.string.tap_again_to_exit), 2000).show();
			
			} else {
								
				delay = SystemClock.elapsedRealtime() - lastBackKeyTap;
				
				if( delay < 2000){
					
					ClientProxy.getProxy().getClient().communicateToServer(Constants.O_ABORT);
					finish();					
				} else {					
					lastBackKeyTap = SystemClock.elapsedRealtime();					
					Toast.makeText(this, getResources().getString(R.string.tap_again_to_exit), 2000).show();
				}
				
			}
			
			// Returning true consumes every back press, so the screen closes only through the
			// double tap.
			return true;
			
		} else {
			return false;
		}
	}
	
	/******************************************************************
	 *************************** STEPS UTILITIES**********************
	 *****************************************************************/
	
	Timer timerSteps = null;
		
	/**
	 * Tick count of the step countdown, changed only on the UI thread inside nextStep.
	 */
	int cont = 0;
	private void nextStep(){
		
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				// Ticks 0 to 2 show the walking-in text with 3, 2, 1; tick 3 vibrates and plays
				// the steps sound, and ticks 3 to 5 show 3, 2, 1 for the walk; tick 6 rings the
				// bell and stops the timer. At 1150 ms per tick starting at 0, the bell comes at
				// about 6900 ms.
				if (cont < 3){
					
					notifyMessageTextView.setText(
							getResources().getString(R.string.walking_in_nseconds) + " " +
									(3 - cont));
					
				} else if (cont < 6) {
					
					
					if(cont == 3){
						vibrate();
						playSound(soundSteps);
					}
					
					notifyMessageTextView.setText(
							getResources().getString(R.string.walk_ready_to_shoot) + " " +
									(6 - cont));
					
				} else {
					
					runOnUiThread(onNotifySound);
					timerSteps.cancel();
				}
				
				cont++;
			}
		});
		
		
	}
	
	private void playSound(int soundId) {
    	// Full volume on both channels, priority 5, no loop, normal rate.
    	soundPool.play(soundId, 1f, 1f, 5, 0, 1f);
    }
	
	private void vibrate(){
		vibrator.vibrate(300);
	}

	private void startShootAnimation() {
	
		// run() is called directly, so the body executes on the calling thread, which is the UI
		// thread when reached from OnNotifyShoot.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				whiteBackground.getBackground().setAlpha(255);
				whiteBackground.setAnimation(fadeOutAnim);
				fadeOutAnim.startNow();
				whiteBackground.invalidate();
			}
			
		}).run();
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hides the flash layer again once the fade-out finishes, leaving it ready for the next
		// shot.
		whiteBackground.getBackground().setAlpha(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
