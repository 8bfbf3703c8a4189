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

    /**
     * Requests written against the older names override getHttpType(), isJsonBody() and
     * createResponse() instead; the new names fall back to them.
     */
    public HttpType getMethod() {
        return getHttpType();
    }

    public HttpType getHttpType() {
        return HttpType.POST;
    }

    public abstract String getUrl();

    public abstract RequestParams getParams();

    /**
     * When true, sendPost posts getJsonBody() and getParams() is not used.
     */
    public boolean isJsonRequest() {
        return isJsonBody();
    }

    public boolean isJsonBody() {
        return false;
    }

    public abstract JSONObject getJsonBody();

    public BaseResponse getResponseHandler() {
        return createResponse();
    }

    public BaseResponse createResponse() {
        return null;
    }

    /**
     * The response handler, for callers that parse a cached reply themselves.
     */
    public BaseResponse getParser() {
        return getResponseHandler();
    }
}
