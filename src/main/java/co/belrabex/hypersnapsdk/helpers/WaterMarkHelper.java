/*
 * Writes a text (the capture's location) onto a copy of an image and returns the copy's path.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.Utils;

import java.io.FileOutputStream;

public class WaterMarkHelper {
    public static WaterMarkHelper instance;

    /**
     * Synchronized lazy creation, so one instance serves every caller.
     */
    public static synchronized WaterMarkHelper get() {
        if (instance == null) {
            instance = new WaterMarkHelper();
        }
        return instance;
    }

    public String addWaterMarkOnFullImage(Context context, HVFaceConfig config, String text, String path, boolean cropped) {
        try {
            // Decoded bitmaps are immutable, so a mutable ARGB_8888 copy is made for the Canvas; a
            // path that cannot be decoded fails here and the method returns null.
            Bitmap image = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            // A twelfth of the width for cropped images, a twentieth otherwise, never under 12 px:
            // a 600 px crop gives 50, a 200 px full image gives 12.
            paint.setTextSize(Math.max(12, image.getWidth() / (cropped ? 12f : 20f)));
            // The text starts 8 px from the left; the y value is the baseline, 8 px above the
            // bottom, so descenders fall into that margin.
            new Canvas(image).drawText(text, 8, image.getHeight() - 8, paint);
            // The copy goes next to the source with "_watermark" before ".jpg"; the source file is
            // left unchanged.
            String out = path.replaceAll("\\.jpg$", "") + "_watermark.jpg";
            try (FileOutputStream stream = new FileOutputStream(out)) {
                image.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            }
            return out;
        } catch (Exception e) {
            // Any failure is logged and turns into a null path for the caller.
            HVLogUtils.e("WaterMarkHelper", Utils.getErrorMessage(e), e);
            return null;
        }
    }
}
