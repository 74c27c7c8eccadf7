// Stand-in for the Weibo SDK: error raised by the Weibo SDK.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
