/*
 * Keeps at most one loading dialog through a shared instance. show closes any current dialog, then
 * builds an untitled, non-cancelable dialog with a transparent background that plays the given
 * Lottie animation; dismiss closes it and clears the reference.
 */
package one.upswing.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.airbnb.lottie.LottieAnimationView;

public final class ProgressDialogManager {
    public static ProgressDialogManager instance;
    public Dialog dialog;

    public static ProgressDialogManager getInstance() {
        if (ProgressDialogManager.instance == null) {
            ProgressDialogManager.instance = new ProgressDialogManager();
        }
        return ProgressDialogManager.instance;
    }

    public final void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public final void show(Context context, int animationRes) {
        // Dismissing first means a second show replaces the earlier dialog instead of stacking
        // another one on top.
        dismiss();
        try {
            this.dialog = new Dialog(context);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.sdk_custom_prograss_dialog);
            LottieAnimationView animationView = this.dialog.findViewById(R.id.animationView);
            // The failure listener is attached before setAnimation so that a failure loading the
            // requested resource is handled.
            animationView.setFailureListener(new LottieFailureListener(animationView));
            animationView.setAnimation(animationRes);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Back presses and taps outside cannot close the dialog; only dismiss does.
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        } catch (Exception ex) {
            // If any step above throws, a new dialog is built the same way but plays the bundled
            // fallback animation instead of the requested one.
            this.dialog = new Dialog(context);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.sdk_custom_prograss_dialog);
            ((LottieAnimationView) this.dialog.findViewById(R.id.animationView)).setAnimation(R.raw.clockwithborders);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        }
    }
}
