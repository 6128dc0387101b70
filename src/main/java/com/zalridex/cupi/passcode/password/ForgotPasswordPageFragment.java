/*
 * Page of the forgot-password flow. It installs ForgotPasswordItemFragment as its item and answers
 * that item's ACTION_SET_PIN by starting PinLockActivity in SET_PIN mode. When the PIN screen's
 * result is forwarded by the activity, it tells the host ACTION_SECTION_COMPLETE. The create, get
 * and update hooks do nothing because this page neither loads nor saves data.
 */
package com.zalridex.cupi.passcode.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalridex.common.framework.model.DomainCallback;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.common.framework.ui.Actionable;
import com.zalridex.cupi.R;
import com.zalridex.cupi.activity.DefaultPageActivity;
import com.zalridex.cupi.passcode.PinLockActivity;
import com.zalridex.cupi.passcode.PinLockFragment;
import com.zalridex.cupi.view.fragment.DefaultPageFragment;

public class ForgotPasswordPageFragment extends DefaultPageFragment<DomainModel> {

    public ForgotPasswordItemFragment mItemFragment;
    public Actionable mActionable;

    public static ForgotPasswordPageFragment newInstance() {
        return new ForgotPasswordPageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItemFragment = ForgotPasswordItemFragment.newInstance();
        // The host activity must implement Actionable, and must also be a DefaultPageActivity for
        // the title cast below; otherwise onCreate throws ClassCastException.
        mActionable = (Actionable) getActivity();
        setItemFragment(mItemFragment);
        ((DefaultPageActivity) getActivity()).setTitle(getPageTitle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7 is the PIN request, 998 a PIN screen result that also completes this section
        if (requestCode == 7 && (resultCode == Activity.RESULT_OK || resultCode == 998)) {
            mActionable.doAction("ACTION_SECTION_COMPLETE", null, null);
        }
    }

    @Override
    public String getPageTitle() {
        return getContext().getString(R.string.title_forgot_password);
    }

    @Override
    public void doAction(String action, Object params, Actionable.ActionCallback callback) {
        // super handles every action first. Only ACTION_SET_PIN gets extra handling here, and
        // other actions pass through unchanged.
        super.doAction(action, params, callback);
        switch (action) {
            case "ACTION_SET_PIN":
                PinLockActivity.start(getActivity(), PinLockFragment.PinLockViewType.SET_PIN);
                break;
        }
    }

    @Override
    public void doCreate(DomainModel domainModel, DomainCallback domainCallback) {
        // Not needed
    }

    @Override
    public void doGet(DomainModel domainModel, DomainCallback domainCallback) {
        // Not needed
    }

    @Override
    public void doUpdate(DomainModel domainModel, DomainCallback domainCallback) {
        // Not needed
    }
}
