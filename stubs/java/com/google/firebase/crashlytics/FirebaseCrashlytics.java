/*
 * Stand-in for Firebase Crashlytics (not served here). It keeps the collection switch and, while
 * collection is on, writes what it is given to the log instead of a crash-report server.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void log(String message) {
        if (collectionEnabled) Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) Log.e(TAG, "non-fatal", throwable);
    }
}
