// Stand-in for the Renren SDK: callback of an asynchronous request.
package com.renn.rennsdk;

public class RennExecutor {

	public interface CallBack {
		public void onSuccess(RennResponse response);

		public void onFailed(String code, String message);
	}
}
