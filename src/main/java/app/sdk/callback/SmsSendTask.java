/*
 * Runnable that first shows a stay-in-app progress message through the manager's
 * sdkMessageCallback, when that callback is set, and then always asks the manager to send the SMS.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.SDKManager;

public class SmsSendTask implements Runnable {
    public final SDKManager manager;
    public SmsSendTask(SDKManager manager) { this.manager = manager; }

    @Override
    public void run() {
        if(manager.sdkMessageCallback!=null) {
            String msg = "Please don't go away from app till registration is complete or else you have to reinitialize the application";

            manager.sdkMessageCallback.nextMsgForProgress(msg);
        }
        manager.sendSMS();
    }
}
