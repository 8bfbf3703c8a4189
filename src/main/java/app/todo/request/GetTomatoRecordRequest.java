package app.todo.request;

import com.melvetro.list.db.Tomato;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class GetTomatoRecordRequest extends RequestConfig {

    @Override
    public HttpType getHttpType() {
        return com.melvetro.list.net.HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", UserHelper.getUserId() + "");
        params.add("token", PreferenceStore.getInstance().getString("token") + "");

        return params;
    }

    @Override
    public BaseResponse createResponse() {
        return new TomatoRecordParser();
    }

    @Override
    public String getUrl() {
        return "todoList/getTomatoRecord";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonBody() {
        return false;
    }

    public class TomatoRecordParser extends BaseResponse {

        /**
         * One try block covers every key. A failing key stops the keys after it, but the partly
         * filled Tomato is still returned and added to the list.
         */
        private Tomato parseTomato(JSONObject data) {
            Tomato tomato = new Tomato();

            try {
                tomato.setId(getInt(data, "id"));
                tomato.setUserId(getString(data, "userId"));
                tomato.setTomatoId(getString(data, "tomatoId"));
                tomato.setFocusDuration(getLong(data, "focusDuration"));
                tomato.setRestDuration(getLong(data, "restDuration"));
                tomato.setStartTime(getLong(data, "startTime"));
                tomato.setEndTime(getLong(data, "endTime"));
                tomato.setFocus(getBoolean(data, "focus"));
                tomato.setRest(getBoolean(data, "rest"));
                tomato.setTaskId(getString(data, "taskId"));
                tomato.setTaskContent(getString(data, "taskContent"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return tomato;
        }


        @Override
        public Object parse(String responseString) {
            // Comes first because the json and dataKey checks below read inherited BaseResponse
            // state.
            super.parse(responseString);

            List<Tomato> tomatoList = new ArrayList();

            try {
                if (json.has(dataKey)) {
                    String jsonstr = getString(dataKey);

                    if (jsonstr != null && !jsonstr.equals("null")) {

                        JSONObject jsonDataList = new JSONObject(jsonstr);

                        // If the "list" text is not a JSON array, the exception skips the loop and
                        // an empty list is returned.
                        JSONArray jsonArray = new JSONArray(getString(jsonDataList, "list"));

                        int size = jsonArray.length();

                        for (int i = 0; i < size; i++) {
                            // An element that is not an object throws out of the loop and ends
                            // parsing. With three elements where the second is a number, the
                            // result holds only the first Tomato.
                            JSONObject chartPoint = (JSONObject) jsonArray.get(i);
                            tomatoList.add(parseTomato(chartPoint));
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return tomatoList;
        }
    }
}
