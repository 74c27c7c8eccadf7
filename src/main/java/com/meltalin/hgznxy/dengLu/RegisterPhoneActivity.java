/*
 * Registration screen whose two buttons each start a chain of server calls. Getting a code first
 * checks the number's format with CheckUtils. It then asks CheckPhoneComman whether the number is
 * free, and only then has PhoneRegisterComman send the code. Registering hands number, code and
 * password to PhoneRegisterComman.register. Outcomes other than the closing success are only
 * logged here; the messages the user sees come from the Comman classes.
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
import android.widget.TextView;
import android.widget.Toast;

import com.meltalin.hgznxy.R;
import com.meltalin.login.comman.CheckPhoneComman;
import com.meltalin.login.comman.CheckUtils;
import com.meltalin.login.comman.PhoneRegisterComman;

/**
 * Phone registration: check that the number is not registered yet and send the code, then
 * register. A successful registration closes the screen.
 */
public class RegisterPhoneActivity extends Activity implements View.OnClickListener {

	private EditText vPhoneNum;//手机号
	private EditText vCheckCode;//验证码
	private EditText vPasswd;//密码
	private TextView vGetCheck;//获取验证码
	private Button vRegister;//注册
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_register_phone);
		initView();
		setListener();
	}
	private void setListener() {
		vGetCheck.setOnClickListener(this);
		vRegister.setOnClickListener(this);
	}
	private void initView() {
		vPhoneNum = (EditText) findViewById(R.id.register_phone_num_text);
		vCheckCode = (EditText) findViewById(R.id.register_check_code_text);
		vPasswd = (EditText) findViewById(R.id.register_passwd_text);
		vGetCheck = (TextView) findViewById(R.id.register_get_check_text);
		vRegister = (Button) findViewById(R.id.register_button);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_get_check_text:
			// Only the number's format is checked here; an invalid number sends no request at all.
			if (CheckUtils.isMobileNO(vPhoneNum.getText().toString())) {
				new CheckPhoneComman(this).checkPhone(vPhoneNum.getText().toString(),
						new CheckPhoneComman.Rejister() {
							@Override
							public void success() {
								// 未注册，发送验证码
								new PhoneRegisterComman(RegisterPhoneActivity.this).checkRegister(vPhoneNum.getText().toString(),
										new PhoneRegisterComman.Rejister() {
									@Override
									public void success() {
										Log.i("screw", "验证码 -----RegisterPhoneActivity----- 已发送");
									}

									@Override
									public void fail() {
										Log.i("screw", "验证码 -----RegisterPhoneActivity----- 发送失败");
									}
								});
							}

							@Override
							public void fail() {
								Log.i("screw", "手机 -----RegisterPhoneActivity----- 不能注册");
							}
						});
			} else {
				Toast.makeText(RegisterPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.register_button:
			// No local check runs before this call: empty or short fields reach register, whose
			// own checks show a toast and never call back.
			new PhoneRegisterComman(this).register(vPhoneNum.getText().toString(),
					vCheckCode.getText().toString(), vPasswd.getText().toString(),
					new PhoneRegisterComman.PRejister() {
						@Override
						public void pSuccess() {
							// 注册成功，回到登录选择
							finish();
						}

						@Override
						public void pFail() {
							Log.i("screw", "注册 -----RegisterPhoneActivity----- 失败");
						}
					});
			break;
		}
	}
}
