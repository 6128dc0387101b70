/*
 * Base page item that turns on its options menu at creation. On back press it runs the normal
 * handling and then finishes the whole host activity.
 */
package com.zalridex.cupi.view.fragment;

import android.os.Bundle;

import com.zalridex.common.framework.fragment.PageItemFragment;
import com.zalridex.common.framework.model.DomainModel;

public abstract class MTPageItemFragment<T extends DomainModel> extends PageItemFragment<T> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        getActivity().finish();
    }
}
