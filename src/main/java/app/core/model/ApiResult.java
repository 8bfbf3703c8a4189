/*
 * Carries a success flag and a message as a plain result object; both fields are public and can
 * also be read and written through the getters and setters.
 */
package app.core.model;

public class ApiResult {
    public boolean succeed;
    public String message;

    public ApiResult() {
    }

    public String getMessage() {
        return message;
    }

    public boolean getSucceed() {
        return succeed;
    }

    public void setMessage(String s) {
        message = s;
    }

    public void setSucceed(boolean b) {
        succeed = b;
    }

    public ApiResult(boolean ok, String msg) {
        succeed = ok;
        message = msg;
    }
}
