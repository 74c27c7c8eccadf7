// Stand-in for the Weibo share SDK: a text to share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {

	public String text;
}
