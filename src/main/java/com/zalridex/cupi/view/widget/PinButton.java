/*
 * Keypad button that carries an integer read from the XML value attribute, which defaults to 0
 * when absent. Every click passes that integer to the registered PinButtonTapListener.
 */
package com.zalridex.cupi.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.zalridex.cupi.R;

public class PinButton extends androidx.appcompat.widget.AppCompatButton {

    /**
     * Set once from XML in the constructor; nothing here changes it afterwards.
     */
    public int mValue;
    public PinButtonTapListener mPinButtonTapListener;

    public void setPinButtonTapListener(PinButtonTapListener pinButtonTapListener) {
        mPinButtonTapListener = pinButtonTapListener;
    }

    public interface PinButtonTapListener {
        void onButtonTap(int value);
    }

    public PinButton(Context context, AttributeSet attrs ) {
        super( context, attrs );

        TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.PinButton, 0, 0);
        mValue = a.getInt( R.styleable.PinButton_value, 0 );
        a.recycle();

        init();
    }

    /**
     * Final because the constructor calls it, so a subclass cannot override it and run before its
     * own fields are initialised.
     */
    public final void init() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered, or after it is set to null, are
                // silently dropped.
                if (mPinButtonTapListener != null) {
                    mPinButtonTapListener.onButtonTap(mValue);
                }

            }
        });
    }
}
