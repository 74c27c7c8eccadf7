/*
 * Stores third-party sign-in state in SharedPreferences and answers whether an account is
 * authorized and whether posting to it is switched on. Each SendType has its own preferences file
 * holding a uid, a token and an absolute expiry in milliseconds, all as strings.
 * setAssociateBindStatus writes that file and getAssociateBindStatus reads it back. A single
 * shared file holds the per-platform boolean send switches written by setSendStatus, and the
 * status queries combine these with isexpire.
 */
package com.meltalin.login.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
	public final static String SINA_CONSUMER_KEY = "YOUR_SINA_CONSUMER_KEY";
	public final static String SINA_REDIRECT_URL = "http://www.sina.com.cn/";

	/**
	 * Base name of the preferences files. On its own it names the file holding the send switches;
	 * with a SendType appended, such as "preferences_authinfo_pahtsina_binding", it names that
	 * type's uid, token and expiry file.
	 */
	public final static String PREFERENCES_AUTHINFO_PAHT = "preferences_authinfo_paht";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";
	private static final String KEY_UID = "uid";
	/**
	 * Only writeAccessToken uses this file. Its uid, token and long expiry are kept apart from the
	 * per-type files that the status queries read.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	/**
	 * The constant's name is appended to PREFERENCES_AUTHINFO_PAHT, so renaming a constant moves
	 * its stored data to a different file.
	 */
	public static enum SendType {
		sina_binding, weixin__binding, facebook__binding, sina_share
	}

	/**
	 * Always returns a new object, never null. A missing or removed expiry falls back to "0",
	 * which isexpire treats as already expired. A non-numeric stored expiry makes Long.parseLong
	 * throw NumberFormatException.
	 */
	public static YohoEAccessToken getAssociateBindStatus(Context context,
			SendType type) {
		YohoEAccessToken yohoeAccessToken = new YohoEAccessToken();
		SharedPreferences weiboSharedPreferences;
		weiboSharedPreferences = context.getSharedPreferences(
				PREFERENCES_AUTHINFO_PAHT + type, Context.MODE_APPEND);
		yohoeAccessToken.setmToken(weiboSharedPreferences.getString("token",
				null));
		yohoeAccessToken.setmExpiresTime(Long.parseLong(weiboSharedPreferences
				.getString("expires_in", "0")));
		yohoeAccessToken.setmUid(weiboSharedPreferences.getString("uid", null));
		return yohoeAccessToken;
	}

	public static void writeAccessToken(Context context,
			Oauth2AccessToken accessToken) {
		// A null context or token is ignored silently and nothing is written.
		if (null == context || null == accessToken) {
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(
				PREFERENCES_NAME, Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(KEY_UID, accessToken.getUid());
		editor.putString(KEY_ACCESS_TOKEN, accessToken.getToken());
		editor.putLong(KEY_EXPIRES_IN, accessToken.getExpiresTime());
		editor.commit();
	}

	/**
	 * Passing nulls, as AuthDialogListener does on cancel, removes the three keys, because
	 * SharedPreferences treats a null string as removal. commit writes synchronously, but its
	 * result is ignored and true is always returned.
	 */
	public static boolean setAssociateBindStatus(Context cxt, String uid,
			String token, String expires_in, SendType type) {
		SharedPreferences weiboSharedPreferences;
		weiboSharedPreferences = cxt.getSharedPreferences(
				PREFERENCES_AUTHINFO_PAHT + type, Context.MODE_APPEND);
		SharedPreferences.Editor shareInfo = weiboSharedPreferences.edit();
		shareInfo.putString("uid", uid);
		shareInfo.putString("token", token);
		shareInfo.putString("expires_in", expires_in);
		shareInfo.commit();
		return true;
	}

	/******************************************************************************
	 * 发送状态查询
	 ******************************************************************************/
	public static boolean getSendStatus(Context context, SendType type) {
		boolean bIsBingding = false;
		boolean bAuthSucess = false;
		boolean bRet = false;

		YohoEAccessToken yohoeAccessToken = getAssociateBindStatus(context,
				type);
		if (yohoeAccessToken != null
				&& !isexpire(yohoeAccessToken.getmExpiresTime())) {
			bAuthSucess = true;
		}
		SharedPreferences weiboSharedPreferences = context
				.getApplicationContext().getSharedPreferences(
						PREFERENCES_AUTHINFO_PAHT, Context.MODE_APPEND);
		// sina_share reads no switch, so bIsBingding stays false and the result is always false
		// for it.
		switch (type) {
		case sina_binding:
			bIsBingding = weiboSharedPreferences.getBoolean("sina", false);
			break;
		case weixin__binding: {
			// 微信只看发送开关，不检查授权
			bIsBingding = weiboSharedPreferences.getBoolean("weixin", false);
			return bIsBingding;
		}
		case facebook__binding:
			bIsBingding = weiboSharedPreferences.getBoolean("facebook", false);
			break;

		default:
			break;
		}

		if (bIsBingding && bAuthSucess) {
			bRet = true;
		}
		return bRet;
	}

	/******************************************************************************
	 * 授权状态查询
	 ******************************************************************************/
	public static boolean getAuthStatus(Context context, SendType type) {
		boolean bAuthSucess = false;
		boolean bRet = false;

		YohoEAccessToken yohoeAccessToken = getAssociateBindStatus(context,
				type);
		if (yohoeAccessToken != null
				&& !isexpire(yohoeAccessToken.getmExpiresTime())) {
			bAuthSucess = true;
		}
		bRet = bAuthSucess;

		return bRet;
	}

	/******************************************************************************
	 * 发送状态开关
	 ******************************************************************************/
	public static void setSendStatus(Context context, boolean bSend,
			SendType type) {
		SharedPreferences weiboSharedPreferences = context
				.getSharedPreferences(PREFERENCES_AUTHINFO_PAHT,
						Context.MODE_APPEND);
		SharedPreferences.Editor shareInfo = weiboSharedPreferences.edit();
		// sina_share falls to the default case, so nothing is written even though commit still
		// runs.
		switch (type) {
		case sina_binding:
			shareInfo.putBoolean("sina", bSend);
			break;
		case weixin__binding:
			shareInfo.putBoolean("weixin", bSend);
			break;
		case facebook__binding:
			shareInfo.putBoolean("facebook", bSend);
			break;
		default:
			break;
		}
		shareInfo.commit();
	}

	/******************************************************************************
	 * 判断Time是否已经过期
	 ******************************************************************************/
	public static boolean isexpire(long expireTime) {
		boolean bIsExpire = false;
		long migCurrent = System.currentTimeMillis();

		// Only a strictly later clock counts as expired: an expiry equal to now is still valid,
		// and an expiry of 0 is always expired.
		if (migCurrent > expireTime) {
			bIsExpire = true;
		}
		return bIsExpire;
	}

}
