/*
 * Receives the outcome of a Weibo SDK authorization, saves the returned uid, token and expiry
 * through AccessTokenKeeper, and reports the result to an optional Handler. On success it posts a
 * message with what 1, the token as obj and the uid in its data. Cancel, an invalid token or an
 * exception each post an empty message 0 instead.
 */
package com.meltalin.login.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.meltalin.login.weibo.AccessTokenKeeper.SendType;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class AuthDialogListener implements WeiboAuthListener {

	public Oauth2AccessToken accessToken;

	private Activity mContext = null;

	private Handler myhandler;

	/** 为 true 时授权信息保存为分享授权，否则保存为绑定授权 */
	private boolean isUnbing;

	public AuthDialogListener(Activity context) {
		this.mContext = context;
	}

	public AuthDialogListener(Activity context, Handler handler) {
		this(context);
		myhandler = handler;
	}

	public AuthDialogListener(Activity context, Handler handler,
			boolean isUnbingOperation) {
		this(context, handler);
		isUnbing = isUnbingOperation;
	}

	@Override
	public void onCancel() {
		// Only the binding record is cleared here; a share authorization leaves any earlier
		// sina_share data in place.
		if (!isUnbing) {
			AccessTokenKeeper.setAssociateBindStatus(mContext, null, null,
					null, SendType.sina_binding);
		}
		if (myhandler != null) {
			myhandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		String uid = values.getString("uid");
		accessToken = new Oauth2AccessToken(token, expires_in);

		if (accessToken.isSessionValid()) {
			// Converts relative seconds into an absolute millisecond timestamp. For example,
			// expires_in "3600" at time T gives T + 3,600,000, which is stored as a decimal string
			// that getAssociateBindStatus parses back.
			long mExpiresTime = System.currentTimeMillis()
					+ Long.parseLong(expires_in) * 1000;
			if (!isUnbing) {
				AccessTokenKeeper.setAssociateBindStatus(mContext, uid, token,
						mExpiresTime + "", SendType.sina_binding);
			} else {
				AccessTokenKeeper.setAssociateBindStatus(mContext, uid, token,
						mExpiresTime + "", SendType.sina_share);
			}
			if (myhandler != null) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = accessToken;
				Bundle bundle = new Bundle();
				bundle.putString("uid", uid);
				msg.setData(bundle);
				myhandler.sendMessage(msg);
			}
		} else {
			if (!isUnbing) {
				AccessTokenKeeper.setAssociateBindStatus(mContext, null, null,
						null, SendType.sina_binding);
			}

			if (myhandler != null) {
				myhandler.sendEmptyMessage(0);
			}
		}

	}

	@Override
	public void onWeiboException(WeiboException e) {
		// Unlike cancel, an exception clears no stored record.
		if (myhandler != null) {
			myhandler.sendEmptyMessage(0);
		}
		Toast.makeText(mContext,
				"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

}
