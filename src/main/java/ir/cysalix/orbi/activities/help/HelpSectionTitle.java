/*
 * Compound view for a help section heading. Each constructor calls init, which reads the title
 * attribute, inflates the heading layout into this view, binds titleTxt and sets its text.
 */
package ir.cysalix.orbi.activities.help;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.cysalix.orbi.R;

public class HelpSectionTitle extends RelativeLayout
{
    @BindView(R.id.title_txt)
    TextView titleTxt;

    String title;

    public HelpSectionTitle(Context context) {
        super(context);
        init(null, 0);
    }

    public HelpSectionTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public HelpSectionTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.HelpSectionTitle, defStyle, 0);

        ViewGroup root = (ViewGroup) inflate(getContext(), R.layout.help_content_section_title, this);

        // Binding must follow the inflate because titleTxt lives in the inflated layout.
        ButterKnife.bind(this,root);

        try
        {
            // A missing title attribute gives null, which the TextView shows as empty text.
            title = a.getString(R.styleable.HelpSectionTitle_title);
            titleTxt.setText(title);

        }
        finally
        {
            // Recycling in finally returns the attribute array even if setText throws.
            a.recycle();
        }
    }
}
