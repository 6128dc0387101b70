/*
 * Asks the user to re-enter a PAN and, only if it matches the locked PAN kept in
 * UpiPreferenceManager, asks its Actionable host to run ACTION_SET_PIN. Typing in the field clears
 * its error state. Pressing proceed either binds validation errors onto the view tree or fires the
 * action. The page carries no domain data, so binding data to the view does nothing and reading
 * data back returns null.
 */
package com.zalridex.cupi.passcode.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.zalridex.common.framework.fragment.PageItemFragment;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.common.framework.ui.Actionable;
import com.zalridex.common.framework.ui.view.FormFieldLayout;
import com.zalridex.cupi.R;
import com.zalridex.cupi.model.PanCard;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;
import com.zalridex.cupi.utils.validation.ValidationBinderUtils;
import com.zalridex.cupi.utils.validation.ValidationErrors;

public class ForgotPasswordItemFragment extends PageItemFragment<DomainModel> {
    public EditText mEdtPan;
    public Button mBtnProceed;
    public FormFieldLayout mFieldPan;
    public Actionable mActionable;

    public static ForgotPasswordItemFragment newInstance() {
        return new ForgotPasswordItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate, before onCreateView wires the proceed button, so mActionable is set
        // before the click handler can run.
        mActionable = getActionable();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_forgot_password, container, false);
        mFieldPan = view.findViewById(R.id.field_forgot_passcode_pan);
        mEdtPan = view.findViewById(R.id.edt_forgot_password_question_pan);
        mBtnProceed = view.findViewById(R.id.btn_forgot_password);

        mEdtPan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears an earlier validation error, so a stale message does not stay on
                // screen while the user corrects the value.
                mFieldPan.clearErrorState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mBtnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ValidationErrors errors = validatePan();
                if (errors.hasErrors()) {
                    // Errors are bound against the fragment's root view rather than mFieldPan
                    // directly, and on this branch the action is not fired.
                    ValidationBinderUtils.bindErrors(getActivity(), (ViewGroup) getView(), errors);
                } else {
                    // The host decides what ACTION_SET_PIN does; ForgotPasswordPageFragment
                    // answers it by opening the PIN screen in SET_PIN mode.
                    mActionable.doAction("ACTION_SET_PIN", null, null);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void bindDataToView(DomainModel domainModel) {

    }

    @Override
    public DomainModel getDataFromView() {
        return null;
    }

    /**
     * Produces at most one PAN_NUMBER violation: empty input gives error_empty_pan, otherwise a
     * mismatch with the stored PAN gives error_invalid_pan.
     */
    public final ValidationErrors validatePan() {
        ValidationErrors errors = new ValidationErrors();
        String enteredPan = mEdtPan.getText().toString();

        if (TextUtils.isEmpty(enteredPan)) {
            errors.addViolation("PAN_NUMBER", "error_empty_pan");
        } else {
            PanCard lockedPan = UpiPreferenceManager.getInstance().getLockedPanCard();
            String panRegistered = lockedPan == null ? null : lockedPan.getPanNumber();
            // The comparison is exact, with no trimming or case folding. For example, "abc"
            // against a stored "ABC" fails, and so does "ABC " with a trailing space. If no PAN is
            // stored, equals(null) is false, so any entry fails.
            if (!enteredPan.equals(panRegistered)) {
                errors.addViolation("PAN_NUMBER", "error_invalid_pan");
            }
        }
        return errors;
    }
}
