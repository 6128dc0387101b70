/*
 * Wraps one Key, reached from a list-keys reply through RespListKeys.keyList.
 */
package com.cyralia.ultrasdk.Models;

public class KeyList {
    public Key key;

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

}
