/*
 * Where the frame recorder writes, how many megabytes of frames it keeps, and whether the frames
 * also go out as a separate file.
 */
package recorder;

import java.io.File;

public class FrameRecorderConfig {
    public final File filesDir;
    public final int maxVideoFramesInMB;
    public final boolean sendFrames;

    public FrameRecorderConfig(File filesDir, int maxVideoFramesInMB, boolean sendFrames) {
        this.filesDir = filesDir;
        this.maxVideoFramesInMB = maxVideoFramesInMB;
        this.sendFrames = sendFrames;
    }
}
