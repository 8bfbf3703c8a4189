package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.TimeCounter;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 获取抽奖信息
 *
 */

public class LotteryStatusRequest extends RequestConfig {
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
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public String getUrl() {
        return "todoList/getLotteryStatus";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new LotteryStatusHandler();
    }

    public class LotteryStatusHandler extends BaseResponse {

        @Override
        public Object parse(String response) {
            super.parse(response);
            // Created before the try, so a missing or null data field, or a failure while reading,
            // still returns a TimeCounter. Fields not yet set keep whatever a new TimeCounter
            // holds: if endTime fails to read, startTime is already set while endTime and count
            // stay as constructed.
            TimeCounter counter = new TimeCounter();
            try {
                if (json.has(dataKey)) {
                    String s = readString(dataKey);
                    if (s != null && !s.equals("null")) {
                        JSONObject temp = new JSONObject(s);
                        counter.setStartTime(getLong(temp, "startTime"));
                        counter.setEndTime(getLong(temp, "endTime"));
                        // luckNum is what the counter stores as its count.
                        counter.setCount(getInt(temp, "luckNum"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return counter;
        }
    }
}
