/*
 * Base of every SDK request bean: the caller's geo code and location, which Cache.getRequestFields
 * puts into the request (the session's values when the bean carries none).
 */
package sdk.upi.core.request;

public class RequestBase {

    public String geoCode;

    public String location;

    public String getGeoCode() {
        return this.geoCode;
    }

    public String getLocation() {
        return this.location;
    }

    public void setGeoCode(String geoCode) {
        this.geoCode = geoCode;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
