/*
 * Collects device and app details into a ClientInfo and hands them to the shared CrashMonitor. On
 * each reported exception it first clears any sensor biometrics state, then forwards the throwable
 * to the monitor only in debuggable builds. The constructor reads the app id from the GarteDorSDK
 * config, so that config must exist before an SdkInitializer is created.
 */
package gartedor.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.helpers.SDKInternalConfig;
import co.belrabex.hypersnapsdk.utils.Utils;

import gartedor.monitor.CrashMonitor;

public class SdkInitializer implements ExceptionHandler {
    public final CrashMonitor crashMonitor;
    public final Context appContext;

    public SdkInitializer(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext;
        // getInstance keeps the first monitor ever created, so once one exists the ClientInfo
        // built here is ignored.
        this.crashMonitor = CrashMonitor.getInstance(context, buildClientInfo(applicationContext));
    }
    
    public final ClientInfo buildClientInfo(Context context) {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setAbi(Utils.getDeviceAbi());
        clientInfo.setAppId(GarteDorSDK.getInstance().getGarteDorSDKConfig().getAppId());
        clientInfo.setPackageName(context.getPackageName());
        return clientInfo;
    }
    
    public final boolean isDebuggable(Context context) {
        // FLAG_DEBUGGABLE is one bit of the flags mask; other bits in the mask do not affect the
        // result.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
    
    @Override
    public void onException(Throwable throwable) {
        try {
            if (GarteDorSDK.getInstance().getGarteDorSDKConfig().isShouldUseSensorBiometrics() && SDKInternalConfig.getInstance().getHvSensorBiometrics() != null) {
                SDKInternalConfig.getInstance().getHvSensorBiometrics().clear();
            }
        } catch (Exception e) {
            // A failure while clearing biometrics is swallowed so the throwable still reaches the
            // monitor below.
            e.getLocalizedMessage();
        }
        if (isDebuggable(this.appContext) && this.crashMonitor != null) {
            this.crashMonitor.onException(throwable);
        }
    }
}
