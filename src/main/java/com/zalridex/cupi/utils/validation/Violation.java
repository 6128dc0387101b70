/*
 * Holds one validation failure: the property it belongs to, an error code and optional text.
 */
package com.zalridex.cupi.utils.validation;

public class Violation {
    public String property;
    public String errorCode;
    public String message;
    /**
     * No constructor sets this. When it is non-empty, ValidationBinderUtils shows it instead of
     * the string resource named by errorCode.
     */
    public String errorMessage;

    public Violation(String property, String errorCode, String message) {
        this.property = property;
        this.errorCode = errorCode;
        this.message = message;
    }

    public Violation(String property, String errorCode) {
        this(property, errorCode, null);
    }

    public String getProperty() {
        return property;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * errorMessage is not included in this text.
     */
    public String toString() {
        return (new StringBuilder()).append("property:").append(getProperty()).append(", errorCode:").append(getErrorCode()).append(", message:").append(getMessage()).toString();
    }
}
