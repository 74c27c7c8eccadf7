// Stand-in replacement for the maker's network library: GET and form POST requests and a progress dialog.
package com.mesjoy.mile.lib.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetWorkHelp {
	private static final int SUCCESS = 0;
	private static final int ERROR = 1;
	private static final int FAILURE = 2;

	Context context;
	NetWorkHelpInterf listener;
	ProgressDialog hud;

	public NetWorkHelp(Context context, NetWorkHelpInterf listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Fetches url on a background thread. On the main thread: status 200 with a JSON body goes to
	 * uiSuccess, 200 with another body to uiError, anything else to uiFailure; uiFinish always follows.
	 */
	public void netGet(final String threadName, final String url, final Class<?> beanClass) {
		send(threadName, url, null, beanClass);
	}

	/** As netGet, but posts params as a form, so that they stay out of the URL. */
	public void netPost(String threadName, String url, HashMap<String, String> params, Class<?> beanClass) {
		send(threadName, url, form(params), beanClass);
	}

	private void send(final String threadName, final String url, final String form, final Class<?> beanClass) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final NetMessageInfo msg = new NetMessageInfo();
				msg.threadName = threadName;
				int kind;
				try {
					msg.results = request(url, form);
					msg.responsebean = toBean(msg.results, beanClass);
					new JSONObject(msg.results);
					kind = SUCCESS;
				} catch (IOException e) {
					msg.errorsId = e.toString();
					kind = FAILURE;
				} catch (JSONException e) {
					msg.errorsId = "reply is not JSON";
					kind = ERROR;
				}
				final int result = kind;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result == SUCCESS) {
							listener.uiSuccess(msg);
						} else if (result == ERROR) {
							listener.uiError(msg);
						} else {
							listener.uiFailure(msg);
						}
						listener.uiFinish(msg);
					}
				});
			}
		}).start();
	}

	public void showProgressHUD(String message, String threadName) {
		if (hud == null) {
			hud = new ProgressDialog(context);
			hud.setIndeterminate(true);
		}
		hud.setMessage(message);
		hud.show();
	}

	public void dismissHud() {
		if (hud != null && hud.isShowing()) {
			hud.dismiss();
		}
	}

	private static Object toBean(String body, Class<?> beanClass) {
		try {
			return new Gson().fromJson(body, beanClass);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/** k=v&... URL-encoded as UTF-8; a null value goes as an empty one. Also used by MesDataManager. */
	public static String form(HashMap<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = e.getValue() == null ? "" : e.getValue();
			sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	/**
	 * Sends a GET to url (form null) or a form-encoded POST of form, and returns the reply's body
	 * as UTF-8 text. A status other than 200 is an IOException. Also used by MesDataManager.
	 */
	public static String request(String url, String form) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(form.getBytes(StandardCharsets.UTF_8));
				}
			}
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("HTTP status " + status);
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			conn.disconnect();
		}
	}
}
