package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

/**
 * 绑定微信
 */

public class BindWechatRequest extends RequestConfig {
    /**
     * Public and mutable, and getParams reads it when called, so a change made after construction
     * is what gets sent.
     */
    public String code;

    public BindWechatRequest(String code) {
        this.code = code;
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
        params.add("code", code);
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new BindWechatResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/bindWechat";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }


    @Override
    public boolean isJsonRequest() {
        return false;
    }


    public class BindWechatResponse extends BaseResponse {

        @Override
        public Object parse(String response) {
            // Runs super.parse on the reply, then returns an empty string whatever the data holds.
            // An exception from reading the inherited json is printed and swallowed.
            super.parse(response);
            String item = "";
            try {
                if (json.has(dataKey)) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

    }
}
