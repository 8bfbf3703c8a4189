/*
 * Pulls task data from the server for cloud sync, sending how many syncs have run and whether this
 * is the first. getParams posts the user id, token, syncNum and isFirst as form text. The parser
 * unpacks the reply's data.list array into ServerTask objects through parseTodoItem and returns
 * them as an ArrayList.
 */
package app.todo.request;

import android.content.Context;

import app.core.PreferenceStore;
import app.core.model.ServerTask;
import app.core.net.BaseResponse;
import app.core.net.RequestConfig;

import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.net.HttpType;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 接口说明：用于云同步，从服务端获取数据（syncNum：同步次数）
*/

public class SyncGetDataRequest extends RequestConfig {
	
	private final static String url = "todoList/syncGetData";
	
	private Context context;
	private int syncNum;//同步次数
	private boolean isFirst;//是否为首次同步
	
	/**
	 * Same as the three-argument form with isFirst set to false.
	 */
	public SyncGetDataRequest(Context context, int syncNum) {
		this.context = context;
		this.syncNum = syncNum;
		this.isFirst = false;
	}
	
	public SyncGetDataRequest(Context context, int syncNum, boolean isFirst) {
		this.context = context;
		this.syncNum = syncNum;
		this.isFirst = isFirst;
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
		// Both values go out as text: syncNum in decimal, e.g. 3 becomes "3", and isFirst as
		// "true" or "false".
		params.add("syncNum", ""+syncNum);
		params.add("isFirst", ""+isFirst);
		
		return params;
	}
	
	@Override
	public boolean isJsonRequest() {
		return false;
	}

	@Override
	public BaseResponse getResponseHandler() {
		return new SyncGetDataParser();
	}
	
	public class SyncGetDataParser extends BaseResponse{
        @Override
        public Object parse(String result) {
			// Returns an empty list if data is absent or "null". If an entry fails partway through
			// the loop, the entries parsed before it are returned and the rest are dropped.
			super.parse(result);
			ArrayList<ServerTask> datas = new ArrayList<>();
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
							ServerTask data = parseTodoItem(jsonObj);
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
         * Copies nineteen keys into a ServerTask; userId and taskId are read as strings here, not
         * ints. A failure on one key skips every key after it in this order, so the item keeps its
         * defaults for those.
         */
        private ServerTask parseTodoItem(JSONObject json) {
			ServerTask item = new ServerTask();
			try {
				item.setId(getInt(json, "id"));
				item.setUserId(getString(json, "userId"));
				item.setTaskId(getString(json, "taskId"));
				item.setCreateTime(getLong(json, "createTime"));
				item.setVersion(getInt(json, "version"));
				item.setSyncTime(getLong(json, "syncTime"));
				item.setDelete(getBoolean(json, "delete"));
				item.setTodoTime(getLong(json, "todoTime"));
				item.setComplete(getBoolean(json, "complete"));
				item.setSnowAdd(getInt(json, "snowAdd"));
				item.setTaskContent(getString(json, "taskContent"));
				item.setTaskDescribe(getString(json, "taskDescribe"));
				item.setSnowAssess(getInt(json, "snowAssess"));
				item.setReminderTime(getLong(json, "reminderTime"));
				item.setStandbyStr1(getString(json, "standbyStr1"));
				item.setStandbyStr2(getString(json, "standbyStr2"));
				item.setStandbyStr3(getString(json, "standbyStr3"));
				item.setStandbyInt1(getInt(json, "standbyInt1"));
				// taskSort is read as a double and narrowed to float, which keeps only about seven
				// significant digits, e.g. 1234567.89 becomes 1234567.875.
				item.setTaskSort((float)getDouble(json, "taskSort"));
			} catch (Exception e) {
				e.printStackTrace();
			}
        	return item;
        }
    }

	
}
