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
 * 创建话题
 *
 */

public class NewNoteRequest extends RequestConfig {

    private String noteContent;

    public NewNoteRequest(String noteContent) {
        this.noteContent = noteContent;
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
        params.add("noteContent", noteContent);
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
        return "todoList/newNote";
    }

    @Override
    public BaseResponse getResponseHandler() {
        return new NewNoteHandler();
    }

    public class NewNoteHandler extends BaseResponse {

        /**
         * Copies the nine like fields onto a LoveComment; a failed read stops the further setters
         * and the partly filled comment is still returned.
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
            // A new, unfilled PagedResult is returned whenever the data field is missing or null,
            // so this handler never hands the caller null.
            PagedResult item = new PagedResult();
            try {
                if (json.has(dataKey)) {
                    String s = readString(dataKey);
                    if (s != null && !s.equals("null")) {
                        // This local json hides the inherited json field for the rest of the
                        // block, so every getInt, getLong and getString call below reads from the
                        // note object, not from the whole reply.
                        JSONObject json = new JSONObject(s);
                        // Same pairing as the note list requests: noteId to pageNo, userId to
                        // pageSize, time to timestamp, noteContent to message, loveNum to total,
                        // and delete, share and shareDoor to ready, expanded and selected.
                        item.setPageNo(getInt(json, "noteId"));
                        item.setPageSize(getInt(json, "userId"));
                        item.setTimestamp(getLong(json, "time"));

                        item.setMessage(getString(json, "noteContent"));
                        item.setTotal(getInt(json, "loveNum"));
                        item.setReady(getBoolean(json, "delete"));
                        item.setExpanded(getBoolean(json, "share"));
                        item.setSelected(getBoolean(json, "shareDoor"));

                        // Parsed last, so an absent or malformed like list leaves the note fields
                        // already set and skips setList; the exception is caught below and the
                        // item is still returned.
                        String listString = getString(json, "noteLoveList");
                        ArrayList<LoveComment> items = new ArrayList<LoveComment>();
                        JSONArray array = new JSONArray(listString);
                        int length = array.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject temp = (JSONObject) array.get(i);
                            items.add(parseLoveNote(temp));
                        }
                        item.setList(items);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return item;
        }
    }
}
