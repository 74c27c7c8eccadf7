/*
 * Hosts the Cocos2d-x Lua game and exposes static methods that Lua calls through
 * Cocos2dxLuaJavaBridge. Most of them take an integer Lua function handle, call it with a string
 * result and then release it. onCreate must run first: it stores the instance in the static
 * activity field the bridge methods use, sets up the share, payment and statistics SDKs, starts a
 * file-copy thread and covers the game with a loading image. Share methods keep their handle in
 * shareCallback and answer later, from handleMessage for ShareSDK platforms or from onResponse for
 * Weibo. Resource methods read preference keys, download on worker threads and reply on the GL
 * thread through callLuaOnGLThread.
 */
package com.meltalin.hgznxy;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.bluebird.download.BlueBird;
import com.mesjoy.mile.app.data.MesDataManager;
import com.meltalin.hgznxy.dengLu.LoginShowActivity;
import com.meltalin.hgznxy.resUpdate.QuestionUpdate;
import com.meltalin.hgznxy.resUpdate.StarUpdate;
import com.meltalin.hgznxy.resUpdate.ThemeUpdate;
import com.meltalin.hgznxy.submit.uploadAnswer;
import com.meltalin.login.comman.CountComman;
import com.meltalin.login.comman.PrefUtil;
import com.meltalin.login.weibo.AuthDialogListener;
import com.meltalin.pay.MesPay;
import com.meltalin.pay.MesPayResultInterface;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboShareException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Hgznxy extends Cocos2dxActivity implements Handler.Callback, PlatformActionListener, IWeiboHandler.Response{

	/**
	 * Custom action code that actionToString compares with the low 16 bits of an action value.
	 */
	private static final short ACTION_SINAWEIBO = 5;

	/**
	 * Set in onCreate and used as the Context by most bridge methods, so calling any of those
	 * before onCreate throws a NullPointerException.
	 */
	public static Hgznxy activity;
	/**
	 * Read once in onCreate; exitGame and moreGames branch on its value.
	 */
	public static String channel;
	public static final String egameAppPackageName = "com.egame";
	/**
	 * One shared slot for the pending share handle. Each share method, and also moreGames,
	 * overwrites it, so only the latest stored handle can be answered.
	 */
	public static int shareCallback;
	/**
	 * getGirlDayInfo passes acti_id to StarUpdate and joins time_s, title, type and acti_id after
	 * a successful update. getGirlDayRes downloads from pic and path.
	 */
	public static String acti_id;
	public static String type;
	public static String title;
	public static String pic;
	public static String time_s;
	public static String path;
	public static String size;
	public static String startTime;
	public static String endTime;
	/**
	 * Replaced by a new handler on every sendMessage call.
	 */
	private static SsoHandler mSsoHandler;
	/**
	 * Created in onCreate. The two Weibo share methods call registerApp on it at most once,
	 * guarded by weiboRegistered.
	 */
	private static IWeiboShareAPI mWeiboShareAPI = null;
	private static boolean weiboRegistered = false;
	public static FrameLayout framelayout;
	public static ImageView imageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        // Assigned before the SDK calls below because several of them read the static field rather
        // than this.
        activity = this;
        LAJSCommon.setPath(this);
        ShareSDK.initSDK(this);
        // Creates mesPay, which payMoney, getSound, exitGame and moreGames call later.
        initSdkProxy();
        channel = MesDataManager.getInstance().getChannelS(activity);
        CountComman com = new CountComman(activity);
        com.deviceActivation();
        BlueBird.init(this);
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, "YOUR_WEIBO_APP_KEY");
        // FileThread runs on its own thread, so onCreate returns without waiting for it.
        FileThread fileThread = new FileThread(Hgznxy.this);
        Thread fileCopyThread = new Thread(fileThread);
        fileCopyThread.start();
        // Handles a Weibo result carried by the launch intent; onNewIntent does the same for later
        // intents.
        mWeiboShareAPI.handleWeiboResponse(getIntent(), activity);
        // 加载图盖在游戏上，由 deleteLoadImage 移除
        framelayout = (FrameLayout) findViewById(android.R.id.content);
        imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.loading);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added after the game view already in the content frame, so it covers the whole screen
        // until deleteLoadImage removes it.
        framelayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	private void initSdkProxy() {

		mesPay = new MesPay();
		mesPay.mesPayInit(this);

	}
	
	static {
        // Runs once when the class loads, before any instance exists, so the native game library
        // is loaded before onCreate.
        System.loadLibrary("game");
    }

	/**
	 * Created at class load; deleteLoadImage uses it to delay removing the loading view.
	 */
	static Handler handler = new Handler();
	
	 /** 打日志 */
    public static void xxlLog(String xxlLog){
		Log.i("cocos2d-lua", xxlLog);
	 }
	   
    /** 获取渠道号 */
    public static void getChannel(int luaFunction){
		String result = MesDataManager.getInstance().getChannelS(activity);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, result);
		// Every bridge reply calls the Lua function and then releases it, so each handle is freed
		// after its single answer.
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
    }
    
    /** 视频播放 */
    public static void playVideo(String movieName, final int luaFunction){

    		// Plays a file directly under LAJSCommon.PATH with isEncrypt true. The Lua handle is
    		// not called here; it travels to DDVideoPlayer in the extras under "callback".
    		Log.i("movieName====", movieName);
    		Bundle bundle = new Bundle();
    		bundle.putString("movieName", movieName);
    		bundle.putString("moviePath", LAJSCommon.PATH + movieName);
    		bundle.putInt("callback", luaFunction);
		    bundle.putBoolean("isEncrypt", true);
    		Intent intent = new Intent(activity, DDVideoPlayer.class);
    		intent.putExtras(bundle);
    		intent.putExtra("channel", channel);
    		activity.startActivity(intent);
    		
    }
    
    /** 女神视频播放 */
    public static void playGirlResVideo(String movieName, final int luaFunction){

    		Log.i("movieName====", movieName);
    		Bundle bundle = new Bundle();
    		bundle.putString("movieName", movieName);
    		// Same as playVideo, but the file sits in the lajsRes folder and isEncrypt is false.
    		// For example, "a.mp4" becomes PATH + "lajsRes/a.mp4".
    		bundle.putString("moviePath", LAJSCommon.PATH + "lajsRes" + File.separator + movieName);
    		bundle.putInt("callback", luaFunction);
		    bundle.putBoolean("isEncrypt", false);
    		Intent intent = new Intent(activity, DDVideoPlayer.class);
    		intent.putExtras(bundle);
    		intent.putExtra("channel", channel);
    		activity.startActivity(intent);
    		
    }
    
    /** 加载图逐渐消失效果 */
    public static void deleteLoadImage(){
		// Lua calls arrive off the UI thread, and views may only be changed on it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(imageView!=null){
					// The fade lasts 1000 ms and removal is posted after the same 1000 ms, so the
					// view leaves as it reaches full transparency. Without removal, the view would
					// reappear at full opacity once the animation ended.
					Animation mAnimation = new AlphaAnimation(1, 0);
					mAnimation.setDuration(1000);
					imageView.startAnimation(mAnimation);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							framelayout.removeView(imageView);
							framelayout.invalidate();
						}
					}, 1000);
				}
			}
		});
    }
    
    
    /** 统计事件日志 */
    public static void statistics(String path){
		// Only writes a log line; nothing is sent anywhere.
		Log.i("cocos2d-lua,统计事件:",path);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	// Stops ShareSDK before the activity's own teardown.
    	ShareSDK.stopSDK(this);
    	super.onDestroy();
    }
    
    //支付接口
    static MesPay mesPay;
    
    public static void payMoney(String code, final int callFun){
		// success records the payment through CountComman.payCustomers and answers "1"; fail
		// answers "0".
		mesPay.mesPay(code, new MesPayResultInterface() {
			@Override
			public void success() {
				CountComman com = new CountComman(activity);
	            com.payCustomers();
	            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callFun, "1");
	            Cocos2dxLuaJavaBridge.releaseLuaFunction(callFun);
			}
			@Override
			public void fail() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callFun, "0");
	            Cocos2dxLuaJavaBridge.releaseLuaFunction(callFun);
			}
		});
    }
    
    /**
     * 登录Activity
     * @param luaFunction
     */
	public static void loginAbc(final int luaFunction){
		// Starts LoginShowActivity and hands it the Lua handle under "luaCallbackFunction". The
		// handle is neither called nor released here.
		Log.i("cocos2d-lua:", "sss"+luaFunction);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(activity, LoginShowActivity.class);
				intent.putExtra("luaCallbackFunction", luaFunction);
				activity.startActivity(intent);
			}
		});
	}		
	
	/**
     * 提交答案Activity
     * @param luaFunction
     */
	public static void submitQuestion(final int luaFunction){
		// Same pattern as loginAbc, but it opens uploadAnswer.
		Log.i("cocos2d-lua:", "sss"+luaFunction);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(activity, uploadAnswer.class);
				intent.putExtra("luaCallbackFunction", luaFunction);
				activity.startActivity(intent);
			}
		});
	}	
	
	
    /** 退出 */
    public static void exitGame(){
    	// On channel "ydjd", exiting is left to mesPay.exitGameJd on the UI thread. Any other
    	// channel finishes the activity, shows the home screen and ends the process.
    	if(channel.equals("ydjd")){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("aeploy", "exitGame");
					mesPay.exitGameJd();
				}
			});
    	} else {
    		activity.finish();
			Intent exit = new Intent(Intent.ACTION_MAIN);
			exit.addCategory(Intent.CATEGORY_HOME);
			exit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(exit);
			// Kills the process, so nothing after this line runs.
			System.exit(0);
			
    	}
        
    }
    
    /** 是否显示支付对话框，固定返回"1" */
    public static String isPayDialog(){
	    // Returned directly to Lua as a value; no callback handle is involved.
	    return "1";
    }
    
    /**
     * 获取声音开关
     * @param luaFunction
     * 1  打开 0 关闭
     */
	public static void getSound(final int luaFunction){
		Log.i("aeolos", "sss"+luaFunction);
		// Starts at "0" and becomes "1" only when mesPay reports that music is enabled.
		String soundStatus = "0";
		boolean isSound = mesPay.isMusicEnabled();
		if (isSound) {
			soundStatus = "1";
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, soundStatus);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
	}

	/** 
	 * 更多游戏
	 * @param callFun
	 */
	public static void moreGames(final int callFun){
		Log.i("aeolos", "更多游戏");
		// Overwrites any pending share handle. This method never calls or releases it.
		shareCallback = callFun;
		if(channel.equals("ytdx")){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// When the package is not installed this returns null and startActivity
						// throws, so the catch opens a web page with ACTION_VIEW instead. Channels
						// other than "ytdx" and "ydjd" do nothing.
						Intent intent = activity.getPackageManager().getLaunchIntentForPackage(egameAppPackageName);
						activity.startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("http://play.cn/"));
						activity.startActivity(intent);
					}


				}
			});
		} else if(channel.equals("ydjd")){
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mesPay.moreGameJd();
				}
			});
		}
		
	}
	
	/**
	 * 新浪微博 图片分享
	 * @param path
	 * @param callFun
	 */
	public static void shareXinLangWeiBo(final String path, final int callFun){
		Log.i("cocos2d-lua,统计事件:",path);
		shareCallback = callFun;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Registration happens on the first Weibo share only; the flag is static, so it
				// holds for the life of the process.
				if (weiboRegistered == false) {
					mWeiboShareAPI.registerApp();
					weiboRegistered = true;
				}
				try {
					// A WeiboShareException is shown as a long toast. A false return sends
					// nothing.
					if (mWeiboShareAPI.checkEnvironment(true)) {
						// Image-only share, where path is the file to attach.
						sendMessage(false, true, path);
					}
				} catch (WeiboShareException e) {
					e.printStackTrace();
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	/**
	 * 新浪微博 文字分享
	 * @param path
	 * @param callFun
	 */
	public static void shareXinLangWeiBoWord(final String path, final int callFun){
		Log.i("cocos2d-lua,统计事件:",path);
		shareCallback = callFun;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (weiboRegistered == false) {
					mWeiboShareAPI.registerApp();
					weiboRegistered = true;
				}
				try {
					if (mWeiboShareAPI.checkEnvironment(true)) {
						// Text-only share, where the path argument is itself the text sent.
						sendMessage(true, false, path);
					}
				} catch (WeiboShareException e) {
					e.printStackTrace();
					Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	//分享到新浪微博的方法
	public static void sendMessage(boolean hasText, boolean hasImage, String path) {
		
		// Builds an authorization with the listed scopes and starts SSO through
		// AuthDialogListener. The share request below is sent right after, without waiting for
		// authorization to finish.
		WeiboAuth weiboAuth = new WeiboAuth(activity, "YOUR_WEIBO_APP_KEY", "http://www.studio.example", "email,direct_messages_read,direct_messages_write,"
                                                                                                                                                     + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
                                                                                                                                                     + "invitation_write");
		 mSsoHandler = new SsoHandler(activity, weiboAuth);
		 //SSO授权
		  mSsoHandler.authorize(new AuthDialogListener(activity));
		 
		Log.i("cocos2d-lua,统计事件:","sendMessage");
         // A client reporting support level 10351 or higher gets a multi-message, which can carry
         // text and image together. For example, 10350 goes to sendSingleMessage. With no
         // supporting client, a toast is shown and nothing is sent.
         if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
                 int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
                 if (supportApi >= 10351 ) {
                         sendMultiMessage(hasText, hasImage, path);
                 } else {
                         sendSingleMessage(hasText, hasImage, path);
                 }
         } else {
                 Toast.makeText(activity, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。", Toast.LENGTH_SHORT).show();
         }
	 }
	
	/**
	 * 微信好友 图片分享
	 * @param path
	 * @param callFun
	 */
	public static void shareWeiXinFriend(final String path, final int callFun){
		Log.i("cocos2d-lua,统计事件:",path);
		shareCallback = callFun;
		// Results come back to this activity's onComplete, onError or onCancel because it is set
		// as the platform listener. Title and text are fixed; only the image path comes from Lua.
		Platform wechat = ShareSDK.getPlatform("Wechat");
		wechat.setPlatformActionListener(activity);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("title");
		sp.setText("恭喜你获得由情华大学颁发的奖状");
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImagePath(path);
		wechat.share(sp);
	}
	
	/**
	 * 微信好友 文字分享
	 * @param text
	 * @param callFun
	 */
	public static void shareWeiXinFriendWord(final String text, final int callFun){
		Log.i("cocos2d-lua,统计事件:",text);
		shareCallback = callFun;
		// Text share to a single chat: the Lua text becomes the message, and no image is set.
		Platform wechat = ShareSDK.getPlatform("Wechat");
		wechat.setPlatformActionListener(activity);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("title");
		sp.setText(text);
		sp.setShareType(Platform.SHARE_TEXT);
		wechat.share(sp);
	}
	
	/**
	 * 微信朋友圈 图片分享
	 * @param path
	 * @param callFun
	 */
	public static void sharePengYouQuan(final String path, final int callFun){
		Log.i("cocos2d-lua,统计事件:",path);
		shareCallback = callFun;
		// Same as shareWeiXinFriend, but targets the "WechatMoments" platform.
		Platform wechat = ShareSDK.getPlatform("WechatMoments");
		wechat.setPlatformActionListener(activity);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("title");
		sp.setText("恭喜你获得由情华大学颁发的奖状");
		sp.setShareType(Platform.SHARE_IMAGE);
		sp.setImagePath(path);
		wechat.share(sp);
	}
	
	/**
	 * 微信朋友圈 文字分享
	 * @param text
	 * @param callFun
	 */
	public static void sharePengYouQuanWord(final String text, final int callFun){
		Log.i("cocos2d-lua,统计事件:",text);
		shareCallback = callFun;
		// Text share to the "WechatMoments" platform, mirroring shareWeiXinFriendWord.
		Platform wechat = ShareSDK.getPlatform("WechatMoments");
		wechat.setPlatformActionListener(activity);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("title");
		sp.setText(text);
		sp.setShareType(Platform.SHARE_TEXT);
		wechat.share(sp);
	}

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> arg2) {
		// Forwards through UIHandler to handleMessage, using arg1 as the outcome code (1 complete,
		// 2 error, 3 cancel), arg2 for the action and obj for the platform.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = i;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int i, Throwable arg2) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = i;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int i) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = i;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Outcome 1 answers "1"; outcomes 2 and 3 answer "0". Each branch releases shareCallback.
		switch (msg.arg1) {
			case 1: {
				// 成功
				Log.i("Hgznxy", "success");
				Toast.makeText(getContext(), "分享成功", Toast.LENGTH_LONG).show();
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback, "1");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
			}
				break;
			case 2: {
				// 失败
				Log.i("Hgznxy", "fail");
				Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback, "0");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
			}
				break;
			case 3: {
				// 取消
				Log.i("Hgznxy", "canel");
				Toast.makeText(getContext(), "分享失败", Toast.LENGTH_LONG).show();
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback, "0");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
			}
				break;
		}
		return false;
	}
	
	/**
	 * Maps ShareSDK action constants to their names. Any other value is matched on its low 16
	 * bits, and anything unmatched gives "UNKNOWN".
	 */
	public static String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING:
			return "ACTION_AUTHORIZING";
		case Platform.ACTION_GETTING_FRIEND_LIST:
			return "ACTION_GETTING_FRIEND_LIST";
		case Platform.ACTION_FOLLOWING_USER:
			return "ACTION_FOLLOWING_USER";
		case Platform.ACTION_SENDING_DIRECT_MESSAGE:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case Platform.ACTION_TIMELINE:
			return "ACTION_TIMELINE";
		case Platform.ACTION_USER_INFOR:
			return "ACTION_USER_INFOR";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		default: {
			// Keeps the low 16 bits: 0x00010005 gives 5, which is "ACTION_SINAWEIBO". Values with
			// bit 15 set become negative shorts and never match.
			short customerAction = (short) (0x0000ffff & action);
			switch (customerAction) {
			case ACTION_SINAWEIBO:
				return "ACTION_SINAWEIBO";
			}
		}
		}

		return "UNKNOWN";
	}
	
	 /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     * @see {@link #sendMultiMessage} 或者 {@link #sendSingleMessage}
     */
    private static void sendMultiMessage(boolean hasText, boolean hasImage, String path) {
            
            // 1. 初始化微博的分享消息
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            // Both parts can be set together; the text object carries the path string itself as
            // its text.
            if (hasText) {
                    weiboMessage.textObject = getTextObj(path);
            }
            if (hasImage) {
                    weiboMessage.imageObject = getImageObj(path);
            }
            
            // 2. 初始化从第三方到微博的消息请求
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            // shareXinLangWeiBo sets only imageObject and shareXinLangWeiBoWord sets only
            // textObject, so one field is always left unset.
            request.multiMessage = weiboMessage;
            // 3. 发送请求消息到微博，唤起微博分享界面
            mWeiboShareAPI.sendRequest(request);
    }
    
    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。当{@link IWeiboShareAPI#getWeiboAppSupportAPI()} < 10351 时使用，
     * 只能分享一种消息。
     * 
     */
    private static void sendSingleMessage(boolean hasText, boolean hasImage, String path) {
            
            // 1. 初始化微博的分享消息// 用户可以分享文本、图片中的一种
            WeiboMessage weiboMessage = new WeiboMessage();
            // There is only one mediaObject slot, so if both flags are true the image, assigned
            // second, replaces the text.
            if (hasText) {
                    weiboMessage.mediaObject = getTextObj(path);
            }
            if (hasImage) {
                    weiboMessage.mediaObject = getImageObj(path);
            }
            
            // 2. 初始化从第三方到微博的消息请求
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = weiboMessage;
            
            // 3. 发送请求消息到微博，唤起微博分享界面
            
            mWeiboShareAPI.sendRequest(request);
    }
    
    /**
     * 创建文本消息对象。
     * 
     * @return 文本消息对象。
     */
    private static TextObject getTextObj(String path) {
            TextObject textObject = new TextObject();
            // The string is used as-is, so a call from shareXinLangWeiBoWord shares the Lua text
            // unchanged.
            textObject.text = path;
            return textObject;
    }

    /**
     * 创建图片消息对象。
     * 
     * @return 图片消息对象。
     */
    private static ImageObject getImageObj(String path) {
            ImageObject imageObject = new ImageObject();
            // Decodes the whole file with default options. decodeFile returns null if the file is
            // missing or is not an image.
            imageObject.setImageObject(BitmapFactory.decodeFile(path, null));
            return imageObject;
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo client returns its result as a new intent. Passing this activity as handler
		// routes it to onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	

	/**
     * 接收微博客户端返回的分享结果。
     * 
     * @param baseResponse 微博响应数据对象
     */
	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Code 0 answers "1" and shows success; code 1 (cancel) and code 2 (failure, shown with
		// errMsg) answer "0".
		switch (baseResponse.errCode) {
        case 0:
                Toast.makeText(activity, "分享成功", Toast.LENGTH_LONG).show();
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback, "1");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
                break;
        case 1:
                Toast.makeText(activity, "取消分享", Toast.LENGTH_LONG).show();
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback, "0");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
                break;
        case 2:
                Toast.makeText(activity, "分享失败" + "Error Message: " + baseResponse.errMsg, Toast.LENGTH_LONG).show();
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(shareCallback, "0");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(shareCallback);
                break;
		}
	}
	
	
	/**
	 * 获取资源路径
	 * @param luaFunction
	 */
	public static void getResPath(final int luaFunction) {
		// Returns the base path that LAJSCommon.setPath set in onCreate.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, LAJSCommon.PATH);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
	}
	
	/**
	 * 更新主题
	 * @param luaFunction
	 */
	public static void getNewTheme(final int luaFunction){
		
		Log.i("cocos", "1111");
		
		// A missing or empty stored code falls back to "10".
		String themeCode = PrefUtil.getStrByName("themeCode", activity);
		if(themeCode == null || themeCode.equals("")){
			themeCode = "10";
		}
		// Offline, Lua gets the list built from local files at once, with no update attempt.
		boolean isNetork = FileUtil.isNetworkAvailable(activity);
		if(!isNetork){
			final String str = isHaveTheme();
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, str);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
		} else {
			final ThemeUpdate themeUpdate = new ThemeUpdate(activity);
			themeUpdate.update(themeCode, new ThemeUpdate.ThemeUpdateInterface() {
				@Override
				public void success() {
					// Downloads run on a worker thread, and the Lua callback is handed to the GL
					// thread.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {		
							// Taken before the downloads; each map key is the local file name and
							// each value its URL.
							int size = themeUpdate.map.size();
							Iterator<String> iterator = themeUpdate.map.keySet().iterator();
			        		while (iterator.hasNext()) { 
			        			String key=iterator.next();  
			        			String url=themeUpdate.map.get(key);
			        			FileUtil.download(activity, url, key);
			        		}
			        		// Re-reads the stored code after the update rather than reusing the
			        		// value sent. Integer.parseInt throws NumberFormatException if it is
			        		// empty or not a number.
			        		int themeCode = Integer.parseInt(PrefUtil.getStrByName("themeCode", activity));
							int temp = themeCode - size;
			        		// Example: a stored code of 15 and 2 map entries give temp 13, so
			        		// covers 11 to 13 are checked. Each missing cover is downloaded if its
			        		// "coverUrl" + i preference is non-empty. The loop starts at 11, like
			        		// isHaveTheme.
			        		for (int i = 11; i <= temp; i++) {
								if(!FileUtil.isExist(activity, "cover" + i)){
									String coverUrl = PrefUtil.getStrByName("coverUrl" + i, activity);
									String fileName = "cover" + i;
									if(coverUrl != null && !coverUrl.equals("")){
										FileUtil.download(activity, coverUrl, fileName);
									}
								} 
							}
			        		final String str = isHaveTheme();
							// This runs on a worker thread, so the reply is sent on the GL thread.
							callLuaOnGLThread(luaFunction, str);
						}
					});
			        thread.start();
				}
				@Override
				public void fail() {
					// If the update fails, Lua still gets the theme list built from local files.
					final String str = isHaveTheme();
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, str);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
				}
			});
		}
		
	}
	
	/**
	 * 更新某个主题下的题库 
	 * @param luaFunction
	 * @param themeId
	 */
	public static void getNewQuestion(final String themeId, final int luaFunction){
		// The key is built from the theme id: id "12" reads "theme12questionId". A missing or
		// empty value is sent as "0".
		String questionId = PrefUtil.getStrByName("theme" + themeId + "questionId", activity);
		if(questionId == null || questionId.equals("")){
			questionId = "0";
		}
		QuestionUpdate questionUpdate = new QuestionUpdate(activity);
		questionUpdate.update(themeId, questionId, new QuestionUpdate.QuestionUpdateInterface() {
			@Override
			public void success() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String url = PrefUtil.getStrByName("theme" + themeId + "questionUrl", activity);
						// Downloads the URL stored under "theme" + id + "questionUrl" into file
						// "question" + id. The answer is "1" only if the download reports success.
						boolean flag = FileUtil.download(activity, url, "question" + themeId);
						if(flag){
							callLuaOnGLThread(luaFunction, "1");
						} else {
							callLuaOnGLThread(luaFunction, "0");
						}
					}
				}).start();
			}
			@Override
			public void fail() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "0");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
			}
		});
	}
	
	/**
	 * 检查题库是否已存在
	 * @param luaFunction
	 * @param themeId
	 */
	public static void getQuestionPlace(final String themeId, final int luaFunction){
		// Answers "1" if FileUtil finds the file "question" + id, otherwise "0".
		if (FileUtil.isExist(activity, "question" + themeId)) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "1");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
		} else {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "0");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
		}
	}
	
	/**
	 * 切换文件扩展名(png/jpg)
	 * @param fileName
	 * @param oldType
	 * @param luaFunction
	 */
	public static void updateFileName(String fileName, String oldType, final int luaFunction) {
		boolean flag = false;
		// For ("bg", "png") this is PATH + "lajsRes/bg.png", which is renamed to bg.jpg. Any
		// oldType other than "png", such as "jpg", renames to .png. Only the name changes; the
		// contents stay the same.
		String path = LAJSCommon.PATH.concat("lajsRes/").concat(fileName).concat(".").concat(oldType); 
		File file = new File(path);  
  
        if (file.exists() && file.isFile()) {
        	String fpath = file.getParent();
        	if (oldType.equals("png")) {
        		flag = file.renameTo(new File(fpath + File.separator + fileName + ".jpg"));  
			} else
			flag = file.renameTo(new File(fpath + File.separator + fileName + ".png"));  
        	
        }
        
		// flag stays false when the file is missing, is not a regular file, or the rename fails.
		if (flag) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "1");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
		} else {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "0");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
		}
	}
	
	/**
	 * 下载主题资源
	 * @param themeId
	 * @param luaFunction
	 */
	public static void downloadTheme(final String themeId, final int luaFunction){
		// An existing "theme" + id file answers "1" with no download. Otherwise the URL stored
		// under "resUrl" + id is fetched on a worker thread.
		if(FileUtil.isExist(activity, "theme" + themeId)){
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "1");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
		} else {
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String url = PrefUtil.getStrByName("resUrl" + themeId, activity);
					boolean flag = FileUtil.download(activity, url, "theme" + themeId);
					if(flag){
						callLuaOnGLThread(luaFunction, "1");
					} else {
						callLuaOnGLThread(luaFunction, "0");
					}
				}
			});
			thread.start();
		}
	}
	
	/**
	 * 是否有主题  字符串格式   "1***###0***###1..."
	 * @return
	 */
	public static String isHaveTheme(){
		// Walks theme numbers from 11 up to the stored code, default 10, and stops at the first
		// missing cover. Each theme before that adds "1" if its theme file exists, else "0".
		// Example: code 13, covers 11 and 12 present, only theme11 present gives "1***###0***###",
		// trimmed to "1***###0".
		String str = "";
		int themeCode = 10;
		if(PrefUtil.getStrByName("themeCode", activity) != null && !PrefUtil.getStrByName("themeCode", activity).equals("")){
			themeCode = Integer.parseInt(PrefUtil.getStrByName("themeCode", activity));
		}
		
		for (int i = 11; i <= themeCode; i++) {
			if(!FileUtil.isExist(activity, "cover" + i)){
				break;
			} else {
				if(FileUtil.isExist(activity, "theme" + i)){
					str += "1***###";
				} else {
					str += "0***###";
				}
			}
		}
		
		// Removes the trailing separator, which is 6 characters long. If no cover was found, for
		// example with the default code 10, the result is "-1".
		if(str.endsWith("***###")){
			str = str.substring(0, str.length() - 6);
		} else if(str.equals("")){
			str = "-1";
		}
		Log.i("cocos", str);
		return str;
	}
	
	/**
	 * 获取女神日信息，成功时返回 "time_s***###title***###type***###acti_id"
	 * @param date
	 * @param luaFunction
	 */
	public static void getGirlDayInfo(final String date, final int luaFunction){
		
		final StarUpdate starUpdate= new StarUpdate(activity);
		// Offline, the answer is "0" and no request is made.
		boolean isNetwork = FileUtil.isNetworkAvailable(activity);
		if(!isNetwork){
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "0");
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
		}else {
			starUpdate.update(date, LAJSCommon.GIRL_ID,acti_id ,new StarUpdate.StarUpdateInterface() {
							@Override
							public void success() {
								// Fields are read after the update succeeds. Values "a", "b", "2"
								// and "7" give "a***###b***###2***###7"; a null field appears as
								// the text "null".
								final String girlDayInfo = Hgznxy.time_s + "***###" + Hgznxy.title + "***###" + Hgznxy.type + "***###" + Hgznxy.acti_id ;
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, girlDayInfo);
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
							}
							@Override
							public void fail() {
								Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, "0");
								Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
							}
						});
		}
	} 
	
	/**
	 * 下载女神日封面及资源，成功时返回封面图片类型
	 * @param id
	 * @param type 2 视频  3 音频
	 * @param luaFunction
	 */
	public static void getGirlDayRes(final String id,final String type, final int luaFunction){
		// Takes the text after the last dot: ".../x.jpg" gives "jpg", and a name with no dot
		// yields the whole string. pic must be non-null.
		final String coverType = pic.substring(pic.lastIndexOf(".") + 1);
		// An existing cover answers with its type right away, without checking whether the
		// resource file exists.
		if (FileUtil.isExistForGirlRes(activity, "girlCover" + id + "." + coverType)) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, coverType);
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
		}else {
			Thread thread = new Thread(new Runnable() {
				@Override 
				public void run() {
					String picType = pic.substring(pic.lastIndexOf(".") + 1);
					boolean flagPic = FileUtil.downloadGilrRes(activity, pic, "girlCover" + id + "." + picType);
					boolean flagRes = false;
					// type here is the parameter, which shadows the static field, while path is
					// the static field. Type "2" saves a .mp4 and "3" a .mp3; any other type
					// leaves flagRes false.
					if(type != null && type.equals("2")){
						flagRes = FileUtil.downloadGilrRes(activity, path, "girlRes" + id + ".mp4");
					} 
					else if (type != null && type.equals("3")) {
						flagRes = FileUtil.downloadGilrRes(activity, path, "girlRes" + id + ".mp3");
					}
					// The cover type is returned only when both downloads succeed; otherwise the
					// answer is "0".
					if(flagPic && flagRes){
						callLuaOnGLThread(luaFunction, picType);
					} else {
						callLuaOnGLThread(luaFunction, "0");
					}
				}
			});
			thread.start();
		}
		
	}
	
	/** Answers Lua from a worker thread: the call and release run on the GL thread, where Lua runs. */
	private static void callLuaOnGLThread(final int luaFunction, final String result) {
		// The call and the release share one runnable, so the release always follows the call on
		// the same thread.
		activity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunction, result);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunction);
			}
		});
	}
	
}
