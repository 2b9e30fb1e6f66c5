/*
 * Detects a spin from the z reading. A reading beyond 2 in either direction starts timing, and the
 * next reading within 2 of zero ends it. I_SPIN is sent only when the spin lasted more than 350
 * ms.
 */
package sword.games.highnoonf.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import sword.games.highnoonf.Constants;

public class SpinSource implements SensorEventListener {

    public static final int SPIN_MINIMUM_TIME = 350;

    public static final int TOLLERANCE = 2;

    private float zAcc;

    private long startSpinTime, spinTime;

    private boolean isSpinning = false;

    private MotionListener listener;

    public SpinSource(MotionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        zAcc = event.values[2];

        if (isSpinning) {
            if (Math.abs(zAcc) < TOLLERANCE) {
                isSpinning = false;
                spinTime = SystemClock.elapsedRealtime() - startSpinTime;

                // For example, starting at 1000 ms and ending at 1400 ms gives 400 and sends the
                // event, while ending at 1300 gives 300 and sends nothing.
                if (spinTime > SPIN_MINIMUM_TIME)
                    listener.onMotionEvent(Constants.I_SPIN);
            }
        } else {
            if (Math.abs(zAcc) > TOLLERANCE) {
                isSpinning = true;
                startSpinTime = SystemClock.elapsedRealtime();
            }
        }
    }

}
