/*
 * Lets the player pick the color they saw from a three-card carousel. A CarouselPagerAdapter
 * creates CD1ResultItemFragment children, and two listeners are registered on it. A card click
 * stores the chosen color in ColorDetectionCommon.selectedAnswer and replaces this page with the
 * result page, while a sound click plays that color's sound. Cards reach these listeners through
 * getAdapter, so the adapter must be set before any card is clicked.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.LinePageIndicator;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselPagerAdapter;

public class ColorDetectionPage2Fragment extends Fragment {
    @BindView(R.id.tabDots)
    LinePageIndicator tabDots;
    @BindView(R.id.myviewpager)
    ViewPager pager;


    @BindView(R.id.back_btn)
    ImageButton back_btn;

    private CarouselPagerAdapter adapter;

    private SoundPoolManager soundPoolManager;


    public static ColorDetectionPage2Fragment newInstance() {
        return new ColorDetectionPage2Fragment();
    }


    public ViewPager getPager() {
        return pager;
    }

    public CarouselPagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.color_detection_page2_fragment, container, false);
        ButterKnife.bind(this, rootView);
        tabDots = rootView.findViewById(R.id.tabDots);
        pager = rootView.findViewById(R.id.myviewpager);
        back_btn = rootView.findViewById(R.id.back_btn);
        rootView.findViewById(R.id.back_btn).setOnClickListener(v -> backClick());
        soundPoolManager = SoundPoolManager.getInstance();


        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;


        // A negative margin of 70% of the screen width pulls neighbouring pages over the current
        // one. On a 1080-pixel screen this gives -756 pixels, so the side cards show beside the
        // middle one.
        pager.setPageMargin(-(int) (screenWidth * 0.7f));

        adapter = new CarouselPagerAdapter(pager, CD1ResultItemFragment.class, getChildFragmentManager(), ColorDetectionCommon.RESULT_ITEM_COUNT);


        // Both scales receive the same value and both alpha values are 1.0.
        adapter.setBigPosition(1f);
        adapter.setBigScale(0.73f);
        adapter.setSmallScale(0.73f);
        adapter.setBackAlfa(1.0f);
        adapter.setFrontAlfa(1.0f);


        pager.setAdapter(adapter);
        tabDots.setViewPager(pager);


        adapter.notifyDataSetChanged();


        pager.addOnPageChangeListener(adapter);
        // Item 1 is the middle of the three cards. An offscreen limit of 3 keeps all three card
        // fragments alive while the pager scrolls.
        pager.setCurrentItem(1);
        pager.setOffscreenPageLimit(ColorDetectionCommon.RESULT_ITEM_COUNT);

        getAdapter().setCarouselItemClickListener(position -> {
            // The position (0 to 2) is mapped through randomColors exactly as the card mapped its
            // displayed color, so the stored answer matches what was shown.
            ColorDetectionCommon.selectedAnswer = OrbiDefinedLEDColor.values()[ColorDetectionCommon.randomColors[position]];

            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            fragmentTransaction.replace(R.id.fragment_container, ColorDetectionPage3Fragment.newInstance());
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });

        getAdapter().setCarouselSoundItemClickListener(position -> {
            Log.e("sssss", position + " |");
            soundPoolManager.playSound(OrbiDefinedLEDColor.values()[ColorDetectionCommon.randomColors[position]].getSound());
        });


        return rootView;
    }


    @OnClick(R.id.back_btn)
    public void backClick() {
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
