/*
 * Sends an account name and password to bind to the current user as a form POST, and saves the
 * account name locally once the reply carries data. Identity comes from UserHelper's user id and
 * the token held in PreferenceStore. The reply handler writes back into the same PreferenceStore,
 * so the stored account changes only after the server returns it.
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
 * 设置账户请求
 */
public class ConfigAccountRequest extends RequestConfig {

    public String account, password;

    public ConfigAccountRequest(String account, String password) {
        this.account = account;
        this.password = password;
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
        // The server's field names carry a set prefix, and the reply echoes setAccount, which the
        // handler reads back.
        params.add("setAccount", account);
        params.add("setPassword", password);
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new ConfigAccountResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/configAccount";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class ConfigAccountResponse extends BaseResponse {

        @Override
        public Object parse(String json) {
            // Returns an empty string on success and also when data is absent or is the text
            // "null". It returns null only if parsing or storing throws, so a caller can detect
            // failure only by checking for null.
            super.parse(json);
            try {
                if (this.json.has(dataKey)) {
                    String value = getString(dataKey);
                    if (value != null && !value.equals("null")) {
                        JSONObject result = new JSONObject(value);
                        PreferenceStore.getInstance().putString2("userAccount", getString(result, "setAccount"));
                        return "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return "";
        }
    }

}
