/*
 * Hosts the exercise in one fragment container. On first creation it generates a fresh set of
 * questions and adds the intro page, and after that the pages take each other's place inside that
 * same container.
 */
package ir.cysalix.orbi.activities.edu.color.advance;

import android.os.Bundle;
import android.os.CountDownTimer;

import butterknife.ButterKnife;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;

public class AdvanceColorDetectionMainPage extends OrbiRxAppCompatActivity {

    public static final int REPEATED_QUESTION = 5;
    public static int CURRENT_QUESTION = 0;

    // waiting for enough time
    private static final long TIMEOUT = 4000; // 4 seconds

    private final CountDownTimer cdt = new CountDownTimer(TIMEOUT, 1000) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
        }
    };

    @Override
    protected void setName() {
        name = this.getClass().getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_color_detection_main_page_activity);
        ButterKnife.bind(this);

        if (findViewById(R.id.fragment_container) != null) {

            // On recreation the fragment manager restores the pages already there, so the
            // questions are regenerated only when a killed process lost them; this return also
            // skips starting cdt.
            if (savedInstanceState != null) {
                if (AdvanceColorDetectionCommon.randomColors.isEmpty()) AdvanceColorDetectionCommon.guessColorMethod();
                return;
            }

            AdvanceColorDetectionCommon.guessColorMethod();

            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_down, R.anim.slide_up)
                    .add(R.id.fragment_container, new AdvanceColorDetectionPage1Fragment())
                    .addToBackStack(null)
                    .commit();

        }

        cdt.start();
    }

    /**
     * The back key does nothing, so the stacked pages are left only through the on-screen buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
