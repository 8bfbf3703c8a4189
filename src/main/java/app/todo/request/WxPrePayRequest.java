package app.todo.request;

import android.content.Context;

import app.core.PreferenceStore;
import app.todo.core.model.WxPrePayInfo;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 微信支付预支付请求
 */
public class WxPrePayRequest extends RequestConfig {

    private Context context;
    /**
     * Sent as the type parameter on every request.
     */
    private int type;
    /**
     * -1 marks "not given". The two shorter constructors leave it there, so the rechargeFrom
     * parameter is omitted for them.
     */
    private int rechargeFrom = -1;
    /**
     * Sent on every request, as an empty string unless the four-argument constructor supplied a
     * value.
     */
    private String contactAddress = "";
    public WxPrePayRequest(Context mContext, int type){
        this.context = mContext;
        this.type = type;
    }
    public WxPrePayRequest(Context mContext, int type, int rechargeFrom){
        this.context = mContext;
        this.type = type;
        this.rechargeFrom = rechargeFrom;
    }
    public WxPrePayRequest(Context mContext, int type, int rechargeFrom, String contactAddress){
        this.context = mContext;
        this.type = type;
        this.rechargeFrom = rechargeFrom;
        this.contactAddress = contactAddress;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/wxPrePay";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId()+"");
        params.add("token", PreferenceStore.getInstance().getString("token"));
        params.add("type", type+"");
        // a negative value means no recharge source is sent
        if(rechargeFrom>=0){
            // A value of 0 is still sent, as "0"; only negative values are dropped.
            params.add("rechargeFrom", rechargeFrom+"");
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
    public BaseResponse getResponseHandler() {
        return new Response();
    }

    public class Response extends BaseResponse {
        @Override
        public Object parse(String content) {
            super.parse(content);
            WxPrePayInfo info = new WxPrePayInfo();
            try {
                if(json.has(this.dataKey)){
                    String data = getString(dataKey);
                    if(data==null || data.equals("null")){
                        return info;
                    }
                    JSONObject obj = new JSONObject(data);
                    info.setAppId(getString(obj, "appId"));
                    // Keys mix forms such as mch_id, prepayid and appId, so each must match the
                    // reply's spelling exactly. Fields are read in order, so an exception on one
                    // leaves it and all later fields at their defaults.
                    info.setMchId(getString(obj, "mch_id"));
                    info.setPrepayId(getString(obj, "prepayid"));
                    info.setNonceStr(getString(obj, "nonce_str"));
                    info.setSign(getString(obj, "sign"));
                    info.setPackageValue(getString(obj, "packageValue"));
                    // timestamp is read as a long, unlike the string fields before it.
                    info.setTimestamp(getLong(obj, "timestamp"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returned on every path, so callers receive a non-null object even after a logged
            // exception.
            return info;
        }
    }
}
