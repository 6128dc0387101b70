/*
 * Lazily creates one shared instance holding the lock trigger flag, and statically caches the last
 * passcode value saved or verified, which PinLockFragment compares against before calling the
 * server.
 */
package com.zalridex.cupi.passcode;

public class PinLockManager {

    public static PinLockManager sPinLockManager = null;
    public static  String mPasscodeHash = "";

    public boolean mPinLockTrigger = true;

    public static PinLockManager getInstance() {
        if (sPinLockManager == null) {
            sPinLockManager = new PinLockManager();
        }
        return sPinLockManager;
    }

    public void setPinLockTrigger(boolean pinLockTrigger, boolean fullFlow) {
        this.mPinLockTrigger = pinLockTrigger;
    }

    public static void setPassCodeHash(String passCodeHash){
        mPasscodeHash = passCodeHash;
    }

    public static String getPassCodeHash(){
        return mPasscodeHash;
    }

}
