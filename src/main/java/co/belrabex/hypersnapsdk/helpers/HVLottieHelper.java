/*
 * Steps of the selfie loader animation and the callback run when a step ends.
 */
package co.belrabex.hypersnapsdk.helpers;

import com.airbnb.lottie.LottieAnimationView;

public class HVLottieHelper {
    public enum State {
        START, TRANSITION, END
    }

    public interface Listener {
        void onEnd();
    }

    public static void reset(LottieAnimationView view) {
        if (view != null) {
            view.cancelAnimation();
            view.setProgress(0f);
        }
    }
}
