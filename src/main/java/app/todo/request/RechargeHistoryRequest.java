package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.model.ParcelInfo;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class RechargeHistoryRequest extends RequestConfig {


    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new RechargeHistoryResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/getRechargeHistory";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }


    @Override
    public boolean isJsonRequest() {
        return false;
    }


    public class RechargeHistoryResponse extends BaseResponse {

        /**
         * Keys map to unrelated setter names: rechargeMoney goes to weight, rechargeChannel to
         * remark and succeed to signed. The JSON keys, not the setters, say what each value is.
         */
        private ParcelInfo parseRecharge(JSONObject json) {
            ParcelInfo item = new ParcelInfo();
            try {
                item.setPackageCount(getInt(json, "id"));
                item.setLevel(getInt(json, "userId"));
                item.setPickupTime(getLong(json, "phoneNumber"));

                item.setSignTime(getLong(json, "rechargeTime"));
                // rechargeMoney arrives as text and is parsed as a float, so "12.5" gives 12.5f. A
                // null or non-numeric value throws, and every field set after this line is then
                // left unset.
                item.setWeight(Float.parseFloat(getString(json, "rechargeMoney")));
                item.setRemark(getString(json, "rechargeChannel"));


                item.setSenderPhone(getString(json, "eveOrder"));
                item.setReceiverName(getString(json, "rechargeOdd"));
                item.setSigned(getBoolean(json, "succeed"));

                item.setDeliveryTime(getLong(json, "succeedTime"));
                item.setCarrier(getString(json, "cExpress"));
                item.setTrackingNo(getString(json, "cSendOrder"));

                item.setSenderName(getString(json, "contactAddress"));
                item.setReceiverAddress(getString(json, "goodsName"));
                item.setStatus(getInt(json, "goodsType"));

                item.setCreateTime(getLong(json, "lotteryTime"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

        @Override
        public Object parse(String response) {
            super.parse(response);
            // Created before the try, so the method returns a list even when the data is missing,
            // null or malformed.
            List<ParcelInfo> item = new ArrayList<>();
            try {
                if (json.has(dataKey)) {
                    String value = getString(dataKey);
                    if ((value != null) && !(value.equals("null"))) {
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(value);
                        String noteList = getString(jsonObject, "list");
                        JSONArray array = new JSONArray(noteList);
                        int length = array.length();
                        // An element that is not a JSON object makes the cast throw and ends the
                        // loop, keeping the earlier entries. Field errors are caught inside
                        // parseRecharge and do not stop the loop.
                        for (int i = 0; i < length; i++) {
                            item.add(parseRecharge((JSONObject) array.get(i)));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;

        }

    }
}
