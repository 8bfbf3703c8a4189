package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.TokenResult;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class UploadTokenRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/get7nyUpToken";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId()+"");
        // The stored token is sent as returned, without the +"" applied to the id.
        params.add("token", PreferenceStore.getInstance().getString("token"));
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
                        // Returning "" here rather than null reports a present but null data value
                        // differently from a missing data key.
                        return "";
                    }
                    JSONObject obj = new JSONObject(data);
                    // Both fields are read before TokenResult is built, so a failure on either
                    // skips construction and falls through to null.
                    return new TokenResult(getString(obj, "token"), getString(obj, "urlPrefix"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
