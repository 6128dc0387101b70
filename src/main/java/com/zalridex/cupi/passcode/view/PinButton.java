/*
 * Button that carries an integer read from the PinButton styleable's value attribute, defaulting
 * to 0. On each tap it reports that value to its single registered listener.
 */
package com.zalridex.cupi.passcode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zalridex.cupi.R;

public class PinButton extends AppCompatButton {
    public int mValue;
    public PinButtonTapListener mPinButtonTapListener;

    public PinButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read once and the TypedArray is recycled straight after, so mValue stays
        // fixed unless the public field is reassigned.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PinButton, 0, 0);
        mValue = typedArray.getInt(R.styleable.PinButton_value, 0);
        typedArray.recycle();
        init();
    }

    public final void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are silently ignored.
                if (mPinButtonTapListener != null) {
                    mPinButtonTapListener.onButtonTap(mValue);
                }
            }
        });
    }

    public void setPinButtonTapListener(PinButtonTapListener pinButtonTapListener) {
        this.mPinButtonTapListener = pinButtonTapListener;
    }

    public interface PinButtonTapListener {
        void onButtonTap(int value);
    }
}
