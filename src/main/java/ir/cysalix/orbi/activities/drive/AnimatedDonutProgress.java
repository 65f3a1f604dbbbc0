/*
 * Donut progress widget that runs a two-phase animation and reports each phase to a listener. A
 * run first fills from the current progress to a target in 500 ms. When the frame equal to the
 * target arrives, onProgressStart fires and, if a positive delay was given, a second animation
 * drains back to 0 over that many milliseconds. Reaching 0 fires onProgressEnd once, guarded by
 * animationDelay being reset to -1. setActivated and setEnabled swap the displayed resource
 * between the active and inactive ids read from XML.
 */
package ir.cysalix.orbi.activities.drive;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.lzyzsd.circleprogress.DonutProgress;

import ir.cysalix.orbi.R;

public class AnimatedDonutProgress extends DonutProgress {
    public interface DonutCallbacks {
        void onProgressStart(int senderID);
        void onProgressEnd(int senderID);
    }
    private static final int START_ANIMATION_DELAY = 500;
    private static final int MINIMUM_ANIIMATION_DELAY = 10;
    /**
     * Target of the current fill phase. Frames are compared to it exactly, so the fill ends only
     * when a frame reports this very value. Set to 0 when the view goes GONE.
     */
    float progressNonAnimatedValue = -1;

    /**
     * True only during the fill phase, from startupAnimationStart until the frame that hits the
     * target.
     */
    private boolean startAnimation=false;
    /**
     * Drain length in ms for the current run. 0 means no drain, and -1 marks that onProgressEnd
     * has already fired, so later frames at 0 don't fire it again.
     */
    private int animationDelay=MINIMUM_ANIIMATION_DELAY;

    /**
     * Resource ids from the activeSrc and deactiveSrc attributes; they stay 0 when the view is
     * built through the other constructors.
     */
    int activeSrcId,deactiveSrcId;
    private boolean activated;
    private DonutCallbacks callbacks;
    private int senderID=-1;

    public AnimatedDonutProgress(Context context) {
        super(context);
    }

    public AnimatedDonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AnimatedDonutProgress,
                0, 0);

        activeSrcId=a.getResourceId(R.styleable.AnimatedDonutProgress_activeSrc,0);
        deactiveSrcId=a.getResourceId(R.styleable.AnimatedDonutProgress_deactiveSrc,0);
        activated=a.getBoolean(R.styleable.AnimatedDonutProgress_activated,false);
        a.recycle();

        // Applies the XML activated flag now so the first drawn image matches it.
        setActivated(activated);
    }

    public AnimatedDonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Animates progress between the two values over aniTime ms; the frames come back through
     * setAnimationProgress.
     */
    protected void startAnimation(int aniTime, float fromVal, float toVal) {
        ProgressBarAnimation anim = new ProgressBarAnimation(this, fromVal, toVal);
        anim.setDuration(aniTime);
        startAnimation(anim);
    }



    GestureDetector gestureDetector;


    /**
     * The activated state picks which resource id is handed to the donut, and the library update
     * runs before the View state changes. Whichever of setActivated or setEnabled runs last
     * decides the image.
     */
    @Override
    public void setActivated(boolean activated) {
        if(activated){
            setAttributeResourceId(activeSrcId);
        }
        else {
            setAttributeResourceId(deactiveSrcId);
        }
        super.setActivated(activated);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(enabled){
            setAttributeResourceId(activeSrcId);
        }
        else {
            setAttributeResourceId(deactiveSrcId);
        }
        super.setEnabled(enabled);
    }

    /**
     * Hiding the view with GONE aborts any run. The phase flags are reset, animationDelay becomes
     * -1 so a frame at 0 can't report again, and onProgressEnd fires even if no run was active.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility==GONE){

            startAnimation=false;
            animationDelay=-1;
            progressNonAnimatedValue=0;
            if(callbacks!=null){
                callbacks.onProgressEnd(senderID);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    /**
     * Starts a fill to `to` followed by a drain of `delay` ms. For example, (100, 2000) fills in
     * 500 ms and then drains over 2 s.
     */
    public void startAnimationProgress(float to,int delay){
        animationDelay=delay;
        startupAnimationStart(to,delay);
    }

    /**
     * clearAnimation stops any running fill or drain before the new run's state is set, so the old
     * animation stops feeding frames against the new target.
     */
    private void startupAnimationStart(float to,int delay) {
        clearAnimation();
        startAnimation=true;
        animationDelay=delay;
        progressNonAnimatedValue=to;
        startAnimation(START_ANIMATION_DELAY,getProgress(),to);
    }

    /**
     * Fills to `to` with no drain. Returns false when the previous run was also started here and
     * progress already sits at `to`. Calling startProgress(0) mid-run animates back to 0 in 500
     * ms; the fill-phase branch skips onProgressStart for 0, and the second branch fires
     * onProgressEnd.
     */
    public boolean startProgress(float to){
        boolean res=true;
        if(animationDelay==0&&getProgress()==to){
            res=false;
        }
        animationDelay=0;
        startupAnimationStart(to, animationDelay);
        return res;
    }

    /**
     * Called by ProgressBarAnimation for each frame. While filling, reaching the stored target
     * fires onProgressStart (not for a target of 0) and begins the drain; afterwards reaching 0,
     * or reaching a target of 0, fires onProgressEnd once.
     */
    public void setAnimationProgress(float to) {
        if (startAnimation) {
            if (progressNonAnimatedValue == to) {
                startAnimation = false;
                if(callbacks!=null&&to!=0){
                    callbacks.onProgressStart(senderID);
                }
                if (animationDelay > 0)
                    startAnimation(animationDelay, progressNonAnimatedValue, 0);
            }
        }
        // Also right after a fill whose target was 0 (startProgress(0) ends a run early).
        if (!startAnimation) {
            if( animationDelay >= 0&&to==0) {
                animationDelay=-1;
                if(callbacks!=null){
                    callbacks.onProgressEnd(senderID);
                }
            }
        }

        setProgress(to);
    }

    /**
     * The sender id is the view id read at this call, so call it after the id is set; listeners
     * use it to tell donuts apart.
     */
    public void setCallbacks(DonutCallbacks callbacks) {
        this.senderID=getId();
        this.callbacks=callbacks;

    }
}
