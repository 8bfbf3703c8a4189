/*
 * Redeems a coupon code through a POST of form fields. getParams adds the user id, the stored
 * token and the code held in the public couponsCode field. The inner parser returns an empty
 * string regardless of the reply.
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
 * 接口说明：兑换优惠券
 */

public class ExchangeCouponsRequest extends RequestConfig {

    private final static String url = "todoList/exchangeCoupons";

    /**
     * Public and non-final, so callers can replace the code after construction; getParams reads
     * whatever value the field holds when it is called.
     */
    public String couponsCode;

    public ExchangeCouponsRequest(String couponsCode) {
        this.couponsCode = couponsCode;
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
        // Added as held, without "" +, so a null code is not turned into the text "null".
        params.add("couponsCode", couponsCode);

        return params;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new ExchangeCouponsParser();
    }

    public class ExchangeCouponsParser extends BaseResponse {

        @Override
        public Object parse(String result) {
            super.parse(result);

            String data = "";
            try {
                json.has(dataKey);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }
    }


}
