package app.todo.request;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.PreferenceStore;
import app.core.model.ChartData;
import app.core.model.LabelValue;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class GetChartDataRequest extends RequestConfig {

    @Override
    public HttpType getHttpType() {
        return com.melvetro.list.net.HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        // Appending an empty string turns each value into text, so a null token is sent as the
        // text "null".
        params.add("userId", UserHelper.getUserId() + "");
        params.add("token", PreferenceStore.getInstance().getString("token") + "");

        return params;
    }

    @Override
    public BaseResponse createResponse() {
        return new ChartDataParser();
    }

    @Override
    public String getUrl() {
        return "todoList/getChartData";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonBody() {
        return false;
    }

    public class ChartDataParser extends BaseResponse {

        /**
         * Parses the named field as array text and builds one LabelValue per element, in array
         * order. Text that is not an array, or an element that is not an object, throws out to
         * parse, which then leaves the remaining lists unset.
         */
        private List<LabelValue> parseChartPoints(JSONObject jsonDataList,String filedName) throws JSONException {
            List<LabelValue> chartPoints = new ArrayList();

            JSONArray jsonArray = new JSONArray(getString(jsonDataList,filedName));

            int size = jsonArray.length();

            for (int i = 0; i < size; i++) {
                JSONObject chartPoint = (JSONObject) jsonArray.get(i);
                chartPoints.add(parseChartPoint(chartPoint));
            }
            return chartPoints;
        }
        /**
         * The label is set before the value. A value text of "3.5" becomes 3.5f, while text that
         * Float.parseFloat rejects leaves the value unset but keeps the label.
         */
        private LabelValue parseChartPoint(JSONObject data) {
            LabelValue chartPoint = new LabelValue();

            try{
                chartPoint.setLabel(getString(data,"label"));
                chartPoint.setValue(Float.parseFloat(getString(data,"value")));
            }catch (Exception e){
                e.printStackTrace();
            }

            return chartPoint;
        }

        @Override
        public Object parse(String responseString) {
            // The json and dataKey checks below read inherited BaseResponse state, so this call
            // must come first.
            super.parse(responseString);

            ChartData settings = new ChartData();

            try {
                if (json.has(dataKey)) {
                    String jsonstr = getString(dataKey);

                    // A null string and the literal text "null" both mean no data: the empty
                    // ChartData is returned and the cache is left untouched.
                    if (jsonstr != null && !jsonstr.equals("null")) {

                        // The whole reply is cached, not just the data object. It is written
                        // before parsing, so a reply whose fields later fail is still cached.
                        PreferenceStore.getInstance().putString2("last_chart_data_cache",responseString);

                        JSONObject jsonDataList = new JSONObject(jsonstr);

                        settings.setCompleteTaskNum(getInt(jsonDataList,"completeTaskNum"));
                        settings.setFocusTomatoNum(getInt(jsonDataList,"focusTomatoNum"));
                        settings.setTaskCompletePercent((float)getDouble(jsonDataList,"taskCompletePercent"));
                        settings.setSnowAll(getInt(jsonDataList,"snowAll"));
                        settings.setTaskCompletePercentRecent30((float)getDouble(jsonDataList,"taskCompletePercentRecent30"));

                        // Lists fill in this order. If one throws, the lists after it stay unset,
                        // while the scalar fields above keep their values.
                        settings.setSnowTendencyList(parseChartPoints(jsonDataList,"snowTendencyList"));
                        settings.setComTaskTendencyList(parseChartPoints(jsonDataList,"comTaskTendencyList"));
                        settings.setFocTomatoTendencyList(parseChartPoints(jsonDataList,"focTomatoTendencyList"));
                        settings.setBestWorkDayList(parseChartPoints(jsonDataList,"bestWorkDayList"));
                        settings.setFocusTimeList(parseChartPoints(jsonDataList,"focusTimeList"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return settings;
        }
    }
}
