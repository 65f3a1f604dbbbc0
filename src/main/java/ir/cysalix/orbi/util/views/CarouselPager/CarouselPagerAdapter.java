/*
 * Pager adapter that builds CarouselItem fragments by reflection and animates them as the user
 * swipes. getItem gives each new fragment a scale and alpha depending on whether its index equals
 * bigPosition. onPageScrolled blends scale between the current and next page, and onPageSelected
 * gives the selected page the front alpha and its neighbours the back alpha. Live fragments are
 * found through the FragmentManager by tags built from the pager id and page index.
 */
package ir.cysalix.orbi.util.views.CarouselPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ir.cysalix.orbi.R;

import timber.log.Timber;

public class CarouselPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

    private CarouselItemClickListener carouselItemClickListener;
    private CarouselItemClickListener carouselSoundItemClickListener;
    /**
     * Multiplier used by getCount; with 1 the page count equals count.
     */
    public static final int LOOPS = 1;
    int count = 0;
    private float bigScale = 1.0f;
    private float smallScale = 1.0f;
    /**
     * Both scale setters keep this equal to bigScale - smallScale; e.g. big 1.0 and small 0.7 give
     * 0.3.
     */
    float diffScale = 0.0f;
    private float backAlfa = 1.0f;
    private float frontAlfa = 1.0f;
    /**
     * Compared with an int page index in getItem, so only whole values can ever match.
     */
    private float bigPosition = 1.0f;
    private ViewPager pager;
    private FragmentManager fragmentManager;
    Class<?> itemClass;
    private float scale;
    private float alfa;


    public CarouselPagerAdapter(ViewPager pager, Class<?> itemClass, FragmentManager fm, int count) {
        super(fm);
        this.fragmentManager = fm;
        this.pager = pager;
        this.itemClass = itemClass;
        this.count = count;
    }

    public float getBigScale() {
        return bigScale;
    }

    public void setBigScale(float bigScale) {
        this.bigScale = bigScale;
        diffScale = bigScale - smallScale;
    }

    public float getSmallScale() {
        return smallScale;
    }

    public void setSmallScale(float smallScale) {
        this.smallScale = smallScale;
        diffScale = bigScale - smallScale;
    }

    public float getBigPosition() {
        return bigPosition;
    }

    public void setBigPosition(float bigPosition) {
        this.bigPosition = bigPosition;
    }

    public float getBackAlfa() {
        return backAlfa;
    }

    public void setBackAlfa(float backAlfa) {
        this.backAlfa = backAlfa;
    }

    public float getFrontAlfa() {
        return frontAlfa;
    }

    public void setFrontAlfa(float frontAlfa) {
        this.frontAlfa = frontAlfa;
    }

    public void setCarouselItemClickListener(CarouselItemClickListener carouselItemClickListener) {
        this.carouselItemClickListener = carouselItemClickListener;
    }

    public void carouselItemClicked(int position) {
        if (carouselItemClickListener != null)
            carouselItemClickListener.OnClicked(position);
    }
    public void setCarouselSoundItemClickListener(CarouselItemClickListener carouselItemClickListener) {
        this.carouselSoundItemClickListener = carouselItemClickListener;
    }
    public void carouselSoundItemClicked(int position) {
        if (carouselSoundItemClickListener != null)
            carouselSoundItemClickListener.OnClicked(position);
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // Compared before the modulo below, so with count 5 and bigPosition 1 only raw page 1
            // gets bigScale and frontAlfa.
            if (position == bigPosition) {
                scale = bigScale;
                alfa = frontAlfa;
            } else {
                alfa = backAlfa;
                scale = smallScale;
            }
            // Wraps the index into 0..count-1. If count is 0 this throws ArithmeticException,
            // which is logged, and the raw position is kept.
            position = position % count;
        } catch (Exception e) {
            Timber.e(e);
        }

        CarouselItem fragment = null;

        try {
            // itemClass must be a CarouselItem subclass with an accessible no-argument
            // constructor.
            fragment = (CarouselItem) itemClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // scale and alfa are adapter fields set above, so each getItem call overwrites the values
        // from the previous one.
        fragment.setItemArguments(position, scale, alfa);
        return fragment;
    }

    @Override
    public int getCount() {
        int count = 0;
        try {
            count = this.count * LOOPS;
        } catch (Exception e) {
            Timber.e(e);
        }
        return count;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While scrolling, shrink the current page and grow the next one by the scroll offset.
        if (positionOffset < 0 || positionOffset > 1)
            return;
        try {

            // With big 1.0, small 0.7 and offset 0.5, both pages become 0.85; at offset 1 the
            // current page reaches 0.7 and the next reaches 1.0.
            CarouselLinearLayout currentRootView = getRootView(position);
            CarouselLinearLayout nextRootView = getRootView((position + 1));
            // Null when no fragment with that tag is in the manager, as for position + 1 past the
            // last page.
            if (currentRootView != null)
                currentRootView.setScaleBoth(bigScale - diffScale * positionOffset);
            if (nextRootView != null)
                nextRootView.setScaleBoth(smallScale + diffScale * positionOffset);
        } catch (Exception e) {
            Timber.e(e);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // On the first or last page one neighbour has no fragment, so its lookup returns null and
        // it is skipped.
        CarouselItem currentFragment = getCarouselItem(position);
        CarouselItem nextFragment = getCarouselItem((position + 1));
        CarouselItem preFragment = getCarouselItem((position - 1));
        if (currentFragment != null) {
            currentFragment.setAlfa(frontAlfa);
        }
        if (nextFragment != null) {
            nextFragment.setAlfa(backAlfa);
        }
        if (preFragment != null) {
            preFragment.setAlfa(backAlfa);
        }

    }

    /**
     * Scroll state changes need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private CarouselItem getCarouselItem(int position) {
        // The cast requires every fragment found under these tags to be a CarouselItem.
        return (CarouselItem) fragmentManager.findFragmentByTag(getFragmentTag(position));
    }

    private CarouselLinearLayout getRootView(int position) {
        Fragment f = fragmentManager.findFragmentByTag(getFragmentTag(position));
        if (f != null) {
            return f.getView().findViewById(R.id.root_container);
        }
        return null;
    }

    private String getFragmentTag(int position) {
        // The same "android:switcher:<pager id>:<position>" format that FragmentPagerAdapter uses
        // by default to tag the fragments it adds.
        return "android:switcher:" + pager.getId() + ":" + position;
    }

    public interface CarouselItemClickListener {
        void OnClicked(int position);
    }


}
