/*
 * Wraps a single SigKeyValue, reachable through the public field or its accessors.
 */
package com.cyralia.ultrasdk.Models;

public class KeyInfo {
    public SigKeyValue keyValue;

    public SigKeyValue getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(SigKeyValue keyValue) {
        this.keyValue = keyValue;
    }
}
