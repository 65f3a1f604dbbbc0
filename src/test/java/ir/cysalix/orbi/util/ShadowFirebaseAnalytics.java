/*
 * Robolectric shadow of FirebaseAnalytics.logEvent. Each call is written as one line into the
 * static EVENTS list and then passed on to the library's own method.
 */
package ir.cysalix.orbi.util;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Records each event the app logs to Firebase Analytics ("name k=v ..."), then hands it on to the
 * real client. Use with @Config(shadows = ShadowFirebaseAnalytics.class, instrumentedPackages =
 * "com.google.firebase.analytics").
 */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {
    /**
     * Static and never emptied here, so a test that reads it clears it first.
     */
    public static final List<String> EVENTS = new ArrayList<>();

    @RealObject
    private FirebaseAnalytics real;

    @Implementation
    protected void logEvent(String name, Bundle params) {
        StringBuilder s = new StringBuilder(name);
        if (params != null) {
            // Sorting the keys makes the line independent of the Bundle's order, e.g.
            // "select_content screen_class=… screen_name=…".
            for (String k : new TreeSet<>(params.keySet())) {
                s.append(' ').append(k).append('=').append(params.get(k));
            }
        }
        EVENTS.add(s.toString());
        // The @Direct call runs the real method past this shadow; calling real.logEvent directly
        // would re-enter this method.
        reflector(Real.class, real).logEvent(name, params);
    }

    @ForType(FirebaseAnalytics.class)
    interface Real {
        @Direct
        void logEvent(String name, Bundle params);
    }
}
