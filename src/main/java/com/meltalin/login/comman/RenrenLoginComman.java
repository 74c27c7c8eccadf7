/*
 * Logs in through the Renren SDK and, once authorized, fetches the logged-in user and hands the
 * nickname to the caller's Rejister. RenrenLogin initializes the shared RennClient with the given
 * keys, sets the requested scope and a login listener, then starts login. On success the listener
 * chains an asynchronous user request. A cancelled login, a send exception, a failed request and a
 * bad response each end in fail.
 */
package com.meltalin.login.comman;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.renn.rennsdk.AccessToken;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.GetLoginUserParam;

import org.json.JSONArray;
import org.json.JSONException;

//获取人人用户信息
public class RenrenLoginComman{
	Context context;
	Rejister rejister;
    /**
     * The context must be an Activity, because RenrenLogin casts it to start the login.
     */
    public  RenrenLoginComman(Context context){
    	this.context=context;
    	rennClient=RennClient.getInstance(context);
    }
    final RennClient rennClient;
    public void RenrenLogin(String key,String info,String keyinfo,Rejister rejister){
    	this.rejister=rejister;
    	// init, scope and the listener must be set before login is called at the end, since login
    	// reports back through that listener.
    	rennClient.init(key,info,keyinfo); //对RenrenClient进行初始化
    	rennClient.setScope("read_user_blog read_user_photo read_user_status read_user_album read_user_comment read_user_share publish_blog publish_share send_notification photo_upload status_update create_album publish_comment publish_feed");
    	rennClient.setLoginListener(new RennClient.LoginListener() {

    		public void onLoginSuccess() {
    			 AccessToken token = rennClient.getAccessToken();
    			final String token_str = token.accessToken;
                GetLoginUserParam param = new GetLoginUserParam();

                try {
					// The user request is sent only after login succeeds, and its reply comes on
					// this CallBack; a RennException while sending calls fail.
					rennClient.getRennService().sendAsynRequest(param,new RennExecutor.CallBack() {

					    @Override
					    public void onSuccess(RennResponse response) {
					        Log.i("", "AAA===" + response);
					        try {
								String uid = response.getResponseObject().optString("id");
								String nickname = response.getResponseObject().optString("name");
								JSONArray arrays=response.getResponseObject().optJSONArray("avatar");
								String url = "";
								for(int i=0;i<arrays.length();i++){
									String mSize =  arrays.optJSONObject(i).optString("size");
									if("MAIN".equals(mSize)){
										url = arrays.optJSONObject(i).optString("url");
									}
								
								}
								rejister.success(nickname);
								Log.i("screw", "1111111111111111111111111"+nickname);
							} catch (JSONException e) {
								e.printStackTrace();
								rejister.fail();
							}
					    }

					    @Override
					    public void onFailed(String code, String message) {
					    	rejister.fail();
					    }
					});
					} catch (RennException e) {
					e.printStackTrace();
					rejister.fail();
				}
    		}

    		public void onLoginCanceled() {
    			Log.i("screw", "登录失败");
    			rejister.fail();
    		}
    	});
    	
    	// Starts the login; the result comes later through the listener set above, not as a return
    	// value.
    	rennClient.login((Activity) context);
   }
        public interface Rejister{
        	public void success(String nickname);
        	public void fail();
        }
}
