package app.todo.request;

import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ForgetSmsCodeRequest extends RequestConfig {

    /**
     * The only parameter sent, set once in the constructor.
     */
    private String phoneNumber;

    public ForgetSmsCodeRequest(String phoneNumber){
        this.phoneNumber = phoneNumber;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/getSmsCodeByForget";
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
                    if(data==null || data.equals("null")){
                        // This is the same "" as the fall-through below, so callers cannot tell an
                        // empty data value from a filled one.
                        return "";
                    }
                }
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                // Returning null here rather than "" is what lets a caller tell a parsing
                // exception apart from a normal reply.
                return null;
            }
        }
    }
}
