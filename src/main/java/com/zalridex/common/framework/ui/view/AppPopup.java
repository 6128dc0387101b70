/*
 * Base for full-screen popups: a subclass supplies a content view, receives it in onViewCreated to
 * wire it up, and calls showPopup to display it. showPopup wraps the content in a frame from
 * popup_base, places it by the stored layout params and gravity, and opens a PopupWindow over it;
 * dismissPopup closes the last window opened.
 */
package com.zalridex.common.framework.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zalridex.common.framework.R;

public abstract class AppPopup {
    private static final String TAG = AppPopup.class.getSimpleName();
    private Context context;
    private View popupContent;
    private PopupWindow popupWindow;
    private PopupWindow.OnDismissListener onDismissListener;
    private FrameLayout.LayoutParams layoutParams;
    private int gravity;

    public AppPopup(Context context) {
        this.gravity = Gravity.BOTTOM;
        this.context = context;
        this.layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public AppPopup(Context context, int layoutResourceId) {
        // onViewCreated runs inside this constructor, before the subclass constructor body and
        // field initialisers, so those fields are not yet set when the hook sees the view.
        this(context);
        setPopupContent(View.inflate(context, layoutResourceId, null));
    }

    public abstract void onViewCreated(View view);

    public Context getContext() {
        return context;
    }

    public void setPopupContent(View popupContent) {
        this.popupContent = popupContent;
        this.popupContent.setLayoutParams(layoutParams);
        onViewCreated(this.popupContent);
    }

    public View getPopupContent() {
        return this.popupContent;
    }

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        onDismissListener = listener;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    /**
     * Content that is already set keeps its old params until showPopup, which adds it with
     * whatever params are stored at that point.
     */
    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void showPopup() {

        if (this.popupContent == null) {
            return;
        }

        FrameLayout popupFrame = (FrameLayout) View.inflate(context, R.layout.popup_base, null);
        FrameLayout.LayoutParams params = this.layoutParams;
        // Sets gravity on the stored params object itself, so the change persists in
        // getLayoutParams().
        params.gravity = gravity;
        if (this.popupContent.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.popupContent.getParent()).removeView(this.popupContent);
        }
        popupFrame.addView(this.popupContent, params);
        popupWindow = new PopupWindow(popupFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the window take key events, such as back to dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(onDismissListener);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), this.gravity, 0, 0);
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
