/*
 * Builds one page of the home carousel. The page's position in its arguments picks a label string
 * and a drawable. The scale and alfa arguments go to the CarouselItem setters after the view is
 * inflated. A tap on the page image reports the position to the adapter of the hosting
 * HomeActivity, so a page only works inside that activity.
 */
package ir.cysalix.orbi.activities.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.HomeActivity;
import ir.cysalix.orbi.util.views.CarouselPager.CarouselItem;

public class HomeItem extends CarouselItem {
    /**
     * Page count, matching the four entries of imageArray and the four index constants below.
     */
    public static final int HOME_ITEM_COUNT =4;
    public static final int HOME_ITEM_DRIVE_IDX =0;
    public static final int HOME_ITEM_EDU_IDX =1;
    public static final int HOME_ITEM_HELP_IDX =2;
    public static final int HOME_ITEM_SETTING_IDX =3;

    @BindView(R.id.text)
    TextView textView;
    @BindView(R.id.pagerImg)
    ImageView imageView;
    /**
     * Drawables are ordered by the index constants, so imageArray[HOME_ITEM_EDU_IDX] is the
     * education image; the position is used directly as the index.
     */
    private int[]  imageArray={R.drawable.drive_home,R.drawable.edu_home,R.drawable.help_home,R.drawable.setting_home};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container the fragment shows no view, and no arguments are read.
        if (container == null) {
            return null;
        }

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.home_item, container, false);
        ButterKnife.bind(this,rootView);
        textView = rootView.findViewById(R.id.text);
        imageView = rootView.findViewById(R.id.pagerImg);
        // Position, scale and alfa must be set in the arguments by whoever creates the page;
        // position is final so the click lambda can capture it.
        final int postion=getArguments().getInt("position");
        final float scale = getArguments().getFloat("scale");
        final float alfa=getArguments().getFloat("alfa");

        String text="";
        switch (postion) {
            case HOME_ITEM_DRIVE_IDX:
                text=getResources().getString(R.string.home_item_drive);
                break;
            case HOME_ITEM_EDU_IDX:
                text=getResources().getString(R.string.home_item_edu);
                break;
            case HOME_ITEM_HELP_IDX:
                text=getResources().getString(R.string.home_item_help);
                break;
            case HOME_ITEM_SETTING_IDX:
                text=getResources().getString(R.string.home_item_setting);
                break;
            default:
                break;
        }
        textView.setText(text);
        imageView.setImageResource(imageArray[postion]);
        imageView.setOnClickListener(v -> {
            HomeActivity activity = (HomeActivity) getContext();
            activity.getAdapter().carouselItemClicked(postion);
        });
        this.setScale(scale);
        this.setAlfa(alfa);
        return rootView;
    }


}
