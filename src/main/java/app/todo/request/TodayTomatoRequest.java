package app.todo.request;

import app.core.PreferenceStore;
import app.todo.core.model.TodayTomatoInfo;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class TodayTomatoRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/getTodayTomato";
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId()+"");
        params.add("token", PreferenceStore.getInstance().getString("token")+"");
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
            TodayTomatoInfo info = new TodayTomatoInfo();
            try {
                if(json.has(this.dataKey)){
                    String data = getString(dataKey);
                    if(data==null || data.equals("null")){
                        // Absent or "null" data yields an info object left at its defaults.
                        return info;
                    }
                    JSONObject obj = new JSONObject(data);
                    // Both values are read before either setter runs. If tomatoSnowAdd fails, the
                    // info also keeps its default tomatoNum rather than holding half the pair.
                    int tomatoNum = getInt(obj, "tomatoNum");
                    int tomatoSnowAdd = getInt(obj, "tomatoSnowAdd");
                    info.setTomatoNum(tomatoNum);
                    info.setTomatoSnowAdd(tomatoSnowAdd);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return info;
        }
    }
}
