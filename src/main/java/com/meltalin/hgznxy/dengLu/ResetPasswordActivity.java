/*
 * Collects the new password twice and passes both to ResetPasswordComman.resetPassword, together
 * with the phone number and code read from the starting intent. That call checks the lengths and
 * that the entries match before contacting the server, so this screen does no checking of its own.
 * Success closes the screen and failure is only logged.
 */
package com.meltalin.hgznxy.dengLu;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.meltalin.hgznxy.R;
import com.meltalin.login.comman.ResetPasswordComman;

/**
 * Forgot-password flow, second step: a new password for the phone number and code checked by
 * GetCheckCodeActivity. A successful reset closes the screen.
 */
public class ResetPasswordActivity extends Activity implements View.OnClickListener {

	private EditText vNewPasswd;//新密码
	private EditText vEnterPasswd;//确认密码
	private Button vPutUp;//提交
	private String phoneNum;
	private String checkNum;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_reset_password);
		// getStringExtra gives null for a missing extra, and both values are passed on unchanged.
		phoneNum = getIntent().getStringExtra("phoneNum");
		checkNum = getIntent().getStringExtra("checkNum");
		initView();
		setListener();
	}
	private void setListener() {
		vPutUp.setOnClickListener(this);
	}
	private void initView() {
		vNewPasswd = (EditText) findViewById(R.id.reset_new_passwd_text);
		vEnterPasswd = (EditText) findViewById(R.id.reset_enter_passwd_text);
		vPutUp = (Button) findViewById(R.id.reset_put_button);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_put_button:
			// The argument order is new password, confirmation, phone, code; LoginTest checks that
			// the server receives them as pwd, phone and vcode.
			new ResetPasswordComman(this).resetPassword(vNewPasswd.getText().toString(),
					vEnterPasswd.getText().toString(), phoneNum, checkNum,
					new ResetPasswordComman.Rejister() {
						@Override
						public void success() {
							finish();
						}

						@Override
						public void fail() {
							Log.i("screw", "重设密码 -----ResetPasswordActivity----- 失败");
						}
					});
			break;
		}
	}
}
