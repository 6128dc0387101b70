/*
 * Hosts one PageItemFragment in the fragment_page_container frame and swaps it with replace
 * transactions on whatever fragment manager the caller passes.
 */
package com.zalridex.cupi.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.zalridex.common.framework.fragment.PageFragment;
import com.zalridex.common.framework.fragment.PageItemFragment;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.cupi.R;

public abstract class DefaultPageFragment<T extends DomainModel> extends PageFragment<T> {
    public FrameLayout mItemContainer;

    public DefaultPageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_page_default, container, false);
        mItemContainer = view.findViewById(R.id.fragment_page_container);
        return view;
    }

    @Override
    public FrameLayout getItemContainer() {
        return mItemContainer;
    }

    /**
     * commitAllowingStateLoss lets the swap run after state is saved, at the cost that it may be
     * lost if the host is later restored.
     */
    @Override
    public void setPageItem(PageItemFragment pageItem, FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().replace(R.id.fragment_page_container, pageItem).commitAllowingStateLoss();
    }

    @Override
    public PageItemFragment getPageItem(FragmentManager fragmentManager) {
        return ((PageItemFragment) fragmentManager.findFragmentById(R.id.fragment_page_container));
    }

    /**
     * enterAnim and exitAnim are animation resources applied to the incoming and outgoing item.
     */
    public void setPageItem(PageItemFragment pageItem, FragmentManager fragmentManager, int enterAnim, int exitAnim) {
        fragmentManager.beginTransaction().setCustomAnimations(enterAnim, exitAnim).replace(R.id.fragment_page_container, pageItem).commitAllowingStateLoss();
    }
}
