/*
 * Builds the form-encoded POST that changes the signed-in user's password, and supplies the
 * handler for the server's reply. Identity comes from two shared stores: the user id from
 * UserHelper and the session token from PreferenceStore. The request framework reads the method,
 * URL, parameters and the isJsonRequest flag, then hands the reply text to the object that
 * getResponseHandler returns.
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
 * 修改密码请求
 */
public class ChangePasswordRequest extends RequestConfig {

    public String oldPassword, newPassword;

    public ChangePasswordRequest(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // Concatenating with an empty string turns the id into text, and turns a null token on the
        // next line into the literal text "null" instead of passing null.
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        params.add("oldPassword", oldPassword);
        params.add("newPassword", newPassword);
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new ChangePasswordResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/changePassword";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class ChangePasswordResponse extends BaseResponse {

        @Override
        public Object parse(String json) {
            // Yields an empty string whatever the reply contains; an exception while inspecting
            // the parsed body is printed and then ignored.
            super.parse(json);
            try {
                this.json.has(dataKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }

}
