/*
 * Sends an account deletion as a POST of form fields, proving identity either by an SMS code or by
 * the current password. getParams adds user id and token first, then adds each credential only
 * when it is non-empty. The inner parser returns null after the base parse.
 */
package app.todo.request;

import android.text.TextUtils;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 接口说明：注销账号
 */

public class DeleteAccountRequest extends RequestConfig {

    private final static String url = "todoList/deleteAccount";

    private String code;
    private String nowPassword;

    public DeleteAccountRequest(String code, String nowPassword) {
        this.code = code;
        this.nowPassword = nowPassword;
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
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        // TextUtils.isEmpty is true for both null and "", so either value leaves out the code and
        // the phone number together; if both arguments are empty, only user id and token are sent.
        if (!TextUtils.isEmpty(code)) {
            // The phone number comes from the stored long, not from an argument, and "" + turns it
            // into decimal text, e.g. 13800000000 becomes "13800000000".
            params.add("phoneNumber", "" + PreferenceStore.getInstance().getLong("phoneNumber"));
            params.add("code", code);
        }
        // Checked separately from the code, so passing both a code and a password sends both.
        if (!TextUtils.isEmpty(nowPassword)) {
            params.add("nowPassword", nowPassword);
        }

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new DeleteAccountParser();
    }

    public class DeleteAccountParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            return null;
        }
    }


}
