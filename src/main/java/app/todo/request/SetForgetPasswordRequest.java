package app.todo.request;

import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class SetForgetPasswordRequest extends RequestConfig {
    private String phoneNumber;
    private String newPassword;
    private String code;


    public SetForgetPasswordRequest(String phoneNumber, String newPassword, String code) {
        this.phoneNumber = phoneNumber;
        this.newPassword = newPassword;
        this.code = code;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // All three values are passed unchanged, with no empty-string prefix, so a null argument
        // is handed to RequestParams as null.
        params.add("phoneNumber", phoneNumber);
        params.add("newPassword", newPassword);
        params.add("code", code);
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new SetForgetPasswordResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/setForgetPassword";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }


    @Override
    public boolean isJsonRequest() {
        return false;
    }


    public class SetForgetPasswordResponse extends BaseResponse {

        @Override
        public Object parse(String response) {
            // The result is an empty string in every path. The data payload is checked and parsed,
            // and any exception there is printed rather than thrown.
            super.parse(response);
            String item = "";

            try {
                JSONObject jsonObject;
                if (json.has(dataKey)) {
                    String value = getString(dataKey);
                    if ((value != null) && !(value.equals("null"))) {
                        jsonObject = new JSONObject(value);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

    }
}
