// Stand-in for the Weibo share SDK: receivers of the Weibo client's replies.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	public interface Response {
		public void onResponse(BaseResponse baseResponse);
	}
}
