/*
 * Requests activity details for a star resource, publishes them as static fields of Hgznxy, and
 * reports through StarUpdateInterface. update builds a GET URL for port "403" from type, id and
 * request_id and sends it tagged with StarBean's class name. uiSuccess passes the body to
 * getStatus, which fills the static fields when status is "200", and then calls success or fail.
 * The constructor casts its context to Hgznxy, so it must be given that activity. update must run
 * before any callback so that updateInterface is set.
 */
package com.meltalin.hgznxy.resUpdate;

import android.content.Context;
import android.util.Log;

import com.mesjoy.mile.app.data.MesDataManager;
import com.mesjoy.mile.lib.net.NetMessageInfo;
import com.mesjoy.mile.lib.net.NetWorkHelp;
import com.mesjoy.mile.lib.net.NetWorkHelpInterf;
import com.meltalin.hgznxy.Hgznxy;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarUpdate implements NetWorkHelpInterf{

	public static final String TAG = "StarUpdate";
	
	public static final String PORT = "403";
	
	Hgznxy context;
	NetWorkHelp mNetHelp;
	StarUpdateInterface updateInterface;
	
	public StarUpdate(Context context) {
		this.context = (Hgznxy) context;
		mNetHelp = new NetWorkHelp(context, this);
	}

	public void update(String type,String starId, String resId,StarUpdateInterface updateInterface) {
		this.updateInterface=updateInterface;
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("type",type);
		map.put("id",starId);
		map.put("request_id",resId);
		String url = MesDataManager.getInstance().getGetUrl(context, PORT,map);
		mNetHelp.netGet(StarBean.class.getName(), url, StarBean.class);
	}
	
	/**
	 * Logs the raw body, then returns its status, or null if parsing throws; the data array is
	 * read only for "200".
	 */
	public String getStatus(String jsonStr){
		String status=null;
    	try {
    		Log.i(TAG, jsonStr);
			JSONObject jsonObj=new JSONObject(jsonStr);
			status=jsonObj.getString("status");
			if("200".equals(status)){
				JSONArray arrays=jsonObj.optJSONArray("data");
		    	for(int i=0;i<arrays.length();i++){
		    		String acti_id=arrays.optJSONObject(i).optString("acti_id");
		    		String title=arrays.optJSONObject(i).optString("title");
		    		String type=arrays.optJSONObject(i).optString("type");
		    		// Dashes become dots, so "a-b" is stored as "a.b".
		    		String time_s=arrays.optJSONObject(i).optString("time_s").replace("-", ".");
		    		String pic=arrays.optJSONObject(i).optString("pic");
		    		String path=arrays.optJSONObject(i).optString("path");
		    		// The fields are static and overwritten per entry, so after the loop they
		    		// describe the last entry, and an empty array leaves earlier values in place.
		    		Hgznxy.acti_id=acti_id;
		    		Hgznxy.title=title;
		    		Hgznxy.type=type;
		    		Hgznxy.time_s=time_s;
		    		Hgznxy.pic=pic;
		    		Hgznxy.path=path;
		    	}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return status;
    }	
	
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		// The body is parsed and the static fields are set before the tag is checked.
		String status=getStatus(msg.results);
		if(msg.threadName.equals(StarBean.class.getName())){
			if("200".equals(status)){
				Log.i(TAG, "主题包更新成功");
				updateInterface.success();
			}else{
				Log.i(TAG, "主题包更新失败");
				updateInterface.fail();
			}
		}else{
			updateInterface.fail();
		}
	}

	/**
	 * Reports nothing, so updateInterface hears only from uiSuccess and uiFailure in this class.
	 */
	@Override
	public void uiError(NetMessageInfo msg) {
	}

	@Override
	public void uiFailure(NetMessageInfo msg) {
		updateInterface.fail();
	}

	@Override
	public void uiFinish(NetMessageInfo msg) {
	}

	@Override
	public void InterruptNet(String threadName) {
	}
	
	public interface StarUpdateInterface{
		void success();
		void fail();
	}

}
