package ir.cysalix.orbi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.Helpers.SettingHelper;

import timber.log.Timber;

/**
 * The app's Timber tree: every line goes to logcat; lines from INFO up also go to Crashlytics as
 * breadcrumbs, and errors with a throwable are recorded as non-fatal reports. Nothing is sent while
 * the user has turned the analytics switch off in the settings.
 */
public class AnalyticsTree extends Timber.DebugTree {

    private final Context context;

    public AnalyticsTree(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        super.log(priority, tag, message, t);
        if (priority < Log.INFO || !isAnalyticsEnabled()) {
            return;
        }
        FirebaseCrashlytics crashlytics = OrbiApplication.getCrashlytics(context);
        if (crashlytics == null) {
            return;
        }
        crashlytics.log(priorityLetter(priority) + "/" + tag + ": " + message);
        if (t != null && priority >= Log.ERROR) {
            crashlytics.recordException(t);
        }
    }

    private boolean isAnalyticsEnabled() {
        SharedPreferences pref = context.getSharedPreferences(
                context.getResources().getString(R.string.orbi_preferences_name), Context.MODE_PRIVATE);
        return SettingHelper.loadSettings(context, pref).logAnalytic;
    }

    private static String priorityLetter(int priority) {
        switch (priority) {
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return "A";
        }
    }
}
