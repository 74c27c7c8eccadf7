/*
 * Holds a token, uid, refresh token and an absolute expiry in milliseconds. The fields are filled
 * either by setters, as AccessTokenKeeper does from stored strings, or by converting a relative
 * seconds value in the constructor or in setExpiresIn. isSessionValid decides usability from the
 * token text and that expiry.
 */
package com.meltalin.login.weibo;

/**
 * Stores OAuth2 access token related utility methods conveniently. it's a alternative of
 * {@link com.sina.weibo.sdk.auth.Oauth2AccessToken}.
 */
public class YohoEAccessToken {

	private String mToken;

	/**
	 * Boxed so it can be null; isSessionValid reads null or 0 as no expiry at all.
	 */
	private Long mExpiresTime;

	private String mUid;

	private String mRefreshToken;

	public YohoEAccessToken() {
		super();
	}

	public YohoEAccessToken(String access_token, String expires_in) {

		mToken = access_token;
		mExpiresTime = System.currentTimeMillis() + Long.parseLong(expires_in) * 1000;
	}

	public String getmUid() {
		return mUid;
	}

	public void setmUid(String mUid) {
		this.mUid = mUid;
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public Long getmExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresIn(String expires_in) {
		// Null or "0" leaves the current expiry untouched; any other value must parse as a long,
		// or Long.parseLong throws.
		if (expires_in != null && !expires_in.equals("0"))
			this.setmExpiresTime(System.currentTimeMillis() + Long.parseLong(expires_in) * 1000);
	}

	public void setmExpiresTime(Long mExpiresTime) {
		this.mExpiresTime = mExpiresTime;
	}

	public String getmRefreshToken() {
		return mRefreshToken;
	}

	public void setmRefreshToken(String mRefreshToken) {
		this.mRefreshToken = mRefreshToken;
	}

	/**
	 * Whether access token is valid.
	 * 
	 * @return valid status
	 */
	public boolean isSessionValid() {
		return !isEmpty(mToken) && (mExpiresTime == null || mExpiresTime == 0 || (System.currentTimeMillis() < mExpiresTime));
	}

	public static boolean isEmpty(String str) {
		// Only spaces, newlines, carriage returns and tabs are stripped, so " \t\n" counts as
		// empty but a string of other whitespace characters does not.
		if ((str == null) || (str.length() == 0)) {
			return true;
		}

		str = str.replaceAll(" ", "");
		if ((str == null) || (str.length() == 0)) {
			return true;
		}

		str = str.replaceAll("\n", "");
		str = str.replaceAll("\r", "");
		str = str.replaceAll("\t", "");
		if ((str == null) || (str.length() == 0)) {
			return true;
		}
		return false;
	}

}
