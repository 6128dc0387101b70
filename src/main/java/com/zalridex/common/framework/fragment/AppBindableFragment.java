/*
 * Fragment that caches one domain model of type T. getModel rebuilds the cache from the view,
 * getStoredModel returns the cache without touching the view, and notifyDataChanged pushes the
 * cache back into the view.
 */
package com.zalridex.common.framework.fragment;

import androidx.annotation.NonNull;

import com.zalridex.common.framework.model.DomainModel;

 public abstract class AppBindableFragment<T extends DomainModel>  extends AppBaseFragment {


    private T mDomainModel;

    public abstract void bindDataToView(T domainModel);

    @NonNull
    public abstract T getDataFromView();

    public T getStoredModel(){
        return mDomainModel;
    }

    public T getModel(){
        mDomainModel = getDataFromView();
        return mDomainModel;
    }

    public void setModel(T domainModel) {
        this.mDomainModel = domainModel;
    }

    public void notifyDataChanged(){
        // If neither setModel nor getModel has run yet, this passes null to bindDataToView.
        bindDataToView(mDomainModel);
    }

}
