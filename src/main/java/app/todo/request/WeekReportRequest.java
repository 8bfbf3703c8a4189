/*
 * Fetches the weekly report and converts its cards into typed items. The POST carries the user id,
 * the stored token and the tomato module flag, but no time range. WeekReportResponse.parse reads
 * data, then its list array, and sends each element through parseModel. parseModel builds an item
 * according to modelType and, for chart types, gets the points from parseChartList and
 * parseChartItem. Each layer catches its own exceptions, so a card that fails inside parseModel
 * appears as a null entry while the other cards survive.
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

/**
 * 获取一周报告请求
 */
public class WeekReportRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        // Concatenating with an empty string sends a null token as the literal text "null" rather
        // than as a null parameter.
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        // The setting goes out as the text "true" or "false".
        params.add("showTomato", "" + PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module"));
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new WeekReportResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/getReportWeek";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class WeekReportResponse extends BaseResponse {

        /**
         * Parses the named field's string as a JSON array of chart points. JSONException from a
         * missing or malformed field, or ClassCastException from a non-object element, propagates
         * to parseModel, which then returns null for the whole card.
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
         * Always returns a point: if the value cannot be parsed, the label stays set and the value
         * keeps its default.
         */
        private LabelValue parseChartItem(JSONObject chartJson) {
            LabelValue labelValue = new LabelValue();
            try {
                labelValue.setLabel(getString(chartJson, "label"));
                // The value is sent as text, for example "40" gives 40.0f, while unparseable text
                // throws NumberFormatException, which is caught here.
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
                // The numeric type selects the branch: 1 builds a TextItem, 3 an ImageItem, 6 an
                // AudioItem, and a value such as 0 reaches the final else.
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
                    // Only this branch fills left and right fields, ten in all, and it sets no
                    // layoutId.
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
                    // This branch and the next three read identical keys (title, subTitle,
                    // chartList, summary, layoutId); only the item class and its type number
                    // change.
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
                    // Type 88 reads only the jump URL and content.
                    model = new TaskItem();
                    model.setType(88);
                    model.setName(getString(json, "jumpUrl"));
                    ((TaskItem)model).setDescription(getString(json, "content"));
                } else {
                    model = new BaseItem();
                    model.setType(-1);
                }
            } catch (Exception e) {
                // A throw from any getter or from parseChartList drops the card and returns null.
                e.printStackTrace();
                model = null;
            }
            return model;
        }

        @Override
        public Object parse(String json) {
            super.parse(json);
            // An empty list is the result whenever data is missing or holds the text "null".
            List<BaseItem> models = new ArrayList<>();
            try {
                if (this.json.has(dataKey)) {
                    String value = getString(dataKey);
                    if (value != null && !value.equals("null")) {
                        JSONObject result = new JSONObject(value);
                        // The list array is nested inside the data object, so data must parse as
                        // an object first.
                        JSONArray modelArray = new JSONArray(getString(result, "list"));
                        int count = modelArray.length();
                        for (int i = 0; i < count; i++) {
                            // Every result, null included, is appended, so indices match the array
                            // up to the first element that throws.
                            models.add(parseModel((JSONObject) modelArray.get(i)));
                        }
                    }
                }
            } catch (Exception e) {
                // Returns whatever was collected before the exception; for a three-element list
                // whose third element is not an object, two entries come back.
                e.printStackTrace();
            }
            return models;
        }
    }

}
