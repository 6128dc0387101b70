/*
 * Shares a screen's content as a picture: the view is drawn into a PNG in the app's cache and
 * offered to other apps through the module's FileProvider (SharedFileProvider, whose paths are
 * res/xml/cupi_shared_paths).
 */
package com.zalridex.cupi.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ShareUtils {

    /**
     * Draws the whole scroll content (its first child), not only the visible part.
     */
    public static void shareTransactionDetails(NestedScrollView scrollView, FragmentActivity activity) {
        if (scrollView == null || activity == null) {
            return;
        }
        View content = scrollView.getChildCount() > 0 ? scrollView.getChildAt(0) : scrollView;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(content.getWidth(), 1), Math.max(content.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        File file = new File(new File(activity.getCacheDir(), "shared"), "transaction_details.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w("ShareUtils", "Unable to save the transaction details", e);
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".cupi.shared", file);
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, null));
    }

    /** The provider of the shared files (a FileProvider of its own name beside the app's others). */
    public static class SharedFileProvider extends FileProvider {
    }
}
