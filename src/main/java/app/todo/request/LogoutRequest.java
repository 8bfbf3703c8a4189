package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class LogoutRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId() + "");
        // A missing stored token is sent as the text null.
        params.add("token", PreferenceStore.getInstance().getString("token") + "");
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new LogoutResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/loginOut";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class LogoutResponse extends BaseResponse {

        @Override
        public Object parse(String res) {
            super.parse(res);
            // The result carries no data; only the base parse sees the reply.
            return "";
        }
    }
}
