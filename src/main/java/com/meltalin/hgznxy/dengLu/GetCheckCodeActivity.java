/*
 * Forgot-password screen with a phone-number field, a code field, a verify text and a submit
 * button. Tapping verify checks the number's format locally, then calls
 * CheckPhoneFogetComman.checkPhone; only on its success does it chain
 * PhoneRegisterComman.checkRegister, and both outcomes are only logged. Submit sends the phone
 * number and code to CheckCodeComman.checkCode and, on success, opens ResetPasswordActivity with
 * both as extras.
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
import android.widget.Toast;

import com.meltalin.hgznxy.R;
import com.meltalin.login.comman.CheckCodeComman;
import com.meltalin.login.comman.CheckPhoneFogetComman;
import com.meltalin.login.comman.CheckUtils;
import com.meltalin.login.comman.PhoneRegisterComman;

public class GetCheckCodeActivity extends Activity implements View.OnClickListener {
	
	private EditText vPhoneNum;//手机号
	private EditText vCheckCode;//验证码
	private TextView vCheck;//验证
	private Button vPutUp;//提交
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_get_check_code);
		initView();
		setListener();
	}
	private void setListener() {
		vCheck.setOnClickListener(this);	
		vPutUp.setOnClickListener(this);
		
	}
	private void initView() {
		vPhoneNum = (EditText) findViewById(R.id.check_phone_num_text);
		vCheckCode = (EditText) findViewById(R.id.check_reset_passwd_text);
		vCheck = (TextView) findViewById(R.id.get_check_check_text);
		vPutUp = (Button) findViewById(R.id.check_put_button);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.get_check_check_text:
			// The format is checked locally first, so the server calls run only for numbers that
			// pass CheckUtils.isMobileNO.
			if(CheckUtils.isMobileNO(vPhoneNum.getText().toString())){
				new CheckPhoneFogetComman(this).checkPhone(vPhoneNum.getText().toString(),
						new CheckPhoneFogetComman.Rejister() {
							@Override
							public void success() {
								// 已注册，开始验证
								new PhoneRegisterComman(GetCheckCodeActivity.this).checkRegister(vPhoneNum.getText().toString(),
										new PhoneRegisterComman.Rejister() {
									
									@Override
									public void success() {
										Log.i("screw","验证 -----RegisterPhoneActivity----- 成功");
									}
									
									@Override
									public void fail() {
										// 验证失败
										Log.i("screw","验证 -----RegisterPhoneActivity----- 失败");
									}
								});
							}
							
							@Override
							public void fail() {
								// 未注册
								Log.i("screw","手机 -----RegisterPhoneActivity----- 未注册");
							}
						});
				
			} else{
				Toast.makeText(GetCheckCodeActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.check_put_button:
			// Both values are read once, at tap time, and the callback uses these copies, so later
			// edits to the fields don't change what is passed on.
			String vCheckNumStr = vCheckCode.getText().toString();
			final String vPhoneNumStr = vPhoneNum.getText().toString();
			// Only an empty code stops the request; the phone number is not format-checked on this
			// path.
			if(!"".equals(vCheckNumStr) && vCheckNumStr != null ){
				new CheckCodeComman(this).checkCode(vPhoneNumStr, vCheckNumStr,
						new CheckCodeComman.Rejister() {
							@Override
							public void success() {
								// 成功
								Intent intent = new Intent();
								intent.setClass(GetCheckCodeActivity.this, 
										ResetPasswordActivity.class);
								// The phone and code passed on are the ones the server checked.
								intent.putExtra("checkNum", vCheckNumStr);
								intent.putExtra("phoneNum", vPhoneNumStr);
								startActivity(intent);
							}
							
							@Override
							public void fail() {
							}
						});
			} else{
				Toast.makeText(GetCheckCodeActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		
	}
}
