/*
 * Fetches yesterday's summary report and turns its cards into a list of typed items. The POST
 * sends the user id, the stored token and the tomato module flag. YesterdaySummaryResponse.parse
 * unwraps data and its list array, then calls parseModel for each element. parseModel dispatches
 * on modelType, and chart cards use parseChartList and parseChartItem for their points. Errors are
 * caught at each level, so a card that fails inside parseModel becomes a null entry without losing
 * the other cards.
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

public class YesterdaySummaryRequest extends RequestConfig {

    @Override
    public HttpType getMethod() {
        return HttpType.POST;
    }

    @Override
    public RequestParams getParams() {
        RequestParams params = new RequestParams();
        params.add("userId", "" + UserHelper.getUserId());
        // A null token becomes the text "null" through the empty-string concatenation.
        params.add("token", "" + PreferenceStore.getInstance().getString("token"));
        // Sent as the text "true" or "false", built from the stored boolean.
        params.add("showTomato", "" + PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module"));
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new YesterdaySummaryResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/getReportYesterdaySummary";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    public class YesterdaySummaryResponse extends BaseResponse {

        /**
         * Builds the point list from the named field, parsed as a JSON array. A missing or
         * malformed field, or a non-object element, throws out of this method, and parseModel
         * turns that into a null card.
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
         * Returns a point even on bad input: the label is set first, so a value that fails to
         * parse still leaves the label in place.
         */
        private LabelValue parseChartItem(JSONObject chartJson) {
            LabelValue labelValue = new LabelValue();
            try {
                labelValue.setLabel(getString(chartJson, "label"));
                // Text such as "7.25" becomes 7.25f; non-numeric text throws NumberFormatException
                // and is caught below.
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
                // The branch depends only on this number: for example, 5 gives a VideoItem tagged
                // 5, and 99 gives a BaseItem tagged -1.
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
                    // Comparison cards read paired left and right fields, ten in total, and no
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
                    // Types 3, 4, 5 and 6 share one key layout (title, subTitle, chartList,
                    // summary, layoutId) and differ only in the class built.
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
                    // Type 88 carries just the jump URL and content.
                    model = new TaskItem();
                    model.setType(88);
                    model.setName(getString(json, "jumpUrl"));
                    ((TaskItem)model).setDescription(getString(json, "content"));
                } else {
                    model = new BaseItem();
                    model.setType(-1);
                }
            } catch (Exception e) {
                // Any exception, including one from parseChartList, replaces the partial card with
                // null.
                e.printStackTrace();
                model = null;
            }
            return model;
        }

        @Override
        public Object parse(String json) {
            super.parse(json);
            // Starts empty, so a missing or "null" data field returns an empty list rather than
            // null.
            List<BaseItem> models = new ArrayList<>();
            try {
                if (this.json.has(dataKey)) {
                    String value = getString(dataKey);
                    if (value != null && !value.equals("null")) {
                        JSONObject result = new JSONObject(value);
                        // data must parse as a JSON object holding a list array; otherwise the
                        // exception leaves the list empty.
                        JSONArray modelArray = new JSONArray(getString(result, "list"));
                        int count = modelArray.length();
                        for (int i = 0; i < count; i++) {
                            // Null cards are kept in place, so the list has one entry per element
                            // parsed so far.
                            models.add(parseModel((JSONObject) modelArray.get(i)));
                        }
                    }
                }
            } catch (Exception e) {
                // A non-object element ends the loop here; cards already added are still returned.
                e.printStackTrace();
            }
            return models;
        }
    }

}
