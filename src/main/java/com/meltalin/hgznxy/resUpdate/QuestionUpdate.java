/*
 * Fetches the download link for one question of a theme, stores it in preferences, and reports the
 * outcome through QuestionUpdateInterface. update remembers the theme code and callback, builds a
 * GET URL for port "402" from theme_id and title_id, and sends it tagged with QuestionBean's class
 * name. When the network layer answers, uiSuccess hands the body to getStatus, which saves the
 * data under keys built from the stored theme code. It then calls success only for status "200"
 * with a matching tag. update must run before any callback, because both fields it sets are read
 * there.
 */
package com.meltalin.hgznxy.resUpdate;

import android.content.Context;
import android.util.Log;

import com.mesjoy.mile.app.data.MesDataManager;
import com.mesjoy.mile.lib.net.NetMessageInfo;
import com.mesjoy.mile.lib.net.NetWorkHelp;
import com.mesjoy.mile.lib.net.NetWorkHelpInterf;
import com.meltalin.login.comman.PrefUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionUpdate implements NetWorkHelpInterf{

	public static final String TAG ="QuestionUpdate";
	public static final String PORT = "402";
	Context context;
	NetWorkHelp mNetHelp;
	String themeCode;
	QuestionUpdateInterface updateInterface;

	public QuestionUpdate(Context context) {
		this.context = context;
		mNetHelp = new NetWorkHelp(context, this);
	}
	
	/**
	 * Each call replaces the stored theme code and callback, so a response that arrives later is
	 * saved under the most recent theme code and reported to the most recent callback.
	 */
	public void update(String themeCode,String questionCode,QuestionUpdateInterface updateInterface) {
		this.updateInterface=updateInterface;
		this.themeCode=themeCode;
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("theme_id",themeCode);
		map.put("title_id",questionCode);
		String url = MesDataManager.getInstance().getGetUrl(context, PORT,map);
		mNetHelp.netGet(QuestionBean.class.getName(), url, QuestionBean.class);
		
	}
	
    /**
     * Returns the response's status string, or null when the body is not JSON or has no status;
     * only for "200" is the data array written to preferences.
     */
    public String getStatus(String jsonStr){
    	String status=null;
    	try {
			JSONObject jsonObj=new JSONObject(jsonStr);
			status=jsonObj.getString("status");
			if("200".equals(status)){
				JSONArray arrays=jsonObj.optJSONArray("data");
		    	for(int i=0;i<arrays.length();i++){
		    		String questionId=arrays.optJSONObject(i).optString("title_id");
		    		String questionUrl=arrays.optJSONObject(i).optString("download");
		    		// Every entry writes the same two keys (theme 3 gives "theme3questionId" and
		    		// "theme3questionUrl"), so after the loop they hold the last entry's values.
		    		PrefUtil.saveStr("theme"+themeCode+"questionId",questionId,context);
		    		PrefUtil.saveStr("theme"+themeCode+"questionUrl",questionUrl,context);
		    	}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return status;
    }
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		// Parsing and saving happen before the tag check, so preferences are written whatever tag
		// the result carries.
		String status=getStatus(msg.results);
		if(msg.threadName.equals(QuestionBean.class.getName())){
			if("200".equals(status)){
				Log.i(TAG, "题目更新成功");
				updateInterface.success();
			}else{
				Log.i(TAG, "题目更新失败");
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
	
	public interface QuestionUpdateInterface{
		void success();
		void fail();
	}

}
