/*
 * Lets the user pick the other phone for a duel. onCreate fills the paired list at once. The scan
 * button starts discovery, and a receiver that lives as long as the screen appends each non-bonded
 * device found. Both lists share one click handler, which splits the tapped "name\naddress" row
 * into the two result extras.
 */
package sword.games.highnoonf.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import sword.games.highnoonf.MediaPlayerProxy;
import sword.games.highnoonf.R;

/**
 * Lists the paired devices and, after a scan, the devices found. Choosing one returns RESULT_OK
 * with its address in EXTRA_DEVICE_ADDRESS and its name in "DEVICE_NAME".
 */
public class DeviceListActivity extends MusicalActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Key of the address extra. The name travels under the literal "DEVICE_NAME", so a caller has
	 * to read both keys.
	 */
	public static final String EXTRA_DEVICE_ADDRESS = "DEVICE_ADDRESS";

	// a row is "name\naddress"; an address has 17 characters
	private static final int ADDRESS_LENGTH = 17;

	private BluetoothAdapter mBluetoothAdapter;
	private ArrayAdapter<String> newDevicesAdapter;

	/**
	 * Only ACTION_FOUND and ACTION_DISCOVERY_FINISHED are registered, so the else branch is the
	 * end of a scan. It restores the title that onClick changed, and it adds the none-found row
	 * when no device was listed.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Bonded devices already sit in the paired list, so only the others are added
				// here.
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					newDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			} else {
				setTitle(R.string.select_device);
				if (newDevicesAdapter.getCount() == 0) {
					newDevicesAdapter.add(getResources().getString(R.string.none_found));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		// This stays the result unless a row is chosen, so leaving by back reports
		// RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		findViewById(R.id.button_scan).setOnClickListener(this);

		ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);
		newDevicesAdapter = new ArrayAdapter<String>(this, R.layout.device_name);

		ListView pairedListView = findViewById(R.id.paired_devices);
		pairedListView.setAdapter(pairedDevicesAdapter);
		pairedListView.setOnItemClickListener(this);
		ListView newDevicesListView = findViewById(R.id.new_devices);
		newDevicesListView.setAdapter(newDevicesAdapter);
		newDevicesListView.setOnItemClickListener(this);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// Unregistered in onDestroy, so the receiver exists exactly as long as the screen.
		registerReceiver(receiver, filter);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
			pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
		}
		if (pairedDevicesAdapter.getCount() == 0) {
			pairedDevicesAdapter.add(getResources().getString(R.string.none_paired));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends any scan still running before the receiver is removed.
		mBluetoothAdapter.cancelDiscovery();
		unregisterReceiver(receiver);
	}

	// the scan button
	@Override
	public void onClick(View v) {
		setTitle(R.string.scanning);
		findViewById(R.id.title_new_devices).setVisibility(View.VISIBLE);
		// Drops the rows of the previous scan, including a none-found row, so a rescan lists only
		// new finds.
		newDevicesAdapter.clear();
		if (mBluetoothAdapter.isDiscovering()) {
			mBluetoothAdapter.cancelDiscovery();
		}
		mBluetoothAdapter.startDiscovery();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String info = ((TextView) v).getText().toString();
		// the none-paired and none-found rows hold no address
		if (info.indexOf('\n') < 0) {
			return;
		}
		mBluetoothAdapter.cancelDiscovery();
		Intent intent = new Intent();
		// The address is the last 17 characters and the name is everything before the first
		// newline. For "Sheriff\n00:11:22:33:44:55" that gives "00:11:22:33:44:55" and "Sheriff".
		intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - ADDRESS_LENGTH));
		intent.putExtra("DEVICE_NAME", info.substring(0, info.indexOf('\n')));
		setResult(Activity.RESULT_OK, intent);
		// Set on this exit just as on back, so leaving with a choice treats the music the same way
		// as leaving without one.
		MediaPlayerProxy.setContinuePlayMusic(true);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		MediaPlayerProxy.setContinuePlayMusic(true);
	}
}
