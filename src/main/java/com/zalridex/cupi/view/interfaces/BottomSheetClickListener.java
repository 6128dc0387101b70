/*
 * Single-method callback that receives an integer id and a Bundle of extra values.
 */
package com.zalridex.cupi.view.interfaces;

import android.os.Bundle;

public interface BottomSheetClickListener {

    void onBottomSheetClick(int id, Bundle bundle);
}
