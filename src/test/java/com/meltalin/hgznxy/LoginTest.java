/*
 * Robolectric tests of the login, registration, password-reset and question-form flows against
 * MockWebServer. Each port is a path the Comman classes call: "001" register, "002" login, "003"
 * send code, "004" reset, "005" check code, "006" check number, "050" answers, "503" third-party
 * count. status builds the JSON reply they read. Flow tests click through the real screens and
 * follow the intents each one starts. The other tests call the Comman classes directly and check
 * which toast appears and which callback fires.
 */
package com.meltalin.hgznxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meltalin.hgznxy.dengLu.GetCheckCodeActivity;
import com.meltalin.hgznxy.dengLu.LoginPhoneActivity;
import com.meltalin.hgznxy.dengLu.LoginShowActivity;
import com.meltalin.hgznxy.dengLu.RegisterPhoneActivity;
import com.meltalin.hgznxy.dengLu.ResetPasswordActivity;
import com.meltalin.hgznxy.submit.uploadAnswer;
import com.meltalin.login.comman.CheckPhoneComman;
import com.meltalin.login.comman.CheckPhoneFogetComman;
import com.meltalin.login.comman.CheckUtils;
import com.meltalin.login.comman.PhoneLoginComman;
import com.meltalin.login.comman.PhoneRegisterComman;
import com.meltalin.login.comman.PrefUtil;
import com.meltalin.login.comman.ResetPasswordComman;
import com.meltalin.login.weibo.AccessTokenKeeper;
import com.meltalin.login.weibo.YohoEAccessToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTest {

	/**
	 * An eleven-digit number that CheckUtils accepts, used wherever a valid phone is needed.
	 */
	static final String PHONE = "15912345678";

	/** Records which callback a Comman class answered. */
	static class Outcome implements PhoneRegisterComman.PRejister, PhoneLoginComman.Rejister, CheckPhoneComman.Rejister,
			CheckPhoneFogetComman.Rejister, ResetPasswordComman.Rejister {
		/**
		 * Stays null until a callback runs; success and pSuccess both record "success", so one
		 * object serves every listener type.
		 */
		String result;
		public void success() { result = "success"; }
		public void fail() { result = "fail"; }
		public void pSuccess() { result = "success"; }
		public void pFail() { result = "fail"; }
	}

	static String status(String status) {
		// Every reply carries uid "u" plus the status and code "4321", so status("200") stores uid
		// "u200" and code checks compare against 4321.
		return "{\"status\":\"" + status + "\",\"data\":{\"uid\":\"u" + status + "\",\"code\":\"4321\"}}";
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Builds the activity the intent names (checking it names cls). */
	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** What the bridge logged for Lua function id, in order ("call id value", "release id"). */
	static List<String> bridge(int id) {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			// Calls and releases are both kept in log order, so a test can assert one answer
			// followed by its release.
			if (item.msg.startsWith("call " + id + " ") || item.msg.equals("release " + id)) {
				out.add(item.msg);
			}
		}
		return out;
	}

	static void assertBackToGame(Activity a) {
		Intent back = next(a);
		assertEquals(Hgznxy.class.getName(), back.getComponent().getClassName());
		// Only the CLEAR_TOP bit is checked; other flags may also be set.
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	Outcome answer(String port, String json, Consumer<Outcome> call) throws InterruptedException {
		reply(port, json);
		Outcome o = new Outcome();
		call.accept(o);
		// The Comman call answers from a background request, so the main looper runs until a
		// callback has fired.
		until(() -> o.result != null);
		return o;
	}

	@Test
	public void phoneLoginAnswersLuaSavesUidAndReturns() throws Exception {
		reply("002", "{\"status\":\"200\",\"data\":{\"uid\":\"u1\"}}");
		Hgznxy.loginAbc(7);
		LoginShowActivity show = open(LoginShowActivity.class, started());
		click(show, R.id.login_show_phone_button);
		Intent intent = next(show);
		assertEquals(7, intent.getIntExtra("luaCallbackFunction", 0));
		LoginPhoneActivity phone = open(LoginPhoneActivity.class, intent);
		type(phone, R.id.login_phone_num_text, PHONE);
		type(phone, R.id.login_passwd_text, "secret1");
		click(phone, R.id.login_login_button);
		// awaitLua drives the looper until the login request finishes and the phone screen answers
		// Lua with the number itself.
		assertEquals(PHONE, awaitLua(7));
		RecordedRequest login = request("002");
		assertEquals("POST", login.getMethod());
		// A null query shows that name and password travel only in the POST body.
		assertNull(login.getRequestUrl().query());
		assertEquals(PHONE, param(login, "name"));
		assertEquals("secret1", param(login, "pwd"));
		// The uid from the reply is stored in preferences under "uid".
		assertEquals("u1", PrefUtil.getStrByName("uid", game));
		assertBackToGame(phone);
	}

	@Test
	public void forgotPasswordChecksSendsCodeAndResets() throws Exception {
		// For a forgotten password the number check must report "201" (already registered) to
		// pass, the opposite of registration.
		reply("006", status("201"));
		reply("003", status("200"));
		reply("005", status("200"));
		reply("004", status("200"));
		LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class).setup().get();
		click(phone, R.id.login_forget_passwd_text);
		GetCheckCodeActivity check = open(GetCheckCodeActivity.class, next(phone));
		// A ten-digit number is rejected locally with a toast and sends no request.
		type(check, R.id.check_phone_num_text, "1591234567");
		click(check, R.id.get_check_check_text);
		assertEquals("请输入正确的手机号", toast());
		type(check, R.id.check_phone_num_text, PHONE);
		click(check, R.id.get_check_check_text);
		until(() -> "验证码已经发送，请注意查收".equals(toast()));
		// the first "006" is the valid number's: the wrong one sent nothing
		assertEquals(PHONE, param(request("006"), "phone"));
		assertEquals(PHONE, param(request("003"), "phone"));
		// The code the server returned is read back from preferences and typed in, so the check on
		// "005" receives 4321.
		type(check, R.id.check_reset_passwd_text, PrefUtil.getStrByName("code", check));
		click(check, R.id.check_put_button);
		// A started activity shows that the code check passed; the reset screen then gets the
		// number and code as extras.
		until(() -> shadowOf(check).peekNextStartedActivity() != null);
		RecordedRequest code = request("005");
		assertEquals(PHONE, param(code, "phone"));
		assertEquals("4321", param(code, "vcode"));
		Intent intent = next(check);
		assertEquals(PHONE, intent.getStringExtra("phoneNum"));
		assertEquals("4321", intent.getStringExtra("checkNum"));
		ResetPasswordActivity reset = open(ResetPasswordActivity.class, intent);
		type(reset, R.id.reset_new_passwd_text, "newpass1");
		type(reset, R.id.reset_enter_passwd_text, "newpass1");
		click(reset, R.id.reset_put_button);
		// Finishing is the only visible sign that the reset succeeded.
		until(reset::isFinishing);
		RecordedRequest post = request("004");
		assertEquals("POST", post.getMethod());
		assertEquals(PHONE, param(post, "phone"));
		assertEquals("4321", param(post, "vcode"));
		assertEquals("newpass1", param(post, "pwd"));
	}

	@Test
	public void registerChecksSendsCodeAndRegisters() throws Exception {
		reply("006", status("200"));
		reply("003", status("200"));
		reply("001", "{\"status\":\"200\",\"data\":{\"uid\":\"u9\"}}");
		LoginShowActivity show = Robolectric.buildActivity(LoginShowActivity.class).setup().get();
		click(show, R.id.login_show_register_button);
		RegisterPhoneActivity reg = open(RegisterPhoneActivity.class, next(show));
		type(reg, R.id.register_phone_num_text, PHONE);
		click(reg, R.id.register_get_check_text);
		until(() -> "验证码已经发送，请注意查收".equals(toast()));
		assertEquals(PHONE, param(request("006"), "phone"));
		assertEquals(PHONE, param(request("003"), "phone"));
		type(reg, R.id.register_check_code_text, PrefUtil.getStrByName("code", reg));
		// A five-character password is refused locally, before any request, with the 6-32 length
		// toast.
		type(reg, R.id.register_passwd_text, "abc12");
		click(reg, R.id.register_button);
		assertEquals("确认密码必须是6-32位且不能为空", toast());
		type(reg, R.id.register_passwd_text, "abc123");
		click(reg, R.id.register_button);
		until(reg::isFinishing);
		RecordedRequest post = request("001");
		assertEquals("POST", post.getMethod());
		assertEquals(PHONE, param(post, "name"));
		assertEquals("abc123", param(post, "pwd"));
		assertEquals("4321", param(post, "vcode"));
		// device_id is only checked for presence, since its value comes from the device.
		assertTrue(post.getBody().clone().readUtf8().contains("device_id="));
		assertEquals("ytdx", param(post, "channel"));
		// Registration stores the returned uid just as login does.
		assertEquals("u9", PrefUtil.getStrByName("uid", game));
	}

	@Test
	public void weiboAndRenrenLoginAnswerLuaOnceAndCount() throws Exception {
		reply("503", status("200"));
		Hgznxy.loginAbc(5);
		LoginShowActivity sina = open(LoginShowActivity.class, started());
		click(sina, R.id.login_show_sina_button);
		// The Weibo answer comes through the screen's handler, so the test waits; Lua must receive
		// the uid stored for the Weibo binding.
		awaitLua(5);
		String uid = AccessTokenKeeper.getAssociateBindStatus(sina, AccessTokenKeeper.SendType.sina_binding).getmUid();
		// Exactly one call followed by one release shows that the login answered Lua once.
		assertEquals(Arrays.asList("call 5 " + uid, "release 5"), bridge(5));
		assertBackToGame(sina);
		// A token with no expiry set still counts as valid.
		YohoEAccessToken noExpiry = new YohoEAccessToken();
		noExpiry.setmToken(uid);
		assertTrue(noExpiry.isSessionValid());
		Hgznxy.loginAbc(6);
		LoginShowActivity renren = open(LoginShowActivity.class, started());
		click(renren, R.id.login_show_renren_button);
		// No wait is needed: the Renren answer is already logged when the click returns.
		assertEquals(Arrays.asList("call 6 人人用户", "release 6"), bridge(6));
		assertBackToGame(renren);
		// Both logins are counted on "503" in no fixed order, so their types are compared as a
		// set.
		RecordedRequest first = request("503");
		RecordedRequest second = request("503");
		assertEquals("POST", first.getMethod());
		assertEquals(new HashSet<>(Arrays.asList("sina", "renren")),
				new HashSet<>(Arrays.asList(param(first, "type"), param(second, "type"))));
	}

	/**
	 * Fields are filled in the order question, answer, one, two, three; fewer than five strings
	 * leave the rest empty.
	 */
	uploadAnswer form(int lua, String... fields) {
		Hgznxy.submitQuestion(lua);
		uploadAnswer form = open(uploadAnswer.class, started());
		int[] ids = { R.id.question, R.id.editanswer, R.id.one, R.id.two, R.id.three };
		for (int i = 0; i < fields.length; i++) {
			type(form, ids[i], fields[i]);
		}
		click(form, R.id.tijiao);
		return form;
	}

	@Test
	public void submitQuestionNeedsAllFieldsAndAnswersLua() throws Exception {
		reply("050", status("201"));
		uploadAnswer form = form(4, "q", "a", "b", "c");
		// A missing fourth answer is caught on the screen with a toast before any request is sent.
		assertEquals("有未填写的信息,请输入完成后提交!", toast());
		type(form, R.id.three, "d");
		click(form, R.id.tijiao);
		// A "201" reply answers Lua "0" and leaves the form open for another try.
		assertEquals("0", awaitLua(4));
		assertFalse(form.isFinishing());
		RecordedRequest failed = request("050");
		assertEquals("d", param(failed, "answer4"));
		// Without a saved uid, no uid field is sent.
		assertNull(param(failed, "uid"));
		// a retry on the same screen closes it but no longer reaches the released handle
		reply("050", status("200"));
		click(form, R.id.tijiao);
		until(form::isFinishing);
		// The bridge log still shows only the first answer and its release, though the second
		// submit closed the form.
		assertEquals(Arrays.asList("call 4 0", "release 4"), bridge(4));
		// Consumes the retry's request so that the next request("050") reads the second form's.
		request("050");
		reply("050", status("200"));
		PrefUtil.saveStr("uid", "u3", game);
		uploadAnswer second = form(8, "q", "a", "b", "c", "d");
		assertEquals("1", awaitLua(8));
		assertTrue(second.isFinishing());
		RecordedRequest post = request("050");
		assertEquals("POST", post.getMethod());
		String[] names = { "question", "answer1", "answer2", "answer3", "answer4", "uid" };
		String[] values = { "q", "a", "b", "c", "d", "u3" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(values[i], param(post, names[i]));
		}
	}

	@Test
	public void registerChecksInOrderThenReadsStatuses() throws Exception {
		// Each row holds phone, code, password and the expected toast; the checks run phone empty,
		// code empty, password length (5 and 33 both fail 6-32), then phone format.
		String[][] checks = { { "", "", "a", "手机号不能为空" }, { "123", "", "a", "验证码不能为空" },
				{ "123", "1", "abcde", "确认密码必须是6-32位且不能为空" },
				{ "123", "1", "abcdefghijabcdefghijabcdefghijabc", "确认密码必须是6-32位且不能为空" },
				{ "159123456", "1", "abcdef", "手机号不正确" } };
		for (String[] c : checks) {
			Outcome o = new Outcome();
			new PhoneRegisterComman(game).register(c[0], c[1], c[2], o);
			assertEquals(c[3], toast());
			// A failed local check neither calls back nor sends anything.
			assertNull(o.result);
		}
		// Each non-200 status calls pFail and shows its own toast.
		String[][] statuses = { { "201", "该手机号已经注册了" }, { "202", "注册失败" }, { "203", "验证码不正确" } };
		for (String[] s : statuses) {
			assertEquals("fail", answer("001", status(s[0]), o -> new PhoneRegisterComman(game).register(PHONE, "1", "abcdef", o)).result);
			assertEquals(s[1], toast());
		}
		// the checks above sent nothing: the first "001" is the first status call's
		assertEquals(PHONE, param(request("001"), "name"));
		// A ten-digit number and a 32-character password, the upper bound, both pass register's
		// own checks.
		Outcome ok = answer("001", status("200"), o -> new PhoneRegisterComman(game).register("1591234567", "1", "abcdefghijabcdefghijabcdefghijab", o));
		assertEquals("success", ok.result);
		assertEquals("u200", PrefUtil.getStrByName("uid", game));
	}

	@Test
	public void resetPasswordChecksLengthsAfterTrimAndMatch() {
		// Rows are new password, confirmation and toast. Lengths are measured after trimming, so
		// "abcd    " counts as 4. "abcdefghijabcdef " trims to 16 and passes, then fails the match
		// against the untrimmed confirmation.
		String[][] checks = { { "", "abcdef", "新输入的密码必须是6-16位且不能为空" },
				{ "abcd    ", "abcd    ", "新输入的密码必须是6-16位且不能为空" },
				{ "abcdefghijabcdefg", "abcdefghijabcdefg", "新输入的密码必须是6-16位且不能为空" },
				{ "abcdef", "", "确认密码必须是6-16位且不能为空" },
				{ "abcdef", "abcde ", "确认密码必须是6-16位且不能为空" },
				{ "abcdefghijabcdef ", "abcdefghijabcdef", "两次输入的密码不一致" } };
		for (String[] c : checks) {
			Outcome o = new Outcome();
			new ResetPasswordComman(game).resetPassword(c[0], c[1], PHONE, "1", o);
			assertEquals(c[2], toast());
			assertNull(o.result);
		}
	}

	@Test
	public void phoneLoginReadsStatuses() throws Exception {
		// Statuses 201 and 202 and any other status each have their own toast, and all call fail.
		String[][] cases = { { "201", "密码错误" }, { "202", "用户不存在" }, { "500", "登录失败" } };
		for (String[] c : cases) {
			assertEquals("fail", answer("002", status(c[0]), o -> new PhoneLoginComman(game).PhoneLogin(PHONE, "pw", o)).result);
			assertEquals(c[1], toast());
		}
		// A reply that is not JSON also ends in fail and stores no uid, leaving the empty default.
		assertEquals("fail", answer("002", "not json", o -> new PhoneLoginComman(game).PhoneLogin(PHONE, "pw", o)).result);
		assertEquals("", PrefUtil.getStrByName("uid", game));
		assertEquals("success", answer("002", status("200"), o -> new PhoneLoginComman(game).PhoneLogin(PHONE, "pw", o)).result);
		assertEquals("u200", PrefUtil.getStrByName("uid", game));
	}

	@Test
	public void checkPhoneAndForgetCheckReadStatusesOppositely() throws Exception {
		// The same reply means opposite things: for registration 200 (free) passes and 201 (taken)
		// fails, and for a forgotten password it is the reverse.
		assertEquals("success", answer("006", status("200"), o -> new CheckPhoneComman(game).checkPhone(PHONE, o)).result);
		assertEquals("fail", answer("006", status("200"), o -> new CheckPhoneFogetComman(game).checkPhone(PHONE, o)).result);
		assertEquals("此手机号未注册", toast());
		assertEquals("fail", answer("006", status("201"), o -> new CheckPhoneComman(game).checkPhone(PHONE, o)).result);
		assertEquals("此手机号已注册", toast());
		assertEquals("success", answer("006", status("201"), o -> new CheckPhoneFogetComman(game).checkPhone(PHONE, o)).result);
	}

	@Test
	public void isMobileNoWantsElevenDigitsFrom13To19() {
		// Second digits 3 through 9 pass; a 2 fails, as do ten digits and null.
		for (char d = '3'; d <= '9'; d++) {
			assertTrue(CheckUtils.isMobileNO("1" + d + "912345678"));
		}
		assertFalse(CheckUtils.isMobileNO("1591234567"));
		assertFalse(CheckUtils.isMobileNO("12912345678"));
		assertFalse(CheckUtils.isMobileNO(null));
	}
}
