/*
 * Builds one card of the three-card answer carousel. It reads its slot and display settings from
 * its arguments and looks up the current question's three colors in the shared
 * AdvanceColorDetectionCommon state. It then shows one color's name. Taps on the text or on the
 * sound button go back through the parent AdvanceColorDetectionPage2Fragment's adapter with the
 * card's slot, and the parent decides what they mean.
 */
package ir.cysalix.orbi.activities.edu.color.advance;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.SoundPoolManager;
import ir.cysalix.orbi.activities.edu.color.simple.OrbiDefinedLEDColor;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselItem;

import java.util.Random;

public class AdvanceCD1ResultItemFragment extends CarouselItem {

    public static final String TAG = "CDP2_ColorItem";

    private SoundPoolManager soundPoolManager;

    @BindView(R.id.soundImg) RelativeLayout soundView;

    @BindView(R.id.text) TextView textView;

    public TextView getTextView() {
        return textView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no container there is nowhere to attach the card, so no view is built and the bound
        // fields stay unset.
        if (container == null) {
            return null;
        }

        soundPoolManager = SoundPoolManager.getInstance();

        final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.advanced_result_item, container, false);
        ButterKnife.bind(this, rootView);

        // The slot is 0 to 2 within the current question's triple, and it picks both the word
        // shown and the answer recorded on tap.
        final int postion = getArguments().getInt("position");
        final float scale = getArguments().getFloat("scale");
        final float alfa = getArguments().getFloat("alfa");

        // Tags are one-based, so slot 0 is tagged CDP2_ColorItem1.
        rootView.setTag(TAG + (postion + 1));
        Random random = new Random();
        Log.e("ddddddddddddd", AdvanceColorDetectionCommon.randomColors.size() + " | " + AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER + " | " + AdvanceColorDetectionCommon.selectedAnswer.size());
        // The word is the color in this card's own slot, read with ADVANCED_COLOR_COUNTER as the
        // question index, so the counter must still point at an existing question.
        OrbiDefinedLEDColor c = OrbiDefinedLEDColor.values()[AdvanceColorDetectionCommon.randomColors.get(AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER)[postion]];
        // the text is drawn in one of the three candidate colors, picked at random
        OrbiDefinedLEDColor cRandom = OrbiDefinedLEDColor.values()[AdvanceColorDetectionCommon.randomColors.get(AdvanceColorDetectionCommon.ADVANCED_COLOR_COUNTER)[random.nextInt(3)]];

        textView.setText(c.getName());
        textView.setTextColor(cRandom.getColor());

        textView.setOnClickListener((view) ->{
            // The parent must be an AdvanceColorDetectionPage2Fragment or this cast throws; its
            // adapter hands the slot to the listener set there.
            AdvanceColorDetectionPage2Fragment f = (AdvanceColorDetectionPage2Fragment) getParentFragment();
            f.getAdapter().carouselItemClicked(postion);
        });

        soundView.setOnClickListener((view) ->{
            AdvanceColorDetectionPage2Fragment f = (AdvanceColorDetectionPage2Fragment) getParentFragment();
            f.getAdapter().carouselSoundItemClicked(postion);
        });

        setScale(scale);
        setAlfa(alfa);

        return rootView;
    }
}
