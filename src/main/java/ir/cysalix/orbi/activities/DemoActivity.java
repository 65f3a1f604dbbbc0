/*
 * Runs a demo that loops the connected device through four headings at a fixed speed, changing the
 * LED color at each step, toggled by a start button with a ripple animation. A Handler-posted
 * Runnable applies one step, finds the next step by its state number, and reposts itself after
 * that step's delay while started. Speed and angle go to the shared OrbiControlLooper and color
 * goes straight to the BluetoothLeWrapper. Losing the connection sends the user to
 * ConnectActivity, and destroying the screen stops the motion and the LED.
 */
package ir.cysalix.orbi.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.skyfishjy.library.RippleBackground;

import io.reactivex.disposables.Disposable;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.OrbiControlLooper;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.types.OrbiConnectionState;

import timber.log.Timber;

public class DemoActivity extends OrbiRxAppCompatActivity {
    @BindView(R.id.rippleBg)
    RippleBackground rippleBackground;
    @BindView(R.id.startDemoBtn)
    ImageButton startDemoBtn;
    BluetoothLeWrapper wrapper;
    private Disposable connectionStateDisposable;

    boolean started = false;
    private OrbiControlLooper controlLooper;

    /**
     * One demo step: state is its own number, stateToGo the number of the step that follows, after
     * the delay in ms before moving on, and angle, speed and rgbData are what the step applies.
     */
    class DemoData {
        public int state;
        public int stateToGo;
        public int after;
        public int angle;
        public double speed;
        public RgbData rgbData;

        public DemoData(int s, int stG, int a, int an, double sp, RgbData rgb) {
            state = s;
            stateToGo = stG;
            after = a;
            angle = an;
            speed = sp;
            rgbData = rgb;
        }
    }

    class RgbData {
        public int r, g, b;

        public RgbData(int _r, int _g, int _b) {
            r = _r;
            g = _g;
            b = _b;
        }
    }

    private int stateIndex = 0;
    /**
     * The steps form a cycle by number: -1 → 0 → 1 → 2 → -1, so the device turns to 0, 90, 180 and
     * 270 in red, green, blue and magenta, 1.5 s each, at speed 250.
     */
    DemoData[] stateList = {
            new DemoData(-1, 0, 1500, 0, 250.0, new RgbData(0xff, 0x00, 0x00)),
            new DemoData(0, 1, 1500, 90, 250.0, new RgbData(0x00, 0xff, 0x00)),
            new DemoData(1, 2, 1500, 180, 250.0, new RgbData(0x00, 0x00, 0xff)),
            new DemoData(2, -1, 1500, 270, 250.0, new RgbData(0xff, 0x00, 0xff)),
    };

    @Override
    protected void setName() {
        name = this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        ButterKnife.bind(this);
        wrapper = OrbiApplication.getBluetoothLeWrapper(this);
        controlLooper = OrbiApplication.getOrbiControlLooper(this);
        // Without the shared wrapper the screen closes at once; onDestroy checks the same
        // condition.
        if (wrapper == null) {
            Timber.e(new Throwable(getResources().getString(R.string.ble_wrapper_not_initilized)));
            finish();
            return;
        }
        connectionStateDisposable = wrapper.attach(this::onBleConnectionStateChanged, this::onBleConnectionStateFailed);
    }

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            DemoData st = null;
            if (stateIndex < stateList.length) {
                st = stateList[stateIndex];
            }
            controlLooper.setSpeed(st.speed);
            controlLooper.setAngle(st.angle);
            wrapper.setRgb(st.rgbData.r, st.rgbData.g, st.rgbData.b);
            // Matches stateToGo against each step's state number; from the last step (stateToGo
            // -1) this returns to index 0.
            for (int i = 0; i < stateList.length; i++) {
                DemoData t = stateList[i];
                if (t.state == st.stateToGo) {
                    stateIndex = i;
                }
            }
            // Posting again only while started keeps the loop alive; stopping clears pending
            // posts.
            if (started)
                handler.postDelayed(this, st.after);
        }
    };

    @OnClick(R.id.startDemoBtn)
    public void onDemoBtn() {
        // Each tap flips between running and stopped.
        started = !started;
        if (started) {
            rippleBackground.setVisibility(View.VISIBLE);
            rippleBackground.startRippleAnimation();
            controlLooper.start();
            handler.postDelayed(runnable, 0);
        } else {
            rippleBackground.clearAnimation();
            rippleBackground.stopRippleAnimation();
            rippleBackground.setVisibility(View.GONE);
            // Clears the queued step, resets to the first step for the next start, and sets speed,
            // angle and color to zero so the device halts.
            handler.removeCallbacksAndMessages(null);
            stateIndex = 0;
            controlLooper.setAngle(0);
            controlLooper.setSpeed(0);
            wrapper.setRgb(0, 0, 0);
        }
    }

    private void onBleConnectionStateChanged(OrbiConnectionState state) {
        runOnUiThread(() -> {
            // Any state other than CONNECTED stops listening, drops the link and replaces this
            // screen with ConnectActivity.
            if (state != OrbiConnectionState.CONNECTED) {
                connectionStateDisposable.dispose();
                wrapper.disconnect();
                startConnectActivity();
            }
        });
    }

    private void onBleConnectionStateFailed(Throwable throwable) {
        Timber.e(throwable);
        startConnectActivity();
    }

    private void startConnectActivity() {
        Intent intent = new Intent(this, ConnectActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_nothing);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Finished in onCreate without a wrapper: nothing was started.
        if (wrapper == null) return;
        // Zeroes the motion and turns off the LED, so the device does not keep moving after the
        // screen is gone. The looper runs on: the drive screen below has already resumed and
        // (re)started it by now.
        if (!connectionStateDisposable.isDisposed())
            connectionStateDisposable.dispose();
        handler.removeCallbacksAndMessages(null);
        controlLooper.setSpeed(0);
        controlLooper.setAngle(0);
        wrapper.setRgb(0,0,0);
        started=false;
        stateIndex=0;
        rippleBackground.clearAnimation();
        rippleBackground.stopRippleAnimation();
        rippleBackground.setVisibility(View.GONE);
    }

    @OnClick(R.id.close_btn)
    public void onCloseClicked() {
        finish();
    }

    @OnClick(R.id.done_btn)
    public void onDoneClicked() {

        finish();
    }
}
