package sword.games.highnoonf.games;

import android.os.SystemClock;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import sword.games.highnoonf.NumberConversion;

public class SinglePlayerGame extends Game {
    private static final int MIN_DELAY = 2000;
    private static final int MAX_DELAY = 5000;

    private TimerTask task;

    private Timer timer = new Timer();

    private Random random = new Random();

    private volatile long startTime = 0, endTime = 0;

    private volatile boolean timerSound = false;

    public SinglePlayerGame() {
        super((byte) 0);
    }

    @Override
    protected void onStart() {
        startTime = 0;
        endTime = 0;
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
        // After the signal has sounded, readiness changes no longer schedule or cancel it.
        if (!timerSound) {
            // nextInt(3000) yields 0..2999, so the delay is 2000..4999 ms.
            int delay = random.nextInt(MAX_DELAY - MIN_DELAY) + MIN_DELAY;
            task = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer thread. The start time is taken before the signal is
                    // sent, so the measured time includes the sending, and readiness changes stop
                    // counting before the signal goes out.
                    startTime = SystemClock.elapsedRealtime();
                    timerSound = true;
                    communicateToPlayer((byte) 0, (byte) 4);
                    task.cancel();
                }
            };
            timer.schedule(task, delay);

            communicateToPlayer((byte) 0, (byte) 7);
        }
    }

    @Override
    protected void onReciveNotReady(Player player) {
        if (!timerSound) {
            player.ready = false;
            task.cancel();
            communicateToPlayer((byte) 0, (byte) 8);
        }
    }

    @Override
    protected void onReciveShoot(Player player) {
        // Shots before the signal are ignored.
        if (timerSound) {
            endTime = SystemClock.elapsedRealtime();
            communicateToPlayer(player, (byte) 5);
            player.active = false;

            stop();

            // The elapsed milliseconds, narrowed to int, are sent before message 3.
            communicateStreamToPlayer((byte) 0,
                    NumberConversion.intToByteArray((int) (endTime - startTime)));
            communicateToPlayer((byte) 0, (byte) 3);
        }
    }

    @Override
    protected void onReciveStart(Player player) {
        start();
    }

    @Override
    protected void onReciveAbort(Player player) {
        communicateToPlayer(player, (byte) 0);
    }
}
