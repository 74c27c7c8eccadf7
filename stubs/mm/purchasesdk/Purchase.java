// Stand-in for the MM billing SDK: init succeeds, every order ends unpaid.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {

	private static final int INIT_OK = 100;
	private static final int ORDER_UNPAID = 401;

	private static Purchase sInstance = null;

	public static synchronized Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(INIT_OK);
	}

	/**
	 * Reports every order unpaid at once, where the SDK shows its payment screen.
	 */
	public void order(Context context, String payCode, OnPurchaseListener listener) {
		listener.onBillingFinish(ORDER_UNPAID, new HashMap<String, Object>());
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case ORDER_UNPAID:
			return "订购未完成，未扣费";
		default:
			return "未知状态：" + code;
		}
	}
}
