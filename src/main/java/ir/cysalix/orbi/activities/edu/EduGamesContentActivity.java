/*
 * Shows the detail screen for one educational game, chosen by the "page" extra that
 * EduGamesActivity puts in the intent. A switch on that position, using the constants imported
 * from EduGameItemFragment, sets a title, subtitle and cover image. The first three cases also set
 * help text, a video resource and the game activity to start. The start button launches that game
 * when one was set, and the media button opens EduGamesVideoActivity with the chosen video.
 * Closing finishes with a slide-up exit, and each onStart calls setRgb with black.
 */
package ir.cysalix.orbi.activities.edu;

import static ir.cysalix.orbi.activities.edu.EduGameItemFragment.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;
import ir.cysalix.orbi.activities.edu.color.ColorDetectionThree.DetectThreeColorDetectionMainPage;
import ir.cysalix.orbi.activities.edu.color.EduGamesVideoActivity;
import ir.cysalix.orbi.activities.edu.color.advance.AdvanceColorDetectionMainPage;
import ir.cysalix.orbi.activities.edu.color.simple.ColorDetectionMainPage;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;

public class EduGamesContentActivity extends OrbiRxAppCompatActivity {

    @BindView(R.id.close_btn)
    ImageButton closeBtn;

    @BindView(R.id.edu_title_txt)
    TextView titleText;

    @BindView(R.id.edu_subtitle_txt)
    TextView subtitleText;

    @BindView(R.id.edu_help_txt)
    TextView helpText;

    @BindView(R.id.edu_start_btn)
    Button startBtn;

    @BindView(R.id.edu_media)
    ImageView mediaView;

    @BindView(R.id.edu_media_btn)
    RelativeLayout media_btn;

    /**
     * Stays null for every position from 3 to 12, because no case in that range assigns it.
     */
    private Intent gameIntent = null;
    private BluetoothLeWrapper bleWrapper;

    @OnClick(R.id.close_btn)
    public void onCloseClicked() {
        finish();
        // slide_up here mirrors the slide_down that EduGamesActivity uses when it opens this
        // screen.
        overridePendingTransition(R.anim.slide_nothing, R.anim.slide_up);
    }

    @Override
    protected void setName() {
        name = getClass().getSimpleName();
    }

    @Override
    protected void setType() {
        // ActivityType.Dialog is handed to the base class through the inherited type field.
        type = ActivityType.Dialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onCloseClicked();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including when the user returns from a game or the video screen, so
        // setRgb(0, 0, 0) is called each time this screen comes back.
        bleWrapper = OrbiApplication.getBluetoothLeWrapper(this);
        bleWrapper.setRgb(0, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 0, the simple color game.
        final int position = getIntent().getIntExtra("page", 0);
        setContentView(R.layout.activity_edugames_common);
        ButterKnife.bind(this);

        // Default video for positions without their own; only cases 0 to 2 assign it, so positions
        // 3 to 12 open the visual_memory video.
        int videoPath = R.raw.visual_memory;

        // A position outside 0..12 matches no case and leaves the layout's own texts, no game and
        // the default video.
        switch (position) {
            case EDU_ITEM_COLOR_SIMPLE_IDX:
                titleText.setText("شناخت رنگها");
                subtitleText.setText("ابتدایی");
                videoPath = R.raw.color_detection;
                gameIntent = new Intent(this, ColorDetectionMainPage.class);
                mediaView.setImageResource(R.drawable.videocover_colordetection1);
                helpText.setText("در این قسمت به کمک چشم های اوربی با رنگ های مختلف آشنا می شوید.");
                break;
            case EDU_ITEM_COLOR_ADVANCED_IDX:
                titleText.setText("شناخت رنگها");
                subtitleText.setText("پیشرفته");
                videoPath = R.raw.color_detection2;
                gameIntent = new Intent(this, AdvanceColorDetectionMainPage.class);
                mediaView.setImageResource(R.drawable.videocover_colordetection2);
                helpText.setText("رنگ چشم های اوربی به طور متوالی نمایش داده می شود. نوشته ی منطبق با چشم های اوربی را انتخاب کن");

                break;
            case EDU_ITEM_COLOR_MEMORY_IDX:
                titleText.setText("شناخت رنگها");
                subtitleText.setText("حافظه دیداری");
                videoPath = R.raw.visual_memory;
                gameIntent = new Intent(this, DetectThreeColorDetectionMainPage.class);
                mediaView.setImageResource(R.drawable.videocover_colordetection3);
                helpText.setText("در این قسمت رنگ های متوالی بر روی چشم های اوربی نشان داده خواهد شد. رنگ و ترتیب آنها را به خاطر بسپارید.");
                break;
            // From here on, the cases set only title, subtitle and cover, so the help text keeps
            // the value from the layout.
            case EDU_ITEM_CC_SIMPLE_IDX:
                titleText.setText("ترکیب رنگها");
                subtitleText.setText("ساده");
                mediaView.setImageResource(R.drawable.videocover_colordetection4);
                break;
            case EDU_ITEM_CC_ADVANCED_IDX:
                titleText.setText("ترکیب رنگها");
                subtitleText.setText("پیشرفته");
                mediaView.setImageResource(R.drawable.videocover_colordetection5);
                break;
            case EDU_ITEM_DD_ROTATION_IDX:
                titleText.setText("زاویه و جهت");
                subtitleText.setText("مقدار چرخش");
                mediaView.setImageResource(R.drawable.videocover_rotation);
                break;
            case EDU_ITEM_DD_CLOCK_IDX:
                titleText.setText("زاویه و جهت");
                subtitleText.setText("مفهوم ساعت");
                mediaView.setImageResource(R.drawable.videocover_clock);
                break;
            case EDU_ITEM_DYNAMIC_SPEED_IDX:
                titleText.setText("حرکت");
                subtitleText.setText("مفهوم سرعت");
                mediaView.setImageResource(R.drawable.videocover_speed);
                break;
            case EDU_ITEM_DYNAMIC_ACCEL_IDX:
                titleText.setText("حرکت");
                subtitleText.setText("مفهوم شتاب");
                mediaView.setImageResource(R.drawable.videocover_acceleration);
                break;
            case EDU_ITEM_NUMBERS_IDX:
                titleText.setText("آموزش اعداد");
                subtitleText.setText("ساده");
                mediaView.setImageResource(R.drawable.videocover_numbers);
                break;
            case EDU_ITEM_CALC_IDX:
                titleText.setText("جمع و تفریق اعداد");
                subtitleText.setText("ساده");
                // This case uses the menu image as its cover instead of a separate video cover.
                mediaView.setImageResource(R.drawable.calculations_menu);
                break;
            case EDU_ITEM_GEO_SIMPLE_IDX:
                titleText.setText("اشکال هندسی");
                subtitleText.setText("ابتدایی");
                mediaView.setImageResource(R.drawable.videocover_geometricshapesbasic);
                break;
            case EDU_ITEM_GEO_ADVANCED_IDX:
                titleText.setText("اشکال هندسی");
                subtitleText.setText("پیشرفته");
                mediaView.setImageResource(R.drawable.videocover_geometricshapesadvanced);
                break;
        }

        // The lambda below needs an effectively final copy, because videoPath is reassigned inside
        // the switch.
        final int finalVideoPath = videoPath;
        // Starts whatever intent the matching case assigned; a page without a game starts nothing.
        startBtn.setOnClickListener((View view) -> {
            if (gameIntent != null) startActivity(gameIntent);
        });
        // It opens the video screen with the raw resource id as "videoAddress".
        media_btn.setOnClickListener((View view) -> {
            Intent intent = new Intent(this, EduGamesVideoActivity.class);
            intent.putExtra("videoAddress", finalVideoPath);
            startActivity(intent);
        });

    }
}
