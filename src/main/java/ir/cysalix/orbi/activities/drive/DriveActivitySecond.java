/*
 * Drive screen that turns two joysticks, a hold-to-brake button and three timed feature dials
 * (nitro, drift, jump) into values on the shared control looper, which runs only between onResume
 * and onPause. On resume it subscribes to the wrapper's control-state, battery and connection
 * streams, all held in one CompositeDisposable that onPause clears. Any connection state other
 * than CONNECTED, or a connection stream error, replaces this screen with the connect screen. Dial
 * clicks only start or reset animations; the DonutCallbacks start and end events set the running
 * flags and the looper's nitro, long-nitro and drift flags. When launched with "connectedNow", a
 * countdown overlay stays up for OrbiUtils.ORBI_INIT_TIME_MS.
 */
package ir.cysalix.orbi.activities.drive;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.OrbiControlLooper;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;
import ir.cysalix.orbi.activities.BatteryActivity;
import ir.cysalix.orbi.activities.CalibrateActivity;
import ir.cysalix.orbi.activities.ConnectActivity;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;
import ir.cysalix.orbi.activities.settings.SettingsActivity;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.types.OrbiConnectionState;
import ir.cysalix.orbi.util.Helpers.BlurHelper;
import ir.cysalix.orbi.util.Helpers.FireBaseAnalyticHelper;
import ir.cysalix.orbi.util.Helpers.OrbiUtils;
import ir.cysalix.orbi.util.Helpers.SettingHelper;
import ir.cysalix.orbi.util.views.CustomSeekBar;

import timber.log.Timber;

public class DriveActivitySecond extends OrbiRxAppCompatActivity implements JoystickRunnable.OnMoveListener, AnimatedDonutProgress.DonutCallbacks {
    /**
     * Collects the subscriptions made in onResume; onPause clears it rather than disposing it, so
     * the same container can take new subscriptions on the next resume.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    private SoundPoolManager soundPoolManager;
    @BindView(R.id.joystickViewLeft)
    JoystickView joystickVertical;
    @BindView(R.id.joystickViewRight)
    JoystickView joystickHorizontal;
    @BindView(R.id.battery2)
    BatteryView battery;
    @BindView(R.id.root2_container)
    ConstraintLayout rootView;
    /**
     * Set true only by onProgressStart and false only by onProgressEnd, so the click handlers see
     * whether a dial animation is running and choose between starting and resetting it.
     */
    private boolean driftRunning = false, nitroRunning = false, nitroLongRunning = false;
    @BindView(R.id.topProgress2)
    CustomSeekBar topProgressSecond;
    @BindView(R.id.brake2_btn)
    ImageButton brakeBtnSecond;
    @BindView(R.id.countDownTextView2)
    TextView countDownTxt;
    @BindView(R.id.countDownContainer2)
    ConstraintLayout countDownContainer;
    @BindView(R.id.feature_n2_progress)
    AnimatedDonutProgress nitroProgress;
    @BindView(R.id.feature_drift2_progress)
    AnimatedDonutProgress driftProgress;
    @BindView(R.id.feature_jump2_progress)
    AnimatedDonutProgress jumpProgress;
    @BindView(R.id.calibrate2_btn)
    ImageButton calibrate;
    @BindView(R.id.horn2_btn)
    ImageButton horImageButton;
    @BindView(R.id.set2_btn)
    ImageButton setImageButton;
    BluetoothLeWrapper wrapper;
    private OrbiControlLooper controlLooper;
    private SharedPreferences perf;
    /**
     * Created only when the "connectedNow" extra is true, so it stays null otherwise and onDestroy
     * checks before cancelling.
     */
    CountDownTimer timer;

    @Override
    protected void setName() {
        this.name = this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_second);
        ButterKnife.bind(this);
        horImageButton.setImageBitmap(BlurHelper.highlightImage(BlurHelper.getBitmap(this, R.drawable.hornicon)));
        setImageButton.setImageBitmap(BlurHelper.highlightImage(BlurHelper.getBitmap(this, R.drawable.drivesettingsicon)));
        wrapper = OrbiApplication.getBluetoothLeWrapper(this);
        controlLooper = OrbiApplication.getOrbiControlLooper(this);
        if (this.wrapper == null) {
            Timber.e(new Throwable(getResources().getString(R.string.ble_wrapper_not_initilized)));
            finish();
        }
        // Settings are read from the private preferences file and pushed to the robot each time
        // this screen is created.
        perf = getSharedPreferences(getResources().getString(R.string.orbi_preferences_name), Context.MODE_PRIVATE);
        SettingHelper.OrbiSettingsData settings = SettingHelper.loadSettings(this, perf);
        SettingHelper.sendSettingToRobot(this.wrapper, settings);
        nitroProgress.setCallbacks(this);
        driftProgress.setCallbacks(this);
        jumpProgress.setCallbacks(this);

        driftRunning = false;
        nitroRunning = false;
        nitroLongRunning = false;
        // The extra defaults to false, so the countdown overlay appears only when the caller asks
        // for it.
        boolean connectedNow = getIntent().getBooleanExtra("connectedNow", false);
        if (connectedNow) {
            countDownContainer.setVisibility(View.VISIBLE);
            // The label shows 30 until the first tick replaces it with the timer's own remaining
            // seconds.
            countDownTxt.setText(nf.format(30));
            // Ticks every 1000 ms; onTick shows whole seconds by integer division, so 12,400 ms
            // remaining displays 12.
            timer = new CountDownTimer(OrbiUtils.ORBI_INIT_TIME_MS, 1000) {

                public void onTick(long millisUntilFinished) {
                    runOnUiThread(() -> countDownTxt.setText(nf.format(millisUntilFinished / 1000)));
                }

                public void onFinish() {
                    runOnUiThread(() -> countDownContainer.setVisibility(View.GONE));
                }
            };
            timer.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Battery updates are registered first, then the view is seeded with the last known value
        // so it isn't blank before the stream's first update.
        this.wrapper.registerBattery();
        this.battery.setChargeAmount(wrapper.getBatteryValue());

        disposable.add(this.wrapper.observeControlState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onControlStateChanged,
                        this::onControlServiceFailed
                ));

        disposable.add(this.wrapper.attachBattery(
                this::onBatteryChanged,
                this::onBatteryServiceFailed
        ));

        disposable.add(this.wrapper.attach(
                this::onBleConnectionStateChanged,
                this::onBleConnectionStateFailed
        ));
        // post defers start to the view's message queue, after the current resume pass; both
        // joysticks report to this activity through onMove.
        this.joystickHorizontal.post(() -> this.joystickHorizontal.start(this, 50));
        this.joystickVertical.post(() -> this.joystickVertical.start(this, 50));

        // Started on every resume and stopped on every pause, so the looper only runs while this
        // screen is in the foreground.
        controlLooper.start();
        soundPoolManager = SoundPoolManager.getInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.joystickHorizontal != null) {
            this.joystickHorizontal.stop();
        }

        if (this.joystickVertical != null) {
            this.joystickVertical.stop();
        }

        // Stopping the looper and clearing the subscriptions keeps a paused screen from driving
        // the robot or receiving updates; onResume adds fresh subscriptions.
        controlLooper.stop();
        disposable.clear();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further tick and finish callbacks after the screen is destroyed.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FireBaseAnalyticHelper.logUxClickEvent(DriveActivitySecond.this, "back", "button");
        finish();
    }

    @OnClick(R.id.back2_btn)
    public void onBackClicked() {
        FireBaseAnalyticHelper.logUxClickEvent(DriveActivitySecond.this, "back", "button");
        finish();
    }

    @OnClick(R.id.set2_btn)
    public void onSettingClicked() {
        Intent intent = new Intent(DriveActivitySecond.this, SettingsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.calibrate2_btn)
    public void onCalibrateClicked() {
        Intent intent = new Intent(DriveActivitySecond.this, CalibrateActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_nothing);
    }

    @OnTouch(R.id.brake2_btn)
    public boolean onReverseTouch(MotionEvent motionEvent) {
        // The brake is held from ACTION_DOWN until ACTION_UP, or ACTION_CANCEL when the gesture is
        // taken away. Returning false lets the button keep its normal touch handling.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controlLooper.setBrake(true);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controlLooper.setBrake(false);
                break;
        }
        return false;
    }

    @OnClick(R.id.battery2)
    public void onBatteryClick() {
        Intent intent = new Intent(DriveActivitySecond.this, BatteryActivity.class);
        // The current charge is passed along, and the drive layout is cached through BlurHelper
        // before the battery screen opens.
        intent.putExtra("battery", battery.getChargeAmount());
        BlurHelper.cacheDriveBg(DriveActivitySecond.this, rootView, false);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_nothing);
    }

    @OnClick(R.id.feature_n2_progress)
    public void onN2Click() {
        // When idle, the dial animates to 100 over 2000 ms and onProgressStart turns nitro on;
        // when running, resetting the dial to 0 cancels it.
        if (!nitroRunning) {
            nitroProgress.startAnimationProgress(100, 2000);
            nitroProgress.setActivated(true);
        } else {
            nitroLongRunning = false;
            nitroProgress.startProgress(0);
        }
    }

    @OnClick(R.id.feature_jump2_progress)
    public void onN2LongClick() {
        // The jump animation starts only if startProgress(100) returns true; it then runs 2500 ms.
        if (jumpProgress.startProgress(100)) {
            jumpProgress.startAnimationProgress(100, 2500);
            jumpProgress.setActivated(true);
            nitroLongRunning = true;
        }
    }

    @OnClick(R.id.feature_drift2_progress)
    public void onDriftClick() {
        // Drift animates to 100 over 1500 ms and plays the skid sound only on start; a tap while
        // running resets the dial to 0.
        if (!driftRunning) {
            driftProgress.startAnimationProgress(100, 1500);
            driftProgress.setActivated(true);
            soundPoolManager.playSound(R.raw.tormoz);
        } else {
            driftProgress.startProgress(0);
        }
    }

    /**
     * The sender's view ID picks the dial; the jump dial shares nitroRunning with the nitro dial
     * but sets long nitro on the looper.
     */
    @Override
    public void onProgressStart(int senderID) {
        if (senderID == R.id.feature_n2_progress) {
            nitroRunning = true;
            controlLooper.setNitro(true);
        } else if (senderID == R.id.feature_drift2_progress) {
            driftRunning = true;
            controlLooper.setDrift(true);
        } else if (senderID == R.id.feature_jump2_progress) {
            nitroRunning = true;
            controlLooper.setLongNitro(true);
        }
    }

    @Override
    public void onProgressEnd(int senderID) {
        // Ending the nitro animation also clears long nitro on the looper.
        if (senderID == R.id.feature_n2_progress) {
            nitroRunning = false;
            nitroProgress.setActivated(false);
            controlLooper.setNitro(false);
            controlLooper.setLongNitro(false);
            nitroLongRunning = false;
        } else if (senderID == R.id.feature_drift2_progress) {
            driftRunning = false;
            driftProgress.setActivated(false);
            controlLooper.setDrift(false);
        } else if (senderID == R.id.feature_jump2_progress) {
            nitroRunning = false;
            nitroLongRunning = false;
            jumpProgress.setActivated(false);
            controlLooper.setLongNitro(false);
        }
    }

    /**
     * Runs on the UI thread because it starts and finishes activities; any state but CONNECTED
     * leaves the drive screen.
     */
    private void onBleConnectionStateChanged(OrbiConnectionState state) {
        runOnUiThread(() -> {
            if (state != OrbiConnectionState.CONNECTED) {
                startConnectActivity();
            }
        });
    }

    /**
     * Finishing after starting the connect screen removes this screen from the back stack.
     */
    private void startConnectActivity() {

        Intent intent = new Intent(DriveActivitySecond.this, ConnectActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_nothing);
    }

    private void onBatteryChanged(Byte val) {
        this.battery.setChargeAmount(val);
    }

    private void onControlStateChanged(Integer val) {

    }

    /**
     * A control stream failure stops the looper and drops the BLE connection.
     */
    private void onControlServiceFailed(Throwable throwable) {
        Timber.e(throwable);
        this.controlLooper.stop();
        this.wrapper.disconnect();
    }

    /**
     * Handled exactly like a control stream failure: stop the looper, then disconnect.
     */
    private void onBatteryServiceFailed(Throwable throwable) {
        Timber.e(throwable);
        this.controlLooper.stop();
        this.wrapper.disconnect();
    }

    /**
     * A connection stream error is treated like a lost connection.
     */
    private void onBleConnectionStateFailed(Throwable throwable) {
        Timber.e(throwable);
        startConnectActivity();
    }


    @Override
    public void onMove(JoystickView joystickView, int angle, int strength) {
        Log.e("testtest", angle +"  |  "+ strength);
        // Joysticks are told apart by view ID: the right one sets the steering angle, the left one
        // sets speed and direction.
        if (joystickView.getId() == this.joystickHorizontal.getId()) {
            this.controlLooper.setAngle(angle);
            Log.v(this.getLocalClassName(), "Angle = " + angle);
        } else if (joystickView.getId() == this.joystickVertical.getId()) {
            // runOnUiThread keeps the seek bar update on the UI thread whichever thread calls
            // onMove.
            runOnUiThread(() -> topProgressSecond.setProgress(strength));
            // Strength is scaled to 0–255 against the seek bar's maximum with integer math and
            // capped at 255; with a maximum of 100, strength 60 gives 60*255/100 = 153.
            this.controlLooper.setSpeed(Math.min(strength*255/topProgressSecond.getMax(), 255));
            // Reverse is on for any angle below 250; for example 90 reverses and 270 drives
            // forward.
            this.controlLooper.setReverse(angle < 250);
            Log.e(this.getLocalClassName(), "angle = " + angle + "    Strength = " + strength+" | "+ Math.min(strength*255/topProgressSecond.getMax(), 255)+" | "+topProgressSecond.getMax());
        }
    }

    @OnClick(R.id.horn2_btn)
    public void onHornBtnClick() {
        soundPoolManager.playSound(R.raw.bogh);
    }
}
