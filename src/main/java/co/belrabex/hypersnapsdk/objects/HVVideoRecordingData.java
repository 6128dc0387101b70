/*
 * Facts about the selfie video that go with the liveness request.
 */
package co.belrabex.hypersnapsdk.objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gathers facts about one recording through setters and turns them into a JSONObject with toJson,
 * which toString also uses. enabled is fixed when the object is built, while the other fields may
 * stay unset.
 */
public class HVVideoRecordingData {
    public final boolean enabled;
    public String colorFormat;
    public String error;
    public Long completeVideoDuration;
    public Long videoDuration;
    public long videoSize;

    public HVVideoRecordingData(boolean enabled) {
        this.enabled = enabled;
    }

    public void setColorFormat(String colorFormat) {
        this.colorFormat = colorFormat;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setCompleteVideoDuration(Long completeVideoDuration) {
        this.completeVideoDuration = completeVideoDuration;
    }

    public void setVideoDuration(Long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public JSONObject toJson() throws JSONException {
        // org.json's put removes a key whose value is null, so an unset colorFormat, error or
        // duration is left out of the JSON; videoSize is a primitive and is always written, as 0
        // when unset.
        return new JSONObject().put("enabled", enabled).put("colorFormat", colorFormat).put("error", error)
                .put("completeVideoDuration", completeVideoDuration).put("videoDuration", videoDuration)
                .put("videoSize", videoSize);
    }

    @Override
    public String toString() {
        try {
            return toJson().toString();
        } catch (JSONException e) {
            // If building the JSON fails, toString falls back to Object's class name and hash
            // instead of passing the JSONException on.
            return super.toString();
        }
    }
}
