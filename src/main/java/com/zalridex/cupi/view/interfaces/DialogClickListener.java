/*
 * Single-method callback that receives a String naming which dialog action occurred.
 */
package com.zalridex.cupi.view.interfaces;

public interface DialogClickListener {
    void onDialogClick(String dialogType);
}
