/*
 * Applies the app's UIConfig (GarteDorSDK.setUiConfig) to the views of the capture screens.
 */
package co.belrabex.hypersnapsdk.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.model.UIConfig;

/**
 * Styles capture-screen views: each customise method reads the current UIConfig through config()
 * and passes one or two of its values to text, tint or a direct view call. A null view or a null
 * setting leaves the view as it is, so unset options keep the layout's own look. The shared
 * instance is created on the first call to getInstance.
 */
public class GarteDorUIConfigUtil {
    public static GarteDorUIConfigUtil instance;

    public static GarteDorUIConfigUtil getInstance() {
        if (instance == null) {
            instance = new GarteDorUIConfigUtil();
        }
        return instance;
    }

    /**
     * Reads GarteDorSDK.getInstance().uiConfig on every call, so a config set later applies from
     * the next customise call; with none set, a fresh UIConfig is built each time.
     */
    public final UIConfig config() {
        UIConfig config = GarteDorSDK.getInstance().uiConfig;
        return config != null ? config : new UIConfig();
    }

    public final void text(TextView view, String color, Float size) {
        if (view == null) {
            return;
        }
        if (color != null) {
            // Color.parseColor throws IllegalArgumentException for a colour string it can't read,
            // and nothing here catches it.
            view.setTextColor(Color.parseColor(color));
        }
        if (size != null) {
            // The size is taken in sp, so it follows the user's font scale; 16 gives 16 sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public final void tint(ImageView view, String color) {
        if (view != null && color != null) {
            view.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
        }
    }

    public void customiseAlertBoxTextView(TextView view) {
        text(view, config().alertTextColor, null);
    }

    public void customiseBackButtonIcon(ImageView view, boolean isFace) {
        tint(view, config().backButtonColor);
    }

    public void customiseBackgroundImage(View view) {
        if (view != null && config().backgroundColor != null) {
            view.setBackgroundColor(Color.parseColor(config().backgroundColor));
        }
    }

    public void customiseBrandingColor(TextView view) {
        text(view, config().brandingTextColor, null);
    }

    public void customiseCaptureButton(ImageView view) {
        tint(view, config().captureButtonColor);
    }

    public void customiseClientLogo(ImageView view, boolean isFace) {
        if (view != null) {
            // showClientLogo is a Boolean; only an explicit TRUE shows the logo, so null hides it
            // just as FALSE does.
            view.setVisibility(Boolean.TRUE.equals(config().showClientLogo) ? View.VISIBLE : View.GONE);
        }
    }

    public void customiseCloseButtonIcon(ImageView view) {
        tint(view, config().closeButtonColor);
    }

    public void customiseStatusTextView(TextView view, boolean isFace) {
        text(view, config().statusTextColor, config().statusTextSize);
    }

    public void customiseTitleTextView(TextView view, boolean isFace) {
        text(view, config().titleTextColor, config().titleTextSize);
    }
}
