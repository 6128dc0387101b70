/*
 * A vertical form-field wrapper that puts a label above and an error line below whatever child
 * views are placed inside it. The constructor inflates its own layout, reads the styled attributes
 * and applies them through the public setters. After that, every addView overload sends children
 * into the inner content frame. Drawable-state refreshes recolour the label when a child is
 * focused or pressed. setError shows or hides the error line and swaps the background of every
 * EditText inside, and text typed into any of those EditTexts clears the error again.
 */
package com.zalridex.common.framework.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalridex.common.framework.R;
import com.zalridex.common.framework.model.ValidationProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class FormFieldLayout extends LinearLayout {
    /**
     * Set true before the attributes are applied, so focusField may recolour the label from then
     * on.
     */
    private boolean mViewCreationCompleted = false;
    private boolean isFocusedState = false;

    private View mRootView;
    private FrameLayout mVgFieldContent;
    private TextView mTxtError;
    private TextView mTxtLabel;
    private String mErrorText;
    private int mErrorTextColor;
    private float mErrorTextSize;
    private String mLabelText;
    private int mLabelTextColor;
    private float mLabelTextSize;
    private int mLabelGravity;
    private int mErrorGravity;
    /**
     * Error and label left paddings are only applied when positive; 0 means the existing padding
     * is kept.
     */
    private int mErrorLeftPadding;
    private boolean mIsErrorEnabled;
    private int mLabelFocusColor;
    private int mFocusBorderColor;
    private String mValidationProperty;
    private int mLabelLeftPadding;
    private boolean mLabelUpperCase;

    /**
     * When true, a missing error removes the error line (GONE) instead of leaving an empty
     * INVISIBLE gap.
     */
    private boolean mHideErrorIfNotSet;

    private final Set<View> mWatchedEditTexts = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public FormFieldLayout(final Context context) {
        this(context, null);
    }

    public FormFieldLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.VERTICAL);
        setAddStatesFromChildren(true);

        // Inflating with attachToRoot calls addView on this layout while mVgFieldContent is still
        // null, so the inflated views go through super.addView into this LinearLayout itself.
        mRootView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.comp_form_field_layout, this, true);
        mVgFieldContent = mRootView.findViewById(R.id.vg_form_field_content);
        mTxtLabel = mRootView.findViewById(R.id.tv_form_field_label);
        mTxtError = mRootView.findViewById(R.id.tv_form_field_error);

        // Lets a focused child inside the frame show as focused here too, which is what
        // refreshDrawableState checks.
        mVgFieldContent.setAddStatesFromChildren(true);
        mVgFieldContent.setAddStatesFromChildren(true);

        mViewCreationCompleted = true;

        // The fields are read in order because initView depends on them: setLabelText uses
        // mLabelUpperCase and setErrorFieldEnabled uses mHideErrorIfNotSet, so both must be set
        // before initView runs.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormFieldLayout);

        try {
            mErrorTextColor = a.getColor(R.styleable.FormFieldLayout_errorTextColor, ContextCompat.getColor(context, R.color.fieldLabel));
            // The sizes are stored as floats so initView reaches the float setters, which take
            // pixels, and not the int setters, which take a resource id.
            mErrorTextSize = a.getDimensionPixelSize(R.styleable.FormFieldLayout_errorTextSize, getResources()
                    .getDimensionPixelSize(R.dimen.fieldErrorTextSize));
            mLabelText = a.getString(R.styleable.FormFieldLayout_labelText);
            mLabelTextColor = a.getColor(R.styleable.FormFieldLayout_labelTextColor, ContextCompat.getColor(context, R.color.fieldLabel));
            mLabelTextSize = a.getDimensionPixelSize(R.styleable.FormFieldLayout_labelTextSize, getResources()
                    .getDimensionPixelSize(R.dimen.fieldsLabelTextsize));
            mLabelGravity = a.getInteger(R.styleable.FormFieldLayout_labelGravity, Gravity.LEFT);
            mErrorGravity = a.getInteger(R.styleable.FormFieldLayout_errorGravity, Gravity.LEFT);
            mErrorLeftPadding = a.getDimensionPixelSize(R.styleable.FormFieldLayout_errorLeftPadding, 0);
            mIsErrorEnabled = a.getBoolean(R.styleable.FormFieldLayout_enableErrorField, true);
            mLabelFocusColor = a.getColor(R.styleable.FormFieldLayout_labelFocusColor, getResources().getColor(R.color.fieldLabelFocus));
            mFocusBorderColor = a.getColor(R.styleable.FormFieldLayout_focusBorderColor, getResources().getColor(R.color.fieldEditTextBorderFocus));
            mValidationProperty = a.getString(R.styleable.FormFieldLayout_validationProperty);
            mLabelLeftPadding = a.getDimensionPixelSize(R.styleable.FormFieldLayout_label_left_padding, 0);
            mLabelUpperCase = a.getBoolean(R.styleable.FormFieldLayout_labelUpperCase, true);
            mHideErrorIfNotSet = a.getBoolean(R.styleable.FormFieldLayout_hideErrorIfNotSet, false);
            // Runs inside the try so the TypedArray is recycled even if applying a value throws.
            initView((ViewGroup) mRootView);
        } finally {
            a.recycle();
        }
    }

    /**
     * Walks the whole subtree on each call. A non-null mErrorText gives every EditText the error
     * background, and null restores the normal one. An empty string still counts as an error here.
     */
    private void transformFormFieldErrorState() {
        final ArrayList<View> childViewList = new ArrayList<>();
        traverseUITreeAndStoreViews((ViewGroup) mRootView, childViewList);
        for (final View view : childViewList) {
            if (view instanceof EditText) {
                if (mErrorText != null) {
                    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_field_edittext_error));
                } else {
                    view.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_field_edittext));
                }
            }
        }
    }


    /**
     * The overloads below run after construction, for example for children declared inside this
     * tag in XML. They are placed in mVgFieldContent and not below the error line, and any
     * ViewGroup child also passes its children's states upward.
     */
    @Override
    public void addView(View child) {
        if (mVgFieldContent != null) {
            mVgFieldContent.addView(child);
            if (child instanceof ViewGroup) {
                ((ViewGroup) child).setAddStatesFromChildren(true);
            }
        } else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (mVgFieldContent != null) {
            if (child instanceof ViewGroup) {
                ((ViewGroup) child).setAddStatesFromChildren(true);
            }
            mVgFieldContent.addView(child, index);
        } else {
            super.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (mVgFieldContent != null) {
            mVgFieldContent.addView(child, params);
            if (child instanceof ViewGroup) {
                ((ViewGroup) child).setAddStatesFromChildren(true);
            }
        } else {
            super.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mVgFieldContent != null) {
            mVgFieldContent.addView(child, index, params);
            if (child instanceof ViewGroup) {
                ((ViewGroup) child).setAddStatesFromChildren(true);
            }
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (mVgFieldContent != null) {
            mVgFieldContent.addView(child, width, height);
            if (child instanceof ViewGroup) {
                ((ViewGroup) child).setAddStatesFromChildren(true);
            }
        } else {
            super.addView(child, width, height);
        }
    }

    /**
     * Called whenever the drawable state changes, including during the LinearLayout constructor,
     * before mTxtLabel is assigned; focusField's null check covers that call.
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        final boolean isFocused = arrayContains(getDrawableState(), android.R.attr.state_focused);
        final boolean isPressed = arrayContains(getDrawableState(), android.R.attr.state_pressed);

        if (isFocused) {
            isFocusedState = true;
        }

        if (!isFocused && isFocusedState) {
            isFocusedState = false;
        }

        // The label takes the focus colour while the merged state is focused or pressed, and the
        // normal label colour otherwise.
        if (!isFocused && !isPressed) {
            focusField(false);
        } else {
            focusField(true);
        }

    }

    /**
     * Pushes each value read from the attributes into the child views. The rootView argument is
     * not used.
     */
    private void initView(ViewGroup rootView) {
        setLabelText(mLabelText);
        setErrorFieldEnabled();
        setErrorTextColor(mErrorTextColor);
        setFocusBorderColor(mFocusBorderColor);
        setLabelTextColor(mLabelTextColor);
        setLabelTextSize(mLabelTextSize);
        setErrorLeftPadding(mErrorLeftPadding);
        setErrorGravity(mErrorGravity);
        setLabelGravity(mLabelGravity);
        setErrorTextSize(mErrorTextSize);
        setFocusBorderColor(mFocusBorderColor);
        setValidationProperty(mValidationProperty);

        setLabelLeftPadding(mLabelLeftPadding);
    }


    /**
     * The error line stays visible, as inflated, unless errors are disabled, or hiding is enabled
     * and no error text is set, which is the case at construction.
     */
    private void setErrorFieldEnabled() {
        if (!mIsErrorEnabled) {
            mTxtError.setVisibility(GONE);
        }
        if(mHideErrorIfNotSet && TextUtils.isEmpty(mErrorText)) {
            mTxtError.setVisibility(GONE);
        }
    }

    /**
     * Stores the property as this view's tag, replacing any existing tag. Nothing is stored when
     * the attribute is absent.
     */
    private void setValidationProperty(String property) {
        if (property != null) {
            ValidationProperty prop = new ValidationProperty(property);
            setTag(prop);
        }
    }

    /**
     * Collects the leaf views depth-first. Spinner and RadioGroup are kept as single entries and
     * not descended into. Each collected view also goes through addTextWatcher, so each EditText
     * gains a single listener.
     */
    private List<View> traverseUITreeAndStoreViews(ViewGroup root, ArrayList<View> views) {
        if (views == null) {
            views = new ArrayList<>();
        }
        if (root.getChildCount() > 0) {
            final int childCount = root.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = root.getChildAt(i);
                if ((child instanceof ViewGroup) && !(child instanceof Spinner) && !(child instanceof RadioGroup) && !(child instanceof TextView)) {
                    traverseUITreeAndStoreViews((ViewGroup) child, views);
                } else {
                    addTextWatcher(child);
                    views.add(child);
                }
            }
        }
        return views;
    }

    private void addTextWatcher(final View view) {
        if (view instanceof EditText && mWatchedEditTexts.add(view)) {
            ((EditText) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                }

                @Override
                public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    // Any edit removes a shown error through setError(null), which also restores
                    // the normal EditText backgrounds.
                    if (getError() != null) {
                        setError(null);
                    }
                }
            });
        }
    }

    /**
     * Does nothing before construction completes. After that it chooses between the focus colour
     * and the normal label colour.
     */
    private void focusField(boolean focused) {
        if (mTxtLabel != null) {
            if (focused && mViewCreationCompleted) {
                mTxtLabel.setTextColor(mLabelFocusColor);
            } else if (!focused && mViewCreationCompleted) {
                mTxtLabel.setTextColor(mLabelTextColor);
            }
        }
    }

    /**
     * Linear scan of the drawable-state array, which holds the state attribute ids currently
     * active.
     */
    private static boolean arrayContains(int[] array, int value) {
        for (int a : array) {
            if (a == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * A non-null text is shown only when errors are enabled. Otherwise the line goes INVISIBLE if
     * errors are enabled and hiding is off, or GONE in every other case. The text is recorded even
     * when errors are disabled, so getError and the EditText backgrounds still reflect it.
     */
    public void setError(String errorText) {
        if (errorText != null && mIsErrorEnabled) {
            mTxtError.setVisibility(VISIBLE);
            mTxtError.setText(errorText);
        } else {
            if (mIsErrorEnabled && !mHideErrorIfNotSet) {
                mTxtError.setVisibility(INVISIBLE);
            } else {
                mTxtError.setVisibility(GONE);
            }
            mTxtError.setText("");
        }
        this.mErrorText = errorText;
        transformFormFieldErrorState();
    }

    /**
     * A non-positive id first clears the error and then throws, so the field is left without an
     * error when the exception escapes.
     */
    public void setError(int resId) {
        if (resId > 0) {
            setError(getResources().getString(resId));
        } else {
            setError(null);
            throw new IllegalArgumentException("Please check the resource id being provided.");
        }
    }

    public String getError() {
        return mErrorText;
    }

    public void clearErrorState() {
        setError(null);
    }

    public void setErrorTextColor(final int color) {
        mTxtError.setTextColor(color);
    }

    /**
     * Takes a dimension resource id, not a size; ids of 0 or below are ignored.
     */
    public void setErrorTextSize(int resId) {
        if (resId > 0) {
            mTxtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(resId));
        }
    }

    /**
     * Size in raw pixels, e.g. 36f gives 36px whatever the screen density.
     */
    public void setErrorTextSize(float textSize) {
        mTxtError.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setErrorLeftPadding(final int leftPadding) {
        if (leftPadding > 0) {
            // Replaces all four paddings, so any top, right or bottom padding from the layout
            // becomes 0.
            mTxtError.setPadding(leftPadding, 0, 0, 0);
        }
    }

    public void setErrorGravity(final int gravity) {
        mTxtError.setGravity(gravity);
    }

    /**
     * A null text hides the label. Upper-case mode shows the text literally, so "<b>Name</b>"
     * appears as "<B>NAME</B>". Otherwise the text is parsed as HTML and the tags format it.
     */
    public void setLabelText(final String labelText) {
        if (labelText != null) {
            this.mLabelText = labelText;
            mTxtLabel.setVisibility(VISIBLE);
            if (mLabelUpperCase)
                mTxtLabel.setText(labelText.toUpperCase());
            else
                mTxtLabel.setText(Html.fromHtml(labelText));
        } else {
            mTxtLabel.setVisibility(GONE);
            this.mLabelText = null;
        }
    }

    /**
     * As with setError(int), an invalid id hides the label before the exception is thrown.
     */
    public void setLabelText(int resId) {
        if (resId > 0) {
            setLabelText(getResources().getString(resId));
        } else {
            setLabelText(null);
            throw new IllegalArgumentException("Please check the resource id being provided");
        }
    }

    public void setLabelTextColor(final int color) {
        mTxtLabel.setTextColor(color);
    }

    /**
     * Takes a dimension resource id; the float overload takes pixels.
     */
    public void setLabelTextSize(final int resId) {
        if (resId > 0) {
            mTxtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(resId));
        }
    }

    public void setLabelTextSize(final float size) {
        mTxtLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setLabelGravity(final int gravity) {
        mTxtLabel.setGravity(gravity);
    }

    /**
     * Rebuilds the list of leaf views on every call, and that traversal also attaches text
     * watchers.
     */
    public void setFocusBorderColor(int color) {
        final ArrayList<View> childViewList = new ArrayList<>();
        traverseUITreeAndStoreViews((ViewGroup) mRootView, childViewList);
        for (final View view : childViewList) {
            view.getBackground();
        }
    }

    /**
     * Same rule as setErrorLeftPadding: only positive values apply, and they zero the other three
     * sides.
     */
    public void setLabelLeftPadding(final int paddingLeft) {
        if (paddingLeft > 0) {
            mTxtLabel.setPadding(paddingLeft, 0, 0, 0);
        }
    }

    /**
     * Only affects later setError calls; the error line's current visibility is left as it is.
     */
    public void setHideErrorIfNotSet(boolean hide) {
        this.mHideErrorIfNotSet = hide;
    }
}
