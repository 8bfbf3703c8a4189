package app.todo.request;

import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class LoginSmsCodeRequest extends RequestConfig {

    /**
     * Sent as phoneNumber, exactly as given to the constructor.
     */
    private String phoneNumber;

    public LoginSmsCodeRequest(String phoneNumber){
        this.phoneNumber = phoneNumber;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/getSmsCodeByLogin";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("phoneNumber", this.phoneNumber);
        return params;
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new Response();
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class Response extends BaseResponse {
        @Override
        public Object parse(String content) {
            super.parse(content);
            try {
                if(json.has(this.dataKey)){
                    String data = getString(dataKey);
                    // An empty or "null" data value and a present one both produce "".
                    if(data==null || data.equals("null")){
                        return "";
                    }
                }
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                // The only path that returns null, so callers can test for null to detect a
                // parsing failure.
                return null;
            }
        }
    }
}
