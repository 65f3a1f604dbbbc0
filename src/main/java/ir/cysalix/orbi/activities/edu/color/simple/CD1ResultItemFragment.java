/*
 * Shows one of the three answer cards in the color-choice carousel. It reads its position, scale
 * and alpha from its arguments, then paints the card and its label with the color stored at that
 * position in ColorDetectionCommon.randomColors. Clicks on the card and on its sound area are
 * passed by position to the parent ColorDetectionPage2Fragment's adapter, so this fragment must be
 * hosted as a child of that fragment.
 */
package ir.cysalix.orbi.activities.edu.color.simple;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselItem;

public class CD1ResultItemFragment extends CarouselItem {

    public static final String TAG = "CDP2_ColorItem";

    @BindView(R.id.soundImg)
    RelativeLayout soundView;
    @BindView(R.id.pagerImg)
    ImageView colorView;
    @BindView(R.id.text)
    TextView textView;


    public CD1ResultItemFragment() {
    }

    public ImageView getColorView() {
        return colorView;
    }

    public TextView getTextView() {
        return textView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Without a container nothing is inflated and no listeners are set.
        if (container == null) {
            return null;
        }

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.cd1_result_item, container, false);
        ButterKnife.bind(this, rootView);


        final int postion = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");
        float alfa = getArguments().getFloat("alfa");


        // The tag is one-based: position 0 is tagged CDP2_ColorItem1, and position 2 is tagged
        // CDP2_ColorItem3.
        rootView.setTag(TAG + (postion + 1));


        // randomColors must already be filled by guessColorMethod. The position indexes that
        // array, and the stored value indexes the color enum.
        OrbiDefinedLEDColor c = OrbiDefinedLEDColor.values()[ColorDetectionCommon.randomColors[postion]];
        textView.setText(c.getName());
        // Assumes the image's background is a GradientDrawable; the color is applied fully opaque.
        GradientDrawable d = (GradientDrawable) colorView.getBackground();
        d.setColor(Color.argb(255, c.getR(), c.getG(), c.getB()));


        colorView.setOnClickListener(view -> ((ColorDetectionPage2Fragment) getParentFragment()).getAdapter()
                .carouselItemClicked(postion));

        soundView.setOnClickListener(view -> {
            Log.e("ssssssswwwwwww", postion + " | ");
            ((ColorDetectionPage2Fragment) getParentFragment()).getAdapter().carouselSoundItemClicked(postion);
        });
        setScale(scale);
        setAlfa(alfa);


        return rootView;
    }


}
