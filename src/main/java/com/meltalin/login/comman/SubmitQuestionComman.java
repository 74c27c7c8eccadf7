/*
 * Posts the caller's map to the server as "050" and reports through Rejister. It calls success
 * only for status "200", and fail for any other status, a missing status or a failed request.
 */
package com.meltalin.login.comman;

import android.content.Context;

import com.mesjoy.mile.app.data.ITaskListener;
import com.mesjoy.mile.app.data.MesDataManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitQuestionComman {
	Context context;
	/**
	 * Replaced on each submit, so only the latest caller is notified.
	 */
	Rejister rejister;
	public SubmitQuestionComman(Context context) {
		this.context=context;
	}
	public void submit(HashMap<String, String> map,Rejister rejister){
		this.rejister=rejister;
		MesDataManager.getInstance().postSubmit(context, "050", map, new ITaskListener() {
			
			@Override
			public void onFinish(JSONObject jsonObj) {
				String status=null;
				try {
					status = jsonObj.getString("status");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if("200".equals(status)){
					rejister.success();
				}else{
					rejister.fail();
				}
			}
			
			@Override
			public void onFailure(JSONObject jsonObj) {
				rejister.fail();
			}
		});
	}
	public interface Rejister{
		public void success();
		public void fail();
	}
}
