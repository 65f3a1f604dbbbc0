/*
 * Holds the app-wide Bluetooth, location, number-format, analytics and crash-reporting objects,
 * which are created once in onCreate. Static getters expose them by casting any context's
 * application context to this class. The BLE wrapper is the exception: it stays null until an
 * activity calls setBluetoothLeWrapper, which disposes any previous wrapper before replacing it.
 * OrbiControlLooper reads the wrapper in its start, so setBluetoothLeWrapper must run first. The
 * static current-activity slot is guarded by the class lock.
 */
package ir.cysalix.orbi;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.patloew.rxlocation.RxLocation;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.internal.RxBleLog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.util.AnalyticsTree;
import ir.cysalix.orbi.util.OrbiUncaughtExceptionHandler;

import java.text.NumberFormat;
import java.util.Locale;

import timber.log.Timber;

public class OrbiApplication extends Application {

    private RxLocation rxLocation;
    private RxBleClient rxBleClient;
    private BluetoothLeWrapper bluetoothLeWrapper;
    private BluetoothAdapter btAdapter;
    private OrbiControlLooper controlLooper;

    private NumberFormat nf;
    private int language = 0;

    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseCrashlytics crashlytics;
    private static Activity mCurrentActivity = null;

    /**
     * Holds the class lock, the same one the synchronized getters use, so a swap cannot interleave
     * with getBluetoothLeWrapper. The old wrapper is disposed under its own lock before it is
     * dropped.
     */
    public static synchronized void setBluetoothLeWrapper(RxAppCompatActivity app) {
        OrbiApplication mApplication = (OrbiApplication) app.getApplicationContext();
        if (mApplication.bluetoothLeWrapper != null)
            synchronized (mApplication.bluetoothLeWrapper) {
                mApplication.bluetoothLeWrapper.dispose();
            }
        mApplication.bluetoothLeWrapper = new BluetoothLeWrapper(app);
    }

    public static synchronized BluetoothLeWrapper getBluetoothLeWrapper(Context context) {
        OrbiApplication mApplication = (OrbiApplication) context.getApplicationContext();
        return mApplication.bluetoothLeWrapper;
    }

    public static synchronized RxBleClient getRxBleClient(Context context) {
        OrbiApplication mApplication = (OrbiApplication) context.getApplicationContext();
        return mApplication.rxBleClient;
    }

    public static synchronized RxLocation getRxLocation(Context context) {
        OrbiApplication mApplication = (OrbiApplication) context.getApplicationContext();
        return mApplication.rxLocation;
    }

    public static BluetoothAdapter getBtAdapter(Context context) {
        OrbiApplication mApplication = (OrbiApplication) context.getApplicationContext();
        return mApplication.btAdapter;
    }

    public static NumberFormat getNumberFormat(Context context) {
        OrbiApplication mApplication = (OrbiApplication) context.getApplicationContext();
        return mApplication.nf;
    }

    public static OrbiControlLooper getOrbiControlLooper(Context context) {
        OrbiApplication mApplication = (OrbiApplication) context.getApplicationContext();
        return mApplication.controlLooper;
    }

    /**
     * Reads the global airplane-mode setting with 0 as the default, so a missing setting counts as
     * off.
     */
    public static boolean isAirplaneModeOn(Context context) {
        return android.provider.Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static synchronized FirebaseAnalytics getAnalytics(Context context) {
        OrbiApplication mApplication = (OrbiApplication) context.getApplicationContext();
        return mApplication.mFirebaseAnalytics;
    }

    public static synchronized FirebaseCrashlytics getCrashlytics(Context context) {
        OrbiApplication mApplication = (OrbiApplication) context.getApplicationContext();
        return mApplication.crashlytics;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // language starts at 0 and nothing in this class assigns it, so the Egyptian Arabic format
        // is chosen; the other branch uses the device default locale.
        if (language == 0) {
            nf = NumberFormat.getInstance(new Locale("ar", "EG"));
        } else {
            nf = NumberFormat.getInstance();
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Fetches the instance ID asynchronously. A failure is logged as a warning and ends the
        // listener; otherwise the token is logged at debug level.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Timber.w(task.getException(), "getInstanceId failed");
                        return;
                    }
                    // Get new Instance ID token
                    String token = task.getResult().getToken();

                    // Log token
                    Timber.d("FCM token: %s", token);
                });

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        crashlytics = FirebaseCrashlytics.getInstance();

        Timber.plant(new AnalyticsTree(getApplicationContext()));

        // Replaces the process-wide default handler for uncaught exceptions on threads that have
        // no handler of their own.
        Thread.setDefaultUncaughtExceptionHandler(new OrbiUncaughtExceptionHandler());

        rxBleClient = RxBleClient.create(this);
        RxBleClient.setLogLevel(RxBleLog.ERROR);
        rxLocation = new RxLocation(this);
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // The looper gets the application itself as its context, so its later call to
        // getBluetoothLeWrapper resolves to this instance.
        controlLooper = new OrbiControlLooper(OrbiApplication.this);
    }

    /**
     * Shares the class lock with setCurrentActivity; the slot holds null until the first set.
     */
    public static synchronized Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public static synchronized void setCurrentActivity(Activity currentActivity) {
        mCurrentActivity = currentActivity;
    }
}
