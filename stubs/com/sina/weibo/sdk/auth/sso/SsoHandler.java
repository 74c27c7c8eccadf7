// Stand-in for the Weibo sign-in SDK: authorize() acts as a user signing in to Weibo.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
	}

	/**
	 * Succeeds at once with generated values instead of the SDK's sign-in screen.
	 */
	public void authorize(WeiboAuthListener listener) {
		long now = System.currentTimeMillis();
		Bundle values = new Bundle();
		values.putString("access_token", "weibo_token_" + now);
		values.putString("expires_in", "86400");
		values.putString("uid", String.valueOf(now / 1000));
		listener.onComplete(values);
	}
}
