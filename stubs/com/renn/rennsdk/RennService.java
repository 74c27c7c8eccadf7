// Stand-in for the Renren SDK service: answers the login-user request with a generated user.
package com.renn.rennsdk;

import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.GetLoginUserParam;

public class RennService {

	/**
	 * Calls back synchronously, unlike the SDK's asynchronous network request.
	 */
	public void sendAsynRequest(GetLoginUserParam param, RennExecutor.CallBack callBack) throws RennException {
		long id = System.currentTimeMillis() / 1000;
		String text = "{\"id\":" + id + ",\"name\":\"人人用户\",\"avatar\":[{\"size\":\"MAIN\",\"url\":\"http://avatar.example/" + id + ".jpg\"}]}";
		callBack.onSuccess(new RennResponse(text));
	}
}
