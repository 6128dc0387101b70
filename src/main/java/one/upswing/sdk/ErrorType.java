/*
 * Categories a failure can be classed under: HTTP, network, exception, invalid and server.
 */
package one.upswing.sdk;

public enum ErrorType {
    HTTPError,
    NetworkError,
    GotException,
    InvalidError,
    ServerError
}
