/*
 * Creates SdkRemoteConfigViewModel for UpswingActivity, wiring in the main-thread dispatcher, the
 * service from SdkHolder and the activity's SDK store.
 */
package one.upswing.sdk;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import one.upswing.sdk.ui.UpswingActivity;

public final class UpswingViewModelFactory implements ViewModelProvider.Factory {
    public final UpswingActivity activity;

    public UpswingViewModelFactory(UpswingActivity activity) {
        this.activity = activity;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a supertype of SdkRemoteConfigViewModel. Any unrelated
        // class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(SdkRemoteConfigViewModel.class)) {
            return (T) new SdkRemoteConfigViewModel(
                    new MainDispatcherProvider(),
                    SdkHolder.INSTANCE.getService(activity),
                    activity.getSdkStore() == null ? null :
                            activity.getSdkStore()
            );
        } else {
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }
    }
}
