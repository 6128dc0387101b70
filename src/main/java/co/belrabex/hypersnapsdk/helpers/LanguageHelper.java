/*
 * The selfie screen's default texts, used when the app's UI strings give none.
 */
package co.belrabex.hypersnapsdk.helpers;

/**
 * Every member is a compile-time String constant, so other classes that read LanguageHelper.X get
 * the text inlined when they compile; changing a text here only reaches callers once they are
 * rebuilt.
 */
public class LanguageHelper {
    public static final String AUTO_CAPTURE_ACTION = "Capturing";
    public static final String AUTO_CAPTURE_WAIT = "Hold still";
    public static final String CAPTURE_PIC = "Face found. Take the selfie";
    public static final String FACE_NOT_PRESENT_IN_CAPTURED_IMAGE = "No face in the captured image. Please retake";
    public static final String LOOK_STRAIGHT = "Look straight at the camera";
    public static final String MOVE_AWAY = "Move the phone away";
    public static final String MULTIPLE_FACES = "More than one face found";
    public static final String PHONE_STRAIGHT = "Hold the phone straight";
    public static final String PLACE_FACE = "Place your face in the circle";
    /**
     * Unlike the framing prompts above, this text asks for a retake, not a change of pose or
     * distance.
     */
    public static final String STATIC_VIDEO_DETECTED = "The video did not move. Please retake";
    public static final String STAY_STILL = "Stay still";
}
