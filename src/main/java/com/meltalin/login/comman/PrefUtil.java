/*
 * Static helpers read and write strings, longs, ints and booleans in one private SharedPreferences
 * file, where the login classes keep values such as uid and code. Each save opens an editor and
 * commits synchronously, so the value is written when the call returns. Each getter supplies its
 * own default for a missing key.
 */
package com.meltalin.login.comman;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtil {
	/**
	 * Shared by every method, so all keys live in one file; a different name would not see values
	 * saved under this one.
	 */
	private static final String PrefName = "Mes";

	public static void saveStr(String keyName, String content, Context context) {
		SharedPreferences mSharedPreference = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putString(keyName, content);
		editor.commit();
	}

	public static void saveLong(String keyName, long content, Context context) {
		SharedPreferences mSharedPreference = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putLong(keyName, content);
		editor.commit();
	}

	public static Long getLong(String keyName, Context context) {
		SharedPreferences mSharedPreference = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
		// A missing key reads as 0, which can't be told apart from a saved 0.
		return mSharedPreference.getLong(keyName, 0L);
	}

	/**
	 * 根据key获取对应的 String数据
	 * 
	 * */
	public static String getStrByName(String keyName, Context context) {
		SharedPreferences mSharedPreference = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
		// A missing key reads as an empty string rather than null.
		return mSharedPreference.getString(keyName, "");
	}

	/**
	 * 保存 int 的数据
	 * 
	 * */
	public static void saveInt(String keyName, int value, Context context) {
		SharedPreferences mSharedPreference = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putInt(keyName, value);
		editor.commit();
	}

	/**
	 * 根据key获取到对应的int值
	 * 
	 * */
	public static int getIntByName(String keyName, Context context) {
		SharedPreferences mSharedPreference = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
		// A missing key reads as -1, so a saved -1 looks the same as no value.
		return mSharedPreference.getInt(keyName, -1);
	}

	/**
	 * 保存boolean的数据
	 * 
	 * */
	public static void saveBoolean(String keyName, boolean value, Context context) {
		SharedPreferences mSharedPreference = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreference.edit();
		editor.putBoolean(keyName, value);
		editor.commit();
	}

	/**
	 * 根据key值获取boolean
	 * 
	 * */
	public static boolean getBooleanByName(String keyName, Context context) {
		SharedPreferences mSharedPreference = context.getSharedPreferences(PrefName, Context.MODE_PRIVATE);
		// A missing key reads as false.
		return mSharedPreference.getBoolean(keyName, false);
	}
}
