/*
 * Receives a request's outcome: the parsed result, or a failure code and message.
 */
package app.core.net;

public interface ResultCallback {
    void Success(String url, Object result);

    void Failed(String url, int code, String message);
}
