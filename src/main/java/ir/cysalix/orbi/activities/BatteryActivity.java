/*
 * Shows a one-shot battery dialog for the charge level passed in the intent extra "battery".
 * onCreate picks a title and progress colors by comparing the charge with integer threshold
 * resources. It then shows either the off picture or the progress bar with a remaining-time
 * estimate. Nothing updates the screen after onCreate.
 */
package ir.cysalix.orbi.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.Helpers.BlurHelper;
import ir.cysalix.orbi.util.views.BatteryProgress;

import jp.wasabeef.blurry.internal.Helper;

public class BatteryActivity extends OrbiRxAppCompatActivity {

    @BindView(R.id.battery_progress)
    BatteryProgress battery_progress;
    @BindView(R.id.orbi_off_image)
    ImageView orbi_off_image;
    @BindView(R.id.close_btn)
    ImageButton closeBtn;
    @BindView(R.id.battery_status_text)
    TextView battery_status_text;
    @BindView(R.id.battery_status_text_title)
    TextView battery_status_text_title;
    @BindView(R.id.root_container)
    ConstraintLayout rootView;


    /**
     * Stays -1 until read from the intent, and -1 is also the default when the extra is missing.
     */
    private int chargeAmount = -1;

    @OnClick(R.id.close_btn)
    public void onCloseClicked() {
        finish();
        // The transition is set right after finish, so the closing screen leaves with slide_up
        // while the one entering uses slide_nothing.
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_up);
    }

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
        setContentView(R.layout.activity_battery);
        ButterKnife.bind(this);

        rootView.post(() -> {
            Drawable bg = BlurHelper.getDriveBg();
            if (bg != null) {
                Helper.setBackground(rootView, bg);
            }
        });
        chargeAmount = getIntent().getIntExtra("battery", -1);
        // Thresholds are tested in rising order and the first match wins. The off branch sets only
        // the title. A charge above the full threshold matches no branch and keeps the layout's
        // title and colors.
        if (chargeAmount < getResources().getInteger(R.integer.battery_off_threshold)) {
            //Orbi Is OFF - battery finished
            battery_status_text_title.setText(R.string.battery_finished_text_title);
        } else if (chargeAmount < getResources().getInteger(R.integer.battery_low_threshold)) {
            //LOW
            battery_status_text_title.setText(R.string.battery_low_text_title);
            battery_progress.setFinishColors(new int[]{
                    getResources().getColor(R.color.battery_progress_min_empty),
                    getResources().getColor(R.color.battery_progress_mid_empty),
                    getResources().getColor(R.color.battery_progress_max_empty)});
        } else if (chargeAmount < getResources().getInteger(R.integer.battery_medium_threshold)) {
            //NORMAL
            battery_status_text_title.setText(R.string.battery_mid_text_title);
            battery_progress.setFinishColors(new int[]{
                    getResources().getColor(R.color.battery_progress_min_normal),
                    getResources().getColor(R.color.battery_progress_mid_normal),
                    getResources().getColor(R.color.battery_progress_max_normal)});
        } else if (chargeAmount <= getResources().getInteger(R.integer.battery_full_threshold)) {
            //FULL
            battery_status_text_title.setText(R.string.battery_full_text_title);
            battery_progress.setFinishColors(new int[]{
                    getResources().getColor(R.color.battery_progress_min_full),
                    getResources().getColor(R.color.battery_progress_mid_full),
                    getResources().getColor(R.color.battery_progress_max_full)});
        }

        // A second test against the same off threshold chooses between the off picture and the
        // progress bar, independent of the title chosen above.
        if (chargeAmount < getResources().getInteger(R.integer.battery_off_threshold)) {
            //Orbi Is OFF
            battery_status_text.setText(R.string.battery_finished_text);
            orbi_off_image.setVisibility(View.VISIBLE);
            battery_progress.setVisibility(View.INVISIBLE);
        } else {
            // Scales the charge linearly so 100 maps to 45. For 80 this gives 45*80/100f = 36.0.
            // The cast truncates, so 99 gives 44.55 and then 44.
            int estimate = (int) (45 * chargeAmount / 100f);
            // nf formats the estimate before it fills the placeholder of the remaining-time
            // string.
            battery_status_text.setText(getResources().getString(R.string.battery_remaining_time_text, nf.format(estimate)));
            orbi_off_image.setVisibility(View.INVISIBLE);
            // The progress bar gets the raw charge value, and only in this branch.
            battery_progress.setProgress(chargeAmount);
            battery_progress.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

}
