/*
 * Lets a UI element receive a named action with arbitrary user data and report the outcome through
 * an ActionCallback. The two adapters let domain-layer callbacks drive that same ActionCallback:
 * they pass success results and failure errors straight through, and do nothing when the wrapped
 * callback is null.
 */
package com.zalridex.common.framework.ui;

import com.zalridex.common.framework.model.BaseAppCallback;
import com.zalridex.common.framework.model.DomainCallback;
import com.zalridex.common.framework.model.DomainErrors;
import com.zalridex.common.framework.model.DomainListCallback;
import com.zalridex.common.framework.model.DomainModel;

public interface Actionable {
    void doAction(String action, Object userData, ActionCallback callback);

    /**
     * Adds no members of its own, and both success and failure carry plain Object values, so
     * receivers must cast to whatever the action produced.
     */
    abstract class ActionCallback implements BaseAppCallback<Object, Object> {

    }

    class DomainCallbackAdapter implements DomainCallback {

        /**
         * A null callback is accepted here, and every event is then dropped silently.
         */
        private ActionCallback callback;

        public DomainCallbackAdapter(ActionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(DomainModel domainModel) {
            if (callback != null) {
                callback.onSuccess(domainModel);
            }
        }

        @Override
        public void onFailure(DomainErrors errors) {
            if (callback != null)
                callback.onFailure(errors);
        }
    }

    class DomainListCallbackAdapter implements DomainListCallback {

        private ActionCallback callback;

        public DomainListCallbackAdapter(ActionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(Object result) {
            if (callback != null) {
                callback.onSuccess(result);
            }
        }

        @Override
        public void onFailure(Object errors) {
            if (callback != null)
                callback.onFailure(errors);
        }
    }
}
