/*
 * Runs the host-side rules of two game types against two recording players. Inputs are single
 * codes whose high nibble picks the player (0x0_ or 0x1_) and whose low nibble is the action. Both
 * players sending action A starts a game. Bell delays follow the wall clock, which is checked with
 * sleeps, while shot times follow the main looper clock, which is advanced by phoneTime.
 */
package sword.games.highnoonf.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sword.games.highnoonf.NumberConversion;
import sword.games.highnoonf.communication.output.OutputCommunicator;

/** The rules that the host phone runs, with a player 0 and a player 1. */
@RunWith(RobolectricTestRunner.class)
public class HostRulesTest {

	/** What the game sends one player: codes, and times as numbers. */
	private static class Seen implements OutputCommunicator {
		/**
		 * Synchronized because game timers can add codes on other threads while the test polls the
		 * list.
		 */
		final List<Integer> got = Collections.synchronizedList(new ArrayList<Integer>());

		@Override
		public void sendMessage(byte actionId) {
			got.add((int) actionId);
		}

		@Override
		public boolean isConnected() {
			return true;
		}

		@Override
		public boolean sendStream(byte[] stream) {
			got.add(NumberConversion.byteArrayToInt(stream));
			return true;
		}
	}

	private final Seen p0 = new Seen();
	private final Seen p1 = new Seen();

	private Game started(int type) {
		Game game = GameFactory.getNewGame((byte) type);
		game.addPlayer(p0, (byte) 0);
		game.addPlayer(p1, (byte) 1);
		game.OnRecive((byte) 0x0A);
		game.OnRecive((byte) 0x1A);
		assertTrue(game.isRunning());
		return game;
	}

	/** Waits for the code, which must come between from and to milliseconds after start. */
	private static void waitFor(Seen player, int code, long start, long from, long to) throws InterruptedException {
		while (!player.got.contains(code)) {
			assertTrue("late", System.currentTimeMillis() - start < to);
			Thread.sleep(10);
		}
		assertTrue("early", System.currentTimeMillis() - start >= from);
	}

	/**
	 * Moves only the main looper clock, which is what the game measures shot times with;
	 * wall-clock waits still need Thread.sleep.
	 */
	private static void phoneTime(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void firstShootRingsAfterBothAreReadyAndEqualShotsTie() throws Exception {
		Game game = started(1);
		game.OnRecive((byte) 0x07);
		game.OnRecive((byte) 0x05);
		long ready = System.currentTimeMillis();
		game.OnRecive((byte) 0x17);
		// The bell, code 4, must reach player 0 between 2.5 and 6.5 s after both players are
		// ready.
		waitFor(p0, 4, ready, 2500, 6500);
		assertTrue(p1.got.contains(4));
		phoneTime(180);
		game.OnRecive((byte) 0x15);
		game.OnRecive((byte) 0x05);
		// Both players fired 180 ms after the bell, so each one receives both times and then the
		// tie code 12.
		assertEquals(Arrays.asList(7, 4, 5, 180, 180, 12), p0.got);
		assertEquals(Arrays.asList(7, 4, 5, 180, 180, 12), p1.got);

		game.OnRecive((byte) 0x0A);
		game.OnRecive((byte) 0x1A);
		game.OnRecive((byte) 0x07);
		// After both players send A again, a new round starts, and only the ready code 7 follows
		// the first round's codes.
		assertEquals(Arrays.asList(7, 4, 5, 180, 180, 12, 7), p0.got);
	}

	@Test
	public void fourStepsAcceptsShotsAfterItsDelayAndTheFasterWins() throws Exception {
		Game game = started(2);
		game.OnRecive((byte) 0x07);
		game.OnRecive((byte) 0x17);
		// This game type sends 13 once both players are ready.
		assertEquals(Arrays.asList(13), p0.got);
		game.OnRecive((byte) 0x0B);
		game.OnRecive((byte) 0x05);
		Thread.sleep(6700);
		// Nearly seven seconds in, no shot has been accepted yet, since the list still holds only
		// 13.
		assertEquals(Arrays.asList(13), p0.got);
		Thread.sleep(600);
		phoneTime(300);
		game.OnRecive((byte) 0x1B);
		game.OnRecive((byte) 0x15);
		phoneTime(200);
		game.OnRecive((byte) 0x05);
		game.OnRecive((byte) 0x0B);
		Thread.sleep(2300);
		// Player 1 fired at 300 ms and player 0 at 500 ms; each player gets its own time first,
		// then the other's, and then 1 for the faster player or 2 for the slower.
		assertEquals(Arrays.asList(13, 5, 300, 500, 1), p1.got);
		assertEquals(Arrays.asList(13, 5, 500, 300, 2), p0.got);
	}

	@Test
	public void abortFromEitherPlayerReachesBoth() {
		// Action 0 is an abort, and from either player each game sends one 0 to both players,
		// which gives two zeros in each list.
		started(1).OnRecive((byte) 0x00);
		started(2).OnRecive((byte) 0x10);
		assertEquals(Arrays.asList(0, 0), p0.got);
		assertEquals(Arrays.asList(0, 0), p1.got);
	}
}
