/*
 * Dialog screen where a circular slider steers the shared control looper in calibrate mode. Resume
 * switches calibration on at angle 0 and starts or resumes the looper. Pause switches calibration
 * off, resets the angle and stops the looper. Every looper call is guarded, since
 * getOrbiControlLooper may return null.
 */
package ir.cysalix.orbi.activities;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.OrbiControlLooper;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CircularSlider;

public class CalibrateActivity extends OrbiRxAppCompatActivity {

    private OrbiControlLooper controlLooper;

    @BindView(R.id.circularSlider)
    CircularSlider circularSlider;

    @Override
    protected void setName() {
        name = getClass().getSimpleName();
    }

    @Override
    protected void setType() {
        type = ActivityType.Dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calibrate);
        ButterKnife.bind(this);

        controlLooper = OrbiApplication.getOrbiControlLooper(this);

        circularSlider.setOnSliderMovedListener(pos -> {
            // Subtracts 90 from the slider position and wraps a negative result by adding 360. For
            // example, pos 30 gives -60 and then 300, while pos 120 gives 30.
            int ang = (int) pos - 90;
            if (ang < 0) ang += 360;
            if (controlLooper != null) controlLooper.setAngle(ang);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (controlLooper != null) {
            controlLooper.setCalibrate(true);

            // Each visit begins from angle 0, whatever angle the slider last sent.
            controlLooper.setAngle(0);

            // start is called only on first use. Later resumes call resume, and only when the
            // looper is not already running.
            if (!controlLooper.isStarted()) controlLooper.start();
            else if (!controlLooper.isRunning()) controlLooper.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (controlLooper != null) {
            controlLooper.setCalibrate(false);
            controlLooper.setAngle(0);
            controlLooper.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.close_btn)
    public void onCloseClicked() {
        finish();
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_up);
    }

    @OnClick(R.id.done_btn)
    public void onDoneClicked() {
        finish();
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_up);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, runs the close path so the same slide transition is
        // applied.
        onCloseClicked();
    }
}
