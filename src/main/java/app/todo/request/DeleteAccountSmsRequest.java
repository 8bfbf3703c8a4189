/*
 * Requests the SMS verification code used when deleting the account, posted as form fields.
 * getParams puts together the user id, the stored token and the phone number given to the
 * constructor. The inner parser reports only whether reading the reply's data field failed.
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
 * 接口说明：注销账号时，获取短信验证码
 */

public class DeleteAccountSmsRequest extends RequestConfig {

    private final static String url = "todoList/getSmsCodeByDeleteAccount";

    private String phoneNumber;

    public DeleteAccountSmsRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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
        // Unlike the user id, the token is added without "" +, so a null lookup is passed on as
        // null instead of the text "null".
        params.add("token", PreferenceStore.getInstance().getString("token"));
        params.add("phoneNumber", phoneNumber);

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new DeleteAccountSmsParser();
    }

    public class DeleteAccountSmsParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            try {
                if (json.has(dataKey)) {
                    String dataJSON = getString(dataKey);
                    if (dataJSON != null) {
                        dataJSON.equals("null");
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
