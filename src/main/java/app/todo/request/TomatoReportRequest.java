/*
 * Fetches a report for a time range and turns its cards into a list of typed items. getParams
 * sends the user id, the stored token, both range bounds and the tomato module flag as a form
 * POST. TomatoReportResponse.parse unwraps data, reads its list array and passes each element to
 * parseModel, which chooses an item class from modelType and fills it. Chart-bearing types call
 * parseChartList, which calls parseChartItem for each point. Failures inside parseModel are
 * absorbed there, so a bad card becomes a null entry instead of failing the whole reply.
 */
package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.AudioItem;
import app.core.model.BannerItem;
import app.core.model.BaseItem;
import app.core.model.ComparisonCard;
import app.core.model.ImageItem;
import app.core.model.LabelValue;
import app.core.model.TaskItem;
import app.core.model.TextItem;
import app.core.model.VideoItem;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TomatoReportRequest extends RequestConfig {

    /**
     * Range bounds exactly as given to the constructor, sent unchanged as decimal text with no
     * ordering check here.
     */
    private long startTime, endTime;

    public TomatoReportRequest(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        params.add("startTime", "" + startTime);
        params.add("endTime", "" + endTime);
        // The tomato module setting is sent as the text "true" or "false".
        params.add("showTomato", "" + PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module"));
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new TomatoReportResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/getReportTomato";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }


    public class TomatoReportResponse extends BaseResponse {

        /**
         * Reads the named field as a string and parses it as a JSON array. A missing or malformed
         * field throws JSONException to the caller, and parseModel turns that into a null card. An
         * element that is not an object throws ClassCastException in the same way.
         */
        private List<LabelValue> parseChartList(JSONObject json, String field) throws JSONException {
            List<LabelValue> chartItems = new ArrayList<>();
            JSONArray result = new JSONArray(getString(json, field));
            int count = result.length();
            for (int i = 0; i < count; i++) {
                chartItems.add(parseChartItem((JSONObject) result.get(i)));
            }
            return chartItems;
        }

        /**
         * Never returns null: a point whose value fails to parse keeps the label already set and
         * the default value.
         */
        private LabelValue parseChartItem(JSONObject chartJson) {
            LabelValue labelValue = new LabelValue();
            try {
                labelValue.setLabel(getString(chartJson, "label"));
                // The value arrives as text, so "12.5" becomes 12.5f, while text such as "abc"
                // throws NumberFormatException, which is caught below.
                labelValue.setValue(Float.parseFloat(getString(chartJson, "value")));
            } catch(Exception e) {
                e.printStackTrace();
            }
            return labelValue;
        }

        /**
         * 按 modelType 解析报告卡片，未知类型返回 type 为 -1 的项，解析失败返回 null
         */
        private BaseItem parseModel(JSONObject json) {
            BaseItem model;
            try {
                // modelType alone chooses the class: for example, 4 builds a BannerItem tagged 4,
                // and 7 falls through to the plain BaseItem.
                int modelType = getInt(json, "modelType");
                if (modelType == 1) {
                    model = new TextItem();
                    model.setType(1);
                    model.setName(getString(json, "jumpUrl"));
                    ((TextItem)model).setIcon(getString(json, "title"));
                    ((TextItem)model).setTarget(getString(json, "subTitle"));
                    ((TextItem)model).setSubtitle(getString(json, "content"));
                    ((TextItem)model).setUrl(getString(json, "imageUrl"));
                    ((TextItem)model).setTitle(getString(json, "backColor"));
                    ((TextItem)model).setSortOrder(getInt(json, "layoutId"));
                } else if (modelType == 2) {
                    // The comparison card copies ten left and right fields but, unlike types 1 and
                    // 3 to 6, reads no layoutId.
                    model = new ComparisonCard();
                    model.setType(2);
                    model.setName(getString(json, "jumpUrl"));
                    ((ComparisonCard)model).setLeftTitle(getString(json, "leftTitle"));
                    ((ComparisonCard)model).setLeftContent(getString(json, "leftContent"));
                    ((ComparisonCard)model).setLeftDataExplain(getString(json, "leftDataExplain"));
                    ((ComparisonCard)model).setLeftDataRate(getString(json, "leftDataRate"));
                    ((ComparisonCard)model).setLeftBackColor(getString(json, "leftBackColor"));
                    ((ComparisonCard)model).setRightTitle(getString(json, "rightTitle"));
                    ((ComparisonCard)model).setRightContent(getString(json, "rightContent"));
                    ((ComparisonCard)model).setRightDataExplain(getString(json, "rightDataExplain"));
                    ((ComparisonCard)model).setRightDataRate(getString(json, "rightDataRate"));
                    ((ComparisonCard)model).setRightBackColor(getString(json, "rightBackColor"));
                } else if (modelType == 3) {
                    // Types 3 to 6 read the same fields (title, subTitle, chartList, summary and
                    // layoutId) and differ only in the item class they build.
                    model = new ImageItem();
                    model.setType(3);
                    model.setName(getString(json, "jumpUrl"));
                    ((ImageItem)model).setTarget(getString(json, "title"));
                    ((ImageItem)model).setTitle(getString(json, "subTitle"));
                    ((ImageItem)model).setParts(parseChartList(json, "chartList"));
                    ((ImageItem)model).setUrl(getString(json, "summary"));
                    ((ImageItem)model).setSortOrder(getInt(json, "layoutId"));
                } else if (modelType == 4) {
                    model = new BannerItem();
                    model.setType(4);
                    model.setName(getString(json, "jumpUrl"));
                    ((BannerItem)model).setTarget(getString(json, "title"));
                    ((BannerItem)model).setTitle(getString(json, "subTitle"));
                    ((BannerItem)model).setParts(parseChartList(json, "chartList"));
                    ((BannerItem)model).setUrl(getString(json, "summary"));
                    ((BannerItem)model).setSortOrder(getInt(json, "layoutId"));
                } else if (modelType == 5) {
                    model = new VideoItem();
                    model.setType(5);
                    model.setName(getString(json, "jumpUrl"));
                    ((VideoItem)model).setTarget(getString(json, "title"));
                    ((VideoItem)model).setTitle(getString(json, "subTitle"));
                    ((VideoItem)model).setParts(parseChartList(json, "chartList"));
                    ((VideoItem)model).setUrl(getString(json, "summary"));
                    ((VideoItem)model).setSortOrder(getInt(json, "layoutId"));
                } else if (modelType == 6) {
                    model = new AudioItem();
                    model.setType(6);
                    model.setName(getString(json, "jumpUrl"));
                    ((AudioItem)model).setTarget(getString(json, "title"));
                    ((AudioItem)model).setTitle(getString(json, "subTitle"));
                    ((AudioItem)model).setParts(parseChartList(json, "chartList"));
                    ((AudioItem)model).setUrl(getString(json, "summary"));
                    ((AudioItem)model).setSortOrder(getInt(json, "layoutId"));
                } else if (modelType == 88) {
                    // Type 88 keeps only the jump URL and the content text.
                    model = new TaskItem();
                    model.setType(88);
                    model.setName(getString(json, "jumpUrl"));
                    ((TaskItem)model).setDescription(getString(json, "content"));
                } else {
                    model = new BaseItem();
                    model.setType(-1);
                }
            } catch (Exception e) {
                // Any read that throws, including a chart list failure, discards the half-built
                // card.
                e.printStackTrace();
                model = null;
            }
            return model;
        }

        @Override
        public Object parse(String json) {
            super.parse(json);
            // Starts empty, so a reply without data, or with data set to "null", returns an empty
            // list rather than null.
            List<BaseItem> models = new ArrayList<>();
            try {
                if (this.json.has(dataKey)) {
                    String value = getString(dataKey);
                    if (value != null && !value.equals("null")) {
                        JSONObject result = new JSONObject(value);
                        // The data string must itself parse as a JSON object holding a list array;
                        // otherwise the exception leaves the list empty.
                        JSONArray modelArray = new JSONArray(getString(result, "list"));
                        int count = modelArray.length();
                        for (int i = 0; i < count; i++) {
                            // Null results from parseModel are added too, so the list keeps one
                            // entry per card; an element that is not an object throws and ends the
                            // loop.
                            models.add(parseModel((JSONObject) modelArray.get(i)));
                        }
                    }
                }
            } catch (Exception e) {
                // Cards added before a failure stay in the returned list: for a list of three
                // whose second element is a plain number, the result holds only the first card.
                e.printStackTrace();
            }
            return models;
        }
    }

}
