/*
 * Values the SDK's public calls take by name: the region the SDK serves and the kind of face match.
 */
package co.belrabex.hypersnapsdk.objects;

public class GarteDorParams {
    public enum Region {
        India, AsiaPacific, UnitedStates, Africa
    }

    public enum FaceMatchMode {
        FACE_ID, FACE_FACE, FACE_ID_FACE_STRING
    }
}
