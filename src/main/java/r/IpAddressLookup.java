/*
 * Looks up the device's public address and its place; the answer comes to an IpAddressListener.
 */
package r;

import co.belrabex.hypersnapsdk.objects.IPAddress;

public abstract class IpAddressLookup {
    public interface IpAddressListener {
        void onAddressResult(IPAddress address);

        void onAddressFailure();
    }

    public abstract void locate(IpAddressListener listener);
}
