package ir.cysalix.orbi.activities.notification;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import ir.cysalix.orbi.R;

/**
 * Banner at the top of the screen telling that there is no internet connection. A tap on it, a
 * touch outside or Back closes it.
 */
public class ConnectionLostDialogFragment extends DialogFragment {

    public static ConnectionLostDialogFragment newInstance() {
        return new ConnectionLostDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_internet_connection, container, false);
        rootView.setOnClickListener(v -> dismiss());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog d = getDialog();
        if (d == null || d.getWindow() == null) return;
        d.setCanceledOnTouchOutside(true);
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Same placement as the in-app notifications: 87.5% of the width, at most 560 dp, 8 dp
        // below the top edge.
        float density = getResources().getDisplayMetrics().density;
        int parentWidth = getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) Math.min(parentWidth * 0.875f, 560 * density);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = (int) (8 * density);
        lp.gravity = Gravity.TOP;
        lp.windowAnimations = R.style.dialog_animation_slide;
        window.setAttributes(lp);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return d;
    }
}
