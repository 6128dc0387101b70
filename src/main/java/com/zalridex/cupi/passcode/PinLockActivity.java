/*
 * Hosts a PinLockFragment configured from intent extras, and turns the fragment's callbacks into
 * an activity result before finishing. createIntent writes the extras that onCreate reads back,
 * and start launches the screen with request code 7. A successful check returns RESULT_OK, or 998
 * when the fragment has just saved a new PIN. Exhausted retries and exits return RESULT_CANCELED,
 * and dismissal returns 997. Back presses choose between exit and dismissal by whether preferences
 * already hold a PIN.
 */
package com.zalridex.cupi.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalridex.cupi.R;
import com.zalridex.cupi.activity.AppActivity;
import com.zalridex.cupi.utils.FragmentUtils;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import java.io.Serializable;

public class PinLockActivity extends AppActivity implements PinLockFragment.PinValidationListener {
    public Serializable mReturnObject;
    public String mInAppAuthKey;
    public PinLockFragment.PinLockViewType mPinLockViewType;
    public boolean mInAppAuth;
    public String mMessage;
    public boolean mExitOnBackPress;

    /**
     * Stores the view type, auth key and message under the keys onCreate reads; the two-argument
     * overload passes null for both strings.
     */
    public static Intent createIntent(Context context, PinLockFragment.PinLockViewType viewType, String message, String authKey) {
        Intent intent = new Intent(context, PinLockActivity.class);
        intent.putExtra("VIEW_TYPE", viewType);
        intent.putExtra("IN_APP_AUTH_KEY", authKey);
        intent.putExtra("EXTRA_MESSAGE", message);
        return intent;
    }

    public static Intent createIntent(Context context, PinLockFragment.PinLockViewType viewType) {
        return createIntent(context, viewType, null, null);
    }

    /**
     * The context is cast to Activity, so this must be called from an Activity, whose
     * onActivityResult then sees request code 7 with one of the result codes set below.
     */
    public static void start(Context context, PinLockFragment.PinLockViewType viewType) {
        Intent intent = PinLockActivity.createIntent(context, viewType);
        ((Activity) context).startActivityForResult(intent, 7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_lock);

        // Nothing here checks for missing extras, so the intent must come from createIntent or
        // carry the same keys.
        Bundle bundle = getIntent().getExtras();
        mPinLockViewType = (PinLockFragment.PinLockViewType) bundle.getSerializable("VIEW_TYPE");
        mInAppAuthKey = bundle.getString("IN_APP_AUTH_KEY");
        mInAppAuth = !TextUtils.isEmpty(mInAppAuthKey);
        mMessage = bundle.getString("EXTRA_MESSAGE");
        // createIntent never writes these two keys, so intents built by it give a null return
        // object and false for exit-on-back.
        mReturnObject = bundle.getSerializable("EXTRA_RETURN_OBJECT");
        mExitOnBackPress = bundle.getBoolean("EXTRA_EXIT_ON_BACK_PRESS");

        // Message, exit flag, forgot-passcode flag and title must be set before the fragment is
        // added, because its onCreateView reads them when it builds the view.
        PinLockFragment pinLockFragment = PinLockFragment.newInstance(mPinLockViewType);
        pinLockFragment.setPinValidationListener(this);
        pinLockFragment.setMessage(mMessage);
        pinLockFragment.setExitOnBackPress(mExitOnBackPress);

        // Only the auth key "FORCE_UPDATE" hides the forgot-passcode link and uses the one-time
        // title; any other key, or none, keeps the link.
        if (!TextUtils.isEmpty(mInAppAuthKey) && "FORCE_UPDATE".equals(mInAppAuthKey)) {
            pinLockFragment.setForgotPasscodeEnabled(false);
            pinLockFragment.setTitle(getString(R.string.in_app_auth_one_time));
        } else {
            pinLockFragment.setForgotPasscodeEnabled(true);
        }

        FragmentUtils.replaceFragment(getSupportFragmentManager(), pinLockFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen slides in from the bottom on resume and slides out to the bottom on pause.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_animation);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_bottom);
    }

    @Override
    public void onPinValidated(boolean useSameScreen) {
        // The fragment passes true after saving a new PIN and false after verifying an existing
        // one; both branches hand the launching intent back as result data.
        if (useSameScreen) {
            setResult(998, getIntent());
            broadcastResult(998);
        } else {
            setResult(Activity.RESULT_OK, getIntent());
            broadcastResult(Activity.RESULT_OK);
        }
        // Clears the shared lock trigger flag after any successful check, before the screen
        // closes.
        PinLockManager.getInstance().setPinLockTrigger(false, true);
        finish();
    }

    @Override
    public void onMaxRetriesExhausted() {
        Toast.makeText(this, getString(R.string.error_auth_failed), Toast.LENGTH_LONG).show();
        onResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onDismissed() {
        onResult(997);
        finish();
    }

    public void onExited() {
        onResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Unlike onPinValidated, these results carry no data intent.
     */
    public final void onResult(int resultCode) {
        setResult(resultCode);
        broadcastResult(resultCode);
    }

    public final void broadcastResult(int resultCode) {
    }

    @Override
    public void onBackPressed() {
        // With a PIN already stored, back exits with RESULT_CANCELED; without one, as while first
        // setting a PIN, it dismisses with 997.
        if (UpiPreferenceManager.getInstance().isPinSet()) {
            onExited();
        } else {
            onDismissed();
        }
    }
}
