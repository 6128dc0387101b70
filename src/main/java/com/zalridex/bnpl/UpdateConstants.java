/*
 * Holds fixed strings for reporting the progress of an update: three camelCase key names and two
 * upper-case status values. The fields are public and not final, and each getter returns the
 * field's current value, so a reassigned field changes what every later getter call returns.
 */
package com.zalridex.bnpl;

import org.jetbrains.annotations.NotNull;

public final class UpdateConstants {
    @NotNull
    public String updateStatus = "updateStatus";

    @NotNull
    public String bytesDownloaded = "bytesDownloaded";

    @NotNull
    public String totalBytesToDownload = "totalBytesToDownload";

    /**
     * Status values are upper case, unlike the camelCase key names above.
     */
    @NotNull
    public String updateDownloaded = "UPDATE_DOWNLOADED";

    @NotNull
    public String updateDownloading = "UPDATE_DOWNLOADING";

    @NotNull
    public final String getUpdateStatus() {
        return this.updateStatus;
    }

    @NotNull
    public final String getBytesDownloaded() {
        return this.bytesDownloaded;
    }

    @NotNull
    public final String getTotalBytesToDownload() {
        return this.totalBytesToDownload;
    }

    @NotNull
    public final String getUpdateDownloaded() {
        return this.updateDownloaded;
    }

    @NotNull
    public final String getUpdateDownloading() {
        return this.updateDownloading;
    }
}
