package com.zalridex.common.framework.fragment;

import com.zalridex.common.framework.model.DomainCallback;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.common.framework.model.DomainServiceable;

/**
 * A fragment that creates, updates and reads models of type T for the items it holds.
 */
public abstract class AppDomainFragment<T extends DomainModel> extends AppBaseFragment implements DomainServiceable {

    public abstract void doCreate(T model, DomainCallback callback);

    public abstract void doUpdate(T model, DomainCallback callback);

    public abstract void doGet(T model, DomainCallback callback);
}
