/*
 * Guards JavaScript interface calls by checking the calling page URL against a configured prefix.
 * On a mismatch it reports a crash message naming the partner code and URL, then throws
 * SecurityException so the call does not proceed.
 */
package one.upswing.sdk;

import kotlin.text.StringsKt;

public final class JsBridgeGuard implements UrlCheckListener {
    public final CrashReporterProvider crashReporterProvider;
    public final String urlPrefix;
    public final String partnerCode;

    public JsBridgeGuard(CrashReporterProvider crashReporterProvider, String urlPrefix, String partnerCode) {
        this.crashReporterProvider = crashReporterProvider;
        this.urlPrefix = urlPrefix;
        this.partnerCode = partnerCode;
    }

    @Override
    public final void checkUrl(String url) {
        // The prefix match ignores case, so a URL that differs from the prefix only in letter case
        // passes.
        if (!StringsKt.startsWith(url, this.urlPrefix, true)) {
            this.crashReporterProvider.crashReporter.reportCrash(StringUtils.createStringBuilder("JS interface cannot be accessed, PARTNER_CODE: ").append(this.partnerCode).append(" on this url: ").append(url).toString());
            throw new SecurityException("JS interface cannot be accessed on this url");
        }
    }
}
