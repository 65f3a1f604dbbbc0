package ir.cysalix.orbi.util.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A text view whose text may name drawables inline as [img src=NAME/]; each such mark is shown as
 * that drawable, one line high, aligned as setImageAlignment says (an ImageSpan alignment: 0
 * bottom, 1 baseline, 2 centre). A mark naming no drawable stays as text.
 */
public class TextViewWithImage extends AppCompatTextView {

    private static final Pattern IMAGE_MARK = Pattern.compile("\\[img src=([A-Za-z0-9_]+)/\\]");

    private int imageAlignment;
    private CharSequence rawText;

    public TextViewWithImage(Context context) {
        super(context);
    }

    public TextViewWithImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies to the text already set as well as to later text.
     */
    public void setImageAlignment(int imageAlignment) {
        this.imageAlignment = imageAlignment;
        if (rawText != null) {
            setText(rawText);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        rawText = text;
        super.setText(withImages(text), type);
    }

    private CharSequence withImages(CharSequence text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = IMAGE_MARK.matcher(text);
        SpannableStringBuilder builder = null;
        while (matcher.find()) {
            int id = getResources().getIdentifier(matcher.group(1), "drawable", getContext().getPackageName());
            Drawable drawable = id != 0 ? ContextCompat.getDrawable(getContext(), id) : null;
            if (drawable == null) {
                continue;
            }
            int height = getLineHeight();
            int width = drawable.getIntrinsicHeight() > 0
                    ? height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : height;
            drawable.setBounds(0, 0, width > 0 ? width : height, height);
            if (builder == null) {
                builder = new SpannableStringBuilder(text);
            }
            builder.setSpan(new ImageSpan(drawable, imageAlignment), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder != null ? builder : text;
    }
}
