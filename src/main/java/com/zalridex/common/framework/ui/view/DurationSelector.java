/*
 * Compound horizontal view that shows a label plus a month count and a year count, each rendered
 * as a bold highlighted number followed by a plural word. The constructor inflates
 * comp_duration_selector into itself and keeps references to the inner group and its text views.
 * From then on every addView overload forwards children into that inner group, so children
 * declared for this view in XML land inside it. The setters store the number, build an HTML string
 * and show the matching text view, and resetView clears and hides both.
 */
package com.zalridex.common.framework.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalridex.common.framework.R;

public class DurationSelector extends LinearLayout {
    /**
     * Type codes passed to getHTMLFormattedString to choose the months or years plural resource.
     */
    public static final int MONTHS = 1;
    public static final int YEARS = 2;

    private View mRootView;
    private LinearLayout mVgDurationSelector;
    private TextView mTvLabel;
    private TextView mTvYearRange;
    private TextView mTvMonthsRange;

    private int mMonths;
    private int mYears;

    private boolean mViewCreationCompleted = false;

    public DurationSelector(Context context) {
        this(context, null);
    }

    public DurationSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DurationSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setAddStatesFromChildren(true);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(R.layout.comp_duration_selector, this, true);

        mVgDurationSelector = mRootView.findViewById(R.id.vg_duration_selector);
        mTvLabel = mVgDurationSelector.findViewById(R.id.selector_tvLabel);
        mTvYearRange = mVgDurationSelector.findViewById(R.id.selector_tvYearsRange);
        mTvMonthsRange = mVgDurationSelector.findViewById(R.id.selector_tvMonthsRange);

        mViewCreationCompleted = true;
    }

    @Override
    public void addView(View child) {
        // While the constructor's inflation is still attaching the layout, mVgDurationSelector is
        // null, so those children go to this view itself; afterwards children are redirected to
        // the inner group.
        if (mVgDurationSelector != null) {
            mVgDurationSelector.addView(child );
        }else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (mVgDurationSelector != null) {
            mVgDurationSelector.addView(child, index);
        }else {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (mVgDurationSelector != null) {
            mVgDurationSelector.addView(child, params);
        }else {
            super.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mVgDurationSelector != null) {
            mVgDurationSelector.addView(child, index, params);
        }else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child, int width, int height){
        if (mVgDurationSelector != null) {
            mVgDurationSelector.addView(child, width, height);
        }else {
            super.addView(child, width, height);
        }
    }

    /**
     * Stores the count for getMonthsRange and makes the text view visible again after resetView
     * has hidden it.
     */
    public void setMonthRange(int months) {
        mMonths = months;
        String information = getHTMLFormattedString(MONTHS, months);
        mTvMonthsRange.setVisibility(View.VISIBLE);
        mTvMonthsRange.setText(Html.fromHtml(information), TextView.BufferType.SPANNABLE);
    }

    public void setYearsRange(int years) {
        mYears = years;
        String information = getHTMLFormattedString(YEARS, years);
        mTvYearRange.setVisibility(View.VISIBLE);
        mTvYearRange.setText(Html.fromHtml(information), TextView.BufferType.SPANNABLE);
    }

    public void setSelectorLabel(String label) {
        // Null or empty labels are ignored, keeping the current text.
        if (label != null && label.length() > 0) {
            mTvLabel.setText(label);
        }
    }

    /**
     * Hides with INVISIBLE so the views keep their space, and leaves mMonths and mYears as they
     * were, so the getters still return the last values set.
     */
    public void resetView() {
        mTvYearRange.setText("");
        mTvMonthsRange.setText("");
        mTvMonthsRange.setVisibility(View.INVISIBLE);
        mTvYearRange.setVisibility(View.INVISIBLE);
    }

    public void setSelectorLabel(int labelRsrc) {
        // Zero or negative ids are taken as no label and ignored.
        if (labelRsrc > 0) {
            String label = getResources().getString(labelRsrc);
            setSelectorLabel(label);
        }
    }

    private String getHTMLFormattedString(int type, int value) {
        String information = null;

        switch (type) {
            case MONTHS: {
                // getQuantityString picks the plural form for the count but is given no format
                // arguments, so the number itself comes only from the bold part built below.
                information = getResources().getQuantityString(R.plurals.months, value);
                break;
            }
            case YEARS: {
                information = getResources().getQuantityString(R.plurals.years, value);
                break;
            }
        }

        String highlightColor = getResources().getString(R.string.selector_highlightActive);
        // For value 3 this gives "<font color='C'> <b>3</b> </font> " followed by the plural text,
        // where C is the selector_highlightActive string, which must be a colour that
        // Html.fromHtml accepts.
        return "<font color='" + highlightColor + "'> <b>" + value + "</b> </font> " + information;
    }

    public int getMonthsRange() {
        return mMonths;
    }

    public int getYearsRange() {
        return mYears;
    }
}
