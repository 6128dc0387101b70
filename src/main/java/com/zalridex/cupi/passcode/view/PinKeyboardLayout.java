/*
 * Inflates a PIN keypad and registers itself as the tap listener of every button. Each tap becomes
 * either a delete or an add-character event for one PinValueChangedListener. A button whose value
 * equals the pin_delete_value integer resource deletes; any other value is passed on as the
 * entered character.
 */
package com.zalridex.cupi.passcode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalridex.cupi.R;

public class PinKeyboardLayout extends RelativeLayout implements PinButton.PinButtonTapListener {
    public PinValueChangedListener mPinValueChangedListener;

    public PinKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setPinValueChangedListener(PinValueChangedListener pinValueChangedListener) {
        this.mPinValueChangedListener = pinValueChangedListener;
    }

    public final void init() {
        inflate(getContext(), R.layout.layout_pin_keyboard, this);
        RelativeLayout parentLayout = findViewById(R.id.pane_pin_root);
        // Assumes every child of pane_pin_root is a LinearLayout row and every child of a row is a
        // PinButton. Any other view type makes these casts throw ClassCastException while the
        // keypad is being constructed.
        for (int rowIndex = 0; rowIndex < parentLayout.getChildCount(); rowIndex++) {
            LinearLayout rowPanel = (LinearLayout) parentLayout.getChildAt(rowIndex);
            for (int colIndex = 0; colIndex < rowPanel.getChildCount(); colIndex++) {
                PinButton button = (PinButton) rowPanel.getChildAt(colIndex);
                button.setPinButtonTapListener(this);
            }
        }
    }

    @Override
    public void onButtonTap(int value) {
        // With no listener set, every tap is dropped, deletes included.
        if (mPinValueChangedListener != null) {
            if (value == getResources().getInteger(R.integer.pin_delete_value)) {
                mPinValueChangedListener.onDeleteCharacter();
            } else {
                mPinValueChangedListener.onAddCharacter(value);
            }
        }
    }

    public interface PinValueChangedListener {
        void onAddCharacter(int val);

        void onDeleteCharacter();
    }
}
