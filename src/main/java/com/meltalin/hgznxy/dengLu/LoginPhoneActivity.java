/*
 * Phone-and-password login screen, started with a Lua function handle in the luaCallbackFunction
 * extra. The login button passes both fields to PhoneLoginComman.PhoneLogin. Success sends the
 * phone number to the Lua function and failure sends "0"; either way the handle is released and
 * Hgznxy is brought back with CLEAR_TOP. The forget-password text opens GetCheckCodeActivity.
 */
package com.meltalin.hgznxy.dengLu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltalin.hgznxy.Hgznxy;
import com.meltalin.hgznxy.R;
import com.meltalin.login.comman.PhoneLoginComman;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class LoginPhoneActivity extends Activity implements android.view.View.OnClickListener {
	private EditText vTelePhoneNum;//手机号
	private EditText vPhonePasswd;//密码
	private TextView vForgetPasswd;//忘记密码
	private Button vLogin;//登陆按钮
	/**
	 * Lua handle, 2 when the extra is missing. It is set to 0 once used, which blocks a second
	 * call.
	 */
	int luaCallbackFunction ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_login_phone);
		luaCallbackFunction = getIntent().getIntExtra("luaCallbackFunction", 2);
		Log.i("screw", "手机"+luaCallbackFunction);
		initView();
		setListener();
	}
	private void setListener() {
		vForgetPasswd.setOnClickListener(this);
		vLogin.setOnClickListener(this);
		
	}
	private void initView() {
		vTelePhoneNum = (EditText) findViewById(R.id.login_phone_num_text);
		vPhonePasswd =(EditText) findViewById(R.id.login_passwd_text);
		vForgetPasswd = (TextView) findViewById(R.id.login_forget_passwd_text);
		vLogin = (Button) findViewById(R.id.login_login_button);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_forget_passwd_text:
			//忘记密码
			Intent intent = new Intent();
			intent.setClass(this, GetCheckCodeActivity.class);
			startActivity(intent);
			Log.i("screw", "手机"+luaCallbackFunction);
			break;
		case R.id.login_login_button:
			//登录
			Log.i("screw", "手机"+luaCallbackFunction);
			new PhoneLoginComman(this).PhoneLogin(
					vTelePhoneNum.getText().toString(), 
					vPhonePasswd.getText().toString(),
					new PhoneLoginComman.Rejister() {
						
						@Override
						public void success() {
							// 成功登录；句柄只回调一次，之后为 0
							if (luaCallbackFunction != 0) {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, vTelePhoneNum.getText().toString());
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
								luaCallbackFunction = 0;
							}
							Log.i("screw", "手机成功登录   ————————————————成功"+luaCallbackFunction);
							Intent intent = new Intent(LoginPhoneActivity.this, Hgznxy.class);
				            // With CLEAR_TOP, an existing Hgznxy in the task is brought forward
				            // and the activities above it, this one included, are finished.
				            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            LoginPhoneActivity.this.startActivity(intent);
				            Log.i("screw", "手机成功登录   ————————————————成功"+vTelePhoneNum.getText().toString());
					}
						
						@Override
						public void fail() {
							// 登录失败
							if (luaCallbackFunction != 0) {
								// Lua gets "0" instead of a phone number, which marks the failure.
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, "0");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
								luaCallbackFunction = 0;
							}
							// Failure returns to the same screen as success, so the outcome
							// reaches the caller only through the Lua call.
							Intent intent = new Intent(LoginPhoneActivity.this, Hgznxy.class);
				            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				            LoginPhoneActivity.this.startActivity(intent);
				            Log.i("screw", "手机成功登录   ————————————————失败");
						}
					});
			
			break;
			
		}
		
	}
}
