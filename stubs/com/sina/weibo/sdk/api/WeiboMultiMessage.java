// Stand-in for the Weibo share SDK: a message carrying a text and an image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public TextObject textObject;
	public ImageObject imageObject;
}
