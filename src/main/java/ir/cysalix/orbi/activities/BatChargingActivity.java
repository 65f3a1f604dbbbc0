/*
 * Shows a charging screen that animates a battery picture once per second while the device reports
 * its charger plugged in, then switches to a thank-you state with a close button once it is
 * unplugged. onBatteryChanged is the only writer of isInCharge and isFullyCharged, and each
 * main-thread tick of the interval stream reads them. The Bluetooth subscriptions live in
 * disposable from onResume to onPause, while the animation is bound to the DESTROY event instead.
 */
package ir.cysalix.orbi.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.types.OrbiConnectionState;
import ir.cysalix.orbi.util.Helpers.BlurHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.blurry.internal.Helper;

import timber.log.Timber;

public class BatChargingActivity extends OrbiRxAppCompatActivity {

    /**
     * Frames the animation shows in order. Indexes 0 to 4 run from empty to full, and
     * batImageIndex wraps back to 0 after the last one.
     */
    private static final List<Integer> batImageArray = new ArrayList<Integer>() {{
        add(R.drawable.charging_0p_plugged);
        add(R.drawable.charging_25p_plugged);
        add(R.drawable.charging_50p_plugged);
        add(R.drawable.charging_75p_plugged);
        add(R.drawable.charging_100p_plugged);
    }};
    /**
     * Static so other code can check it, and true only between onResume and onPause of an
     * instance.
     */
    public static boolean IS_CHARGING_ACTIVITY_ALIVE = false;
    /**
     * Holds the Bluetooth subscriptions. clear() in onPause disposes them but leaves the container
     * usable, so the next onResume can add to it again.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    BluetoothLeWrapper wrapper;
    @BindView(R.id.close_btn)
    ImageButton closeBtn;
    @BindView(R.id.batImage)
    ImageView charging_battery_image;
    @BindView(R.id.charging_help_txt)
    TextView charging_text_help;
    @BindView(R.id.charging_title_txt)
    TextView charging_text_title;
    @BindView(R.id.main_screen_view)
    ConstraintLayout rootView;
    private int batImageIndex = 0;
    /**
     * Starts true so the first tick passes takeWhile. It is set false once the wrapper reports the
     * charger unplugged, which ends the animation.
     */
    private boolean isInCharge = true;
    /**
     * Once true it is never reset here, so every later tick shows the full-battery picture and
     * texts.
     */
    private boolean isFullyCharged = false;

    //    TODO Strings
    @OnClick(R.id.close_btn)
    public void onCloseClicked() {
        finish();
    }

    @Override
    protected void setName() {
        name = getClass().getSimpleName();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bat_charging);
        ButterKnife.bind(this);

        // Deferred with post until the view is attached. A null from BlurHelper leaves the
        // layout's own background in place.
        rootView.post(() -> {
            Drawable bg = BlurHelper.getBg("BATTERY");
            if (bg != null) {
                Helper.setBackground(rootView, bg);
            }
        });


        wrapper = OrbiApplication.getBluetoothLeWrapper(this);
        if (wrapper == null) {
            Timber.e(new Throwable(getResources().getString(R.string.ble_wrapper_not_initilized)));
            finish();
        }

        charging_text_title.setText("درحال شارژ");
        charging_text_help.setText("باطری اوربی در حال شارژ شدن است. بهتراست تا شارژ کامل از آن استفاده نکنید");
        charging_battery_image.setImageResource(R.drawable.charging_0p_plugged);
        // Animate the battery image every second until the charger is unplugged
        Observable.interval(1, TimeUnit.SECONDS)
                .timestamp()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .takeWhile(x -> isInCharge)
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Reached only when takeWhile finds isInCharge false on a tick, so the
                        // unplugged state can appear up to a second after the battery report.
                        charging_battery_image.setImageResource(R.drawable.charging_100p_unplugged);
                        closeBtn.setVisibility(View.VISIBLE);
                        charging_text_title.setText("متشکرم");
                        charging_text_help.setText("حال می توانید بازی کنید");
                    }
                })
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(x -> {
                    if (!isFullyCharged) {
                        // Tick example: with batImageIndex 4 the 100% plugged frame is shown and
                        // the index becomes 5. That equals the list size, so it resets to 0 and
                        // the cycle restarts at the empty frame.
                        charging_battery_image.setImageResource(batImageArray.get(batImageIndex++));
                        if (batImageIndex == batImageArray.size()) batImageIndex = 0;
                    } else {
                        // A full charge replaces the cycling frames with a steady full picture
                        // until unplugging completes the stream.
                        charging_battery_image.setImageResource(R.drawable.charging_100p_plugged);
                        charging_text_title.setText("شارژ کامل شد");
                        charging_text_help.setText("باطری کامل شارژ شد. برای سلامت باطری آنرا از برق جدا کنید");

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while this screen is shown
    }

    @Override
    protected void onResume() {
        super.onResume();
        IS_CHARGING_ACTIVITY_ALIVE = true;

        // Called on every resume, paired with the subscriptions that onPause clears.
        wrapper.registerBattery();

        disposable.add(wrapper.observeControlState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onControlStateChanged, this::onControlServiceFailed));

        // attachBattery and attach each return a Disposable. Collecting them here lets onPause
        // drop all three subscriptions together.
        disposable.add(wrapper.attachBattery(this::onBatteryChanged, this::onBatteryServiceFailed));
        disposable.add(wrapper.attach(this::onBleConnectionStateChanged, this::onBleConnectionStateFailed));

    }

    @Override
    protected void onPause() {
        super.onPause();
        disposable.clear();
        IS_CHARGING_ACTIVITY_ALIVE = false;
    }

    private void onControlStateChanged(Integer flag) {

    }

    private void onControlServiceFailed(Throwable throwable) {
        Timber.e(throwable);
        // A control-service error drops the Bluetooth link rather than retrying.
        wrapper.disconnect();
    }

    private void onBatteryChanged(Byte aByte) {
        Log.e("ddddddddd", aByte + " |");

        // Only ever moves isInCharge to false. A later plugged report cannot restart the
        // animation, because takeWhile has already completed the stream.
        if (!wrapper.isBatteryPlugged()) isInCharge = false;

        if (wrapper.isBatteryFullyCharged()) {
            isFullyCharged = true;
        }

    }

    private void onBatteryServiceFailed(Throwable throwable) {
        Timber.e(throwable);
    }

    private void onBleConnectionStateFailed(Throwable throwable) {
        Timber.e(throwable);
        wrapper.disconnect();
    }

    private void onBleConnectionStateChanged(OrbiConnectionState connectionState) {
        // Any state other than CONNECTED, not only a disconnect, drops every Bluetooth
        // subscription and the link. The animation keeps running under its own lifecycle binding.
        if (connectionState != OrbiConnectionState.CONNECTED) {
            disposable.clear();
            wrapper.disconnect();
        }
    }
}
