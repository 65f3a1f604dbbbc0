/*
 * Base fragment for one carousel page. The adapter stores the page's position, scale and alpha as
 * fragment arguments, and onCreate reads the display size into screenWidth and screenHeight.
 * setAlfa and setScale apply values to the bound root layout and are ignored while it is unbound.
 * getRootView instead looks the container up in the fragment's current view.
 */
package ir.cysalix.orbi.util.views.CarouselPager;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import ir.cysalix.orbi.R;

public class CarouselItem extends Fragment {
    protected static final String POSITON = "position";
    protected static final String SCALE = "scale";
    protected static final String ALFA = "alfa";
    protected static final String DRAWABLE_RESOURE = "resource";

    /**
     * Stores position, scale and alpha as arguments on the existing instance.
     */
    protected void setItemArguments(int position, float scale, float alfa) {
        // Each call replaces the whole arguments bundle, and the values are stored under the key
        // constants declared above.
        Bundle b = new Bundle();
        b.putInt(POSITON, position);
        b.putFloat(SCALE, scale);
        b.putFloat(ALFA, alfa);

        setArguments(b);
    }

    protected int screenWidth;
    protected int screenHeight;

    @BindView(R.id.root_container)
    CarouselLinearLayout root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Done in onCreate because getActivity() needs the fragment to be attached, which holds at
        // this point.
        getWidthAndHeight();
    }

    private void getWidthAndHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
    }

    protected void setAlfa(float alfa) {
        // root is null until the view binding fills it and again after unbind, so calls outside
        // that window do nothing.
        if (root != null) {
            root.setAlpha(alfa);
        }
    }

    protected void setScale(float scale) {
        if (root != null) {
            root.setScaleBoth(scale);
        }
    }
    public CarouselLinearLayout getRootView()
    {
        return getView().findViewById(R.id.root_container);
    }
}
