// Stand-in for the Weibo share SDK: the share API talking to the Weibo client.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {

	public boolean registerApp();

	public boolean checkEnvironment(boolean showDialog) throws WeiboShareException;

	public boolean isWeiboAppSupportAPI();

	public int getWeiboAppSupportAPI();

	public boolean sendRequest(BaseRequest request);

	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
