/*
 * Validates phone registration input, posts the registration through MesDataManager and sends the
 * SMS verification-code request through its own NetWorkHelp, reporting each outcome as a toast
 * plus a callback. register uses an inline listener and the PRejister callback, while
 * checkRegister goes through getResponseUtil and netGet. The code request's result arrives in
 * uiSuccess, uiError or uiFailure, which call the stored Rejister. Each call overwrites its
 * callback field, so uiSuccess and uiFailure rely on checkRegister having set rejister first. A
 * successful registration saves the returned uid, and a successful code request saves the returned
 * code, in the "Mes" preferences through PrefUtil.
 */
package com.meltalin.login.comman;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mesjoy.mile.app.data.ITaskListener;
import com.mesjoy.mile.app.data.MesDataManager;
import com.mesjoy.mile.lib.net.NetMessageInfo;
import com.mesjoy.mile.lib.net.NetWorkHelp;
import com.mesjoy.mile.lib.net.NetWorkHelpInterf;
import com.meltalin.login.bean.CheckCodeBean;
import com.meltalin.login.bean.OFBaseBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//发送短信验证码
public class PhoneRegisterComman implements NetWorkHelpInterf ,ITaskListener{
	/**
	 * Callback for register, replaced by every register call, so only the latest caller hears the
	 * result.
	 */
	PRejister pRejister;
	/**
	 * Callback for the code request, read later by uiSuccess and uiFailure rather than by
	 * checkRegister itself.
	 */
	Rejister rejister;
	Context context;
	NetWorkHelp mNetHelp;
	public PhoneRegisterComman(Context context) {
		this.context=context;
		// NetWorkHelp gets this object as its NetWorkHelpInterf, so the ui* methods below receive
		// the results of requests made through mNetHelp.
		mNetHelp=new NetWorkHelp(context, this);
	}
	public void register(String vTelePhoneNum,String vCheckCode,String vPhonePasswd,PRejister pRejister) {
		this.pRejister=pRejister;
		HashMap<String, String> map=new HashMap<String, String>();
		// The phone must be non-empty before anything else is checked. Then come the code, the
		// password length (6 to 32, so "12345" fails) and a phone of at least 10 characters. Only
		// the first failing rule is toasted, and no request is sent.
		if(!"".equals(vTelePhoneNum)&& null !=vTelePhoneNum){
			if("".equals(vCheckCode)||null==vCheckCode){
				Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else if(vPhonePasswd.length()>32||vPhonePasswd.length()<6){
				Toast.makeText(context, "确认密码必须是6-32位且不能为空", Toast.LENGTH_SHORT).show();
			}else if(vTelePhoneNum.length()<10){
				Toast.makeText(context, "手机号不正确", Toast.LENGTH_SHORT).show();
			}
			else{
				map.put("name", vTelePhoneNum);
				map.put("pwd", vPhonePasswd);
				// device_id and channel come from MesDataManager, so the server receives them
				// alongside the user's own fields.
				map.put("device_id", MesDataManager.getInstance().getDeviceId(context));
				map.put("channel", MesDataManager.getInstance().getChannel(context));
				map.put("vcode", vCheckCode);
				// Registration is posted as "001". Statuses 200-203 are handled below. Any other
				// status calls pFail.
				MesDataManager.getInstance().postSubmit(context, "001",map, new ITaskListener() {
					@Override
					public void onFinish(JSONObject jsonObj) {
						String status=jsonObj.optString("status");
						Log.i("aeolos", "jsonObj"+jsonObj.toString());
						if("200".equals(status)){
							JSONObject json;
							try {
								// The uid is saved only when data.uid parses. If it doesn't, the
								// exception is logged and pSuccess still runs.
								json = jsonObj.getJSONObject("data");
								String uid=json.getString("uid");
								PrefUtil.saveStr("uid", uid, context);
								Log.i("aeolos", uid);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							pRejister.pSuccess();
						}else if("201".equals(status)){
							Toast.makeText(context, "该手机号已经注册了", Toast.LENGTH_SHORT).show();
							pRejister.pFail();
						}else if("202".equals(status)){
							Toast.makeText(context, "注册失败", Toast.LENGTH_SHORT).show();
							pRejister.pFail();
						}else if("203".equals(status)){
							Toast.makeText(context, "验证码不正确", Toast.LENGTH_SHORT).show();
							pRejister.pFail();
						}else{
							pRejister.pFail();
						}
					}
					@Override
					public void onFailure(JSONObject jsonObj) {
						pRejister.pFail();
					}
				});
				
			}
		}else{
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}
	}
	public void checkRegister(String vTelePhoneNum,Rejister rejister){
		this.rejister=rejister;
		if(("".equals(vTelePhoneNum)||null==vTelePhoneNum)){
			Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String, String> hashMap=new HashMap<String, String>();
			hashMap.put("phone", vTelePhoneNum);
			// The CheckCodeBean class name is the thread name for the HUD and, through
			// getResponseUtil, for the request; uiSuccess matches msg.threadName against it.
			showProgressHUD(CheckCodeBean.class.getName());
			// Sent as "003" with only the phone number; the outcome arrives later in the ui*
			// methods, not here.
			getResponseUtil("003", CheckCodeBean.class, hashMap);
		}
	}
	public interface Rejister{
		public void success();
		public void fail();
	}
	public interface PRejister{
		public void pSuccess();
		public void pFail();
	}
	/**
	 * Empty because nothing in this class passes itself as an ITaskListener; register's postSubmit
	 * uses its own inline listener.
	 */
	@Override
	public void onFinish(JSONObject jsonObj) {

	}

	@Override
	public void onFailure(JSONObject jsonObj) {

	}
	//获取到status
	public String getStatus(String jsonStr){
		// Returns the top-level status, or null when the text isn't JSON or has no status. On
		// "200" it also saves data.code under "code"; if code is missing, the exception is caught
		// after status is set, so "200" is still returned.
		JSONObject jsonObj = null;
		String status = null;
		try {
			jsonObj = new JSONObject(jsonStr);
    	    status = jsonObj.getString("status");
    	    if("200".equals(status)){
    	    	String code=jsonObj.getJSONObject("data").getString("code");
    	    	PrefUtil.saveStr("code", code, context);
    	    }
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return status;
	}
	@Override
	public void uiSuccess(NetMessageInfo msg) {
		String status=getStatus(msg.results);
		// Only the code request is expected here, and a reply under any other thread name ends as
		// a failure.
		if(msg.threadName.equals(CheckCodeBean.class.getName())){
			if("200".equals(status)){
				mNetHelp.dismissHud();
				Toast.makeText(context, "验证码已经发送，请注意查收", Toast.LENGTH_SHORT).show();
				rejister.success();

			}else{
				mNetHelp.dismissHud();
				Toast.makeText(context, "验证未成功，请检查手机号", Toast.LENGTH_SHORT).show();
				rejister.fail();
			}
		}else{
			mNetHelp.dismissHud();
			rejister.fail();
			Toast.makeText(context, "失败了", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void uiError(NetMessageInfo msg) {
		// Unlike uiFailure, this path doesn't call rejister.fail. It dismisses the HUD only when a
		// response bean is present, casting it to OFBaseBean to read resultNote.
		if (msg!=null){
			if (null != msg.responsebean) {
				String resultNote =((OFBaseBean)msg.responsebean).resultNote;
				mNetHelp.dismissHud();
				Toast.makeText(context,resultNote, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, msg.errorsId, Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void uiFailure(NetMessageInfo msg) {
		Toast.makeText(context, msg.errorsId, Toast.LENGTH_LONG).show();
		mNetHelp.dismissHud();
		// Always ends the code request with fail, after the HUD is dismissed.
		rejister.fail();
	}

	@Override
	public void uiFinish(NetMessageInfo msg) {
		// Dismisses the HUD when the request finishes, whichever outcome handler ran.
		dissmisProgressHUD();
	}

	@Override
	public void InterruptNet(String threadName) {

	}
	//关闭转圈圈
	public void dissmisProgressHUD() {
		mNetHelp.dismissHud();
	}
	//打开转圈圈
	public void showProgressHUD(String threadName) {
		mNetHelp.showProgressHUD("", threadName);
	}
	//获取请求，classType是返回的bean
	public void getResponseUtil(String faceId, Class<?> classType, HashMap<String, String> map) {
		// The URL is built by MesDataManager from the interface id and parameters, and the bean's
		// class name doubles as the request name. For example, "003" with CheckCodeBean gives the
		// request that uiSuccess recognizes.
		String url=MesDataManager.getInstance().getGetUrl(context, faceId, map);
		netGet(classType.getName(), url, classType);
	}
	//请求网络
	public void netGet(String netName, String url, Class<?> beanType) {
		mNetHelp.netGet(netName, url, beanType);
	}
}
