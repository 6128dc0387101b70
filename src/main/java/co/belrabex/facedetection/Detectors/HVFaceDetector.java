/*
 * Base face detector whose default hooks do no work.
 */
package co.belrabex.facedetection.Detectors;

import android.content.Context;

public abstract class HVFaceDetector {
    /**
     * The default reports success without loading anything.
     */
    public boolean initialize(Context context) {
        return true;
    }

    public void release() {
    }
}
