/*
 * Checks the URL of the page that calls the JavaScript interface.
 */
package one.upswing.sdk;

public interface UrlCheckListener {
    void checkUrl(String url);
}
