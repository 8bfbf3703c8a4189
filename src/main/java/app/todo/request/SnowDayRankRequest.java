package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.DisplayConfig;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SnowDayRankRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public String getUrl() {
        return "todoList/getSnowDayRank";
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

        /**
         * Stores rank fields in DisplayConfig slots whose names differ from the JSON keys: userId
         * goes to width, userHead to colorName, userName to fontName, vip to enabled, sex to
         * height and todayAdd to colorValue. Code reading these objects must use that mapping. An
         * exception on one field leaves the later fields at defaults, but the object is still
         * returned.
         */
        private DisplayConfig parseRankUser(JSONObject obj){
            DisplayConfig user = new DisplayConfig();
            try{
                user.setWidth(getInt(obj, "userId"));
                user.setColorName(getString(obj, "userHead"));
                user.setFontName(getString(obj, "userName"));
                user.setEnabled(getBoolean(obj, "vip"));
                user.setHeight(getInt(obj, "sex"));
                user.setColorValue(getInt(obj, "todayAdd"));
            }catch (Exception e){
                e.printStackTrace();
            }
            return user;
        }

        @Override
        public Object parse(String content) {
            super.parse(content);
            List<DisplayConfig> mList = new ArrayList<>();
            try {
                if(json.has(this.dataKey)){
                    String data = getString(dataKey);
                    if(data==null || data.equals("null")){
                        return mList;
                    }
                    JSONObject obj = new JSONObject(data);
                    JSONArray array = new JSONArray(getString(obj, "list"));
                    // len is read once before the loop. For an array of five objects, the loop
                    // runs i from 0 to 4 and adds five entries.
                    for(int i=0,len=array.length();i<len;i++){
                        // A non-object element throws ClassCastException here and ends the loop;
                        // entries already added are kept.
                        obj = (JSONObject) array.get(i);
                        mList.add(parseRankUser(obj));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mList;
        }
    }
}
