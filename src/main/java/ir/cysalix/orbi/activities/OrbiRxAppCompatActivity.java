/*
 * Serves as the base activity for the app's screens. It forces an immersive full-screen window,
 * loads the app's number format, and keeps the application's current-activity reference pointing
 * at the resumed screen. Subclasses must implement setName, which runs at the end of onCreate.
 * That name is logged to Firebase Analytics on every resume while logAnalytics is true.
 */
package ir.cysalix.orbi.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import ir.cysalix.orbi.OrbiApplication;

import java.text.NumberFormat;

public abstract class OrbiRxAppCompatActivity extends RxAppCompatActivity {

    public enum ActivityType {
        Main(0),
        Dialog(1);

        private final int type;

        private ActivityType(int t) {
            type = t;
        }
    }

    protected String name;

    protected NumberFormat nf;
    protected boolean logAnalytics = true;
    protected ActivityType type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nf = OrbiApplication.getNumberFormat(this);

        // Hides both system bars. Sticky immersive mode lets a swipe reveal them briefly without
        // leaving full screen.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setName();
        setType();

    }

    protected abstract void setName();

    protected void setType() {
        this.type = ActivityType.Main;
    }

    public final ActivityType getType() {
        return type;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplied on every resume so that the full-screen state holds when the user returns to
        // the screen.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        OrbiApplication.setCurrentActivity(this);

        if (logAnalytics) {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", name);
            bundle.putString("screen_class", name);

            OrbiApplication.getAnalytics(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }

    }

    @Override
    protected void onPause() {
        clearReferences();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        clearReferences();
        super.onDestroy();
    }

    /**
     * Clears the reference only if it still points at this activity, so another screen that has
     * since registered itself is left alone.
     */
    private void clearReferences() {
        Activity currActivity = OrbiApplication.getCurrentActivity();
        if (this.equals(currActivity))
            OrbiApplication.setCurrentActivity(null);
    }
}
