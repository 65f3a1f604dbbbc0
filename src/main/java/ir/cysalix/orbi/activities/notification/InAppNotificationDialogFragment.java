/*
 * Shows a notification as a small borderless window pinned near the top of the screen, with a
 * title, an icon and an optional action button, and closes itself when a donut progress view
 * finishes. onViewCreated reads the arguments set by the newInstance factories, while onCreateView
 * sizes and places the dialog window and registers this fragment for the progress callbacks. The
 * dialog from onCreateDialog lets touches outside its window go to the activity underneath, so
 * that screen stays usable. Closing, the action button and progress end all report to the listener
 * set with setListner before dismissing.
 */
package ir.cysalix.orbi.activities.notification;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;
import ir.cysalix.orbi.activities.drive.AnimatedDonutProgress;
import ir.cysalix.orbi.util.Helpers.UiUtils;

public class InAppNotificationDialogFragment extends DialogFragment implements AnimatedDonutProgress.DonutCallbacks {


    @BindView(R.id.notif_text)
    TextView titleTxt;
    @BindView(R.id.notif_action_btn)
    Button actionBtn;
    @BindView(R.id.notif_icon)
    ImageView iconImg;
    @BindView(R.id.close_notif_progress)
    AnimatedDonutProgress closeProgress;
    @BindView(R.id.notif_action_container)
    RelativeLayout actionContainer;

    /**
     * Receives onClosed or onActionButtonClicked; it may stay null, and each path still dismisses.
     */
    private OnFragmentInteractionListener mListener;

    public static InAppNotificationDialogFragment newInstance(String title,String actionTxt,int icon) {
        InAppNotificationDialogFragment frag = new InAppNotificationDialogFragment();
        Bundle args = new Bundle();
        args.putInt("icon", icon);
        args.putString("title",title);
        args.putString("action",actionTxt);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Copies the item's icon, title and action text into the same argument keys as the other
     * factory; the item's own listener is not carried over here.
     */
    public static InAppNotificationDialogFragment newInstance(OrbiNotificationItem item) {
        InAppNotificationDialogFragment frag = new InAppNotificationDialogFragment();
        Bundle args = new Bundle();
        args.putInt("icon", item.icon);
        args.putString("title",item.titleTxt);
        args.putString("action",item.actionTxt);
        frag.setArguments(args);
        return frag;
    }

    public void setListner(OnFragmentInteractionListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_in_app_notif, container, false);

        ButterKnife.bind(this,rootView);

        // getDialog is null when the fragment is not shown as a dialog; then the window setup is
        // skipped.
        Dialog d = this.getDialog();
        setCancelable(false);

        if (d != null) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int parent_w = displaymetrics.widthPixels;
            int h = UiUtils.convertDpToPixel(80, getActivity());
            int w_min = UiUtils.convertDpToPixel(560, getActivity());
            // Example: on a 1080 px wide screen, 0.875 gives 945 px; if the 560 dp cap converts to
            // 1120 px, w is min(945, 1120) = 945.
            int w = (int) Math.min(parent_w * 0.875f, w_min);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);


            d.setContentView(R.layout.fragment_internet_connection);

            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Without dimming, the activity behind stays fully visible, which fits the touch
            // pass-through set up in onCreateDialog.
            d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            d.setTitle(null);

            /** The container width is at most 87.5% of the parent's width and at most 560 dp,
             * placed at the top with a slide animation.
             */
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Starting from a copy of the current attributes keeps the other window settings,
            // while only size, offset, gravity and animation change.
            lp.copyFrom(d.getWindow().getAttributes());
            lp.width = w;
            lp.height = h;
            // With TOP gravity, y is an offset down from the top edge, here 8 dp.
            lp.y= UiUtils.convertDpToPixel(8,getActivity());
            lp.gravity= Gravity.TOP;
            lp.windowAnimations=R.style.dialog_animation_slide;
            d.getWindow().setAttributes(lp);


            View decorView = d.getWindow().getDecorView();
// Hide Status Bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // Registered here so that onProgressEnd reaches this fragment when the donut finishes.
        this.closeProgress.setCallbacks(this);

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // inViewBounds splits window touches: a gesture that starts inside goes to the dialog, and
        // one that starts outside goes to the activity below while the dialog reports it
        // unhandled.
        return new Dialog(getActivity(), getTheme()){

            // True between a DOWN that landed inside the window and the next UP.
            private boolean isClose;

            @Override
            public boolean dispatchTouchEvent(MotionEvent motionEvent) {

                int action = motionEvent.getAction();
                switch(action) {

                    case MotionEvent.ACTION_DOWN:
                        // getX/getY are relative to this dialog's window.
                        if(inViewBounds(this,(int)motionEvent.getX(),(int)motionEvent.getY())) {
                            // Touch is in window
                            super.dispatchTouchEvent(motionEvent);
                            isClose = true;
                            return true;
                        }else {
                            // touch is out of window, pass it to the activity below
                            getActivity().dispatchTouchEvent(motionEvent);
                            return false;
                        }

                    case MotionEvent.ACTION_UP:
                        if(isClose ) {
                            // This up ends the gesture begun inside; the next goes by its own.
                            isClose = false;
                            // only handle the up event here if it is inside the window too
                            if(inViewBounds(this,(int)motionEvent.getX(),(int)motionEvent.getY()))
                                super.dispatchTouchEvent(motionEvent);
                            else
                                return false;

                            return true;
                        }else {
                            isClose = false;
                            getActivity().dispatchTouchEvent(motionEvent);
                        }
                        return false;

                    // Move and other events never reach the dialog's own views; they are always
                    // forwarded to the activity.
                    default :
                        /** to allow touch get propagated to the window below
                         */
                        getActivity().dispatchTouchEvent(motionEvent);
                }

                return false;
            }


        };
    }

    /**
     * Inclusive bounds check of window-local coordinates against the window's width and height;
     * false when attributes are null.
     */
    private boolean inViewBounds(Dialog d, int rawX, int rawY) {

        WindowManager.LayoutParams lp = d.getWindow().getAttributes();
        if(lp!=null)
            return (rawX>=0)&&(rawX<=lp.width)&&(rawY>=0)&&(rawY<=lp.height);

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The empty-string defaults leave the title blank and, for the action, hide the button row
        // below.
        String title = getArguments().getString("title", "");
        String action = getArguments().getString("action", "");
        Drawable icon = getResources().getDrawable(getArguments().getInt("icon", -1));

        titleTxt.setText(title);
        actionBtn.setText(action);
        iconImg.setImageDrawable(icon);

        // Items with no action text, such as BATTERY with its empty string, show only the title
        // and icon.
        if (action == null || action.isEmpty())
        {
            actionContainer.setVisibility(View.GONE);
        }

        // Both the close tap and the action button notify first and then dismiss, so the listener
        // runs while the fragment is still attached.
        closeProgress.setOnClickListener(v -> {
            if(mListener != null) mListener.onClosed();
            dismiss();

        });

        actionBtn.setOnClickListener(v -> {
            if(mListener != null) mListener.onActionButtonClicked();
            dismiss();
        });

        setCancelable(false); // prevent dismissing by touch outside

        // When this progress ends, onProgressEnd closes the dialog the same way a tap on it does.
        closeProgress.startAnimationProgress(100,5000); // start progress mechanism
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach no callbacks are delivered, even if the progress ends later.
        mListener = null;
    }

    @Override
    public void onProgressStart(int senderId) {

    }

    @Override
    public void onProgressEnd(int senderID) {
        // close dialog (also when the donut is hidden as the screen stops, after its state is saved)
        if(mListener != null) mListener.onClosed();
        dismissAllowingStateLoss();
    }

    /**
     * InAppNotificationManager implements this to advance its queue and pass the event on to the
     * item's own listener.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Is called when the
         * action button is clicked
         */
        void onActionButtonClicked();

        void onClosed();
    }
}
