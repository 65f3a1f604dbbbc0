/*
 * Connects EduGamesContentActivity to its layout and makes the close button call onCloseClicked.
 * It looks up the close button, title, subtitle, help text, start button, media image and media
 * button under the given root and stores them in the activity's fields. unbind clears all seven
 * fields and the listener, and it may run only once.
 */
package ir.cysalix.orbi.activities.edu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.cysalix.orbi.R;

public class EduGamesContentActivity_ViewBinding implements Unbinder {
    private EduGamesContentActivity target;

    private View closeBtnView;

    public EduGamesContentActivity_ViewBinding(EduGamesContentActivity target) {
        // Without an explicit root, views are found under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public EduGamesContentActivity_ViewBinding(final EduGamesContentActivity target, View source) {
        this.target = target;

        View view;
        // The close button is first found as a plain View so the listener can be attached, then
        // cast to ImageButton for the field; a view of another type throws at the cast.
        view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onCloseClicked'");
        target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageButton.class);
        this.closeBtnView = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so a quick double tap calls onCloseClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCloseClicked();
            }
        });
        // These fields have no click binding; the activity's onCreate attaches its own listeners
        // to startBtn and media_btn.
        target.titleText = Utils.findRequiredViewAsType(source, R.id.edu_title_txt, "field 'titleText'", TextView.class);
        target.subtitleText = Utils.findRequiredViewAsType(source, R.id.edu_subtitle_txt, "field 'subtitleText'", TextView.class);
        target.helpText = Utils.findRequiredViewAsType(source, R.id.edu_help_txt, "field 'helpText'", TextView.class);
        target.startBtn = Utils.findRequiredViewAsType(source, R.id.edu_start_btn, "field 'startBtn'", Button.class);
        target.mediaView = Utils.findRequiredViewAsType(source, R.id.edu_media, "field 'mediaView'", ImageView.class);
        target.media_btn = Utils.findRequiredViewAsType(source, R.id.edu_media_btn, "field 'media_btn'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        final EduGamesContentActivity target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.closeBtn = null;
        target.titleText = null;
        target.subtitleText = null;
        target.helpText = null;
        target.startBtn = null;
        target.mediaView = null;
        target.media_btn = null;

        // Removing the listener means a tap after unbind can no longer reach the activity.
        this.closeBtnView.setOnClickListener(null);
        this.closeBtnView = null;
    }
}
