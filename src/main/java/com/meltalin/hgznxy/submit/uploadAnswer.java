/*
 * Screen where a user writes a question with one correct and three further answers and submits
 * them, optionally reporting the outcome to a Lua function. onCreate sets a full-screen,
 * title-less layout, reads the Lua handle from the intent extra "luaCallbackFunction" (0 when
 * absent), and calls initview. initview finds the views and then calls doSubmit to attach the
 * click listeners. A submit with any empty field only shows a toast; otherwise the texts and any
 * stored uid go to SubmitQuestionComman, whose success or fail callback informs Lua.
 */
package com.meltalin.hgznxy.submit;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meltalin.hgznxy.R;
import com.meltalin.login.comman.PrefUtil;
import com.meltalin.login.comman.SubmitQuestionComman;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class uploadAnswer extends Activity {

	EditText question;
	EditText trueAnswer;
	EditText answer1;
	EditText answer2;
	EditText answer3;
	Button submit;
	Button back;
	/**
	 * Lua function handle; 0 means no Lua side is waiting, and both callbacks check it before
	 * calling into Lua.
	 */
	int luaCallbackFunction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, because Android rejects them
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.uploadanswer);
		luaCallbackFunction=getIntent().getIntExtra("luaCallbackFunction", 0);
		initview();
	}

	private void initview() {
		question=(EditText) findViewById(R.id.question);
		trueAnswer=(EditText) findViewById(R.id.editanswer);
		answer1=(EditText) findViewById(R.id.one);
		answer2=(EditText) findViewById(R.id.two);
		answer3=(EditText) findViewById(R.id.three);
		submit=(Button) findViewById(R.id.tijiao);
		back=(Button) findViewById(R.id.back_bt);
		// Listeners are attached only after all the views are looked up, since they read these
		// fields when clicked.
		doSubmit();
	}
	
	/**
	 * 处理提交事件
	 */
	public void doSubmit(){
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The correct answer is sent as "answer1", and the fields one, two and three as
				// "answer2" to "answer4", so each key number is one higher than its field name.
				String wenti = question.getText().toString();
				String daan1 = trueAnswer.getText().toString();
				String daan2 = answer1.getText().toString();
				String daan3 = answer2.getText().toString();
				String daan4 = answer3.getText().toString();
				// A single empty field blocks the request; text that is only spaces counts as
				// filled.
				if ("".equals(wenti)||"".equals(daan1)||
						"".equals(daan2)||"".equals(daan3)||"".equals(daan4)) {
					Toast.makeText(uploadAnswer.this, "有未填写的信息,请输入完成后提交!", Toast.LENGTH_SHORT).show();
					return;
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("question", wenti);
					map.put("answer1", daan1);
					map.put("answer2", daan2);
					map.put("answer3", daan3);
					map.put("answer4", daan4);
					// uid is added only when the stored value is not the empty string; otherwise
					// the request goes without it.
					if ("".equals(PrefUtil.getStrByName("uid", uploadAnswer.this))) {
						Log.i("aeolos", PrefUtil.getStrByName("uid", uploadAnswer.this)+"meiyou");
					}else {
						map.put("uid", PrefUtil.getStrByName("uid", uploadAnswer.this));
						Log.i("aeolos", PrefUtil.getStrByName("uid", uploadAnswer.this)+"you");
					}
					
					// A new SubmitQuestionComman is created for every tap that passes the checks.
					new SubmitQuestionComman(uploadAnswer.this).submit(map,new SubmitQuestionComman.Rejister() {
						
						@Override
						public void success() {
							// Lua receives "1" on success and "0" on failure, and the handle is
							// released after the first such call (0 from then on), so a retry after
							// a failure reaches Lua no more. Only success closes the screen.
							if (luaCallbackFunction != 0) {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,"1");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
							}
							finish();
						}
						
						@Override
						public void fail() {
							Toast.makeText(uploadAnswer.this, "提交失败", Toast.LENGTH_SHORT).show();
							if (luaCallbackFunction != 0) {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,"0");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
								luaCallbackFunction = 0;
							}
						}
					});
				}
			}
		});
		// Leaving through back calls no Lua function and releases no handle.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
