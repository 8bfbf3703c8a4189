package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.TaskDetail;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取反馈列表
 *
 */

public class FeedListRequest extends RequestConfig {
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
    public JSONObject getJsonBody() {
        return null;
    }

    @Override
    public boolean isJsonRequest() {
        return false;
    }

    @Override
    public String getUrl() {
        return "todoList/getMyFeedList";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new FeedListHandler();
    }

    public class FeedListHandler extends BaseResponse {

        /**
         * Copies the feedback fields onto TaskDetail setters as the code pairs them: id to count,
         * userId to status, time to createdTime, type to category, text to path, contact to title,
         * feedPic to description, godRead to enabled, replyTime to size and godReply to imageUrl.
         * If a read throws, the setters that already ran keep their values and the partly filled
         * item is still returned.
         */
        private TaskDetail parseFeedItem(JSONObject json) {
            TaskDetail item = new TaskDetail();
            try {
                item.setCount(getInt(json, "id"));
                item.setStatus(getInt(json, "userId"));
                item.setCreatedTime(getLong(json, "time"));
                item.setCategory(getInt(json, "type"));
                item.setPath(getString(json, "text"));

                item.setTitle(getString(json, "contact"));
                item.setDescription(getString(json, "feedPic"));
                item.setEnabled(getBoolean(json, "godRead"));
                item.setSize(getLong(json, "replyTime"));
                item.setImageUrl(getString(json, "godReply"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }

        @Override
        public Object parse(String response) {
            super.parse(response);
            // Created before the try, so a missing or null data field gives an empty list, never
            // null.
            ArrayList<TaskDetail> items = new ArrayList<TaskDetail>();
            try {
                if (json.has(dataKey)) {
                    String s = readString(dataKey);
                    if (s != null && !s.equals("null")) {
                        JSONArray array = new JSONArray(getString(new JSONObject(s), "list"));
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            // The cast expects every element to be an object; a non-object element
                            // throws, the outer catch ends the loop, and the items parsed before
                            // it are still returned. With three elements where the second is not
                            // an object, the result holds one item.
                            JSONObject item = (JSONObject) array.get(i);
                            items.add(parseFeedItem(item));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return items;
        }
    }
}
