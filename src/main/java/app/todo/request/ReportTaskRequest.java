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
import app.core.model.BannerItem;
import app.core.model.AudioItem;
import app.core.model.BaseItem;
import app.core.model.ComparisonCard;
import app.core.model.ImageItem;
import app.core.model.LabelValue;
import app.core.model.TaskItem;
import app.core.model.TextItem;
import app.core.model.VideoItem;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

public class ReportTaskRequest extends RequestConfig {
    /**
     * Both times are sent as the decimal text of the long, so 1000 becomes "1000". The code
     * imposes no order between start and end.
     */
    private long endTime;
    private long startTime;

    public ReportTaskRequest(long startTime, long endTime) {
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
        return params;
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new ReportTaskResponse();
    }

    @Override
    public String getUrl() {
        return "todoList/getReportTask";
    }

    @Override
    public JSONObject getJsonBody() {
        return null;
    }


    @Override
    public boolean isJsonRequest() {
        return false;
    }


    public class ReportTaskResponse extends BaseResponse {


        /**
         * Parses the string under key as a JSON array. Unlike parseChartPoint, it lets
         * JSONException and cast failures propagate, so parseReportCard's catch turns the whole
         * card into null.
         */
        private List<LabelValue> parseChartList(JSONObject json, String key) throws JSONException {
            List<LabelValue> parts = new ArrayList<>();
            JSONArray array = new JSONArray(getString(json, key));
            int length = array.length();
            for (int i = 0; i < length; i++) {
                parts.add(parseChartPoint((JSONObject) array.get(i)));
            }
            return parts;
        }

        /**
         * The value is text parsed as a float, so "3.5" gives 3.5f. A failure is printed, and the
         * point keeps whatever was read before it.
         */
        private LabelValue parseChartPoint(JSONObject json) {
            LabelValue item = new LabelValue();
            try {
                item.setLabel(getString(json, "label"));
                item.setValue(Float.parseFloat(getString(json, "value")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

        /**
         * Dispatches on modelType: 1 builds a TextItem and 2 a ComparisonCard. Types 3 to 6 build
         * an ImageItem, BannerItem, VideoItem or AudioItem, which share one field layout with a
         * chart list. Type 88 builds a TaskItem, and any other value gives a bare BaseItem typed
         * -1. Each item's type is set to the same number as its modelType.
         */
        private BaseItem parseReportCard(JSONObject json) {
            try {
                int modelType = getInt(json, "modelType");
                if (modelType == 1) {
                    TextItem item = new TextItem();
                    item.setType(1);
                    // Keys map to unlike setters here: jumpUrl goes to name, title to icon,
                    // subTitle to target, content to subtitle, imageUrl to url and backColor to
                    // title.
                    item.setName(getString(json, "jumpUrl"));
                    item.setIcon(getString(json, "title"));
                    item.setTarget(getString(json, "subTitle"));
                    item.setSubtitle(getString(json, "content"));
                    item.setUrl(getString(json, "imageUrl"));
                    item.setTitle(getString(json, "backColor"));
                    item.setSortOrder(getInt(json, "layoutId"));
                    return item;
                } else if (modelType == 2) {
                    ComparisonCard item = new ComparisonCard();
                    item.setType(2);
                    item.setName(getString(json, "jumpUrl"));
                    item.setLeftTitle(getString(json, "leftTitle"));
                    item.setLeftContent(getString(json, "leftContent"));
                    item.setLeftDataExplain(getString(json, "leftDataExplain"));
                    item.setLeftDataRate(getString(json, "leftDataRate"));
                    item.setLeftBackColor(getString(json, "leftBackColor"));
                    item.setRightTitle(getString(json, "rightTitle"));
                    item.setRightContent(getString(json, "rightContent"));
                    item.setRightDataExplain(getString(json, "rightDataExplain"));
                    item.setRightDataRate(getString(json, "rightDataRate"));
                    item.setRightBackColor(getString(json, "rightBackColor"));
                    return item;
                } else if (modelType == 3) {
                    ImageItem item = new ImageItem();
                    item.setType(3);
                    item.setName(getString(json, "jumpUrl"));
                    item.setTarget(getString(json, "title"));
                    item.setTitle(getString(json, "subTitle"));
                    // The chart list is read before summary and layoutId, so a malformed chartList
                    // discards the whole card even when those later fields are fine.
                    item.setParts(parseChartList(json, "chartList"));
                    item.setUrl(getString(json, "summary"));
                    item.setSortOrder(getInt(json, "layoutId"));
                    return item;
                } else if (modelType == 4) {
                    BannerItem item = new BannerItem();
                    item.setType(4);
                    item.setName(getString(json, "jumpUrl"));
                    item.setTarget(getString(json, "title"));
                    item.setTitle(getString(json, "subTitle"));
                    item.setParts(parseChartList(json, "chartList"));
                    item.setUrl(getString(json, "summary"));
                    item.setSortOrder(getInt(json, "layoutId"));
                    return item;
                } else if (modelType == 5) {
                    VideoItem item = new VideoItem();
                    item.setType(5);
                    item.setName(getString(json, "jumpUrl"));
                    item.setTarget(getString(json, "title"));
                    item.setTitle(getString(json, "subTitle"));
                    item.setParts(parseChartList(json, "chartList"));
                    item.setUrl(getString(json, "summary"));
                    item.setSortOrder(getInt(json, "layoutId"));
                    return item;

                } else if (modelType == 6) {
                    AudioItem item = new AudioItem();
                    item.setType(6);
                    item.setName(getString(json, "jumpUrl"));
                    item.setTarget(getString(json, "title"));
                    item.setTitle(getString(json, "subTitle"));
                    item.setParts(parseChartList(json, "chartList"));
                    item.setUrl(getString(json, "summary"));
                    item.setSortOrder(getInt(json, "layoutId"));
                    return item;

                } else if (modelType == 88) {
                    TaskItem item = new TaskItem();
                    // A TaskItem keeps only jumpUrl and content, and other fields in the element
                    // are ignored.
                    item.setType(88);
                    item.setName(getString(json, "jumpUrl"));
                    item.setDescription(getString(json, "content"));
                    return item;
                } else {
                    BaseItem item = new BaseItem();
                    item.setType(-1);
                    return item;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when a read throws, and the caller adds this null to the list as it is.
            return null;
        }



        @Override
        public Object parse(String response) {
            super.parse(response);
            // Returned even when the data is absent or null, in which case it is empty.
            List<BaseItem> item = new ArrayList<BaseItem>();
            try {
                if (json.has(dataKey)) {
                    JSONObject object;
                    String value = getString(dataKey);
                    if ((value != null) && !(value.equals("null"))) {
                        object = new JSONObject(value);
                        String cardList = getString(object, "list");
                        JSONArray array = new JSONArray(cardList);
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            // parseReportCard may return null, which is added like any card. A
                            // non-object element makes the cast throw and ends the loop, keeping
                            // the cards already added.
                            item.add(parseReportCard((JSONObject) array.get(i)));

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
