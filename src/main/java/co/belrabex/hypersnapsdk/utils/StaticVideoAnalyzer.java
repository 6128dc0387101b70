/*
 * Tells whether a recorded video stands still: its first and last frames are the same picture.
 */
package co.belrabex.hypersnapsdk.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Compares the video's first frame with its frame at the end and reports through the callback on
 * the calling thread; any failure along the way reports false.
 */
public class StaticVideoAnalyzer {
    public interface Callback {
        void onResult(boolean hasStatic);
    }

    public void analyze(String path, MediaMetadataRetriever retriever, Callback callback) {
        boolean hasStatic = false;
        try {
            retriever.setDataSource(path);
            // The duration metadata is in milliseconds while getFrameAtTime takes microseconds,
            // hence the factor 1000: a 4000 ms video asks for the frame at 4,000,000 µs. Missing
            // metadata makes parseLong throw, which ends as false.
            long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;
            Bitmap first = retriever.getFrameAtTime(0);
            Bitmap last = retriever.getFrameAtTime(durationUs);
            // sameAs needs equal size, config and pixels, so one changed pixel means not static.
            hasStatic = first != null && last != null && first.sameAs(last);
        } catch (Exception e) {
            HVLogUtils.e("StaticVideoAnalyzer", Utils.getErrorMessage(e), e);
        }
        callback.onResult(hasStatic);
    }
}
