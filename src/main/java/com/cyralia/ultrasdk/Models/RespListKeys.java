/*
 * Holds the KeyList of MobileAppData.respListKeys, one step on the path to its Key.
 */
package com.cyralia.ultrasdk.Models;

public class RespListKeys {
    public KeyList keyList;

    public KeyList getKeyList() {
        return keyList;
    }

    public void setKeyList(KeyList keyList) {
        this.keyList = keyList;
    }

}
