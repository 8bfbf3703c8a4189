/*
 * Pushes newly added task records to the server for cloud sync and reads back one result per task.
 * The caller supplies the tasks already serialised as JSON text. getParams posts that text as the
 * tasksJson form field beside the user id and token, and the parser turns data.list into
 * TaskResult items.
 */
package app.todo.request;

import android.content.Context;

import app.core.PreferenceStore;
import app.core.model.TaskResult;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 接口说明：用于云同步，把新增记录推送到服务端（tasksJson：json格式）
*/

public class SyncPushDataRequest extends RequestConfig {
	
	private final static String url = "todoList/syncPushData";
	
	private Context context;
	private String tasksJson;
	
	public SyncPushDataRequest(Context context, String tasksJson) {
		this.context = context;
		this.tasksJson = tasksJson;
	}
	
	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public HttpType getMethod() {
		return HttpType.POST;
	}

	@Override
	public JSONObject getJsonBody() {
		return null;
	}

	@Override
	public RequestParams getParams() {
		RequestParams params = new RequestParams();
		params.add("userId", ""+UserHelper.getUserId());
		params.add("token", ""+PreferenceStore.getInstance().getString("token"));
		// Sent as a plain form value, not as a JSON body, since isJsonRequest is false and
		// getJsonBody returns null.
		params.add("tasksJson", tasksJson);
		
		return params;
	}
	
	@Override
	public boolean isJsonRequest() {
		return false;
	}

	@Override
	public BaseResponse getResponseHandler() {
		return new SyncPushDataParser();
	}
	
	public class SyncPushDataParser extends BaseResponse{
        @Override
        public Object parse(String result) {
			// Returns an empty list when data is missing or "null". On an exception partway
			// through the array, the results parsed so far are kept.
			super.parse(result);
			ArrayList<TaskResult> datas = new ArrayList<>();
			try {
				if (json.has(dataKey)) {
					String dataJSON = getString(dataKey);
					if (dataJSON!=null && !dataJSON.equals("null")) {
						JSONObject jsonData = new JSONObject(dataJSON);
						
						String arrayJson = getString(jsonData, "list");
						JSONArray jsonArray = new JSONArray(arrayJson);
						int len = jsonArray.length();
						for (int i=0; i<len; i++) {
							JSONObject jsonObj = (JSONObject)jsonArray.get(i);
							TaskResult data = parseSyncResult(jsonObj);
							datas.add(data);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return datas;
		}
        
        /**
         * Each result pairs a taskId with a version and a succeed flag; a failed read leaves the
         * fields after it among these three at their defaults.
         */
        private TaskResult parseSyncResult(JSONObject json) {
        	TaskResult item = new TaskResult();
			try {
				item.setTaskId(getString(json, "taskId"));
				item.setVersion(getInt(json, "version"));
				item.setSucceed(getBoolean(json, "succeed"));
			} catch (Exception e) {
				e.printStackTrace();
			}
        	return item;
        }
    }

	
}
