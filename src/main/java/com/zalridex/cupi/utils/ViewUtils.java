/*
 * Static UI helpers for error dialogs, the soft keyboard, toasts, view animation, progress
 * dialogs, the app settings screen and snackbars. Each helper works only on the Context, View or
 * FragmentManager it is given and keeps no state between calls. The overloads taking a string
 * resource id resolve it first and then call the String overload.
 */
package com.zalridex.cupi.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;
import com.zalridex.cupi.R;
import com.zalridex.cupi.view.fragment.MTAlertDialogFragment;

public abstract class ViewUtils {
    /**
     * setCancelable(false) blocks dismissal by back press and by outside touch. The error string
     * is both the title and the fragment tag, and the fragment is returned so the caller can
     * dismiss it.
     */
    public static MTAlertDialogFragment showErrorPopup(final Context context,
                                                       FragmentManager fragmentManager,
                                                       String description) {
        MTAlertDialogFragment mtAlertDialogFragment = MTAlertDialogFragment.newInstance(context.getString(R.string.error), description,
                context.getString(R.string.okay), null, 0);
        mtAlertDialogFragment.setCancelable(false);
        mtAlertDialogFragment.show(fragmentManager, context.getString(R.string.error));
        return mtAlertDialogFragment;
    }

    /**
     * With no focused view there is no window token to use, so nothing happens.
     */
    public static void hideKeyboard(Activity activity) {
        View currentFocusView = activity.getCurrentFocus();
        if (currentFocusView != null) {
            hideKeyboard(currentFocusView);
        }
    }

    public static void hideKeyboard(View requiredView) {
        InputMethodManager in = (InputMethodManager) requiredView.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // A flag value of 0 hides the keyboard whether it was opened implicitly or explicitly.
        in.hideSoftInputFromWindow(requiredView.getWindowToken(),
                0);
    }

    /**
     * Error and info toasts both go through constructAndShowErrorToast, which only calls show, so
     * they look the same. Every overload except the last uses LENGTH_LONG.
     */
    public static void showErrorToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId,
                Toast.LENGTH_LONG);
        constructAndShowErrorToast(context, toast);
    }

    public static void showErrorToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message,
                Toast.LENGTH_LONG);
        constructAndShowErrorToast(context, toast);

    }

    public static void showInfoToast(Context context, int resId) {
        Toast toast = Toast.makeText(context, resId,
                Toast.LENGTH_LONG);
        constructAndShowErrorToast(context, toast);
    }

    public static void showInfoToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message,
                Toast.LENGTH_LONG);
        constructAndShowErrorToast(context, toast);
    }

    /**
     * The duration is passed straight through to the Toast, so LENGTH_SHORT works as well.
     */
    public static void showInfoToast(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message,
                duration);
        constructAndShowErrorToast(context, toast);
    }

    public static void constructAndShowErrorToast(Context context, Toast toast) {
        toast.show();
    }

    /**
     * Makes the view visible and plays the action_in animation on it
     *
     * @param viewToAnimate: view to animate
     */
    public static void showViewAnimated(View viewToAnimate) {
        // Returning early when the view is already visible stops the animation from replaying.
        // clearAnimation cancels any animation still running before the new start.
        if (viewToAnimate.getVisibility() == View.VISIBLE) {
            return;
        }
        viewToAnimate.clearAnimation();

        viewToAnimate.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(
                viewToAnimate.getContext(), R.anim.action_in);
        // Replaces whatever duration the action_in resource declares.
        animation.setDuration(400);
        viewToAnimate.startAnimation(animation);
    }

    /**
     * The message argument is a string resource id.
     */
    public static ProgressDialog getProgressDialog(Context context, int message) {
        String msg = context.getString(message);
        return getProgressDialog(context, msg);
    }

    /**
     * The dialog is returned unshown, so the caller must call show and later dismiss. Back press
     * and outside touches cannot cancel it.
     */
    public static ProgressDialog getProgressDialog(Context context, String message) {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        Drawable progressDrawable = ContextCompat.getDrawable(context,
                R.drawable.bg_progress_bar_circular);
        progressDialog.setIndeterminateDrawable(progressDrawable);
        return progressDialog;
    }

    public static void openSettingApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // NEW_TASK lets this start from a non-Activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showSnackBar(View view, String message, String actionText, View.OnClickListener clickListener) {
        // Created as indefinite, but setDuration(3000) below changes that to three seconds.
        Snackbar snackBar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackBar.getView();
        layout.setPadding(0, 0, 0, 0);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
        // These margins are raw pixels, not dp.
        params.setMargins(16, 2, 16, 16);
        layout.setLayoutParams(params);
        TextView tvSnackBar = layout.findViewById(com.google.android.material.R.id.snackbar_text);
        tvSnackBar.setTextColor(view.getContext().getResources().getColor(R.color.white));
        Button tvCTA = layout.findViewById(com.google.android.material.R.id.snackbar_action);
        tvCTA.setTextColor(view.getContext().getResources().getColor(R.color.mt_accent));
        snackBar.setAction(actionText, clickListener);
        snackBar.setDuration(3000);
        snackBar.show();
    }
}
