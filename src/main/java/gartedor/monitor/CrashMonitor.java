/*
 * Process-wide monitor obtained through getInstance; construction stores the ClientInfo, passes
 * its app id to setKey and then calls initialize, and those two methods and onException have empty
 * bodies.
 */
package gartedor.monitor;

import android.content.Context;

import gartedor.init.ClientInfo;
import gartedor.init.ExceptionHandler;

public class CrashMonitor implements ExceptionHandler {
    public static CrashMonitor instance;
    public final ClientInfo clientInfo;

    public CrashMonitor(Context context, ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
        setKey(clientInfo.getAppId());
        initialize();
    }
    
    /**
     * Later calls return the first instance and disregard their arguments.
     */
    public static CrashMonitor getInstance(Context context, ClientInfo clientInfo) {
        if (instance == null) {
            instance = new CrashMonitor(context, clientInfo);
        }
        return instance;
    }

    public final void initialize() {
    }

    public final void setKey(String key) {
    }

    @Override
    public void onException(Throwable throwable) {
    }
}
