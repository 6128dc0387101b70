/*
 * Text input that paints a fixed prefix string at its left edge and moves the typed text right to
 * make room. The constructor reads the prefix text and its styling from XML. Every measure pass
 * and every setter calls initPrefixView, which widens the left padding at most once. onDraw then
 * paints the prefix into the space that padding leaves.
 */
package com.zalridex.cupi.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.zalridex.cupi.R;
import com.zalridex.cupi.utils.AppUtils;

public class PrefixEditText extends androidx.appcompat.widget.AppCompatEditText {

    /**
     * Fallback prefix size and gap, in dp, converted to pixels when the XML omits them.
     */
    public final int defaultPrefixTextSize = 14;
    public final int defaultPrefixRightMargin = 16;
    public String prefixText;
    public float prefixTextSize;
    public int prefixTextColor;
    public float prefixRightMargin;
    public boolean prefixTextVisible;
    /**
     * Left compound padding from before the prefix space was added. The value -1 means not yet
     * computed; once set, initPrefixView never recalculates it.
     */
    public float originalPadding = -1;

    public PrefixEditText(Context context, AttributeSet attrsIn) {
        super(context, attrsIn);
/* Prefix default attribute set */
        TypedArray attrsArray = context.obtainStyledAttributes(attrsIn, R.styleable.PrefixEditText);
        prefixText = attrsArray.getString(R.styleable.PrefixEditText_prefix_text);
        prefixTextVisible = attrsArray.getBoolean(R.styleable.PrefixEditText_prefix_visible, true);
        prefixTextSize = attrsArray.getDimension(R.styleable.PrefixEditText_prefix_text_size, AppUtils.convertDpToPixels(defaultPrefixTextSize, context));
        prefixTextColor = attrsArray.getColor(R.styleable.PrefixEditText_prefix_text_color, Color.BLACK);
        prefixRightMargin = attrsArray.getDimension(R.styleable.PrefixEditText_prefix_right_margin, AppUtils.convertDpToPixels(defaultPrefixRightMargin, context));
        attrsArray.recycle();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Repeats on every measure pass, but the -1 sentinel limits the padding change to the
        // first call made while the prefix is visible and set.
        initPrefixView();
    }

    @Override
    public void onDraw(final Canvas cvs) {
        // Drawn after the normal content, so the prefix is painted on top of it.
        super.onDraw(cvs);
        if (prefixTextVisible && prefixText != null)
            drawPrefixText(cvs);
    }

    public void setPrefixVisibility(final boolean prefixVisibility) {
        prefixTextVisible = prefixVisibility;
        initPrefixView();
    }


    public void setPrefixTextColor(final int prefixTxtColor) {
        prefixTextColor = prefixTxtColor;
        initPrefixView();
    }

    public void setPrefixText(final String prefixTxt) {
        this.prefixText = prefixTxt;
        initPrefixView();
    }


    public void setPrefixTextSize(final float textSize) {
        this.prefixTextSize = textSize;
        initPrefixView();
    }

    public void setPrefixRightMargin(final float rightMargin) {
        this.prefixRightMargin = rightMargin;
        initPrefixView();
    }

    public void initPrefixView() {
        // Only the first call made while the prefix is visible and set adds space. Hiding the prefix or
        // changing it later does not remove or resize that padding.
        if (originalPadding == -1 && prefixTextVisible && prefixText != null) {
            final String extraStr = prefixText + " ";
            final float[] widths = new float[extraStr.length()];
            String prefix = "";
            final Paint prefixPaint = createPrefixPaint();

            try {
                prefix = prefixText;
            } catch (Exception e) {
                e.printStackTrace();
            }


            prefixPaint.getTextWidths(prefix, widths);

            float textWidth = 0;
            // Summing the per-character advances gives the prefix width in pixels.
            for (float w : widths) {
                textWidth += w;
            }

            originalPadding = this.getCompoundPaddingLeft();

            // Example: prefix width 30, compound left padding 12 and margin 16 give a left padding
            // of 58. Typed text then starts at x=58, while the prefix starts at x=12.
            this.setPadding((int) (textWidth + originalPadding + prefixRightMargin), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom());

        }
    }

    public final void drawPrefixText(final Canvas cvs) {
        // Draws at the left padding saved before widening, on the baseline of the first line as
        // returned by getLineBounds.
        cvs.drawText(this.prefixText, originalPadding, this.getLineBounds(0, null), createPrefixPaint());
    }

    private Paint createPrefixPaint() {
        final Paint prefixPaint = new Paint(this.getPaint());
        prefixPaint.setTextSize(prefixTextSize);
        prefixPaint.setColor(prefixTextColor);
        return prefixPaint;
    }

}
