// Stand-in for the Weibo sign-in SDK: an access token valid for expiresIn seconds from creation.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {

	private String mToken;
	private String mUid;
	private long mExpiresTime;

	public Oauth2AccessToken(String token, String expiresIn) {
		mToken = token;
		if (expiresIn != null && expiresIn.length() > 0) {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public boolean isSessionValid() {
		return mToken != null && mToken.length() > 0 && System.currentTimeMillis() < mExpiresTime;
	}

	public String getToken() {
		return mToken;
	}

	public String getUid() {
		return mUid;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}
}
