/*
 * Holds the app id, package name and device ABI that SdkInitializer fills in; CrashMonitor reads
 * only the app id.
 */
package gartedor.init;

public class ClientInfo {
    public String appId;
    public String packageName;
    public String abi;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getAppId() {
        return appId;
    }
}
