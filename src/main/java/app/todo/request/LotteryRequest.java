/*
 * Asks the server to run one lottery draw for the current user and turns the reply into a
 * ProductInfo. The POST carries only the user id and the stored token. LotteryResponse maps the
 * drawn prize onto the ProductInfo that callers receive.
 */
package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.ProductInfo;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 发起抽奖请求
 */
public class LotteryRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", PreferenceStore.getInstance().getString("token"));
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new LotteryResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/startLottery";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class LotteryResponse extends BaseResponse {

        @Override
        public Object parse(String json) {
            super.parse(json);
            // Created before parsing, so a reply without data, or whose data is the text "null",
            // still yields an empty ProductInfo rather than null.
            ProductInfo productInfo = new ProductInfo();
            try {
                if (this.json.has(dataKey)) {
                    String value = getString(dataKey);
                    if (value != null && !value.equals("null")) {
                        JSONObject result = new JSONObject(value);
                        // For data holding luckNum 3, an imageUrl and a name, the result gets
                        // level 3, that image as its logo URL and that name as its brand name.
                        productInfo.setLevel(getInt(result, "luckNum"));
                        productInfo.setLogoUrl(getString(result, "imageUrl"));
                        productInfo.setBrandName(getString(result, "name"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Null marks a failed parse, distinct from the empty object returned when there is
                // no data.
                productInfo = null;
            }
            return productInfo;
        }
    }

}
