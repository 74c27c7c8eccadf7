// Stand-in for the Weibo share SDK: error raised when sharing is not possible.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {

	public WeiboShareException(String message) {
		super(message);
	}
}
