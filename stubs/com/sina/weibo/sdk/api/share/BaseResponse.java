// Stand-in for the Weibo share SDK: the Weibo client's reply to a share request.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;
	public String errMsg;
}
