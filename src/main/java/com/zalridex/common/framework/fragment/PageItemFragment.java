/*
 * Content fragment placed inside a page that finds its collaborators by looking first at the
 * parent fragment and then at the hosting activity. It returns the first one that implements
 * DomainServiceable or Actionable. It can also block touch input on the whole host window.
 */
package com.zalridex.common.framework.fragment;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.common.framework.model.DomainServiceable;
import com.zalridex.common.framework.ui.Actionable;

public abstract class PageItemFragment<T extends DomainModel> extends AppBindableFragment<T> {

    public PageItemFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public DomainServiceable getDomainServiceable(){
        Fragment parentFragment = getParentFragment();
        FragmentActivity parentActivity = getActivity();

        // When both the parent fragment and the activity implement DomainServiceable, the parent
        // wins; when neither does, the result is null and callers must check for it.
        if(parentFragment != null
                && parentFragment instanceof DomainServiceable){
            return (DomainServiceable) parentFragment;
        }else if(parentActivity != null
                && parentActivity instanceof DomainServiceable){
            return (DomainServiceable) parentActivity;
        }else{
            return null;
        }
    }

    public Actionable getActionable() {
        Fragment parentFragment = getParentFragment();
        FragmentActivity parentActivity = getActivity();

        // Uses the same order as getDomainServiceable: parent fragment first, then activity, else
        // null.
        if(parentFragment != null
                && parentFragment instanceof Actionable){
            return (Actionable) parentFragment;
        }else if(parentActivity != null
                && parentActivity instanceof Actionable){
            return (Actionable) parentActivity;
        }else{
            return null;
        }
    }

    /**
     * Blocks touch input on the host window while in read-only mode.
     * @param readonly {@link boolean} element to control
     *                 whether the screen is read-only or editable.
     */
    public void readOnlyMode(boolean readonly) {
        // Does nothing when the fragment is detached or has no activity, so a call made before
        // attach does not change the window.
        if (getActivity() != null && isAdded()) {
            if (readonly) {
                // Passing the flag as both value and mask sets only this bit and leaves the
                // window's other flags as they are.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                // Clearing the flag lets the window take touch input again.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    /**
     * Empty by default, so back presses do nothing here unless a subclass overrides this method.
     */
    public void onBackPressed() {

    }
}
