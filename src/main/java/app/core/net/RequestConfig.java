package app.core.net;

import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Describes one request for ApiClient: the method, a URL relative to BASE_URL, the body and the
 * response parser.
 */
public abstract class RequestConfig {
    public RequestConfig() {
    }

    public abstract HttpType getMethod();

    public abstract String getUrl();

    public abstract RequestParams getParams();

    /**
     * When true, sendPost posts getJsonBody() and getParams() is not used.
     */
    public abstract boolean isJsonRequest();

    public abstract JSONObject getJsonBody();

    public abstract BaseResponse getResponseHandler();
}
