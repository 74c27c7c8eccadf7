/*
 * Fetches the list of theme packs and records each pack's resource and cover URLs in preferences
 * and in the public map field, keeping the largest theme id as "themeCode". update sends a GET for
 * port "401" with theme_id set to the code passed in, tagged with ThemeBean's class name.
 * uiSuccess runs getStatus on the body and then signals success for status "200" with a matching
 * tag. Error, failure and interruption all signal fail. update must run first, since every
 * callback calls updateInterface.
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

public class ThemeUpdate implements NetWorkHelpInterf{

	public static final String TAG ="ThemeUpdate";
	public static final String PORT = "401";
	
	Context context;
	NetWorkHelp mNetHelp;
	ThemeUpdateInterface updateInterface;
	/**
	 * Filled by getStatus with "cover" plus the theme id mapped to the cover URL; entries build up
	 * across responses, and nothing in this class removes them.
	 */
	public HashMap<String,String> map;
	
	public ThemeUpdate(Context context) {
		this.context = context;
		mNetHelp = new NetWorkHelp(context, this);
		map=new HashMap<String, String>();
	}

	public void update(String vCode,ThemeUpdateInterface updateInterface) {
		this.updateInterface=updateInterface;
		// This local map holds only the query parameters and shadows the public map field, which
		// getStatus fills with cover URLs.
		HashMap<String,String> map=new HashMap<String, String>();
		map.put("theme_id",vCode);
		String url = MesDataManager.getInstance().getGetUrl(context, PORT,map);
		mNetHelp.netGet(ThemeBean.class.getName(), url, ThemeBean.class);
	}
    public String getStatus(String jsonStr){
    	String status=null;
    	try {
			JSONObject jsonObj=new JSONObject(jsonStr);
			status=jsonObj.getString("status");
			if("200".equals(status)){
				JSONArray arrays=jsonObj.optJSONArray("data");
		    	for(int i=0;i<arrays.length();i++){
		    		String resUrl=arrays.optJSONObject(i).optString("theme");
		    		String coverUrl=arrays.optJSONObject(i).optString("cover_image");
		    		String themeCode=arrays.optJSONObject(i).optString("theme_id");
		    		// Keys carry the theme id (for example "resUrl7" and "coverUrl7"), so every
		    		// entry keeps its own values instead of overwriting the others.
		    		PrefUtil.saveStr("resUrl"+themeCode, resUrl, context);
		    		PrefUtil.saveStr("coverUrl"+themeCode, coverUrl, context);
		    		map.put("cover"+themeCode, coverUrl);
		    		// keep the highest theme code seen so far
		    		String savedCode=PrefUtil.getStrByName("themeCode", context);
		    		if(savedCode==null||savedCode.equals("")){
		    			PrefUtil.saveStr("themeCode", themeCode, context);
		    		}else{
		    			// Compared as integers: a saved "9" and an incoming "10" store "10", while
		    			// a saved "10" and an incoming "2" keep "10".
		    			if(Integer.parseInt(themeCode)>Integer.parseInt(savedCode)){
		    				PrefUtil.saveStr("themeCode", themeCode, context);
		    			}
		    		}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return status;
    }
        
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		String status=getStatus(msg.results);
		if(msg.threadName.equals(ThemeBean.class.getName())){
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

	@Override
	public void uiError(NetMessageInfo msg) {
		updateInterface.fail();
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
		// An interrupted request is also reported as a failure.
		updateInterface.fail();
	}
	
	public interface ThemeUpdateInterface{
		void success();
		void fail();
	}

}
