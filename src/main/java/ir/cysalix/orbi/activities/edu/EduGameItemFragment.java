/*
 * Builds one card of the educational games carousel. The card's position comes from the fragment
 * arguments and indexes three things: a title string, a menu image and a playable/locked flag.
 * Locked cards show a lock overlay over the image. A tap on a playable card's image is passed,
 * with its position, to the adapter of the hosting EduGamesActivity. The scale and alfa arguments
 * go to the CarouselItem setters so the pager can size and fade the card.
 */
package ir.cysalix.orbi.activities.edu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselItem;

public class EduGameItemFragment extends CarouselItem {

    /**
     * Card positions, shared with EduGamesContentActivity, which switches on the same values; each
     * one also indexes imageArray and imageArrayStatus, so the constants and both arrays must stay
     * in the same order.
     */
    public static final int EDU_ITEM_COLOR_SIMPLE_IDX = 0;
    public static final int EDU_ITEM_COLOR_ADVANCED_IDX = 1;
    public static final int EDU_ITEM_COLOR_MEMORY_IDX = 2;
    public static final int EDU_ITEM_CC_SIMPLE_IDX = 3;
    public static final int EDU_ITEM_CC_ADVANCED_IDX = 4;
    public static final int EDU_ITEM_DD_ROTATION_IDX = 5;
    public static final int EDU_ITEM_DD_CLOCK_IDX = 6;
    public static final int EDU_ITEM_DYNAMIC_SPEED_IDX = 7;
    public static final int EDU_ITEM_DYNAMIC_ACCEL_IDX = 8;
    public static final int EDU_ITEM_NUMBERS_IDX = 9;
    public static final int EDU_ITEM_CALC_IDX = 10;
    public static final int EDU_ITEM_GEO_SIMPLE_IDX = 11;
    public static final int EDU_ITEM_GEO_ADVANCED_IDX = 12;

    /**
     * Number of cards; EduGamesActivity passes it to the adapter as the page count, so it must
     * equal the length of both arrays, or some positions would index past their end.
     */
    public static final int EDU_ITEM_COUNT = 13;

    /**
     * Menu image for each position, listed in the order of the index constants above.
     */
    private int[] imageArray = {
            R.drawable.colordetection1_menu,
            R.drawable.colordetection2_menu,
            R.drawable.colordetection3_menu,
            R.drawable.colordetection4_menu,
            R.drawable.colordetection5_menu,
            R.drawable.degree_menu,
            R.drawable.clock_menu,
            R.drawable.speed_menu,
            R.drawable.acceleration_menu,
            R.drawable.numbers_menu,
            R.drawable.calculations_menu,
            R.drawable.shape1_menu,
            R.drawable.shape2_menu,
    };

    // 1 = playable, 0 = locked
    private int[] imageArrayStatus = {1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * Filled by ButterKnife.bind and then assigned again by the findViewById calls in
     * onCreateView.
     */
    @BindView(R.id.text)
    TextView textView;
    @BindView(R.id.pagerImg)
    ImageView imageView;
    @BindView(R.id.pagerImgLock)
    LinearLayout lock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach the card to, so no view is created and null
        // is returned.
        if (container == null) {
            return null;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.edugame_item, container, false);
        ButterKnife.bind(this, rootView);
        textView = rootView.findViewById(R.id.text);
        imageView = rootView.findViewById(R.id.pagerImg);
        lock = rootView.findViewById(R.id.pagerImgLock);
        // A position outside 0..12 matches no case and leaves text empty, but it makes the array
        // lookups below throw, so positions must stay in that range.
        final int postion = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");
        float alfa = getArguments().getFloat("alfa");

        String text = "";
        switch (postion) {
            case EDU_ITEM_COLOR_SIMPLE_IDX:
                text = getResources().getString(R.string.edu_item_color_simple);
                break;
            case EDU_ITEM_COLOR_ADVANCED_IDX:
                text = getResources().getString(R.string.edu_item_color_advanced);
                break;
            case EDU_ITEM_COLOR_MEMORY_IDX:
                text = getResources().getString(R.string.edu_item_color_memory);
                break;
            case EDU_ITEM_CC_SIMPLE_IDX:
                text = getResources().getString(R.string.edu_item_cc_simple);
                break;
            case EDU_ITEM_CC_ADVANCED_IDX:
                text = getResources().getString(R.string.edu_item_cc_advanced);
                break;
            case EDU_ITEM_DD_ROTATION_IDX:
                text = getResources().getString(R.string.edu_item_dd_rotation);
                break;
            case EDU_ITEM_DD_CLOCK_IDX:
                text = getResources().getString(R.string.edu_item_dd_clock);
                break;
            case EDU_ITEM_DYNAMIC_SPEED_IDX:
                text = getResources().getString(R.string.edu_item_dyn_speed);
                break;
            case EDU_ITEM_DYNAMIC_ACCEL_IDX:
                text = getResources().getString(R.string.edu_item_dyn_accel);
                break;
            case EDU_ITEM_NUMBERS_IDX:
                text = getResources().getString(R.string.edu_item_numbers);
                break;
            case EDU_ITEM_CALC_IDX:
                text = getResources().getString(R.string.edu_item_calc);
                break;
            case EDU_ITEM_GEO_SIMPLE_IDX:
                text = getResources().getString(R.string.edu_item_geo_simple);
                break;
            case EDU_ITEM_GEO_ADVANCED_IDX:
                text = getResources().getString(R.string.edu_item_geo_advanced);
                break;
        }

        textView.setText(text);
        imageView.setImageResource(imageArray[postion]);
        // Status 0 shows the lock overlay and any other value hides it; for position 3, whose
        // status is 0, the lock is visible.
        lock.setVisibility(imageArrayStatus[postion] == 0 ? View.VISIBLE : View.GONE);
        imageView.setOnClickListener((v) -> {
            // Locked cards ignore the tap and only status 1 reaches the adapter; the cast requires
            // the fragment to be hosted by EduGamesActivity.
            if (imageArrayStatus[postion] == 1)
                ((EduGamesActivity) getContext()).getAdapter().carouselItemClicked(postion);
        });
        // Applied last, after the views are filled, using the scale and alfa values read from the
        // arguments.
        setScale(scale);
        setAlfa(alfa);
        return rootView;
    }
}
