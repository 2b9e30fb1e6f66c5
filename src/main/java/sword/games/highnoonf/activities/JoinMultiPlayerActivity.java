/*
 * The client side of a two-device Bluetooth match. The user picks a host from DeviceListActivity,
 * and the connection runs through one BluetoothCommunicationService shared via
 * BluetoothServiceProxy. That service must be set up in onStart or onActivityResult before
 * onResume registers this activity as its input handler and state listener. The host sends a
 * game-type byte, which is stored in hostedGameType and shown, and this unlocks the start button.
 * Pressing start sends CLIENT_READY. When the host answers with START_GAME_ACTIVITY, incoming
 * input is handed to a new Client and InGameActivity opens. The service callbacks post all view
 * changes through runOnUiThread.
 */
package sword.games.highnoonf.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import sword.games.highnoonf.BluetoothServiceProxy;
import sword.games.highnoonf.ClientProxy;
import sword.games.highnoonf.Constants;
import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;
import sword.games.highnoonf.TypefaceProxy;
import sword.games.highnoonf.activities.howtoplay.HowToPlayMulti4Step;
import sword.games.highnoonf.activities.howtoplay.HowToPlayMultiFirstShoot;
import sword.games.highnoonf.clients.Client;
import sword.games.highnoonf.communication.BluetoothCommunicationService;
import sword.games.highnoonf.communication.InputHandler;
import sword.games.highnoonf.communication.StateChangeListener;
import sword.games.highnoonf.communication.output.OutputBluetoothAdapter;
import sword.games.highnoonf.games.GameFactory;

public class JoinMultiPlayerActivity extends MusicalActivity implements InputHandler, OnClickListener, StateChangeListener{

	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	/**
	 * These codes tell the two returning activities apart in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 2;

	// Layout Views
	private TextView gameNameTextView;
	private TextView gameDescriptionTextView;
	private TextView connectionStateTextView;
	private TextView connectionStateTexViewStatic;

	private Button searchOpponentButton;
	private TextView opponentName;
	private Button startGameButton;
	private ImageButton helpButton;

	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	// Member object for the services
	private BluetoothCommunicationService mBluetoothService = null;
	/**
	 * -1 means no game type has been received. OnRecive stores 0..7 here. It is cleared again when
	 * the game launches or on RESET_CLIENT, and it is read by onResume, the help button and the
	 * game intent.
	 */
	private byte hostedGameType = -1;
	/**
	 * This keeps a handle on the activity for GameFactory calls inside posted Runnables, where
	 * this refers to the Runnable.
	 */
	private Context context;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set up the window layout
		setContentView(R.layout.join_multiplayer);


		helpButton = findViewById(R.id.join_multi_help);
		helpButton.setOnClickListener(this);

		searchOpponentButton = findViewById(R.id.search_opponent_button);
		searchOpponentButton.setOnClickListener(this);
		searchOpponentButton.setEnabled(true);

		startGameButton = findViewById(R.id.button_start_game);
		startGameButton.setOnClickListener(this);
		startGameButton.setEnabled(false);
		// The start button stays greyed and disabled until the host has sent a game type.
		startGameButton.setTextColor(getResources().getColor(R.color.grey));

		opponentName = findViewById(R.id.opponent_name_textview_join);
		gameNameTextView = findViewById(R.id.textview_hosted_game);
		gameDescriptionTextView = findViewById(R.id.textview_hosted_game_description);
		connectionStateTextView = findViewById(R.id.connection_state_textview_join);
		connectionStateTexViewStatic = findViewById(R.id.connection_state_static_join);

		Typeface tf = TypefaceProxy.getTypeface();
		searchOpponentButton.setTypeface(tf);
		opponentName.setTypeface(tf);
		startGameButton.setTypeface(tf);
		gameNameTextView.setTypeface(tf);
		connectionStateTextView.setTypeface(tf);
		connectionStateTexViewStatic.setTypeface(tf);
		gameDescriptionTextView.setTypeface(tf);

		context = this;
	}
	@Override
	protected void onStart() {
		super.onStart();

		// If BT is not on, request that it be enabled.
		// The service is then set up in onActivityResult
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the session
		} else {
			// A service is created and registered only when the proxy holds none, so an existing
			// one is reused rather than replaced.
			mBluetoothService = BluetoothServiceProxy.getBluetoothService();
			if ( mBluetoothService == null ){
				mBluetoothService = new BluetoothCommunicationService( this );
				BluetoothServiceProxy.setBluetoothService(mBluetoothService);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When no type is known (for example after returning from a game, since launching resets
		// it to -1), the game fields go back to the waiting text.
		if ( hostedGameType == -1 ){
			gameNameTextView.setText(getResources().getString(R.string.opponent_choosing_game));
			gameDescriptionTextView.setText("");
			startGameButton.setEnabled(false);
			startGameButton.setTextColor(getResources().getColor(R.color.grey));
		}
		// The service is null here only while the enable-Bluetooth request is still pending.
		if (mBluetoothService != null) {
			// Start the Bluetooth services
			mBluetoothService.setInputHandler(this);
			mBluetoothService.setStateChangeListener(this);
			// A service in state 0 is started. In state 3 the host is asked to resend the game
			// data, so the chosen game shows again.
			if (mBluetoothService.getState() == 0) {
				mBluetoothService.start();
			}
			if (mBluetoothService.getState() == 3 ){
				mBluetoothService.write( Constants.SEND_GAME_DATA);
			}else
				gameNameTextView.setText(getResources().getString(R.string.not_connected_to_opponent));
			// This refreshes the state labels from the current state, since the listener was only
			// just registered.
			OnConnectionStateChange( mBluetoothService.getState() );
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mBluetoothService != null) 
		{
			// The service is stopped and removed from the proxy, so the next entry to this screen
			// builds a new one.
			mBluetoothService.stop();
			BluetoothServiceProxy.setBluetoothService(null);
			mBluetoothService.setStateChangeListener(null);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This sets the continue-music flag when leaving, as every in-app navigation here does.
		// MusicalActivity.onResume clears it.
		MediaPlayerProxy.setContinuePlayMusic(true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras()
						.getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// The picked name is shown at once. OnConnectionStateChange later clears it or
				// replaces it with the service's connected device name.
				String devName = data.getExtras().getString("DEVICE_NAME");
				opponentName.setText( devName );
				// Get the BluetoothDevice object
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
				// Attempt to connect to the device
				mBluetoothService.connect(device);
			}
			break;
		// Bluetooth is required here, so declining the request closes this screen.
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so set up a session
				mBluetoothService = BluetoothServiceProxy.getBluetoothService();
				if ( mBluetoothService == null ){
					mBluetoothService = new BluetoothCommunicationService( this );
					BluetoothServiceProxy.setBluetoothService(mBluetoothService);
				}
			} else {
				// User did not enable Bluetooth or an error occurred
				Toast.makeText(this, R.string.bluetooth_not_enabled, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	public void OnRecive(byte actionId) {
		// Bytes 0..7 are treated as game types and anything else is checked against the control
		// constants. For example, 3 stores 3, and the posted Runnable shows GameFactory's name and
		// description for 3 and enables start.
		if (  actionId < 8 && actionId >= 0 ){
			hostedGameType = actionId;
			// the server sent the hosted game type 
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gameNameTextView.setText( GameFactory.getGameName(hostedGameType, context) );
					gameDescriptionTextView.setText(GameFactory.getGameDescString(hostedGameType, context, 1));
					startGameButton.setEnabled(true);
					startGameButton.setTextColor(getResources().getColorStateList(R.color.highnoon_button_font));
				}
			});
		}else if ( actionId == Constants.START_GAME_ACTIVITY){
			// From here on the Client owns the link: it writes through the service, and
			// setInputHandler routes further incoming bytes to it instead of this activity. This
			// side plays as id 1.
			Intent i = new Intent( this, InGameActivity.class);
			Client client = new Client();
			client.setPlayerId((byte)1);
			client.setOutputCommunicator(new OutputBluetoothAdapter(mBluetoothService));
			mBluetoothService.setInputHandler(client);
			ClientProxy.getProxy().setClient(client);
			i.putExtra("GAME_TYPE", hostedGameType );
			// Extras switch on the in-game controls each multiplayer type needs. Any other type
			// gets only GAME_TYPE.
			switch ( hostedGameType ){
			case Constants.MULTI_FIRST_SHOOT:
				i.putExtra("DOWNREADY", true);
				i.putExtra("SHOOT", true);
				break;
			case Constants.MULTI_FOUR_STEP_GAME:
				i.putExtra("UPREADY", true);
				i.putExtra("SHOOT", true);
				i.putExtra("SPIN", true);
				break;
			}
			// This is cleared before launching, so onResume on return resets the display to
			// waiting.
			hostedGameType = -1;
			startActivity(i);
		}else if (actionId == Constants.RESET_CLIENT ){
			// Cleared here, not in the posted view update, so a type that follows at once is kept.
			hostedGameType = -1;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					gameDescriptionTextView.setText("");
					gameNameTextView.setText(getResources().getString(R.string.opponent_choosing_game));
					startGameButton.setEnabled(false);
					startGameButton.setTextColor(getResources().getColor(R.color.grey));
				}
			});
		}
	}

	@Override
	public void OnReciveStream(byte[] stream) {
		// not implemented right now
	}
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id.
		if ( v.getId() == searchOpponentButton.getId() ){
			Intent i = new Intent( this, DeviceListActivity.class );
			startActivityForResult(i, REQUEST_CONNECT_DEVICE);
		}else if ( v.getId() == startGameButton.getId() ){
			// the player chose to start the game, notify the server
			mBluetoothService.write(Constants.CLIENT_READY);
		}else if ( v.getId() == helpButton.getId() ){
			// Help opens only for the two multiplayer types. With no type received (-1) or any
			// other value, the click does nothing.
			Intent i;
			switch ( hostedGameType ){
			case Constants.MULTI_FIRST_SHOOT:
				i = new Intent( this, HowToPlayMultiFirstShoot.class);
				MediaPlayerProxy.setContinuePlayMusic(true);
				startActivity(i);
				break;
			case Constants.MULTI_FOUR_STEP_GAME:
				i = new Intent( this, HowToPlayMulti4Step.class);
				MediaPlayerProxy.setContinuePlayMusic(true);
				startActivity(i);
				break;
			}

		}
	}

	@Override
	public void OnConnectionStateChange(int newState) {
		// 0 and 1 both show not connected, 2 shows connecting, 3 shows the connected device, and
		// other values are ignored.
		switch ( newState ){
		case 0:
		case 1:
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					startGameButton.setEnabled(false);
					startGameButton.setTextColor(getResources().getColor(R.color.grey));
					opponentName.setText("");
					gameNameTextView.setText(getResources().getString(R.string.not_connected_to_opponent));
					connectionStateTextView.setText(R.string.not_connected);
				}
			} );
			break;
		case 2:
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					startGameButton.setEnabled(false);
					startGameButton.setTextColor(getResources().getColor(R.color.grey));
					opponentName.setText("");
					gameNameTextView.setText(getResources().getString(R.string.not_connected_to_opponent));
					connectionStateTextView.setText(R.string.connecting);
				}
			});
			break;
		case 3:
			runOnUiThread( new Runnable() {
				@Override
				public void run() {
					connectionStateTextView.setText(R.string.connected_to);
					opponentName.setText(mBluetoothService.getConnectedDeviceName());
					// Start stays disabled here and is enabled only once a game-type byte arrives.
					gameNameTextView.setText(R.string.opponent_choosing_game);
				}
			});
			break;
		}
	}
}
