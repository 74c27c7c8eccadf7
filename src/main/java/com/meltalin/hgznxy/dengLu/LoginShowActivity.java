/*
 * Reads the Lua function handle from the starting intent in onCreate and routes each button to a
 * login path. The Weibo route reports through handler and the Renren route through its callback.
 * Both end in backToGame, which calls and then releases that handle and returns to Hgznxy. Phone
 * login forwards the same handle to LoginPhoneActivity, while registration opens
 * RegisterPhoneActivity without it.
 */
package com.meltalin.hgznxy.dengLu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.meltalin.hgznxy.Hgznxy;
import com.meltalin.hgznxy.R;
import com.meltalin.login.comman.CountComman;
import com.meltalin.login.comman.RenrenLoginComman;
import com.meltalin.login.weibo.AuthDialogListener;
import com.meltalin.login.weibo.Constants;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Login choice: phone login, register, Sina Weibo or Renren. The third-party logins answer the Lua
 * callback themselves; phone login passes it on to LoginPhoneActivity.
 */
public class LoginShowActivity extends Activity implements View.OnClickListener {

	// 人人配置
	private static final String RENREN_APP_ID = "YOUR_RENREN_APP_ID";
	private static final String RENREN_API_KEY = "YOUR_RENREN_API_KEY";
	private static final String RENREN_SECRET_KEY = "YOUR_RENREN_SECRET_KEY";

	private Button vPhoneLogin;//手机登录
	private Button vRegister;//注册
	private Button vSinaLogin;//新浪微博登录
	private Button vRenrenLogin;//人人登录
	/**
	 * Is 0 when the starting intent carries no handle; backToGame releases it, so it serves one
	 * answer only.
	 */
	int luaCallbackFunction;

	// AuthDialogListener sends 1 with the uid in its data when signed in, 0 otherwise.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A Weibo login is counted with the server under the type "sina" before Lua
				// receives the uid.
				new CountComman(LoginShowActivity.this).otherLogin("sina");
				backToGame(msg.getData().getString("uid"));
			} else {
				// Every message other than 1 answers Lua with "0" and still returns to the game.
				backToGame("0");
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_login_show);
		luaCallbackFunction = getIntent().getIntExtra("luaCallbackFunction", 0);
		Log.i("screw", "登录" + luaCallbackFunction);
		initView();
		setListener();
	}

	private void setListener() {
		vPhoneLogin.setOnClickListener(this);
		vRegister.setOnClickListener(this);
		vSinaLogin.setOnClickListener(this);
		vRenrenLogin.setOnClickListener(this);
	}

	private void initView() {
		vPhoneLogin = (Button) findViewById(R.id.login_show_phone_button);
		vRegister = (Button) findViewById(R.id.login_show_register_button);
		vSinaLogin = (Button) findViewById(R.id.login_show_sina_button);
		vRenrenLogin = (Button) findViewById(R.id.login_show_renren_button);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_show_phone_button:
			Intent intent = new Intent();
			intent.setClass(this, LoginPhoneActivity.class);
			intent.putExtra("luaCallbackFunction", luaCallbackFunction);
			startActivity(intent);
			break;
		case R.id.login_show_register_button:
			startActivity(new Intent(this, RegisterPhoneActivity.class));
			break;
		case R.id.login_show_sina_button:
			// The handler was created on the main thread, so AuthDialogListener's result is
			// handled there, where backToGame starts the next activity.
			new SsoHandler(this, new WeiboAuth(this, Constants.APP_KEY, Constants.REDIRECT_URL, Constants.SCOPE))
					.authorize(new AuthDialogListener(this, handler));
			break;
		case R.id.login_show_renren_button:
			// On success Lua receives the Renren nickname rather than an id, after the login is
			// counted under "renren".
			new RenrenLoginComman(this).RenrenLogin(RENREN_APP_ID, RENREN_API_KEY, RENREN_SECRET_KEY,
					new RenrenLoginComman.Rejister() {
						@Override
						public void success(String nickname) {
							new CountComman(LoginShowActivity.this).otherLogin("renren");
							backToGame(nickname);
						}

						@Override
						public void fail() {
							backToGame("0");
						}
					});
			break;
		}
	}

	/** 把登录结果交给 Lua，回到游戏 */
	private void backToGame(String result) {
		// The call must come before the release, since the result can only reach Lua while the
		// handle is still registered.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
		Log.i("screw", "第三方登录   ————————————————" + result);
		Intent intent = new Intent(this, Hgznxy.class);
		// CLEAR_TOP closes this screen and any other screens that sit above an existing Hgznxy in
		// the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
