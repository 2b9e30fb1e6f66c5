/*
 * Runs a one-player reaction round. After the player reports ready, a Timer fires once at a random
 * moment, records the start time and sends the sound signal to player 0. The first shoot after
 * that signal records the end time and sends the elapsed milliseconds. The volatile fields are
 * shared between the Timer thread and the thread delivering player input, and timerSound decides
 * which phase each incoming message belongs to.
 */
package sword.games.highnoonf.games;

import android.os.SystemClock;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import sword.games.highnoonf.Constants;
import sword.games.highnoonf.NumberConversion;

public class SinglePlayerGame extends Game {
    /**
     * Bounds of the random wait in milliseconds; nextInt(3000) + 2000 gives a delay from 2000 to
     * 4999.
     */
    private static final int MIN_DELAY = 2000;
    private static final int MAX_DELAY = 5000;

    private TimerTask task;

    private Timer timer = new Timer();

    private Random random = new Random();

    private volatile long startTime = 0, endTime = 0;

    private volatile boolean timerSound = false;

    public SinglePlayerGame() {
        super(Constants.SINGLE_PLAYER_GAME);
    }

    @Override
    protected void onStart() {
        startTime = 0;
        endTime = 0;
        // Cleared so a new round accepts ready and not-ready messages again and ignores shoots
        // until the next signal.
        timerSound = false;
    }

    @Override
    protected void onStop() {}

    @Override
    protected void onReciveDodge(Player player) {}

    @Override
    protected void onReciveSpin(Player player) {}

    @Override
    protected void onReciveReady(Player player) {
        if (!timerSound) {
            int delay = random.nextInt(MAX_DELAY - MIN_DELAY) + MIN_DELAY;
            task = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread. The start time is taken before the signal is
                    // sent, so the measured time includes the sending, and readiness changes stop
                    // counting before the signal goes out.
                    startTime = SystemClock.elapsedRealtime();
                    timerSound = true;
                    communicateToPlayer((byte) 0, Constants.O_SOUND);
                    task.cancel();
                }
            };
            timer.schedule(task, delay);

            communicateToPlayer((byte) 0, Constants.I_READY);
        }
    }

    @Override
    protected void onReciveNotReady(Player player) {
        // Once the signal has sounded, leaving the ready position no longer cancels anything or
        // reaches the player.
        if (!timerSound) {
            player.ready = false;
            task.cancel();
            communicateToPlayer((byte) 0, Constants.I_NOT_READY);
        }
    }

    @Override
    protected void onReciveShoot(Player player) {
        if (timerSound) {
            endTime = SystemClock.elapsedRealtime();
            communicateToPlayer(player, Constants.I_SHOOT);
            player.active = false;

            stop();

            // Reaction time in milliseconds sent as bytes and followed by the end marker; for
            // example, a start of 10000 and an end of 10350 send 350.
            communicateStreamToPlayer((byte) 0,
                    NumberConversion.intToByteArray((int) (endTime - startTime)));
            communicateToPlayer((byte) 0, Constants.O_END);
        }
    }

    @Override
    protected void onReciveStart(Player player) {
        start();
    }

    @Override
    protected void onReciveAbort(Player player) {
        communicateToPlayer(player, Constants.O_ABORT);
    }
}
