/*
 * A carousel page that shows one color swatch with its name. The position argument selects an
 * index from DetectThreeColorDetectionCommon.randomColors, and that index selects the
 * OrbiDefinedLEDColor whose name and RGB are displayed. The scale and alfa arguments
 * are handed to the inherited setScale and setAlfa. The arguments bundle must hold position, scale
 * and alfa.
 */
package ir.cysalix.orbi.activities.edu.color.ColorDetectionThree;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.edu.color.simple.OrbiDefinedLEDColor;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselItem;

public class DetectThreeCD1ResultItemFragment extends CarouselItem {

	public static final String TAG = "CDP2_ColorItem";

	@BindView(R.id.pagerImg)
	ImageView colorView;

	@BindView(R.id.soundImg)
	RelativeLayout soundView;

	@BindView(R.id.text)
	TextView textView;

	public ImageView getColorView() {
		return colorView;
	}

	public TextView getTextView() {
		return textView;
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Without a container there is no view to return, so the fragment shows nothing.
		if (container == null) {
			return null;
		}

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.cd1_result_item, container, false);
		ButterKnife.bind(this, rootView);

        int postion = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");
        float alfa = getArguments().getFloat("alfa");

		// Tags the view with its 1-based position, so that position 0 becomes "CDP2_ColorItem1".
		rootView.setTag(TAG + (postion+1));
        OrbiDefinedLEDColor c = OrbiDefinedLEDColor.values()[DetectThreeColorDetectionCommon.randomColors[postion]];
        textView.setText(c.getName());

        // The swatch background must be a GradientDrawable, otherwise the cast throws. It is
        // recolored in place with an opaque color built from c's RGB.
        GradientDrawable d = (GradientDrawable)colorView.getBackground();
        d.setColor(Color.argb(255,c.getR(),c.getG(),c.getB()));

        setScale(scale);
        setAlfa(alfa);
		return rootView;
	}
}
