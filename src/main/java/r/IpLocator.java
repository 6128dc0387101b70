/*
 * Asks the IP lookup service (setting hv_ip_lookup_url) where the device's address is, off the
 * main thread, and answers on the main thread.
 */
package r;

import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.helpers.SPHelper;
import co.belrabex.hypersnapsdk.objects.IPAddress;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.Utils;
import co.belrabex.hypersnapsdk.utils.threading.MainUIThread;
import co.belrabex.hypersnapsdk.utils.threading.ThreadExecutor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class IpLocator extends IpAddressLookup {
    @Override
    public void locate(IpAddressListener listener) {
        // The lookup URL is read from resources on the calling thread, before the work moves to
        // the executor.
        String url = SPHelper.context.getString(R.string.hv_ip_lookup_url);
        ThreadExecutor.getInstance().execute(() -> {
            IPAddress address = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // With both timeouts at 10 s, a silent server makes the connect, getResponseCode
                // or the read throw instead of holding the worker indefinitely.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Only HTTP 200 builds an address; any other status leaves address null and ends
                // in onAddressFailure.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        address = new IPAddress();
                        // optString turns a missing field into an empty string, so a 200 reply
                        // without, say, city still counts as a result.
                        address.ip = json.optString("ip");
                        address.country = json.optString("country");
                        address.region = json.optString("region");
                        address.city = json.optString("city");
                    }
                }
            } catch (Exception e) {
                // Network errors and malformed JSON are logged and leave address null. An
                // exception while closing the stream comes after the address was built, so that
                // address is still delivered.
                HVLogUtils.e("IpLocator", Utils.getErrorMessage(e), e);
            } finally {
                // The finally block releases the connection on the success path and the failure
                // path alike.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The lambda below needs an effectively final copy of address.
            IPAddress result = address;
            // The listener gets exactly one call, on the main thread: onAddressResult if an
            // address was built, otherwise onAddressFailure.
            MainUIThread.getInstance().post(() -> {
                if (result != null) {
                    listener.onAddressResult(result);
                } else {
                    listener.onAddressFailure();
                }
            });
        });
    }
}
