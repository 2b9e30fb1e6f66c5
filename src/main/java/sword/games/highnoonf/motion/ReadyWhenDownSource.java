/*
 * Turns accelerometer readings into ready and not-ready events. The device counts as ready when
 * the x and z readings are each within 3 of zero and the y reading is negative. Ready must hold
 * for eight readings in a row before I_READY is sent once. A later failing reading sends
 * I_NOT_READY only if ready had been reported.
 */
package sword.games.highnoonf.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import sword.games.highnoonf.Constants;

public class ReadyWhenDownSource implements SensorEventListener {

    private final static int READY_REPETITION = 8;

    /**
     * Counts consecutive ready readings up to READY_REPETITION, while prevReady marks that I_READY
     * has been sent.
     */
    int cont = 0;
    boolean prevReady = false;

    /**
     * The listener of this source.
     */
    private MotionListener listener;

    // The accelerometer tolerance parameter.
    private static final float ACCELERATION_TOLERANCE = 3;

    public ReadyWhenDownSource(MotionListener listener) {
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
    private synchronized void checkReadyChanges(float[] values) {
        boolean zOk = false, xOk = false, yOk = false;
        if (Math.abs(values[2]) < ACCELERATION_TOLERANCE)
            zOk = true;

        if (Math.abs(values[0]) < ACCELERATION_TOLERANCE)
            xOk = true;

        if (values[1] < 0)
            yOk = true;

        if (zOk && xOk && yOk)
            onReady();
        else
            onNotReady();
    }

    private void onReady() {
        // Once cont reaches 8 it stops growing, so further ready readings send nothing. Seven
        // ready readings followed by a failing one send no event at all.
        if (cont < READY_REPETITION) {
            cont++;
            if (cont == READY_REPETITION){
                prevReady = true;
                listener.onMotionEvent(Constants.I_READY);
            }
        }
    }

    private void onNotReady() {
        cont = 0;

        if (prevReady)
            listener.onMotionEvent(Constants.I_NOT_READY);

        prevReady = false;
    }

}
