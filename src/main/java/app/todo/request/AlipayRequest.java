package app.todo.request;

import android.content.Context;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 充值支付宝
 *
 */

public class AlipayRequest extends RequestConfig {
    private Context context;
    private int type;
    /**
     * -1 marks the value as not set, because getParams only sends rechargeFrom when it is 0 or
     * more.
     */
    private int rechargeFrom = -1;
    /**
     * Defaults to the empty string, so contactAddress is sent even by the two shorter
     * constructors.
     */
    private String contactAddress = "";

    public AlipayRequest(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public AlipayRequest(Context context, int type, int rechargeFrom) {
        this.context = context;
        this.type = type;
        this.rechargeFrom = rechargeFrom;
    }

    public AlipayRequest(Context context, int type, int rechargeFrom, String contactAddress) {
        this.context = context;
        this.type = type;
        this.rechargeFrom = rechargeFrom;
        this.contactAddress = contactAddress;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", PreferenceStore.getInstance().getString("token"));
        params.add("type", "" + type);
        // With rechargeFrom 0 the field goes out as "0"; with the default -1 it is left out of the
        // form entirely.
        if (rechargeFrom >= 0) {
            params.add("rechargeFrom", "" + rechargeFrom);
        }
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
    public String getUrl() {
        return "todoList/alipay";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new AlipayHandler();
    }

    public class AlipayHandler extends BaseResponse {

        @Override
        public Object parse(String response) {
            super.parse(response);
            // Starting from the empty string means a missing data field, a data value that is null
            // or the text null, or any parse failure all give "" rather than null.
            String response1 = "";
            try {
                if (json.has(dataKey)) {
                    String s = readString(dataKey);
                    if (s != null && !s.equals("null")) {
                        // The data value is a JSON object held as text, so it is parsed again
                        // before the "response" key is read.
                        JSONObject temp = new JSONObject(s);
                        response1 = getString(temp, "response");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response1;
        }
    }
}
