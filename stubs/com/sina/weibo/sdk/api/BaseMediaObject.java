// Stand-in for the Weibo share SDK: common base of the media objects a message can carry.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
