/*
 * What every API answer carries: the HTTP status code (null when no answer came).
 */
package co.belrabex.hypersnapsdk.model;

public class BaseResponse {
    public Integer httpStatusCode;

    public Integer getHttpStatusCode() {
        return httpStatusCode;
    }
}
