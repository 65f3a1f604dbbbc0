/*
 * Shows the help topics as a carousel: a ViewPager with a CarouselPagerAdapter creates one
 * HelpItemFragment per topic, with a line indicator below it. Tapping a topic's image reaches the
 * click listener set here through the adapter's carouselItemClicked. That listener opens
 * HelpContentActivity with the topic index in the "page" extra. The openning flag stops repeated
 * taps from opening several content screens and is reset in onResume when the user returns.
 * getPager and getAdapter let the item fragments reach the adapter.
 */
package ir.cysalix.orbi.activities.help;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.LinePageIndicator;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.OrbiRxAppCompatActivity;
import ir.cysalix.orbi.util.Helpers.FireBaseAnalyticHelper;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselPagerAdapter;

public class HelpActivity extends OrbiRxAppCompatActivity
{

    @BindView(R.id.myviewpager)
    ViewPager pager;

    @BindView(R.id.tabDots)
    LinePageIndicator tabLayout;


    private CarouselPagerAdapter adapter;

    private boolean openning = false;

    @Override
    protected void setName() {
        name = getClass().getSimpleName();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        FireBaseAnalyticHelper.logUxClickEvent(this,"back","button");

        finish();
    }

    @OnClick(2131296337)
    public void onBackClicked(){
        FireBaseAnalyticHelper.logUxClickEvent(this,"back","button");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        ButterKnife.bind(this);
        pager = findViewById(R.id.myviewpager);
        tabLayout = findViewById(R.id.tabDots);
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackClicked());

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;

        // The negative page margin pulls neighbouring pages in so several show at once; for
        // example, on a 1080 px wide screen it is -756 px.
        final int PAGER_MARGIN = (int) (width*0.70f);

        pager.setPageMargin(-PAGER_MARGIN);

        adapter = new CarouselPagerAdapter(pager, HelpItemFragment.class, getSupportFragmentManager(), HelpItemFragment.HELP_ITEM_COUNT);

        adapter.setBigPosition(1.0f);
        adapter.setBigScale(0.73f);
        adapter.setSmallScale(0.73f);

        adapter.setBackAlfa(1.0f);
        adapter.setFrontAlfa(1.0f);

        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager);

        adapter.notifyDataSetChanged();
        pager.addOnPageChangeListener(adapter);

        // Starts on index 1, the drive topic, rather than the first topic.
        pager.setCurrentItem(1);
        // With five topics, a limit of 4 on each side keeps every page alive whichever one is
        // current.
        pager.setOffscreenPageLimit(4);

        adapter.setCarouselItemClickListener((position) -> {
            if(!openning)
            {
                openning = true;

                Intent resultIntent = new Intent(this,HelpContentActivity.class);
                // The position is the topic index that HelpContentActivity switches on to pick its
                // layout.
                resultIntent.putExtra("page",position);
                startActivity(resultIntent);
                overridePendingTransition(R.anim.slide_down,R.anim.slide_nothing);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        openning = false;
    }

    public ViewPager getPager() {
        return pager;
    }

    public CarouselPagerAdapter getAdapter() {
        return adapter;
    }
}
