/*
 * Forwards a joystick's angle and strength to a replaceable listener. run posts to the joystick's
 * view thread and reads the angle and strength there when the posted task executes. onMove instead
 * passes caller-supplied values straight through on the current thread. In both paths a null
 * listener means nothing happens.
 */
package ir.cysalix.orbi.activities.drive;

import ir.cysalix.orbi.util.PausableRunnable;

import timber.log.Timber;

public class JoystickRunnable extends PausableRunnable {
    JoystickView joystick;
    private OnMoveListener mCallback;

    public JoystickRunnable(JoystickView j) {
        joystick = j;
    }

    public OnMoveListener getCallback() {
        return mCallback;
    }

    public void setCallback(OnMoveListener l) {
        mCallback = l;
    }

    public void onMove(int angle, int strength) {
        // The listener is read once into a local, so a concurrent setCallback(null) cannot slip in
        // between the null check and the call.
        OnMoveListener callback = mCallback;
        if (callback != null) {
            callback.onMove(joystick, angle, strength);
        }
    }

    @Override
    public void run() {
        try {
            if (joystick != null) {
                joystick.post(() -> {
                    OnMoveListener callback = mCallback;
                    if (callback != null) {
                        callback.onMove(joystick, joystick.getAngle(), joystick.getStrength());
                    }
                });
            }
        } catch (Exception e) {
            // Only exceptions thrown while posting are caught and logged here; failures inside the
            // posted task happen later and are not caught by this block.
            Timber.e(e);
        }
    }

    /**
     * Receives the joystick's current angle and strength.
     */
    public interface OnMoveListener {

        void onMove(JoystickView joystickView, int angle, int strength);
    }
}
