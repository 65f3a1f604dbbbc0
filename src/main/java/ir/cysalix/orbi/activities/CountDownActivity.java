/*
 * Shows a countdown dialog while the connected device starts up, ticking once per second from 30,
 * and closes when the timer ends. The screen also closes early when the shared BluetoothLeWrapper
 * reports any state other than CONNECTED or the state listener fails. Back presses are ignored,
 * and onDestroy cancels the timer and drops the state subscription.
 */
package ir.cysalix.orbi.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.CompositeDisposable;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.ble.types.OrbiConnectionState;
import ir.cysalix.orbi.util.Helpers.OrbiUtils;

import timber.log.Timber;

public class CountDownActivity extends OrbiRxAppCompatActivity {
    @BindView(R.id.countDownTextView)
    TextView count_down_text;

    BluetoothLeWrapper wrapper;

    private CompositeDisposable disposable = new CompositeDisposable();
    CountDownTimer timer;

    @Override
    protected void setName() {
        name = this.getClass().getSimpleName();
    }

    @Override
    protected void setType() {
        type=ActivityType.Dialog;
    }

    /**
     * Left empty so back cannot close the countdown; only the timer or a lost connection ends it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down);
        ButterKnife.bind(this);
        wrapper = OrbiApplication.getBluetoothLeWrapper(this);

        // Without the shared wrapper there is nothing to watch, so the screen closes before any
        // timer starts.
        if (wrapper == null){
            Timber.e(new Throwable(getResources().getString(R.string.ble_wrapper_not_initilized)));
            finish();
            return;
        }

        // Kept in the composite so onDestroy can end the subscription.
        disposable.add(wrapper.attach(this::onBleConnectionStateChanged, this::onBleConnectionStateFailed));

        count_down_text.setText(nf.format(30));
        // 30 s total with a 1 s tick. millisUntilFinished/1000 truncates, so the first tick may
        // show 29.
        timer = new CountDownTimer(OrbiUtils.ORBI_INIT_TIME_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                runOnUiThread(()-> {
                    count_down_text.setText(nf.format(millisUntilFinished/1000));

                });
            }

            @Override
            public void onFinish() {
                runOnUiThread(()->{
                    finish();
                });
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer!=null)timer.cancel();
        // Cancelling keeps a pending onFinish or tick from reaching a destroyed activity.
        disposable.clear();
    }

    private void onBleConnectionStateFailed(Throwable throwable) {
        Timber.e(throwable);
        finish();
    }

    private void onBleConnectionStateChanged(OrbiConnectionState state) {
        runOnUiThread(()-> {
            // Any state other than CONNECTED ends the countdown at once.
            if (state != OrbiConnectionState.CONNECTED)
                finish();
        });
    }

}
