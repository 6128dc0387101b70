/*
 * The ViewFlipper that pages use to switch between their content and their loading view.
 */
package com.zalridex.cupi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class MTViewFlipper extends ViewFlipper {

    public MTViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
