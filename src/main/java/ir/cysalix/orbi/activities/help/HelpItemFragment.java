/*
 * One page of the help carousel: it shows the picture and title for the topic given by the
 * "position" argument. It applies the "scale" and "alfa" arguments through CarouselItem's setScale
 * and setAlfa. The index constants double as the "page" values HelpContentActivity switches on,
 * and HELP_ITEM_COUNT sizes the carousel in HelpActivity. A tap on the picture is passed to the
 * hosting HelpActivity's adapter.
 */
package ir.cysalix.orbi.activities.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselItem;

public class HelpItemFragment extends CarouselItem {

    @BindView(R.id.pagerImg)
    ImageView imageView;

    @BindView(R.id.text)
    TextView textView;

    /**
     * Indexed by topic position, so its order must match the index constants below; for example,
     * position 4 gives help_accesories_1.
     */
    private int[] imageArray = {R.drawable.help_charge_1,R.drawable.help_drive_1,R.drawable.help_calibrate, R.drawable.help_setting, R.drawable.help_accesories_1};
    public static final int HELP_ITEM_CHARGE_IDX = 0;
    public static final int HELP_ITEM_DRIVE_IDX = 1;
    public static final int HELP_ITEM_CALIBRATE_IDX = 2;
    public static final int HELP_ITEM_SETTING_IDX = 3;
    public static final int HELP_ITEM_ACCESSORIES_IDX = 4;
    public static final int HELP_ITEM_COUNT = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container the fragment has no UI to show, so nothing is inflated.
        if (container == null) {
            return null;
        }
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.help_item, container, false);
        ButterKnife.bind(this,rootView);
        imageView = rootView.findViewById(R.id.pagerImg);
        textView = rootView.findViewById(R.id.text);

        final int postion = getArguments().getInt("position");
        float scale = getArguments().getFloat("scale");
        float alfa = getArguments().getFloat("alfa");

        String text = "";
        // A position outside 0 to 4 matches no case and leaves the text empty.
        switch (postion)
        {
            case HELP_ITEM_CHARGE_IDX:
                text = getResources().getString(R.string.help_item_charge);
                break;
            case HELP_ITEM_DRIVE_IDX:
                text = getResources().getString(R.string.help_item_drive);
                break;
            case HELP_ITEM_CALIBRATE_IDX:
                text = getResources().getString(R.string.help_item_calibrate);
                break;
            case HELP_ITEM_SETTING_IDX:
                text = getResources().getString(R.string.help_item_setting);
                break;
            case HELP_ITEM_ACCESSORIES_IDX:
                text = getResources().getString(R.string.help_item_accessories);
                break;
        }
        textView.setText(text);

        imageView.setImageResource(imageArray[postion]);
        imageView.setOnClickListener((v) -> {
            // The cast requires the hosting context to be a HelpActivity, whose adapter turns the
            // tap into the carousel click callback.
            HelpActivity helpActivity = (HelpActivity) this.getContext();
            helpActivity.getAdapter().carouselItemClicked(postion);
        });

        setScale(scale);
        setAlfa(alfa);

        return rootView;
    }

}
