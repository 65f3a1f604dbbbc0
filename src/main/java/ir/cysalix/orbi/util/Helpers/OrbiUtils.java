/*
 * Holds timing and limit constants for the robot, plus a float comparison with a fixed absolute
 * tolerance.
 */
package ir.cysalix.orbi.util.Helpers;

public class OrbiUtils {
    public static final int DRIFT_DEFAULT_PERIOD_MS = 1500;
    public static final int N2_DEFAULT_PERIOD_MS = 2000;
    public static final int N2_LONG_DEFAULT_PERIOD_MS = 2500;
    public static final int NOTIF_CLOSE_DEFAULT_PERIOD_MS = 5000;
    public static final int MAX_ORBI_SPEED = 255;
    public static final int MAX_ORBI_WORK_TIME_MIN = 45;
    public static final long ORBI_INIT_TIME_MS = 30000;
    /**
     * Absolute, not relative. For example, 0.1f + 0.2f versus 0.3f differ by about 1e-8 and
     * compare equal. For large values the tolerance falls below float precision, so it becomes an
     * exact comparison.
     */
    private static final float EPSILON = 0.00001f;

    public static boolean equalFloat(final float a, final float b) {
        return Math.abs(a - b) < EPSILON;
    }

}
