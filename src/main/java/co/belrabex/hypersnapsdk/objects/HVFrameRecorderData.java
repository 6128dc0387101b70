/*
 * What the frame recorder reports about its video, sent with the liveness request as JSON.
 */
package co.belrabex.hypersnapsdk.objects;

public class HVFrameRecorderData {
    public final RecorderData recorderData = new RecorderData();

    public RecorderData getRecorderData() {
        return recorderData;
    }

    public static class RecorderData {
        public boolean enabled;
        public Long videoDuration;
        public int frameCount;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setVideoDuration(Long videoDuration) {
            this.videoDuration = videoDuration;
        }
    }
}
