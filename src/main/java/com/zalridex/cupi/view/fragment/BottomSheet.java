/*
 * Base for bottom-sheet dialogs whose subclasses supply the content view and a way to show
 * themselves. In setupDialog it finds the BottomSheetBehavior on the content's parent. It
 * registers a callback that dismisses the dialog once the sheet is hidden and forwards slide
 * offsets to onSlide. When isFullScrollAllowed returns true it also posts a peek-height update.
 */
package com.zalridex.cupi.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalridex.cupi.utils.AppUtils;

public abstract class BottomSheet<T> extends BottomSheetDialogFragment {

    /**
     * Behavior of the sheet container, captured in setupDialog and null before that.
     */
    public CoordinatorLayout.Behavior behavior;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissAllowingStateLoss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            BottomSheet.this.onSlide(bottomSheet, slideOffset);
        }
    };

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The returned view's parent must use CoordinatorLayout.LayoutParams, since they are cast.
        // Returning null skips all behavior setup.
        View contentView = setupDialogView(dialog);
        if (contentView != null) {
            CoordinatorLayout.LayoutParams layoutParams =
                    (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
            behavior = layoutParams.getBehavior();
            if (behavior != null && behavior instanceof BottomSheetBehavior) {
                ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
            }
            if (isFullScrollAllowed()) {
                setPeekHeight(contentView);
            }
        }
    }

    public final void setPeekHeight(final View contentView) {
        // Posted so it runs after layout, when the measured height is known. The measured height
        // is already in pixels and is raised to at least 500 dp converted to pixels.
        // Any exception is only printed.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int minimumPeekHeight = AppUtils.convertDpToPixels(500, getContext());
                    int maximumPeekHeight = (contentView.getMeasuredHeight() >= minimumPeekHeight) ? contentView.getMeasuredHeight() : minimumPeekHeight;
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                            ((View) contentView.getParent()).getLayoutParams();
                    final CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                    if (behavior != null && behavior instanceof BottomSheetBehavior) {
                        ((BottomSheetBehavior) behavior).setPeekHeight(maximumPeekHeight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isFullScrollAllowed() {
        return false;
    }

    public void onSlide(@NonNull View bottomSheet, float slideOffset) {

    }
    public abstract View setupDialogView(Dialog dialog);

    public abstract void showDialog(FragmentActivity activity, Bundle bundle);

}
