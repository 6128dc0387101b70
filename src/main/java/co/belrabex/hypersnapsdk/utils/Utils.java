/*
 * General helpers of the SDK: error text, device ABI and address, video length and trimming, and
 * whether an activity can still take a dialog change.
 */
package co.belrabex.hypersnapsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * All helpers are static and share no state. Except in trimVideo, failures are logged through
 * HVLogUtils and turned into an empty string or zero. trimVideo instead lets its exceptions reach
 * the caller after it releases its media objects.
 */
public class Utils {
    public static String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        // A throwable without a message falls back to its class name, so new RuntimeException()
        // gives "java.lang.RuntimeException"; a null throwable gives "" above.
        return throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getName();
    }

    public static String getDeviceAbi() {
        // SUPPORTED_ABIS is ordered by preference, so this is the primary ABI; an empty array
        // gives "".
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    /** The first address of a network interface that is not the loopback, IPv4 or IPv6 as asked. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            HVLogUtils.e("Utils", getErrorMessage(e), e);
        }
        return "";
    }

    /** Length of the video in milliseconds; 0 when it cannot be read. */
    public static Long getVideoDuration(String path, Context context, MediaMetadataRetriever retriever) {
        // The caller owns retriever; it is not released here.
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration text is in milliseconds. A null value gives 0, and non-numeric text
            // throws NumberFormatException, which is caught below and also gives 0.
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (Exception e) {
            HVLogUtils.e("Utils", getErrorMessage(e), e);
            return 0L;
        }
    }

    /** Copies the first seconds of every track of src into dest without re-encoding. */
    public static void trimVideo(String src, String dest, int seconds) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dest, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                // tracks maps each extractor index to the index the muxer assigned, which
                // writeSampleData needs; every track must be added before muxer.start.
                tracks[i] = muxer.addTrack(format);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Long arithmetic avoids int overflow: 5 seconds gives 5,000,000 µs.
            long end = seconds * 1_000_000L;
            // The loop stops at end of data (size -1) or at the first sample later than end; that
            // sample is read but not written. With seconds 5, a sample at 5,000,000 µs is still
            // kept.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= end) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            // The nested finally releases the extractor even if muxer.release throws.
            try {
                if (muxer != null) {
                    muxer.release();
                }
            } finally {
                extractor.release();
            }
        }
    }

    public static boolean canDismissLoader(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
