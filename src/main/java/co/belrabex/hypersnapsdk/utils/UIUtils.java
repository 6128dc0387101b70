/*
 * Screen helpers: dp to pixels, the screen width, a spinning animation and the window brightness.
 */
package co.belrabex.hypersnapsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Converts units and adjusts views and windows; each helper stands alone and keeps no state.
 */
public class UIUtils {
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static Animation getInfiniteRotationAnimation() {
        // The pivot sits at half the view's width and height, so the view spins about its centre,
        // one full turn per 1000 ms at constant speed, repeating without end.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    public static void setScreenBrightness(Activity activity, int brightness) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Window brightness runs from 0 to 1, so the 0 to 255 input is scaled: 128 gives about
        // 0.50.
        params.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(params);
    }
}
