/*
 * The device's public address and where the lookup service places it.
 */
package co.belrabex.hypersnapsdk.objects;

public class IPAddress {
    public String ip;
    public String country;
    public String region;
    public String city;

    @Override
    public String toString() {
        return ip + " (" + city + ", " + region + ", " + country + ")";
    }
}
