package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.ApiResult;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class ExchangeHabitVipRequest extends RequestConfig {

    /**
     * Sent as the userName parameter and fixed at construction.
     */
    private String userName;

    public ExchangeHabitVipRequest(String userName){
        this.userName = userName;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/exchangeHabitVip";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId()+"");
        params.add("token", PreferenceStore.getInstance().getString("token")+"");
        // Sent unchanged, next to the account id and token.
        params.add("userName", this.userName);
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
            ApiResult result = new ApiResult();
            try {
                if(json.has(this.dataKey)){
                    String data = getString(dataKey);
                    if(data==null || data.equals("null")){
                        return result;
                    }
                    JSONObject obj = new JSONObject(data);
                    // ret becomes the success flag and msg the message. Because msg is read after
                    // ret, a failure on ret leaves both at ApiResult defaults.
                    result.setSucceed(getBoolean(obj, "ret"));
                    result.setMessage(getString(obj, "msg"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
    }
}
