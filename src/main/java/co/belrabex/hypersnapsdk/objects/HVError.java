/*
 * An SDK error: a numeric code and a message, carried through results and activity extras.
 */
package co.belrabex.hypersnapsdk.objects;

import java.io.Serializable;

public class HVError implements Serializable {
    public int errorCode;
    public String errorMessage;

    public HVError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "HVError{" + errorCode + ", " + errorMessage + "}";
    }
}
