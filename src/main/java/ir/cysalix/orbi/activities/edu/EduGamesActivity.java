/*
 * Hosts the carousel of educational games and opens the detail screen for a tapped card. onCreate
 * sets up a ViewPager with a CarouselPagerAdapter that builds one EduGameItemFragment per
 * position. It links the line indicator to the pager and registers a click listener that starts
 * EduGamesContentActivity with the position as "page". The openning flag blocks a second launch
 * until onResume clears it. When started with connectedNow set, a countdown overlay counts down
 * OrbiUtils.ORBI_INIT_TIME_MS in seconds and hides itself at the end; onDestroy cancels it.
 */
package ir.cysalix.orbi.activities.edu;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.LinePageIndicator;

import ir.cysalix.orbi.OrbiApplication;
import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;
import ir.cysalix.orbi.ble.BluetoothLeWrapper;
import ir.cysalix.orbi.util.Helpers.FireBaseAnalyticHelper;
import ir.cysalix.orbi.util.Helpers.OrbiUtils;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselPagerAdapter;

public class EduGamesActivity extends OrbiRxAppCompatActivity {

    @BindView(R.id.countDownContainer)
    ConstraintLayout countDownContainer;
    @BindView(R.id.countDownTextView)
    TextView countDownTxt;

    @BindView(R.id.myviewpager)
    ViewPager pager;
    @BindView(R.id.tabDots)
    LinePageIndicator tabLayout;

    CountDownTimer timer;

    private CarouselPagerAdapter adapter;
    private BluetoothLeWrapper bleWrapper;
    private boolean openning = false;

    @Override
    protected void setName() {
        name = getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FireBaseAnalyticHelper.logUxClickEvent(this, "back", "button");
        finish();
    }

    @OnClick(R.id.back_btn)
    public void onBackClicked() {
        FireBaseAnalyticHelper.logUxClickEvent(this, "back", "button");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_games);
        ButterKnife.bind(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        bleWrapper = OrbiApplication.getBluetoothLeWrapper(getBaseContext());
        // Calls setRgb with white (255, 255, 255) on the shared wrapper each time the carousel
        // screen is created.
        bleWrapper.setRgb(255, 255, 255);
        // A negative margin of 70% of the screen width pulls the neighbouring pages in so they
        // overlap the current one; on a 1080 px wide screen the margin is -756 px.
        int pageMargin = (int) (metrics.widthPixels * 0.70f);
        pager.setPageMargin(-pageMargin);

        adapter = new CarouselPagerAdapter(pager, EduGameItemFragment.class, getSupportFragmentManager(), EduGameItemFragment.EDU_ITEM_COUNT);
        adapter.setBigPosition(1.0f);
        // The big and small scales are equal, as are the two alfa values, so focused and side
        // cards are drawn at the same size and opacity.
        adapter.setBigScale(0.73f);
        adapter.setSmallScale(0.73f);
        adapter.setBackAlfa(1.0f);
        adapter.setFrontAlfa(1.0f);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager);
        adapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(adapter);
        pager.setCurrentItem(0);
        // A limit of 12 with 13 pages keeps every card fragment alive, so cards are not rebuilt
        // while scrolling.
        pager.setOffscreenPageLimit(EduGameItemFragment.EDU_ITEM_COUNT - 1);
        adapter.setCarouselItemClickListener(position -> {
            // Set on the first tap and cleared only in onResume, so repeated taps before the
            // content screen appears start it just once.
            if (!openning) {
                openning = true;
                final Intent intent = new Intent(EduGamesActivity.this, EduGamesContentActivity.class);
                intent.putExtra("page", position);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_down, R.anim.slide_nothing);
            }
        });

        boolean connectedNow = getIntent().getBooleanExtra("connectedNow", false);
        if (connectedNow) {
            countDownContainer.setVisibility(View.VISIBLE);
            // nf is inherited; the text starts at 30 and each tick replaces it with the whole
            // seconds left, so 29,400 ms shows 29.
            countDownTxt.setText(nf.format(30L));
            timer = new CountDownTimer(OrbiUtils.ORBI_INIT_TIME_MS, 1000) {
                public void onTick(long millisUntilFinished) {
                    runOnUiThread(() -> countDownTxt.setText(nf.format(millisUntilFinished / 1000)));
                }

                public void onFinish() {
                    runOnUiThread(() -> countDownContainer.setVisibility(View.GONE));
                }
            }.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only when connectedNow was set; cancelling it stops its callbacks from
        // touching the views after destroy.
        if (timer != null) timer.cancel();
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * Used by EduGameItemFragment to report taps on playable cards.
     */
    public CarouselPagerAdapter getAdapter() {
        return adapter;
    }
}
