/*
 * Checks a new password and its confirmation, then posts phone, verification code and password as
 * "004" to reset a forgotten password. The caller's Rejister hears success only for status "200".
 * Rejected input is only toasted, without a callback and without a request.
 */
package com.meltalin.login.comman;

import android.content.Context;
import android.widget.Toast;

import com.mesjoy.mile.app.data.ITaskListener;
import com.mesjoy.mile.app.data.MesDataManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//忘记密码，新输入密码
public class ResetPasswordComman {
	Context context;
	Rejister rejister;
	public ResetPasswordComman(Context context) {
		this.context=context;
	}
	public void resetPassword(String newPassword,String enterPassword,String phoneNum,String checkNum,Rejister rejister){
		this.rejister=rejister;
		// Both entries must be non-empty and 6 to 16 characters after trimming, e.g. "  abc  "
		// trims to 3 and is rejected. Only the first failing rule is toasted.
		if("".equals(newPassword)||(null!=newPassword&&(newPassword.trim().length()>16||newPassword.trim().length()<6))){
			Toast.makeText(context, "新输入的密码必须是6-16位且不能为空", Toast.LENGTH_SHORT).show();
		}else if("".equals(enterPassword)||(null!=enterPassword&&(enterPassword.trim().length()>16||enterPassword.trim().length()<6))){
			Toast.makeText(context, "确认密码必须是6-16位且不能为空", Toast.LENGTH_SHORT).show();
		}else if(!newPassword.equals(enterPassword)){
			Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("phone", phoneNum);
			map.put("vcode", checkNum);
			// The confirmation is the value sent, and it equals newPassword at this point.
			map.put("pwd", enterPassword);
			MesDataManager.getInstance().postSubmit(context, "004", map, new ITaskListener() {
				@Override
				public void onFinish(JSONObject jsonObj) {
					// If status is missing it stays null. A null status, or any status other than
					// 200-202, calls fail.
					String status=null;
					try {
						status = jsonObj.getString("status");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if ("200".equals(status)) {
						Toast.makeText(context, "重新设置密码成功", Toast.LENGTH_SHORT).show();
						rejister.success();
					} else if ("201".equals(status)) {
						Toast.makeText(context, "重设密码失败", Toast.LENGTH_SHORT).show();
						rejister.fail();
					} else if ("202".equals(status)) {
						Toast.makeText(context, "验证码不正确", Toast.LENGTH_SHORT).show();
						rejister.fail();
					} else {
						rejister.fail();
					}
				}

				@Override
				public void onFailure(JSONObject jsonObj) {
					rejister.fail();
				}

			});
		}
	}
	public interface Rejister{
		public void success();
		public void fail();
	}
}
