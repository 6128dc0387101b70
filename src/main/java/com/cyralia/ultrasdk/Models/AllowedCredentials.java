/*
 * One credential an account allows (type PIN/OTP/..., subtype MPIN/SMS/..., data type and length);
 * equal entries are the same credential.
 */
package com.cyralia.ultrasdk.Models;

import java.util.Objects;

/**
 * A value type whose four string fields define both equality and hashing, so entries can be
 * compared or deduplicated in sets; toString joins the same four fields.
 */
public class AllowedCredentials {
    public String type;
    public String subtype;
    public String dtype;
    public String dlength;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    /**
     * dtype has a setter but no getter, yet it still counts in equals, hashCode and toString.
     */
    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public String getDlength() {
        return dlength;
    }

    public void setDlength(String dlength) {
        this.dlength = dlength;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof AllowedCredentials)) return false;
        AllowedCredentials that = (AllowedCredentials) o;
        return Objects.equals(type, that.type) && Objects.equals(subtype, that.subtype) && Objects.equals(dtype, that.dtype) && Objects.equals(dlength, that.dlength);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, subtype, dtype, dlength);
    }

    @Override
    public String toString() {
        // Null fields print as "null": type PIN and subtype MPIN alone give "PIN/MPIN/null/null".
        return type + "/" + subtype + "/" + dtype + "/" + dlength;
    }
}
