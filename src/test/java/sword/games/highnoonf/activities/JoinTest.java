/*
 * Plays this phone's join screen against a host that the test simulates. joinDuel goes through the
 * device list, waits for the link and plays the lobby bytes. It then builds a project Game for the
 * host side: a daemon thread pumps whatever this phone writes into the game, and HostLink writes
 * back whatever the game sends to player 1. The duel tests drive the accelerometer and the host
 * game's input, then read the result screen and the stored statistics.
 */
package sword.games.highnoonf.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sword.games.highnoonf.BluetoothServiceProxy;
import sword.games.highnoonf.Phone;
import sword.games.highnoonf.R;
import sword.games.highnoonf.StatisticInstance;
import sword.games.highnoonf.StatisticsFileIO;
import sword.games.highnoonf.activities.howtoplay.HowToPlayMulti4Step;
import sword.games.highnoonf.activities.howtoplay.HowToPlayMultiFirstShoot;
import sword.games.highnoonf.communication.output.OutputCommunicator;
import sword.games.highnoonf.games.Game;
import sword.games.highnoonf.games.GameFactory;
import sword.games.highnoonf.communication.output.OutputSameDeviceAdapter;

/**
 * This phone joins; the other phone, the host, is played through Robolectric's Bluetooth shadows
 * and runs the project's own game rules, with this phone as player 1.
 */
public class JoinTest extends Phone {

	private BluetoothAdapter adapter;
	private BluetoothDevice host;
	private ActivityController<JoinMultiPlayerActivity> join;
	private ActivityController<InGameActivity> duelScreen;
	/**
	 * Bytes written here are what this phone reads from the link; fromPhone holds what the phone
	 * writes.
	 */
	private OutputStream toPhone;
	private InputStream fromPhone;

	/** The host's end of the link: what its game sends to player 1 goes over the socket. */
	private class HostLink implements OutputCommunicator {
		@Override
		public void sendMessage(byte actionId) {
			send(actionId);
		}

		@Override
		public boolean isConnected() {
			return true;
		}

		@Override
		public boolean sendStream(byte[] stream) {
			// A stream goes as byte 9, then its length cast to a byte, then the bytes themselves.
			send((byte) 9, (byte) stream.length);
			send(stream);
			return true;
		}
	}

	@Before
	public void bluetoothOn() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		// The name "Sheriff" is what the join screen is expected to show, and the fixed address is
		// what the device list returns for the paired row.
		host = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(host).setName("Sheriff");
	}

	@After
	public void leave() {
		// Tests that never open the join screen leave join null.
		if (join != null) {
			join.pause().stop().destroy();
		}
	}

	private JoinMultiPlayerActivity openJoin() {
		PlayActivity play = launch(PlayActivity.class, null).get();
		click(play, R.id.join_multi_button);
		join = next(play, JoinMultiPlayerActivity.class);
		return join.get();
	}

	private void send(byte... bytes) {
		try {
			toPhone.write(bytes);
			toPhone.flush();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private void link(BluetoothSocket socket) {
		// The feeder is the input side of the socket's shadow and the sink is its output side. The
		// asserts that follow depend on these being the streams of the phone's connection.
		toPhone = shadowOf(socket).getInputStreamFeeder();
		fromPhone = shadowOf(socket).getOutputStreamSink();
	}

	/** Connects through the device list, plays the host's lobby, and starts a duel of the type. */
	private InGameActivity joinDuel(byte type, Game game) throws Exception {
		// With only the host bonded, row 0 of the paired list is "Sheriff\n00:11:22:33:44:55".
		shadowOf(adapter).setBondedDevices(Collections.singleton(host));
		JoinMultiPlayerActivity screen = openJoin();
		click(screen, R.id.search_opponent_button);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// Drains the plain record of the same launch, so the later peek and next see only the duel
		// screen.
		shadowOf(screen).getNextStartedActivity();
		DeviceListActivity list = launch(DeviceListActivity.class, pick.intent).get();
		click(list, R.id.button_scan);
		BluetoothDevice stranger = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(stranger).setName("Stranger");
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, stranger));
		// Delivers the queued broadcast on the main looper before the list is read.
		idle(0);
		assertEquals("Stranger\n66:77:88:99:AA:BB", ((ListView) list.findViewById(R.id.new_devices)).getAdapter().getItem(0));
		ListView paired = (ListView) list.findViewById(R.id.paired_devices);
		// Picks the host, not the stranger; the stranger's row only shows that found devices are
		// listed.
		paired.performItemClick(paired.getAdapter().getView(0, null, paired), 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		await(3000, () -> text(screen, R.id.connection_state_textview_join).equals("connected to"));
		assertEquals("Sheriff", text(screen, R.id.opponent_name_textview_join));
		link(host.createRfcommSocketToServiceRecord(UUID.randomUUID()));

		// The game type is the first byte the host sends. The asserts show that it enables the
		// start button and names that game.
		send(type);
		await(3000, () -> screen.findViewById(R.id.button_start_game).isEnabled());
		assertEquals(GameFactory.getGameName(type, app), text(screen, R.id.textview_hosted_game));
		click(screen, R.id.button_start_game);
		// The phone must answer the start click with byte 21 before the host game is built.
		assertEquals(21, fromPhone.read());

		// Player 0 is the host's own player, with no socket; player 1 is this phone, reached
		// through HostLink.
		game.addPlayer(new OutputSameDeviceAdapter(null), (byte) 0);
		game.addPlayer(new HostLink(), (byte) 1);
		Thread pump = new Thread(() -> {
			try {
				for (int b; (b = fromPhone.read()) >= 0;) {
					game.OnRecive((byte) b);
				}
			} catch (IOException e) {
			}
		});
		// A daemon, so a read still blocked when the test ends does not keep the JVM alive.
		pump.setDaemon(true);
		pump.start();
		send((byte) 22);
		await(3000, () -> shadowOf(screen).peekNextStartedActivity() != null);
		// Paused before the duel screen is created, since Android pauses the old screen first.
		join.pause();
		duelScreen = next(screen, InGameActivity.class);
		// Fed straight into the host game as its own player's input; the duel starts once the game
		// reports that it is running.
		game.OnRecive((byte) 10);
		await(3000, game::isRunning);
		return duelScreen.get();
	}

	private TimeResultActivity resultOf(InGameActivity duel) throws Exception {
		await(15000, duel::isFinishing);
		return next(duel, TimeResultActivity.class).get();
	}

	@Test
	public void firstShootDuelOverTheLinkIsWonByTheFasterShot() throws Exception {
		Game game = GameFactory.getNewGame((byte) 1);
		InGameActivity duel = joinDuel((byte) 1, game);
		assertEquals("Aim at the ground", text(duel, R.id.message_notifier_text));
		for (int i = 0; i < 8; i++) {
			tilt(0, -9.8f, 0);
		}
		await(3000, () -> text(duel, R.id.message_notifier_text).equals("Wait…"));
		game.OnRecive((byte) 7);
		await(7000, () -> text(duel, R.id.message_notifier_text).equals("Shoot!"));
		// At least 100 ms pass on the phone's clock before firing, and the later check mine >= 100
		// depends on that.
		idle(100);
		tilt(9, -2, 0);
		// The full white flash shows that this phone's shot registered before the host's input is
		// fed 300 ms later, so the host's time is the longer one.
		await(3000, () -> duel.findViewById(R.id.white_shoot_background).getBackground().getAlpha() == 255);
		idle(300);
		game.OnRecive((byte) 5);

		TimeResultActivity result = resultOf(duel);
		assertEquals("You win", text(result, R.id.result_title));
		int mine = Integer.parseInt(text(result, R.id.your_time_tv).replace(" ms", ""));
		int theirs = Integer.parseInt(text(result, R.id.opponent_time_tv).replace(" ms", ""));
		assertTrue(mine + " < " + theirs, mine >= 100 && mine < theirs);
		assertEquals(5, ResultScreenTest.stars(result, R.id.your_star_container));
		StatisticInstance stats = StatisticsFileIO.getStatistics(app);
		// Counts start from zero on each test's fresh app files, so one won duel gives 1 and 1.
		assertEquals(1, stats.multiFirstShootCount);
		assertEquals(1, stats.multiFirstShootWon);
	}

	@Test
	public void fourStepsDuelOverTheLinkKillsTheOpponentWhoDoesNotShoot() throws Exception {
		Game game = GameFactory.getNewGame((byte) 2);
		InGameActivity duel = joinDuel((byte) 2, game);
		assertEquals("Aim at the sky", text(duel, R.id.message_notifier_text));
		tilt(0, 9.8f, 0);
		game.OnRecive((byte) 7);
		await(3000, () -> text(duel, R.id.message_notifier_text).startsWith("Walking in"));
		await(9000, () -> text(duel, R.id.message_notifier_text).equals("Shoot!"));
		Thread.sleep(200);
		// A tilt along z is held for 400 ms of looper time and then levelled again, before the
		// firing reading with x at 9.
		tilt(0, 9.8f, 5);
		idle(400);
		tilt(0, 9.8f, 0);
		tilt(9, 9.8f, 0);

		TimeResultActivity result = resultOf(duel);
		assertEquals("You win", text(result, R.id.result_title));
		// After byte 7 nothing more is fed to the host game, and the opponent is reported dead
		// with one star.
		assertEquals("dead", text(result, R.id.opponent_time_tv));
		assertEquals(1, ResultScreenTest.stars(result, R.id.opponent_star_container));
		int mine = Integer.parseInt(text(result, R.id.your_time_tv).replace(" ms", ""));
		StatisticInstance stats = StatisticsFileIO.getStatistics(app);
		assertEquals(1, stats.multiSpinShootCount);
		assertEquals(1, stats.multiSpinShootWon);
		assertEquals(mine, stats.bestSpinShootTime);
	}

	@Test
	public void anAbortDuringTheStepsStopsThem() throws Exception {
		Game game = GameFactory.getNewGame((byte) 2);
		InGameActivity duel = joinDuel((byte) 2, game);
		tilt(0, 9.8f, 0);
		game.OnRecive((byte) 7);
		await(3000, () -> text(duel, R.id.message_notifier_text).startsWith("Walking in"));
		// Byte 0 fed to the host game during the steps is expected to finish the duel screen and
		// show the abort toast.
		game.OnRecive((byte) 0);
		await(3000, duel::isFinishing);
		duelScreen.pause().stop().destroy();
		// the fourth step would play its sound on the released pool
		Thread.sleep(3600);
		idle(0);
		assertEquals(app.getString(R.string.abort_game), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHostConnectingInChoosesResetsAndLosesTheLink() throws Exception {
		JoinMultiPlayerActivity screen = openJoin();
		assertEquals("not connected", text(screen, R.id.connection_state_textview_join));
		// Reads the service's server socket by its field name, so the shadow can report an
		// incoming connection from the host.
		BluetoothServerSocket listening = ReflectionHelpers.getField(BluetoothServiceProxy.getBluetoothService(), "serverSocket");
		link(shadowOf(listening).deviceConnected(host));
		await(3000, () -> text(screen, R.id.connection_state_textview_join).equals("connected to"));
		assertEquals("Sheriff", text(screen, R.id.opponent_name_textview_join));

		send((byte) 2);
		await(3000, () -> screen.findViewById(R.id.button_start_game).isEnabled());
		assertEquals(app.getString(R.string.multi_four_step_game_description), text(screen, R.id.textview_hosted_game_description));
		click(screen, R.id.join_multi_help);
		next(screen, HowToPlayMulti4Step.class);

		send((byte) 23);
		await(3000, () -> !screen.findViewById(R.id.button_start_game).isEnabled());
		assertEquals(app.getString(R.string.opponent_choosing_game), text(screen, R.id.textview_hosted_game));

		// Byte 23 followed by a type enables start again and shows that game's name; a fixed pause
		// plus idle stands in for await here.
		send((byte) 23, (byte) 1);
		Thread.sleep(300);
		idle(0);
		assertTrue(screen.findViewById(R.id.button_start_game).isEnabled());
		assertEquals(GameFactory.getGameName((byte) 1, app), text(screen, R.id.textview_hosted_game));

		// Closing the feeder ends the phone's read at end of stream, and the service falls back to
		// listening, state 1.
		toPhone.close();
		await(3000, () -> text(screen, R.id.connection_state_textview_join).equals("not connected"));
		assertEquals(1, BluetoothServiceProxy.getBluetoothService().getState());
	}

	@Test
	public void bluetoothOffIsAskedForAndRefusalClosesTheScreen() {
		shadowOf(adapter).setEnabled(false);
		JoinMultiPlayerActivity refused = openJoin();
		Intent ask = shadowOf(refused).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
		shadowOf(refused).receiveResult(ask, Activity.RESULT_CANCELED, null);
		assertEquals(app.getString(R.string.bluetooth_not_enabled), ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());

		JoinMultiPlayerActivity accepted = openJoin();
		ask = shadowOf(accepted).getNextStartedActivityForResult().intent;
		// The result is delivered while the screen is paused, as Android returns a result, and
		// Bluetooth is turned on in between.
		join.pause();
		shadowOf(adapter).setEnabled(true);
		shadowOf(accepted).receiveResult(ask, Activity.RESULT_OK, null);
		join.resume();
		assertFalse(accepted.isFinishing());
		assertEquals(1, BluetoothServiceProxy.getBluetoothService().getState());
		assertEquals("not connected", text(accepted, R.id.connection_state_textview_join));
	}
}
