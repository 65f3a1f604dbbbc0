/*
 * A ViewPager whose swipe paging can be switched off through the pagingEnabled attribute or
 * setPagingEnabled. When paging is off, touch and intercept both return false, so swipes neither
 * turn pages nor are taken from children.
 */
package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import ir.cysalix.orbi.R;

public class NonScrollableViewPager extends ViewPager {

    private boolean scrollingEnabled;

    /**
     * This constructor leaves scrollingEnabled at false, while the XML one defaults it to true.
     */
    public NonScrollableViewPager(Context context) {
        super(context);
    }

    public NonScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.NonScrollableViewPager, 0, 0);

        try {
            scrollingEnabled = a.getBoolean(R.styleable.NonScrollableViewPager_pagingEnabled, true);
        } finally {
            // Recycled in finally even if the read throws.
            a.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollingEnabled) {
            return super.onTouchEvent(event);
        }

        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (scrollingEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        return false;
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setPagingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
