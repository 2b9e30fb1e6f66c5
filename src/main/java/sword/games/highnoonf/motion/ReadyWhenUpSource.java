package sword.games.highnoonf.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import sword.games.highnoonf.Constants;

public class ReadyWhenUpSource implements SensorEventListener {

    /**
     * The listener of this source.
     */
    private MotionListener listener;

    // The accelerometer tolerance parameter.
    private static final float ACCELERATION_TOLERANCE = 3;

    private boolean prevReady = false;

    public ReadyWhenUpSource(MotionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Check the ready state changes.
        checkReadyChanges(event.values);
    }

    /**
     * Checks the orientation of the device and notifies the ready state
     * changes.
     *
     * @param values vector of values received from the accelerometer.
     */
    private void checkReadyChanges(float[] values) {
        boolean actReady = false, zOk = false, xOk = false, yOk = false;
        if (Math.abs(values[2]) < ACCELERATION_TOLERANCE)
            zOk = true;

        if (Math.abs(values[0]) < ACCELERATION_TOLERANCE)
            xOk = true;

        // Unlike ReadyWhenDownSource, y must be positive and there is no repetition count. A
        // single reading can change the state.
        if (values[1] > 0)
            yOk = true;

        if (zOk && xOk && yOk)
            actReady = true;

        // Events fire only on a change: 7 on entering the pose and 8 on leaving it. Repeated
        // identical readings send nothing.
        if (actReady != prevReady) {
            prevReady = actReady;

            if (prevReady)
                listener.onMotionEvent(Constants.I_READY);
            else
                listener.onMotionEvent(Constants.I_NOT_READY);
        }
    }
}
