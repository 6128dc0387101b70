/*
 * Abstract page fragment that owns one item fragment and answers default create, update and get
 * actions. The item is stored and looked up through the abstract setPageItem and getPageItem,
 * always with this fragment's child FragmentManager, so the item lives nested inside the page.
 * doAction checks its arguments, wraps the caller's ActionCallback in a DomainCallbackAdapter and
 * hands the model to doCreate, doUpdate or doGet. The display mode is a free-form string that
 * starts as DISPLAY_MODE_DEFAULT.
 */
package com.zalridex.common.framework.fragment;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.common.framework.ui.Actionable;

public abstract class PageFragment <T extends DomainModel> extends AppDomainFragment<T>
        implements Actionable {

    public static final String DISPLAY_MODE_DEFAULT = "DISPLAY_MODE_DEFAULT";
    public static final String ACTION_DEFAULT_CREATE = "ACTION_DEFAULT_CREATE";
    public static final String ACTION_DEFAULT_UPDATE = "ACTION_DEFAULT_UPDATE";
    public static final String ACTION_DEFAULT_GET = "ACTION_DEFAULT_GET";

    private TextView mTitleView;
    private FrameLayout mItemContainer;
    private String mDisplayMode = DISPLAY_MODE_DEFAULT;

    public abstract String getPageTitle();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    public TextView getTitleView(){
        return mTitleView;
    }


    public FrameLayout getItemContainer(){
        return mItemContainer;
    }

    public abstract void setPageItem(PageItemFragment itemFragment, FragmentManager fragmentManager);

    public abstract PageItemFragment getPageItem(FragmentManager fragmentManager);

    public void setItemFragment(PageItemFragment itemFragment){
        // Uses the child manager, so the item is added under this page rather than under the
        // activity.
        setPageItem(itemFragment, getChildFragmentManager());
    }

    public PageItemFragment getItemFragment(){
        // Looks the item up in the same child manager that setItemFragment uses, so the two calls
        // match.
        return getPageItem(getChildFragmentManager());
    }

    public String getDisplayMode() {
        return mDisplayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.mDisplayMode = displayMode;
    }

    @Override
    public void doAction(String action, Object data, ActionCallback callback) {
        // A null action, null data or data that is not a DomainModel makes the call a no-op, and
        // the callback is never invoked.
        if (action != null
                && data != null
                && data instanceof DomainModel) {
            // A fresh adapter is made for each call, so the result of one action is never
            // delivered through another action's callback.
            DomainCallbackAdapter callbackWrapper = new DomainCallbackAdapter(callback);
            switch (action){
                case ACTION_DEFAULT_CREATE:
                    // Because of erasure the cast to T is unchecked; only DomainModel has been
                    // verified at this point.
                    doCreate((T) data, callbackWrapper);
                    break;
                case ACTION_DEFAULT_UPDATE:
                    doUpdate((T) data, callbackWrapper);
                    break;
                case ACTION_DEFAULT_GET:
                    doGet((T) data, callbackWrapper);
                    break;
                default:
                    // An unknown action is only logged, and the callback is never called.
                    Log.i("UI_ACTION", "[PageFragment] No Action Found for the given action and argument");
            }
        }
    }


}
