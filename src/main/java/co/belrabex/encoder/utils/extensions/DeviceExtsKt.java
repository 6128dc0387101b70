/*
 * Reports free space on the app's external files storage in bytes, and flags it as low; unreadable
 * space yields null and counts as not low.
 */
package co.belrabex.encoder.utils.extensions;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

public abstract class DeviceExtsKt {
    public static final Long getFreeStorage(Context context) {
        try {
            File externalFilesDir = context.getExternalFilesDir(null);
            StatFs stat = new StatFs(externalFilesDir != null ? externalFilesDir.getPath() : null);
            long blockSize = stat.getBlockSizeLong();
            // Free bytes are the block size times the blocks available to the app.
            return blockSize * stat.getAvailableBlocksLong();
        } catch(Throwable error) {
            // Any failure (e.g. no external files dir) leaves the free space unknown
            return null;
        }
    }

    public static final boolean isLowStorage(Context context) {
        Number freeStorage = getFreeStorage(context);
        // Integer division floors to whole MiB, so 2,000,000 bytes gives 1 (low) while 2,097,152
        // gives 2 (not low).
        return freeStorage != null?freeStorage.longValue() / 1048576 <= 1:false;
    }
}
