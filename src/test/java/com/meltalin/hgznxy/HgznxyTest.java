/*
 * Robolectric tests of the game activity's Lua bridge. Each test calls a static entry point and
 * checks what Lua was answered, what was logged, which activity was asked to start or what the
 * server received. They cover start-up, logging and queries, payment outcomes, the login and
 * question screens, and the more-games link. They also cover Weibo and WeChat shares and how
 * action codes and share results map to "1" or "0".
 */
package com.meltalin.hgznxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.meltalin.hgznxy.dengLu.LoginShowActivity;
import com.meltalin.hgznxy.submit.uploadAnswer;
import com.sina.weibo.sdk.api.share.BaseResponse;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class HgznxyTest extends GameTest {

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
	}

	@Test
	public void startActivatesCopiesSharedFilesShowsLoadingImageAndHandsWeiboReplyOn() throws Exception {
		assertNotNull(request("500"));
		// With storage mounted, PATH is the lajs/files folder on external storage and ends with a
		// separator.
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/lajs/files/", LAJSCommon.PATH);
		assertSame(game.findViewById(android.R.id.content), Hgznxy.imageView.getParent());
		File shared = new File(LAJSCommon.SHARE_RES_PATH, "intro.mp4");
		shared.getParentFile().mkdirs();
		Files.write(shared.toPath(), "movie".getBytes());
		// The device id is set before the second launch, whose activation request must carry it
		// along with channel and version.
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		Hgznxy.shareCallback = 1;
		// A launch intent carrying a Weibo reply with error code 0 answers the pending
		// shareCallback with "1".
		Robolectric.buildActivity(Hgznxy.class, new Intent().putExtra("_weibo_resp_errcode", 0)).setup();
		assertEquals("1", lua(1));
		RecordedRequest activation = request("500");
		assertEquals("a1b2c3", param(activation, "device_id"));
		assertEquals("ytdx", param(activation, "channel"));
		assertEquals("1.0", param(activation, "app_version"));
		File copy = new File(LAJSCommon.PATH, "intro.mp4");
		// The shared file is copied in the background, so the test waits until all five bytes have
		// arrived.
		until(() -> copy.length() == 5);
		assertEquals("movie", new String(Files.readAllBytes(copy.toPath())));
		// With storage removed, a new launch moves PATH to the app's internal files folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Robolectric.buildActivity(Hgznxy.class).setup();
		assertEquals(game.getFilesDir().getAbsolutePath() + File.separator, LAJSCommon.PATH);
	}

	@Test
	public void bridgeLogsAndAnswersChannelPathPayDialogAndSound() {
		Hgznxy.xxlLog("hello lua");
		Hgznxy.statistics("stage1");
		assertTrue(logged("cocos2d-lua", "hello lua"));
		assertTrue(logged("cocos2d-lua,统计事件:", "stage1"));
		// Each query answers its own Lua id, so the three values can be checked independently.
		Hgznxy.getChannel(2);
		Hgznxy.getResPath(3);
		Hgznxy.getSound(4);
		assertEquals("ytdx", lua(2));
		assertEquals(LAJSCommon.PATH, lua(3));
		assertEquals("1", lua(4));
		assertEquals("1", Hgznxy.isPayDialog());
	}

	@Test
	public void deleteLoadImageRemovesImageAfterFade() {
		ImageView image = Hgznxy.imageView;
		Hgznxy.deleteLoadImage();
		// The image stays attached while the fade runs and is removed from framelayout only after
		// about a second.
		assertNotNull(image.getAnimation());
		assertSame(Hgznxy.framelayout, image.getParent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(image.getParent());
	}

	@Test
	public void payMoneyAnswersUnpaidWithZeroAlsoAfterRelaunch() {
		// Without a finished billing, payMoney answers "0" at once and shows the failure toast.
		Hgznxy.payMoney("1", 10);
		assertEquals("0", lua(10));
		assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
		// After the first game is destroyed, the pay dialog must be built on the relaunched
		// activity rather than the old one.
		controller.pause().stop().destroy();
		Hgznxy relaunched = Robolectric.buildActivity(Hgznxy.class).setup().get();
		Hgznxy.payMoney("1", 15);
		assertEquals("0", lua(15));
		assertSame(relaunched, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
	}

	@Test
	public void billingSuccessCodesWithPaycodeRecordPurchaseAndAnswerOne() throws Exception {
		HashMap<String, Object> paid = new HashMap<>();
		paid.put("Paycode", "30000832395801");
		int id = 11;
		// Codes 102, 104 and 1001 all count as paid when the result carries a Paycode; each
		// answers "1" and records a purchase on port 502.
		for (int code : new int[] {102, 104, 1001}) {
			Hgznxy.payMoney("1", id);
			// Clearing the log isolates each round's bridge lines, since lua returns the first
			// match.
			ShadowLog.clear();
			Hgznxy.mesPay.onBillingFinish(code, paid);
			assertEquals("1", lua(id++));
			RecordedRequest purchase = request("502");
			assertEquals("ytdx", param(purchase, "channel"));
			assertEquals("1", param(purchase, "app"));
		}
		Hgznxy.payMoney("1", 14);
		ShadowLog.clear();
		// Without a Paycode even a success code leaves Lua unanswered.
		Hgznxy.mesPay.onBillingFinish(102, new HashMap<>());
		assertNull(lua(14));
	}

	@Test
	public void loginAndQuestionScreensGetLuaCallback() {
		Hgznxy.loginAbc(20);
		Intent login = started();
		assertEquals(LoginShowActivity.class.getName(), login.getComponent().getClassName());
		// Both screens receive the Lua id as the luaCallbackFunction extra and answer it
		// themselves.
		assertEquals(20, login.getIntExtra("luaCallbackFunction", 0));
		Hgznxy.submitQuestion(21);
		Intent question = started();
		assertEquals(uploadAnswer.class.getName(), question.getComponent().getClassName());
		assertEquals(21, question.getIntExtra("luaCallbackFunction", 0));
	}

	@Test
	public void moreGamesOpensEgameAppOrElsePlayCnPage() throws Exception {
		Hgznxy.moreGames(30);
		Intent page = started();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// With no app able to take it, moreGames opens a web page through ACTION_VIEW.
		assertEquals("http://play.cn/", page.getDataString());
		ComponentName egame = new ComponentName("com.egame", "com.egame.Main");
		ShadowPackageManager packages = shadowOf(game.getPackageManager());
		// Registering a launcher activity for that component makes the next call start it instead
		// of the page.
		packages.addActivityIfNotPresent(egame);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(egame, launcher);
		Hgznxy.moreGames(31);
		assertEquals(egame, started().getComponent());
	}

	@Test
	public void weiboSharesAnswerLuaThroughReplyIntent() {
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		Hgznxy.shareXinLangWeiBoWord("good game", 40);
		// The share answer arrives only when the reply intent the game started is delivered back
		// to it through newIntent.
		controller.newIntent(started());
		assertEquals("1", lua(40));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Hgznxy.shareXinLangWeiBo(LAJSCommon.PATH + "none.png", 41);
		controller.newIntent(started());
		assertEquals("0", lua(41));
	}

	@Test
	public void weChatSharesAnswerLua() throws Exception {
		Hgznxy.shareWeiXinFriendWord("good game", 50);
		idle();
		Hgznxy.sharePengYouQuanWord("good game", 51);
		idle();
		// Sharing a path that does not exist answers "0"; once award.png is written, the same call
		// answers "1".
		Hgznxy.shareWeiXinFriend(LAJSCommon.PATH + "none.png", 52);
		idle();
		File image = new File(LAJSCommon.PATH, "award.png");
		image.getParentFile().mkdirs();
		Files.write(image.toPath(), "png".getBytes());
		Hgznxy.shareWeiXinFriend(image.getPath(), 53);
		idle();
		assertEquals("1", lua(50));
		assertEquals("1", lua(51));
		assertEquals("0", lua(52));
		assertEquals("1", lua(53));
	}

	@Test
	public void actionToStringNamesPlatformAndMaskedCustomActions() {
		assertEquals("ACTION_SHARE", Hgznxy.actionToString(Platform.ACTION_SHARE));
		// A custom action code yields its own name, and a code the mapping lacks yields "UNKNOWN".
		assertEquals("ACTION_SINAWEIBO", Hgznxy.actionToString(0x00010005));
		assertEquals("UNKNOWN", Hgznxy.actionToString(0x00010009));
	}

	@Test
	public void weiboResponseCodesAnswerLua() {
		// Error codes 0 to 3 give "1", "0", "0" and, for 3, no answer at all.
		for (int code = 0; code <= 3; code++) {
			Hgznxy.shareCallback = 60 + code;
			BaseResponse response = new BaseResponse();
			response.errCode = code;
			game.onResponse(response);
		}
		assertEquals("1", lua(60));
		assertEquals("0", lua(61));
		assertEquals("0", lua(62));
		assertNull(lua(63));
	}

	@Test
	public void shareOutcomesAnswerLua() {
		// arg1 carries the outcome (1 answers "1", 2 and 3 answer "0"), arg2 the action and obj
		// the platform.
		for (int outcome = 1; outcome <= 3; outcome++) {
			Hgznxy.shareCallback = 70 + outcome;
			Message msg = new Message();
			msg.arg1 = outcome;
			msg.arg2 = Platform.ACTION_SHARE;
			msg.obj = ShareSDK.getPlatform("Wechat");
			game.handleMessage(msg);
		}
		assertEquals("1", lua(71));
		assertEquals("0", lua(72));
		assertEquals("0", lua(73));
	}
}
