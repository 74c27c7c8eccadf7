// Stand-in replacement for the maker's network library: device facts, request URLs and form posts.
package com.mesjoy.mile.app.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.mesjoy.mile.lib.net.NetWorkHelp;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MesDataManager {
	private static final MesDataManager instance = new MesDataManager();

	public static MesDataManager getInstance() {
		return instance;
	}

	/** The "channel" meta-data of the application's manifest. */
	public String getChannelS(Context context) {
		try {
			return context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("channel");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getChannel(Context context) {
		return getChannelS(context);
	}

	public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** The server address (system property mes.server) plus port, with params as the query. */
	public String getGetUrl(Context context, String port, HashMap<String, String> params) {
		String query = NetWorkHelp.form(params);
		return query.isEmpty() ? address(port) : address(port) + "?" + query;
	}

	/** Posts params to port while a progress dialog shows. */
	public void postSubmit(Context context, String port, HashMap<String, String> params, ITaskListener listener) {
		post(context, port, params, listener, true);
	}

	/** Posts params to port without a progress dialog. */
	public void postSubmitNoPrompt(Context context, String port, HashMap<String, String> params, ITaskListener listener) {
		post(context, port, params, listener, false);
	}

	/**
	 * Posts on a background thread. On the main thread, a JSON reply goes to onFinish; an I/O
	 * failure, a status other than 200 or a body that is not JSON goes to onFailure with {"reason": ...}.
	 */
	private void post(Context context, String port, HashMap<String, String> params, final ITaskListener listener, boolean prompt) {
		final ProgressDialog dialog = prompt ? new ProgressDialog(context) : null;
		if (dialog != null) {
			dialog.setIndeterminate(true);
			dialog.setMessage("请稍候...");
			dialog.show();
		}
		final String url = address(port);
		final String form = NetWorkHelp.form(params);
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject reply = null;
				String reason = null;
				try {
					reply = new JSONObject(NetWorkHelp.request(url, form));
				} catch (IOException | JSONException e) {
					reason = e.toString();
				}
				final JSONObject result = reply;
				final String why = reason;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (dialog != null) {
							dialog.dismiss();
						}
						if (result != null) {
							listener.onFinish(result);
						} else {
							listener.onFailure(new JSONObject(Collections.singletonMap("reason", why)));
						}
					}
				});
			}
		}).start();
	}

	private static String address(String port) {
		return System.getProperty("mes.server", "http://localhost:8080/") + port;
	}
}
