/*
 * Removes the QQ binding from the account with a POST that carries only the user id and stored
 * token. No other input is needed, so the constructor takes no arguments. The inner parser returns
 * an empty string after the base parse.
 */
package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 接口说明：解除绑定QQ
 */

public class UnbindQqRequest extends RequestConfig {

    private final static String url = "todoList/unBindQq";


    public UnbindQqRequest() {

    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        // "" + turns a null token lookup into the text "null" rather than leaving it null.
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new UnbindQqParser();
    }

    public class UnbindQqParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            String data = "";
            try {
                json.has(dataKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }
    }


}
