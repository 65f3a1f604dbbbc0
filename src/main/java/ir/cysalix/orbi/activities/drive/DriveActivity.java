/*
 * Driving screen for the robot. Joystick moves become speed and angle on the shared control
 * looper, held touches set brake and reverse, and three donut widgets run the nitro, drift and
 * jump features. A feature is turned on in onProgressStart when its donut finishes filling, and
 * turned off in onProgressEnd when the donut drains, is cut short or is hidden; the running flags
 * here mirror those callbacks. onCreate binds views, pushes saved settings to the robot and may
 * show a start-up countdown; onResume subscribes to the BLE streams and starts the joystick and
 * looper, and onPause undoes that. Losing the connection sends the user back to the connect
 * screen.
 */
package ir.cysalix.orbi.activities.drive;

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
import ir.cysalix.orbi.activities.DemoActivity;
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

public class DriveActivity extends OrbiRxAppCompatActivity implements
        JoystickRunnable.OnMoveListener,
        AnimatedDonutProgress.DonutCallbacks {
    private SharedPreferences perf;
    private OrbiControlLooper controlLooper;
    @BindView(R.id.root_container)
    ConstraintLayout rootView;
    @BindView(R.id.battery)
    BatteryView battery;
    @BindView(R.id.brake_btn)
    ImageButton brakeBtn;
    @BindView(R.id.feature_nitro_progress)
    AnimatedDonutProgress nitroProgress;
    @BindView(R.id.feature_drift_progress)
    AnimatedDonutProgress driftProgress;
    @BindView(R.id.feature_jump_progress)
    AnimatedDonutProgress jumpProgress;
    @BindView(R.id.joystickView)
    JoystickView joystick;
    @BindView(R.id.horn_btn)
    ImageButton horn_btn;

    @BindView(R.id.demo_btn)
    ImageButton demoBtn;
    @BindView(R.id.driveMode2_btn)
    ImageButton dualShockBtn;
    @BindView(R.id.calibrate_btn)
    ImageButton calibrate;
    @BindView(R.id.countDownContainer)
    ConstraintLayout countDownContainer;
    @BindView(R.id.countDownTextView)
    TextView countDownTxt;
    CountDownTimer timer;
    boolean reverseStatus=false;
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * These flags are set in onProgressStart and cleared in onProgressEnd, so they are false
     * during the 500 ms fill; a click in that window starts the fill again from the current
     * progress.
     */
    private boolean driftRunning=false;
    private boolean nitroRunning=false;
    private boolean nitroLongRunning=false;
    private SoundPoolManager soundPoolManager;

    @Override
    protected void setName() {
        name=getClass().getSimpleName();
    }
    @BindView(R.id.topProgress)
    CustomSeekBar topProgress;

    BluetoothLeWrapper wrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive);
        ButterKnife.bind(this);
        wrapper = OrbiApplication.getBluetoothLeWrapper(this);
        controlLooper = OrbiApplication.getOrbiControlLooper(this);
        // Without a wrapper the screen can't reach the robot, so the error is logged and the
        // activity finishes.
        if (wrapper == null) {
            Timber.e(new Throwable(getResources().getString(R.string.ble_wrapper_not_initilized)));
            finish();
        }
        perf=getSharedPreferences(
                this.getResources().getString(
                        R.string.orbi_preferences_name),MODE_PRIVATE);

        // Saved settings are sent to the robot each time the screen is created.
        SettingHelper.OrbiSettingsData  orbiSettingsData=SettingHelper.loadSettings(this,perf);
        SettingHelper.sendSettingToRobot(wrapper,orbiSettingsData);

        // Each donut reports with its own view id, which onProgressStart and onProgressEnd match
        // against.
        nitroProgress.setCallbacks(this);
        driftProgress.setCallbacks(this);
        jumpProgress.setCallbacks(this);
        driftRunning=false;
        nitroRunning=false;
        nitroLongRunning=false;
        // connectedNow from the launching intent shows a countdown overlay for ORBI_INIT_TIME_MS.
        // It updates every second and hides itself when finished.
        boolean connectedNow=getIntent().getBooleanExtra("connectedNow",false);
        if(connectedNow){
            countDownContainer.setVisibility(View.VISIBLE);
            countDownTxt.setText(nf.format(30));
            timer=new CountDownTimer(OrbiUtils.ORBI_INIT_TIME_MS,1000){
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division floors the seconds; for example, 29 500 ms left shows 29.
                    runOnUiThread(() -> countDownTxt.setText(nf.format(millisUntilFinished/1000)));
                }

                @Override
                public void onFinish() {
                    runOnUiThread(()->countDownContainer.setVisibility(View.GONE));
                }
            }.start();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The battery is registered and its current value shown at once, before change events
        // arrive through attachBattery.
        wrapper.registerBattery();


        battery.setChargeAmount(wrapper.getBatteryValue());

        // Each subscription goes into disposable, so onPause and a lost connection can drop them
        // all with clear.
        disposable.add(wrapper.observeControlState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onControlStateChanged, this::onControlServiceFailed));
        disposable.add(wrapper.attachBattery(
                this::onBatteryChanged
                , this::onBatteryServiceFailed));
        disposable.add(wrapper.attach(
                this::onBleConnectionStateChanged
                , this::onBleConnectionStateFailed));

        // Deferred with post so start runs from the view's message queue once the view is
        // attached; this activity receives the onMove events.
        joystick.post(()->joystick.start(this,50));



        // The looper runs only between onResume and onPause.
        controlLooper.setRelative(false);
        controlLooper.start();
        soundPoolManager=SoundPoolManager.getInstance();
    }

    private void onBleConnectionStateChanged(OrbiConnectionState state) {
        runOnUiThread(()->{
            // Any state other than CONNECTED drops the subscriptions, disconnects and returns to
            // the connect screen.
            if (state != OrbiConnectionState.CONNECTED) {
                disposable.clear();
                wrapper.disconnect();
                startConnectActivity();
            }
        });
    }

    private void startConnectActivity() {
        Intent intent = new Intent(this, ConnectActivity.class);
        startActivity(intent);
        // finish follows startActivity so this screen leaves the back stack, and the slide-down
        // transition applies to the switch.
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_nothing);
    }

    private void onBatteryChanged(Byte chargeAmount) {
        // Byte is signed, so a reading above 127 unboxes to a negative int and shows the no-status
        // icon.
        battery.setChargeAmount(chargeAmount);
    }

    private void onControlStateChanged(Integer state) {

    }

    /**
     * A failure of the control stream stops sending commands and drops the link.
     */
    private void onControlServiceFailed(Throwable throwable) {
        Timber.e(throwable);
        controlLooper.stop();
        wrapper.disconnect();
    }

    private void onBatteryServiceFailed(Throwable throwable) {
        Timber.e(throwable);
    }

    /**
     * A failure of the connection stream returns to the connect screen.
     */
    private void onBleConnectionStateFailed(Throwable throwable) {
        Timber.e(throwable);
        startConnectActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(joystick!=null){
            joystick.stop();
        }
        // Nitro and long nitro are switched off before the looper stops, so neither stays on while
        // the screen is away. clear, unlike dispose, lets onResume add new subscriptions to the
        // same container.
        controlLooper.setNitro(false);
        controlLooper.setLongNitro(false);
        controlLooper.stop();
        disposable.clear();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Cancels the countdown so its callbacks stop once the screen is destroyed.
        if(timer!=null)timer.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FireBaseAnalyticHelper.logUxClickEvent(this,"back","button");
        finish();
    }

    @OnClick(R.id.back_btn)
    public void onBackClicked(){
        FireBaseAnalyticHelper.logUxClickEvent(this,"back","button");
        finish();
    }

    @OnClick(R.id.set_btn)
    public void onSettingClicked(){
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }


    @OnClick(R.id.calibrate_btn)
    public void onCalibrateClicked(){
        Intent intent = new Intent(this, CalibrateActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_nothing);
    }

    @OnClick(R.id.demo_btn)
    public void onDemoClicked(){
        Intent intent = new Intent(this, DemoActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.driveMode2_btn)
    public void ondriveMode2Clicked(){
        Intent intent = new Intent(this, DriveActivitySecond.class);
        startActivity(intent);
    }
    /**
     * The brake is held from finger down until up or cancel. Returning false leaves the event
     * unconsumed, so the button's own touch handling still runs.
     */
    @OnTouch(R.id.brake_btn)
    public boolean onReverseTouch(MotionEvent ev){
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                controlLooper.setBrake(true);
                return  false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controlLooper.setBrake(false);
                return  false;
        }
        return false;
    }

    /**
     * The same press-and-hold pattern drives reverse over the right joystick area.
     */
    @OnTouch(R.id.rightJoyLayout)
    public boolean rightJoyLayout(MotionEvent ev){
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                controlLooper.setReverse(true);
                return  false;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controlLooper.setReverse(false);
                return  false;
        }
        return false;
    }



    /**
     * The current charge goes to BatteryActivity as the "battery" extra, and BlurHelper caches the
     * background before the transition.
     */
    @OnClick(R.id.battery)
    public void onBatteryClick(){
        Intent intent = new Intent(this, BatteryActivity.class);
        intent.putExtra("battery",battery.getChargeAmount());
        BlurHelper.cacheDriveBg(this,rootView,false);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_down, R.anim.slide_nothing);
    }

    /**
     * Strength is scaled to 0–255 against the seek bar's max. For example, strength 50 with max
     * 100 gives 50*255/100 = 127 after integer division, and Math.min caps the result at 255. The
     * seek bar update goes through runOnUiThread.
     */
    @Override
    public void onMove(JoystickView joystickView, int angle, int strength) {
        Timber.e(angle+" | "+strength);
        Log.e("dddd",angle+" | "+strength);
        runOnUiThread(()->{
            topProgress.setProgress(strength);
        });
        controlLooper.setSpeed(Math.min(strength*255/topProgress.getMax(),255));
        controlLooper.setAngle(angle);
        controlLooper.setRelative(false);
    }

    /**
     * The first click fills to 100 and drains over 2 s. A click after nitroRunning is set cuts the
     * run short with startProgress(0), which ends it through onProgressEnd. The jump donut also
     * sets nitroRunning, so during a jump run this click takes the else branch on the nitro donut.
     */
    @OnClick(R.id.feature_nitro_progress)
    public void onN2Click(){
        if(!nitroRunning){
            nitroProgress.startAnimationProgress(100,2000);
            nitroProgress.setActivated(true);
        }
        else {
            nitroLongRunning=false;
            nitroProgress.startProgress(0);
        }

    }

    /**
     * startProgress(100) sets up a fill with no drain and returns false only if a no-drain run
     * already left the donut at 100. startAnimationProgress then replaces that fill with one that
     * drains over 2.5 s.
     */
    @OnClick(R.id.feature_jump_progress)
    public void onN2LongClick(){
        if(jumpProgress.startProgress(100)){
            jumpProgress.startAnimationProgress(100,2500);
            jumpProgress.setActivated(true);
            nitroLongRunning=true;
        }

    }

    /**
     * Same start-or-cancel toggle as nitro, with a 1.5 s drain; the sound plays only when a run
     * starts.
     */
    @OnClick(R.id.feature_drift_progress)
    public void onDriftClick(){
        if(!driftRunning){
            driftProgress.startAnimationProgress(100,1500);
            driftProgress.setActivated(true);
            soundPoolManager.playSound(R.raw.tormoz);
        }
        else {
            driftProgress.startProgress(0);
        }
    }


    @OnClick(R.id.horn_btn)
    public void onHornBtnClick(){
        soundPoolManager.playSound(R.raw.bogh);
    }

    /**
     * Maps the sending donut's view id to the looper feature to turn on. The jump donut uses long
     * nitro and shares nitroRunning.
     */
    @Override
    public void onProgressStart(int senderID) {
        if(senderID==R.id.feature_nitro_progress){
            nitroRunning=true;
            controlLooper.setNitro(true);
        }
        else if(senderID==R.id.feature_drift_progress){
            driftRunning=true;
            controlLooper.setDrift(true);
        }
        else if(senderID==R.id.feature_jump_progress){
            nitroRunning=true;
            controlLooper.setLongNitro(true);
        }
    }

    /**
     * The nitro end clears both nitro and long nitro on the looper, and each branch returns its
     * donut to the inactive image.
     */
    @Override
    public void onProgressEnd(int senderID) {
        if(senderID==R.id.feature_nitro_progress){
            nitroRunning=false;
            nitroProgress.setActivated(false);
            controlLooper.setNitro(false);
            controlLooper.setLongNitro(false);
            nitroLongRunning=false;
        }
        else if(senderID==R.id.feature_drift_progress){
            driftRunning=false;
            driftProgress.setActivated(false);
            controlLooper.setDrift(false);
        }
        else if(senderID==R.id.feature_jump_progress){
            nitroRunning=false;
            nitroLongRunning=false;
            jumpProgress.setActivated(false);
            controlLooper.setLongNitro(false);
        }
    }

}
