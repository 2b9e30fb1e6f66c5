package sword.games.highnoonf.motion;

/**
 * An interface which must have as input the class which have to
 * deliver the motion event to the corresponding receiver
 * component.
 */
public interface MotionListener {
    /**
     * Receives one byte code per detected motion. The sources in this package send 5, 7, 8 or 11.
     */
    public void onMotionEvent(byte event);
}
