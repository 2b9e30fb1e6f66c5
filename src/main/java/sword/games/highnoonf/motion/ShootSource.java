package sword.games.highnoonf.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import sword.games.highnoonf.Constants;

public class ShootSource implements SensorEventListener {

    private MotionListener listener;

    // The accelerometer tolerance parameter.
    private static final float ACCELERATION_TOLERANCE = 3;

    private boolean prevShoot = false;

    public ShootSource(MotionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 5 is sent on every crossing of the threshold, going above it and dropping back below it.
        if (analyzeAcceleration(event.values))
            listener.onMotionEvent(Constants.I_SHOOT);
    }

    /**
     * Checks whether the shoot state changed depending on the acceleration
     * of the device.
     *
     * @param values vector of values received from the accelerometer.
     */
    private boolean analyzeAcceleration(float[] values) {
        boolean changed = false;
        boolean actShoot = false;
        // A shot needs |x| above 6.8. ACCELERATION_TOLERANCE is not used here.
        if (Math.abs(values[0]) > 6.8)
            actShoot = true;

        if (actShoot != prevShoot) {
            changed = true;
            prevShoot = actShoot;
        }
        return changed;
    }
}
