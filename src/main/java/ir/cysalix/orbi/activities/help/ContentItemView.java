/*
 * Compound view that inflates a help content row into itself and fills it from XML attributes. It
 * sets the content text, passing an image alignment value to the TextViewWithImage, and a number
 * label. All three constructors funnel into init, which reads the styled attributes, inflates and
 * binds the child views, then applies the values.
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
import ir.cysalix.orbi.util.views.TextViewWithImage;

public class ContentItemView extends RelativeLayout
{
    @BindView(R.id.content_txt)
    TextViewWithImage contentTxt;

    @BindView(R.id.number_txt)
    TextView numberTxt;


    String content;
    String number;
    int imageAlignment;

    public ContentItemView(Context context)
    {
        super(context);

        init(null, 0);
    }

    public ContentItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(attrs, 0);
    }

    public ContentItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {

        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ContentItemView, defStyle, 0);

        // The row layout is attached to this view, so binding must come after this inflate or the
        // child views would not be found.
        ViewGroup root = (ViewGroup) inflate(getContext(), R.layout.help_content_item, this);

        ButterKnife.bind(this,root);

        try
        {
            content = a.getString(R.styleable.ContentItemView_content);
            number = a.getString(R.styleable.ContentItemView_number);
            // A missing imgAlign attribute falls back to 0, and missing content or number
            // attributes give null strings.
            imageAlignment = a.getInt(R.styleable.ContentItemView_imgAlign,0);

            contentTxt.setImageAlignment(imageAlignment);
            contentTxt.setText(content);
            numberTxt.setText(number);

        }
        finally
        {
            // Recycled in finally so the TypedArray is returned even if setting the text throws.
            a.recycle();
        }
    }
}
