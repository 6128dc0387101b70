/*
 * A page fragment that must live in a DefaultPageActivity. On creation it takes that activity as
 * its Actionable and sets its title from getPageTitle. It passes section-complete and
 * section-closed actions up to the activity after the normal handling.
 */
package com.zalridex.cupi.view.fragment;

import android.os.Bundle;

import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.common.framework.ui.Actionable;
import com.zalridex.cupi.activity.DefaultPageActivity;

public abstract class MTDefaultPageFragment<T extends DomainModel> extends DefaultPageFragment<T> {

    public Actionable mActionable;

    public MTDefaultPageFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof DefaultPageActivity) {
            // DefaultPageActivity must also implement Actionable, or this cast throws.
            mActionable = (Actionable) getActivity();
            ((DefaultPageActivity) getActivity()).setTitle(getPageTitle());
        } else {
            throw new IllegalArgumentException("Parent activity of a MTDefaultPageFragment must be a DefaultPageActivity");
        }
    }

    @Override
    public void doAction(String actionId, Object data, Actionable.ActionCallback callback) {
        super.doAction(actionId, data, callback);

        // actionId must not be null, because a switch on a null String throws. Other ids are
        // handled only by super.
        switch (actionId) {
            case "ACTION_SECTION_COMPLETE":
            case "ACTION_SECTION_CLOSED":
                mActionable.doAction(actionId, data, callback);
                break;
        }
    }
}
