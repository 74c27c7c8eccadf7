// Stand-in for the Renren SDK client: login() acts as a user signing in to Renren.
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

public class RennClient {

	private static RennClient sInstance = null;

	private LoginListener loginListener;
	private AccessToken accessToken;
	private RennService rennService = new RennService();

	public static synchronized RennClient getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new RennClient();
		}
		return sInstance;
	}

	public void init(String appId, String apiKey, String secretKey) {
	}

	public void setScope(String scope) {
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	/**
	 * Signs in at once with a generated token and calls the listener synchronously, where the
	 * Renren SDK shows a sign-in screen.
	 */
	public void login(Activity activity) {
		accessToken = new AccessToken();
		accessToken.accessToken = "renren_token_" + System.currentTimeMillis();
		loginListener.onLoginSuccess();
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public RennService getRennService() {
		return rennService;
	}

	public interface LoginListener {
		public void onLoginSuccess();

		public void onLoginCanceled();
	}
}
