/*
 * Loads and saves user settings in a SharedPreferences instance and pushes the robot-facing subset
 * over BLE. Settings travel as a plain data object: loadSettings fills it with defaults for
 * missing keys, callers edit it, saveSettings writes it back, and sendSettingToRobot sends four of
 * its fields.
 */
package ir.cysalix.orbi.util.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;

import timber.log.Timber;

public class SettingHelper {

    private static final String MAX_SPEED_KEY = "SETTING_MAX_SPEED";
    private static final String HANDLE_KEY = "SETTING_HANDLE";
    private static final String CUSTOM_COLOR_KEY = "SETTING_CUSTOM_COLOR";
    private static final String CURRENT_COLOR_KEY = "SETTING_CURRENT_COLOR";
    private static final String COLOR_RADIO_KEY = "SETTING_COLOR_RADIO";
    /**
     * Stored keys are used exactly as written, including the trailing space. Changing the text
     * would orphan values already saved.
     */
    private static final String LOG_ANALYTIC_ENABLE = "LOG_ANALYTIC_ENABLE ";
    private static final String INDOOR_ENABLE_KEY = "SETTING_INDOOr_ENABLE ";

    public static final int DEFAULT_SPEED_VALUE = 50;
    public static final int DEFAULT_HANDLE_VALUE = 50;
    public static final int DEFAULT_CUSTOM_COLOR_VALUE = Color.TRANSPARENT;
    public static final int DEFAULT_COLOR_RADIO_ID = R.id.color4;
    public static final boolean DEFAULT_LOG_ANALYTIC_ENABLE = true;
    public static final boolean DEFAULT_SETTING_INDOOR_ENABLE = true;

    /**
     * A mutable holder with no validation. Colors are ARGB ints and radioId is a view id resource.
     */
    public static class OrbiSettingsData {
        public int maxSpeed;
        public int handle;
        public int color;
        public int customColor;
        public int radioId;

        public boolean logAnalytic;
        public boolean inDoor;
    }

    public static OrbiSettingsData loadSettings(Context ctx, SharedPreferences pref) {
        OrbiSettingsData res = new OrbiSettingsData();
        res.maxSpeed = pref.getInt(MAX_SPEED_KEY, SettingHelper.DEFAULT_SPEED_VALUE);
        res.handle = pref.getInt(HANDLE_KEY, SettingHelper.DEFAULT_HANDLE_VALUE);
        res.radioId = (pref.getInt(COLOR_RADIO_KEY, SettingHelper.DEFAULT_COLOR_RADIO_ID));
        res.customColor = pref.getInt(CUSTOM_COLOR_KEY, SettingHelper.DEFAULT_CUSTOM_COLOR_VALUE);
        // The default for the current color comes from a resource, so it needs a Context rather
        // than a constant.
        res.color = pref.getInt(CURRENT_COLOR_KEY, ctx.getResources().getColor(R.color.yellowish_green));
        res.logAnalytic = pref.getBoolean(LOG_ANALYTIC_ENABLE, SettingHelper.DEFAULT_LOG_ANALYTIC_ENABLE);
        res.inDoor = pref.getBoolean(INDOOR_ENABLE_KEY, SettingHelper.DEFAULT_SETTING_INDOOR_ENABLE);
        return res;
    }

    /**
     * Only speed, handle, color and indoor mode reach the robot. radioId, customColor and
     * logAnalytic stay on the phone.
     */
    public static void sendSettingToRobot(BluetoothLeWrapper wrapper, OrbiSettingsData data) {
        wrapper.setMaxSpeed(data.maxSpeed);
        wrapper.setHandle(data.handle);
        wrapper.setColor(data.color);
        wrapper.setIndoorMode(data.inDoor);
    }

    /**
     * Each field goes through its own editor and apply(), so these are seven separate asynchronous
     * commits rather than one atomic write. A null object writes nothing and only logs an error.
     */
    public static void saveSettings(Context ctx, SharedPreferences pref, OrbiSettingsData data) {
        if (data != null) {
            pref.edit().putInt(MAX_SPEED_KEY, data.maxSpeed).apply();
            pref.edit().putInt(HANDLE_KEY, data.handle).apply();
            pref.edit().putInt(COLOR_RADIO_KEY, data.radioId).apply();
            pref.edit().putInt(CUSTOM_COLOR_KEY, data.customColor).apply();
            pref.edit().putInt(CURRENT_COLOR_KEY, data.color).apply();
            pref.edit().putBoolean(LOG_ANALYTIC_ENABLE, data.logAnalytic).apply();
            pref.edit().putBoolean(INDOOR_ENABLE_KEY, data.inDoor).apply();
        } else {
            Timber.e(ctx.getResources().getString(R.string.null_value_error), "Settings");
        }
    }
}
