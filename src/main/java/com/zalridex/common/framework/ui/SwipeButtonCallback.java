/*
 * Declares one no-argument callback, buttonSwiped, invoked when a button swipe completes.
 */
package com.zalridex.common.framework.ui;

public interface SwipeButtonCallback {
    void buttonSwiped();
}
