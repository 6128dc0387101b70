/*
 * Pads a view so its content clears the system bars. It acts only when both the device and the
 * app's target SDK are at level 35 or higher, and otherwise does nothing. The view's own padding
 * is saved once under the caller's tag key, and every insets pass adds the current system bar
 * insets to that saved padding.
 */
package co.belrabex.hypersnapsdk.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class InsetUtils {

    public void applySystemInsets(Window window, View view, int tagKey){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && view.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            HVLogUtils.d("InsetUtils", "bf0213688167231f3c6702a0692d85cf25eed86a7ea8971d038ec0298923e961");

            WindowInsetsControllerCompat insetsController = ViewCompat.getWindowInsetsController(
                    window.getDecorView()
            );

            if (insetsController != null) {
                // Light status bar appearance means dark status bar icons, which suit a light
                // background.
                insetsController.setAppearanceLightStatusBars(true);
            }

            // Saved only on the first call, so repeat calls or later passes never stack insets
            // onto padding that already includes them.
            if(view.getTag(tagKey) == null){
                HVLogUtils.d("InsetUtils", "18ffa91bf0895180ce104dbc9826871206ec6c181aa8003f10b2a87bf1e18a5f");
                view.setTag(tagKey, new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()));
            }
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
                Rect initialPadding = (Rect) v.getTag(tagKey);
                Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(
                        initialPadding.left + systemBars.left,
                        initialPadding.top + systemBars.top,
                        initialPadding.right + systemBars.right,
                        initialPadding.bottom + systemBars.bottom);
                // The insets are returned without being consumed, so child views still receive
                // them.
                return windowInsets;
            });
        }
    }
}
