/*
 * Answers a biometric request by turning the BiometricAuthResponse into the hosting
 * BiometricActivity's result and then closing that activity.
 */
package com.zalridex.bnpl.flutter.biometric;

import android.app.Activity;
import android.content.Intent;

import com.zalridex.bnpl.BiometricActivity;

import org.jetbrains.annotations.NotNull;

import unnamed.BiometricAPI;
import unnamed.BiometricAuthResponse;

public final class BiometricAPIImpl implements BiometricAPI {

    @NotNull
    public final BiometricActivity context;

    public BiometricAPIImpl(@NotNull BiometricActivity context) {
        this.context = context;
    }

    @Override
    public void postBiometricAuthResponse(@NotNull BiometricAuthResponse response) {
        Intent returnIntent = new Intent();
        // The outcome travels only in the boolean "authenticated" extra; RESULT_OK is sent whether
        // or not the user was authorized, so the receiver has to read this extra.
        returnIntent.putExtra("authenticated", response.isAuthorized());
        // setResult has to run before finish, or the result is not delivered to the caller.
        context.setResult(Activity.RESULT_OK, returnIntent);
        context.finish();
    }
}
