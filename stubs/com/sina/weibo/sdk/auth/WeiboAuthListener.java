// Stand-in for the Weibo sign-in SDK: receives the sign-in outcome.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	public void onComplete(Bundle values);

	public void onCancel();

	public void onWeiboException(WeiboException e);
}
