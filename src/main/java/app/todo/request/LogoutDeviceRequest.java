package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 退出设备
 *
 */

public class LogoutDeviceRequest extends RequestConfig {

    /**
     * Public and writable, so it can change after construction; getParams reads it on each call,
     * and tokenId 7 goes out as "7".
     */
    public int tokenId;

    public LogoutDeviceRequest(int tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        params.add("tokenId", "" + tokenId);
        return params;
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public String getUrl() {
        return "todoList/logoutDevice";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new LogoutDeviceHandler();
    }

    public class LogoutDeviceHandler extends BaseResponse {

        @Override
        public Object parse(String response) {
            // Only the base parsing runs; the caller gets "" whatever the data field holds.
            super.parse(response);
            return "";
        }
    }
}
