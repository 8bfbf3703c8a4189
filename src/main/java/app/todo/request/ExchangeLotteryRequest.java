package app.todo.request;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 领取彩票
 */
public class ExchangeLotteryRequest extends RequestConfig {
    /**
     * Defaults to an empty string, but the only constructor always replaces it with its argument.
     */
    private String contactAddress = "";
    public ExchangeLotteryRequest(String contactAddress){
        this.contactAddress = contactAddress;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/exchangeLottery";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId()+"");
        // Unlike the id, the token is passed without appending "", so the stored value goes in
        // exactly as returned.
        params.add("token", PreferenceStore.getInstance().getString("token"));
        params.add("contactAddress", contactAddress);
        return params;
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new Response();
    }

    public class Response extends BaseResponse {
        @Override
        public Object parse(String content) {
            super.parse(content);
            try {
                if(json.has(this.dataKey)){
                    String data = getString(dataKey);
                    if(data==null || data.equals("null")){
                        return null;
                    }
                    // The data string is parsed into an object here. If it is not valid JSON, the
                    // exception is logged and null is returned, just as on success.
                    JSONObject obj = new JSONObject(data);
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
