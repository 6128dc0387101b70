/*
 * When an animation fails to load, shows the SDK's own progress animation instead.
 */
package one.upswing.sdk;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

public final class LottieFailureListener implements LottieListener<Throwable> {
    public final LottieAnimationView animationView;

    public LottieFailureListener(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public void onResult(Throwable result) {
        animationView.setAnimation(R.raw.clockwithborders);
    }
}
