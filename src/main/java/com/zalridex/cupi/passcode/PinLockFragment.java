/*
 * Runs a four-digit PIN pad in one of four modes, either creating a PIN in two steps or checking
 * an existing one. In set mode, Next moves the typed digits into mSetPin, switches to confirm mode
 * and rebuilds the view by detaching and reattaching the fragment. A matching confirmation is then
 * saved through PasscodeService, cached in PinLockManager and stored in preferences. In the two
 * validate modes the fourth digit starts verification automatically: first against the
 * PinLockManager cache, then against the server. Three wrong PINs end the screen. Every outcome
 * goes to the host through PinValidationListener, which must be set before any input because it is
 * called without a null check.
 */
package com.zalridex.cupi.passcode;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.zalridex.common.framework.fragment.AppBaseFragment;
import com.zalridex.common.framework.model.DomainCallback;
import com.zalridex.common.framework.model.DomainErrors;
import com.zalridex.common.framework.model.DomainModel;
import com.zalridex.cupi.CupiManager;
import com.zalridex.cupi.R;
import com.zalridex.cupi.api.manager.WebServiceResponse;
import com.zalridex.cupi.passcode.api.PasscodeService;
import com.zalridex.cupi.passcode.model.Passcode;
import com.zalridex.cupi.passcode.password.ForgotPasswordPageActivity;
import com.zalridex.cupi.passcode.view.PinKeyboardLayout;
import com.zalridex.cupi.utils.ViewUtils;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

public class PinLockFragment extends AppBaseFragment implements PinKeyboardLayout.PinValueChangedListener {

    /**
     * Captured in onCreate so toasts and string lookups in callbacks can use it without calling
     * getActivity again.
     */
    public Context mActivityContext;

    /**
     * SET_PIN and CONFIRM_PIN use the Next button; VALIDATE_PIN and VALIDATE_UPI_PIN hide it and
     * verify on the fourth digit.
     */
    public enum PinLockViewType {
        SET_PIN, CONFIRM_PIN, VALIDATE_PIN, VALIDATE_UPI_PIN
    }

    public PinValidationListener mPinValidationListener;
    public LinearLayout mPanePinDisplay;
    public PinKeyboardLayout mPinKeyboardLayout;
    public Button mBtnNext;
    public ImageButton mBtnBack;
    public ImageButton mBtnDelete;
    public LinearLayout mControlButtonLayout;
    public ImageView mImgBanner;
    public TextView mTxtTitle;
    public TextView mTxtSubtitle;
    public TextView mTxtForgotPassword;
    public ProgressBar mRequestProgressBar;
    public ProgressDialog mLoadingProgress;
    public PasscodeService mPasscodeService;
    public Handler mHandler;

    /**
     * Digits typed so far, from zero to four characters; the indicators and the Next button follow
     * its length.
     */
    public String mEnteredPin = "";
    /**
     * The PIN typed in set mode, held while the user retypes it in confirm mode.
     */
    public String mSetPin = "";
    public PinLockViewType mViewType;
    /**
     * Counts wrong PINs reported by verification; the third one ends the screen.
     */
    public int mInvalidAttempts = 0;
    public String mMessage = "";
    public Snackbar errorSnackBar;
    public boolean mForgotPasscodeEnabled;
    public boolean mExitOnBackPress;
    /**
     * Overrides the default title in every mode except VALIDATE_UPI_PIN, and in VALIDATE_PIN only
     * when a message is also set.
     */
    public String mTitle;
    public Handler errorSnackBarHandler = new Handler();
    // Dismisses the error snackbar while the fragment is still attached
    public Runnable dismissErrorSnackBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded() && errorSnackBar != null) {
                errorSnackBar.dismiss();
            }
        }
    };

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setExitOnBackPress(boolean exitOnBackPress) {
        mExitOnBackPress = exitOnBackPress;
    }

    public void setForgotPasscodeEnabled(boolean forgotPasscodeEnabled) {
        mForgotPasscodeEnabled = forgotPasscodeEnabled;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setPinValidationListener(PinValidationListener listener) {
        mPinValidationListener = listener;
    }

    public static PinLockFragment newInstance(PinLockViewType viewType) {
        PinLockFragment fragment = new PinLockFragment();
        Bundle args = new Bundle();
        args.putSerializable("VIEW_TYPE", viewType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only once, because onCreate does not run again on detach and attach; later mode
        // switches change this field directly and survive the view rebuild.
        mViewType = (PinLockViewType) getArguments().getSerializable("VIEW_TYPE");
        mHandler = new Handler();
        mActivityContext = getActivity();
        mPasscodeService = new PasscodeService(getActivity());
                /* Progress Dialog */
        mLoadingProgress = ViewUtils.getProgressDialog(getActivity(),  R.string.loading_progress);
        mLoadingProgress.setIndeterminateDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_progress_bar_circular));
        // The save dialog cannot be cancelled by back or outside touches, so it stays up until the
        // save callback hides it.
        mLoadingProgress.setCancelable(false);
        mLoadingProgress.setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pin_lock, container, false);


        mPanePinDisplay = rootView.findViewById(R.id.pane_pin_display);
        mPinKeyboardLayout = rootView.findViewById(R.id.pin_keyboard_layout);
        mPinKeyboardLayout.setPinValueChangedListener(this);
        mControlButtonLayout = rootView.findViewById(R.id.pane_pin_lock_control_button);
        mRequestProgressBar = rootView.findViewById(R.id.progress_bar_pin_lock);
        mImgBanner = rootView.findViewById(R.id.img_pin_lock_logo);
        mTxtTitle = rootView.findViewById(R.id.txt_pin_lock_screen_title);
        mTxtSubtitle = rootView.findViewById(R.id.txt_pin_lock_screen_subtitle);
        mTxtForgotPassword = rootView.findViewById(R.id.txt_pin_forgot_password);


        mTxtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ForgotPasswordPageActivity.createIntent(getActivity());
                startActivity(intent);
            }
        });

        mBtnBack = rootView.findViewById(R.id.btn_pin_lock_back);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With exit-on-back set, the host activity decides what back means; otherwise set
                // mode dismisses the screen and confirm mode returns to set mode with a cleared
                // entry.
                if (mExitOnBackPress) {
                    getActivity().onBackPressed();
                } else {
                    if (mViewType == PinLockViewType.SET_PIN) {
                        mPinValidationListener.onDismissed();
                    } else if (mViewType == PinLockViewType.CONFIRM_PIN) {
                        mEnteredPin = "";
                        updatePinField();
                        showSetPinView();
                    }
                }
            }
        });

        mBtnNext = rootView.findViewById(R.id.btn_pin_lock_next);
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the set and confirm modes act on Next; the validate modes hide the control
                // row and verify automatically.
                switch (mViewType) {
                    case SET_PIN:
                        showConfirmPinView();
                        break;

                    case CONFIRM_PIN:
                        validateConfirmPin(mEnteredPin, mSetPin);
                        break;

                    default:
                        break;
                }
            }
        });

        mBtnDelete = rootView.findViewById(R.id.pin_button_delete);
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteCharacter();
            }
        });

        // The view is rebuilt on every mode switch, so this switch also runs again after
        // showSetPinView and showConfirmPinView.
        switch (mViewType) {
            case SET_PIN:
                mImgBanner.setVisibility(View.GONE);
                mTxtSubtitle.setVisibility(View.VISIBLE);
                mControlButtonLayout.setVisibility(View.VISIBLE);
                mBtnNext.setText(getString(R.string.set_pin_next));
                mTxtTitle.setText(TextUtils.isEmpty(mTitle) ? getString(R.string.set_pin_title) : mTitle);
                mTxtSubtitle.setText(getString(R.string.set_pin_subtitle));
                mTxtForgotPassword.setVisibility(View.GONE);
                mBtnBack.setVisibility(View.VISIBLE);

                break;

            case CONFIRM_PIN:
                mImgBanner.setVisibility(View.GONE);
                mTxtSubtitle.setVisibility(View.VISIBLE);
                mControlButtonLayout.setVisibility(View.VISIBLE);
                mBtnNext.setText(getString(R.string.confirm_pin_next));
                mTxtTitle.setText(TextUtils.isEmpty(mTitle) ? getString(R.string.confirm_pin_title) : mTitle);
                mTxtSubtitle.setText(getString(R.string.confirm_pin_subtitle));
                mTxtForgotPassword.setVisibility(View.GONE);
                mBtnBack.setVisibility(View.VISIBLE);

                break;

            case VALIDATE_PIN:
                mImgBanner.setVisibility(View.VISIBLE);
                mControlButtonLayout.setVisibility(View.INVISIBLE);
                mTxtTitle.setText(TextUtils.isEmpty(mTitle) ? getString(R.string.enter_pin) : mTitle);
                mTxtForgotPassword.setVisibility(mForgotPasscodeEnabled ? View.VISIBLE : View.GONE);
                mBtnBack.setVisibility(View.GONE);
                mTxtSubtitle.setTypeface(Typeface.DEFAULT_BOLD);
                mTxtSubtitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
                if (!TextUtils.isEmpty(mMessage)) {
                    mTxtSubtitle.setVisibility(View.VISIBLE);
                    mTxtSubtitle.setText(Html.fromHtml(mMessage));
                } else {
                    mTxtSubtitle.setVisibility(View.GONE);
                    // An empty message replaces any custom title with the default enter-PIN text.
                    mTxtTitle.setText(getString(R.string.enter_pin));
                }
                break;

            case VALIDATE_UPI_PIN:
                mImgBanner.setVisibility(View.VISIBLE);
                mControlButtonLayout.setVisibility(View.INVISIBLE);
                mTxtTitle.setText(getString(R.string.enter_app_passcode));
                mTxtForgotPassword.setVisibility(mForgotPasscodeEnabled ? View.VISIBLE : View.GONE);
                mBtnBack.setVisibility(View.GONE);
                mTxtSubtitle.setTypeface(Typeface.DEFAULT_BOLD);
                mTxtSubtitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));

                break;
        }

        // Each build starts with Next disabled and redraws the indicators from mEnteredPin, which
        // is empty right after a mode switch.
        disableNextButton();
        updatePinField();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Clears the first entry as well, so returning from confirm mode starts the PIN over.
     */
    public final void showSetPinView() {
        mViewType = PinLockViewType.SET_PIN;
        mSetPin = "";
        refreshFragmentView();
    }

    /**
     * The order matters: the typed digits are copied into mSetPin before mEnteredPin is cleared
     * for the second entry.
     */
    public final void showConfirmPinView() {
        mViewType = PinLockViewType.CONFIRM_PIN;
        mSetPin = mEnteredPin;
        mEnteredPin = "";
        refreshFragmentView();
    }

    /**
     * Detaching and reattaching destroys the view and runs onCreateView again, so the views show
     * the new mode.
     */
    public final void refreshFragmentView() {
        getActivity().getSupportFragmentManager().beginTransaction().detach(this).commit();
        getActivity().getSupportFragmentManager().beginTransaction().attach(this).commit();
    }

    @Override
    public void onAddCharacter(int number) {
        // A fifth digit is ignored, so the entry never grows past four.
        if (mEnteredPin.length() == 4)
            return;

        // Appending the int adds its decimal digit, so "12" plus 3 becomes "123".
        mEnteredPin += number;
        updatePinField();

        if (mEnteredPin.length() == 4) {
            enableNextButton();

            if (mViewType.equals(PinLockViewType.VALIDATE_PIN) || mViewType.equals(PinLockViewType.VALIDATE_UPI_PIN)) {
                // Auto-verify the PIN
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        verifyPin(mEnteredPin);
                    }
                }, 50L);
            }
        } else {
            disableNextButton();
        }
    }

    @Override
    public void onDeleteCharacter() {
        if (mEnteredPin.length() > 0) {
            // Drops the last digit, so "123" becomes "12"; an empty entry is left unchanged.
            mEnteredPin = mEnteredPin.length() == 1 ? "" : mEnteredPin.substring(0, mEnteredPin.length() - 1);
            updatePinField();
        }

        if (mEnteredPin.length() < 4)
            disableNextButton();
    }

    public final void disableNextButton() {
        mBtnNext.setEnabled(false);
        // The text is white in both states, so only the enabled flag differs between the two
        // methods.
        mBtnNext.setTextColor(Color.WHITE);
    }

    public final void enableNextButton() {
        mBtnNext.setEnabled(true);
        mBtnNext.setTextColor(Color.WHITE);
    }

    /**
     * Every child of the display pane is cast to ImageView; indicator i is active while i is below
     * the entry length, so "12" lights the first two.
     */
    public final void updatePinField() {
        for (int index = 0; index < mPanePinDisplay.getChildCount(); index++) {
            ImageView imageView = (ImageView) mPanePinDisplay.getChildAt(index);
            boolean filled = index < mEnteredPin.length();

            int indicatorRes = filled ? R.drawable.pin_indicator_active : R.drawable.pin_indicator_inactive;
            imageView.setImageResource(indicatorRes);
        }
    }

    public final void animateFailure(int messageId) {
        animateFailure(mActivityContext.getString(messageId));
    }

    /**
     * Shows the message as a short toast and shakes the indicator row with the wobble animation.
     */
    public final void animateFailure(String message) {
        Toast.makeText(mActivityContext, message, Toast.LENGTH_SHORT).show();
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.wobble);
        mPanePinDisplay.startAnimation(shake);
    }

    public final void onPinValidationResult(boolean valid) {
        // A correct PIN reports false to the host, which distinguishes verification from saving a
        // new PIN.
        if (valid == true) {
            mPinValidationListener.onPinValidated(false);
        } else {
            mInvalidAttempts++;
            if (mInvalidAttempts >= 3) {
                mPinValidationListener.onMaxRetriesExhausted();
            } else {
                // Remaining attempts: the first failure leaves 3 - 1 = 2, giving "... 2 attempts
                // remaining" with the plural resource; the entry is then cleared.
                int remainingAttempts = 3 - mInvalidAttempts;
                animateFailure(mActivityContext.getString(R.string.invalid_pin) + ". " + remainingAttempts + " " + mActivityContext.getResources().getQuantityString(R.plurals.attempts, remainingAttempts) + " remaining");
                mEnteredPin = "";
                updatePinField();
            }
        }
    }

    public final void validateConfirmPin(String confirmPin, String setPin) {
        // The comparison is exact string equality; on a mismatch the entry is kept and only the
        // toast and shake are shown.
        boolean result = confirmPin.equals(setPin);
        onValidateConfirmPinResult(result, confirmPin);
    }

    public final void onValidateConfirmPinResult(boolean valid, String confirmPin) {
        if (valid) {
            createOrUpdate(confirmPin);
        } else {
            animateFailure(R.string.pin_mismatch);
        }
    }

    public final void createOrUpdate(String pin) {
        // The modal dialog is shown before the request starts and is hidden by complete() or by
        // the failure callback.
        showLoading(R.string.setting_passcode);
        savePasscode(pin);
    }

    public final void savePasscode(String pin) {
        final Passcode passcode = getPasscodeArg(pin);

        mPasscodeService.savePasscode(passcode, new DomainCallback() {
            @Override
            public void onSuccess(DomainModel domainModel) {
                // cache the passcode in PinLockManager
                PinLockManager.setPassCodeHash(passcode.getRawPasscode());
                passcode.setPasscodeToEncrypt("true");
                UpiPreferenceManager.getInstance().setPasscode(passcode);
                // complete
                complete();
            }

            @Override
            public void onFailure(DomainErrors domainErrors) {
                // A fragment that is no longer attached skips the UI work, because getActivity
                // would return null.
                if (!isAdded())
                    return;

                hideLoading();
                int code = WebServiceResponse.getErrorCode(domainErrors);
                // The failure is reported to CupiManager with the server error code before the
                // generic or server message is shown.
                CupiManager.getInstance().notifyOfThrowable(new Exception("SavePasscode failed " + code));
                String message = WebServiceResponse.getErrorMessage(getActivity(), domainErrors, R.string.error_generic);
                ViewUtils.showErrorToast(getActivity(), message);
            }
        });
    }

    public final void verifyPin(String pin) {
        final Passcode passcode = getPasscodeArg(pin);

        // Already verified in this session: skip the server round trip
        if (passcode.getRawPasscode().equals(PinLockManager.getPassCodeHash())) {
            onPinValidationResult(true);
            return;
        }

        showRequestProgress();
        mPasscodeService.verifyPasscode(getPasscodeArg(pin), new DomainCallback() {

            @Override
            public void onSuccess(DomainModel model) {
                hideRequestProgress();
                // Caches the verified value so later checks in the same process can skip the
                // server.
                PinLockManager.setPassCodeHash(passcode.getRawPasscode());
                onPinValidationResult(true);

            }

            @Override
            public void onFailure(DomainErrors errors) {
                if (!isAdded())
                    return;

                hideRequestProgress();
                hideLoading();
                int code = WebServiceResponse.getErrorCode(errors);
                // Only codes 403 and 477 count as a wrong PIN; other errors show a toast without
                // using up an attempt and leave the four digits in place.
                if (code == 403 || code == 477) {
                    // Failure
                    onPinValidationResult(false);
                } else {
                    if (mActivityContext != null) {
                        String message = WebServiceResponse.getErrorMessage(getActivity(), errors, R.string.error_generic);
                        ViewUtils.showErrorToast(getActivity(), message);
                    }
                }
            }
        });
    }

    /**
     * Wraps the typed digits in a new Passcode as the value to encrypt; saving and verifying both
     * build their request objects this way.
     */
    public final Passcode getPasscodeArg(String pin) {
        Passcode passcode = new Passcode();
        passcode.setPasscodeToEncrypt(pin);
        return passcode;
    }

    public final void showLoading(int messageId) {
        mLoadingProgress.setMessage(mActivityContext.getResources().getString(messageId));
        mLoadingProgress.show();
    }

    public final void hideLoading() {
        mLoadingProgress.dismiss();
    }

    /**
     * The inline bar is used during verification and the modal dialog during saving; INVISIBLE
     * keeps its layout space when hidden.
     */
    public final void showRequestProgress() {
        mRequestProgressBar.setVisibility(View.VISIBLE);
    }

    public final void hideRequestProgress() {
        mRequestProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Reached only after a successful save; the host maps true to result code 998.
     */
    public final void complete() {
        hideLoading();
        mPinValidationListener.onPinValidated(true);
    }

    /**
     * Host callbacks for a correct PIN or successful save, for three wrong PINs, and for leaving
     * set mode.
     */
    public interface PinValidationListener {
        void onPinValidated(boolean useSameScreen);

        void onMaxRetriesExhausted();

        void onDismissed();
    }

}
