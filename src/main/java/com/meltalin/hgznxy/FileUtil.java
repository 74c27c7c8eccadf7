/*
 * Helpers that check connectivity, fetch a URL over HTTP into a file under LAJSCommon.PATH or its
 * lajsRes subfolder, and test whether such a file is there. The public download methods only build
 * the target File and pass it to the private download. That method streams the reply through copy,
 * which AddBytesDecoder and FileThread also use.
 */
package com.meltalin.hgznxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Files under LAJSCommon.PATH: network check, downloads and lookups. Girl-day resources live in
 * its lajsRes folder.
 */
public class FileUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 下载到 LAJSCommon.PATH + fileName */
	public static boolean download(Context context, String url, String fileName) {
		return download(url, new File(LAJSCommon.PATH + fileName));
	}

	/** 下载到 LAJSCommon.PATH + "lajsRes/" + fileName */
	public static boolean downloadGilrRes(Context context, String url, String fileName) {
		return download(url, new File(LAJSCommon.PATH + "lajsRes/" + fileName));
	}

	public static boolean isExist(Context context, String fileName) {
		return new File(LAJSCommon.PATH + fileName).exists();
	}

	public static boolean isExistForGirlRes(Context context, String fileName) {
		return new File(LAJSCommon.PATH + "lajsRes/" + fileName).exists();
	}

	/** An empty url, a status other than 200 or a broken transfer gives false and leaves no file. */
	private static boolean download(String url, File file) {
		// A null or empty url returns before any connection is opened or file is made.
		if (url == null || url.equals("")) {
			return false;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only a 200 reply is saved; for any other status the body is never read, so no file
			// is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return false;
			}
			copy(conn.getInputStream(), file);
			return true;
		} catch (IOException e) {
			Log.e("FileUtil", "下载失败:" + url, e);
			// A transfer that breaks midway leaves a partial file, so it is deleted; deleting a
			// file that was never created does nothing.
			file.delete();
			return false;
		}
	}

	/** Writes the stream to file, making its folders, and closes the stream. */
	static void copy(InputStream in, File file) throws IOException {
		// Making the parent folders first lets callers write into lajsRes or any other folder that
		// does not exist yet.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// Both streams are closed even when a read or a write throws, the input first.
			in.close();
			out.close();
		}
	}
}
