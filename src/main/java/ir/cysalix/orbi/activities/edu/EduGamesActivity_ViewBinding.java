/*
 * Connects EduGamesActivity to its layout and makes the back button call onBackClicked. It looks
 * up the pager, indicator, countdown text and countdown container under the given root view and
 * stores them in the activity's fields. unbind reverses this once, clearing the fields and the
 * click listener.
 */
package ir.cysalix.orbi.activities.edu;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.LinePageIndicator;

import ir.cysalix.orbi.R;

public class EduGamesActivity_ViewBinding implements Unbinder {
    private EduGamesActivity target;

    private View backBtnView;

    public EduGamesActivity_ViewBinding(EduGamesActivity target) {
        // With only the activity given, its window's decor view is the root that is searched for
        // views.
        this(target, target.getWindow().getDecorView());
    }

    public EduGamesActivity_ViewBinding(final EduGamesActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, so a layout
        // mismatch shows up at bind time rather than later.
        target.pager = Utils.findRequiredViewAsType(source, R.id.myviewpager, "field 'pager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabLayout'", LinePageIndicator.class);
        target.countDownTxt = Utils.findRequiredViewAsType(source, R.id.countDownTextView, "field 'countDownTxt'", TextView.class);
        target.countDownContainer = Utils.findRequiredViewAsType(source, R.id.countDownContainer, "field 'countDownContainer'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClicked'");
        this.backBtnView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        final EduGamesActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.pager = null;
        target.tabLayout = null;
        target.countDownTxt = null;
        target.countDownContainer = null;

        this.backBtnView.setOnClickListener(null);
        this.backBtnView = null;
    }
}
