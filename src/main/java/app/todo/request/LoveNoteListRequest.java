package app.todo.request;

import app.core.PreferenceStore;
import app.core.model.LoveComment;
import app.core.model.PagedResult;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点赞列表
 *
 */

public class LoveNoteListRequest extends RequestConfig {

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
        return "todoList/getLoveNoteList";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new LoveNoteListHandler();
    }

    public class LoveNoteListHandler extends BaseResponse {

        /**
         * Reads the nine like fields onto a LoveComment; a failed read skips the remaining setters
         * and returns the partly filled comment, so one bad field does not stop the caller's loop.
         */
        private LoveComment parseLoveNote(JSONObject json) {
            LoveComment comment = new LoveComment();
            try {
                comment.setId(getInt(json, "id"));
                comment.setLoveUserId(getInt(json, "loveUserId"));
                comment.setLoveUserName(getString(json, "loveUserName"));
                comment.setLoveUserHead(getString(json, "loveUserHead"));
                comment.setTime(getLong(json, "time"));
                comment.setNoteId(getInt(json, "noteId"));
                comment.setAuthorUserId(getInt(json, "authorUserId"));
                comment.setAuthorUserName(getString(json, "authorUserName"));
                comment.setAuthorUserHead(getString(json, "authorUserHead"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return comment;
        }

        @Override
        public Object parse(String response) {
            super.parse(response);
            // Created outside the try so every path returns a list, possibly empty.
            ArrayList<PagedResult> items = new ArrayList<PagedResult>();
            try {
                if (json.has(dataKey)) {
                    String s = readString(dataKey);
                    if (s != null && !s.equals("null")) {
                        // The data value is a JSON object held as text, and its "list" value is
                        // again text that is parsed as an array.
                        JSONArray array = new JSONArray(getString(new JSONObject(s), "list"));
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject item = (JSONObject) array.get(i);
                            items.add(parseNoteWithLoves(item));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return items;
        }

        /**
         * Maps noteId to pageNo, userId to pageSize, time to timestamp, noteContent to message,
         * loveNum to total, and the delete, share and shareDoor flags to ready, expanded and
         * selected.
         */
        private PagedResult parseNoteWithLoves(JSONObject json) {
            PagedResult item = new PagedResult();
            try {
                item.setPageNo(getInt(json, "noteId"));
                item.setPageSize(getInt(json, "userId"));
                item.setTimestamp(getLong(json, "time"));

                item.setMessage(getString(json, "noteContent"));
                item.setTotal(getInt(json, "loveNum"));
                item.setReady(getBoolean(json, "delete"));
                item.setExpanded(getBoolean(json, "share"));
                item.setSelected(getBoolean(json, "shareDoor"));

                // The note's own fields are set before the like list is parsed, so if noteLoveList
                // is missing or malformed the note keeps those values and setList is not called.
                String listString = getString(json, "noteLoveList");
                ArrayList<LoveComment> items = new ArrayList<LoveComment>();
                JSONArray array = new JSONArray(listString);
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    // A non-object entry throws here, which skips setList, so none of the likes
                    // gathered for this note are attached.
                    JSONObject temp = (JSONObject) array.get(i);
                    items.add(parseLoveNote(temp));
                }
                item.setList(items);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }
}
