/*
 * The game-mode menu. Single player builds a SinglePlayerGame and a Client in-process, wired to
 * each other through OutputSameDeviceAdapter, and registers the client in ClientProxy before
 * InGameActivity starts. Host and join first check that the device has a Bluetooth adapter. Host
 * then shows a dialog, and join opens JoinMultiPlayerActivity.
 */
package sword.games.highnoonf.activities;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import sword.games.highnoonf.ClientProxy;
import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.TypefaceProxy;
import sword.games.highnoonf.activities.howtoplay.HowToPlaySingle;
import sword.games.highnoonf.clients.Client;
import sword.games.highnoonf.communication.output.OutputSameDeviceAdapter;
import sword.games.highnoonf.games.Game;
import sword.games.highnoonf.games.SinglePlayerGame;

public class PlayActivity extends MusicalActivity implements OnClickListener{

	private Button singlePlayerButton;
	private Button hostMultiButton;
	private Button joinMultiButton;
	private Button howToPlayButton;
	/**
	 * This holds the single-player game created on the last click. Each click builds a fresh one.
	 */
	private Game game;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up the window layout
		setContentView(R.layout.play);


		singlePlayerButton = findViewById( R.id.start_single_player );
		singlePlayerButton.setOnClickListener(this);

		hostMultiButton = findViewById(R.id.host_multi_button);
		hostMultiButton.setOnClickListener(this);

		joinMultiButton = findViewById(R.id.join_multi_button);
		joinMultiButton.setOnClickListener(this);

		howToPlayButton = findViewById(R.id.how_to_play_button);
		howToPlayButton.setOnClickListener(this);
		
		Typeface tf = TypefaceProxy.getTypeface();

		singlePlayerButton.setTypeface(tf);
		hostMultiButton.setTypeface(tf);
		joinMultiButton.setTypeface(tf);
		howToPlayButton.setTypeface(tf);
	}

	@Override
	public void onClick(View v) {
		if ( v.getId() == singlePlayerButton.getId() ){
			// single player game, initialize the activity
			Intent activityIntent = new Intent( this, InGameActivity.class );
			// These are the same control extras JoinMultiPlayerActivity uses for
			// MULTI_FIRST_SHOOT.
			activityIntent.putExtra("SHOOT", true);
			activityIntent.putExtra("DOWNREADY", true);
			// initialize game object
			game = new SinglePlayerGame();
			// The two adapters form a loop: the client's output goes to the game, and the game
			// reaches the client under player id 0, which matches the client's own id.
			Client client = new Client();
			client.setPlayerId((byte) 0);
			client.setOutputCommunicator(new OutputSameDeviceAdapter(game));
			game.addPlayer(new OutputSameDeviceAdapter( client ),(byte) 0);
			ClientProxy.getProxy().setClient(client);
			// initialize activity and open it
			activityIntent.putExtra("GAME_TYPE", game.getGameId());
			startActivity(activityIntent);
		}else if ( v.getId() == hostMultiButton.getId() ){
			onClickHost();

		}else if ( v.getId() == joinMultiButton.getId() ){
			onClickJoin();
		}else if (v.getId() == howToPlayButton.getId()){
			Intent i = new Intent(this, HowToPlaySingle.class);
			MediaPlayerProxy.setContinuePlayMusic(true);
			startActivity(i);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This sets the continue-music flag on leaving, as the other navigations do.
		MediaPlayerProxy.setContinuePlayMusic(true);
	}

	// shows the buy game dialog if Bluetooth is supported
	private void onClickHost() {
		// getDefaultAdapter returns null when the device has no Bluetooth hardware.
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, getResources().getString(R.string.bluetooth_not_supported), Toast.LENGTH_LONG).show();
		}else{
			// The dialog has no buttons, so the user closes it with back or an outside touch.
			AlertDialog ad = new AlertDialog.Builder(this)
			.create();
			ad.setTitle(R.string.buy_game_dialog_title);
			ad.setMessage(
					getResources().getString(R.string.buy_game_dialog_message));
			ad.show();
		}
	}

	// opens the join screen if Bluetooth is supported
	private void onClickJoin(){
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, getResources().getString(R.string.bluetooth_not_supported), Toast.LENGTH_LONG).show();
		}else{
			Intent i = new Intent( this, JoinMultiPlayerActivity.class );
			MediaPlayerProxy.setContinuePlayMusic(true);
			startActivity(i);
		}
	}

}
