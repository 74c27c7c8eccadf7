// Stand-in for the Weibo share SDK: acts as an installed, current Weibo client that answers a
// share by starting the calling activity again with the reply as extras.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

class WeiboShareAPIImpl implements IWeiboShareAPI {

	static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
	static final String EXTRA_ERRSTR = "_weibo_resp_errstr";

	private Context context;

	WeiboShareAPIImpl(Context context, String appKey) {
		this.context = context;
	}

	@Override
	public boolean registerApp() {
		return true;
	}

	@Override
	public boolean checkEnvironment(boolean showDialog) {
		// Always true in this stub, ignoring showDialog; the real SDK checks the installed Weibo
		// client and can throw WeiboShareException.
		return true;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		return true;
	}

	@Override
	public int getWeiboAppSupportAPI() {
		// A fixed value in this stub; the real SDK reports the API level of the installed Weibo
		// client.
		return 10351;
	}

	@Override
	public boolean sendRequest(BaseRequest request) {
		boolean ok = false;
		if (request instanceof SendMultiMessageToWeiboRequest) {
			SendMultiMessageToWeiboRequest multi = (SendMultiMessageToWeiboRequest) request;
			if (multi.multiMessage != null) {
				ok = hasContent(multi.multiMessage.textObject) || hasContent(multi.multiMessage.imageObject);
			}
		} else if (request instanceof SendMessageToWeiboRequest) {
			SendMessageToWeiboRequest single = (SendMessageToWeiboRequest) request;
			if (single.message != null) {
				ok = hasContent(single.message.mediaObject);
			}
		}
		Intent intent = new Intent(context, context.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (ok) {
			intent.putExtra(EXTRA_ERRCODE, 0);
		} else {
			intent.putExtra(EXTRA_ERRCODE, 2);
			intent.putExtra(EXTRA_ERRSTR, "分享内容为空");
		}
		context.startActivity(intent);
		return true;
	}

	private static boolean hasContent(BaseMediaObject object) {
		if (object instanceof TextObject) {
			String text = ((TextObject) object).text;
			return text != null && text.length() > 0;
		}
		if (object instanceof ImageObject) {
			return ((ImageObject) object).bitmap != null;
		}
		return false;
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
			return false;
		}
		BaseResponse resp = new BaseResponse();
		resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 2);
		resp.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
		handler.onResponse(resp);
		return true;
	}
}
