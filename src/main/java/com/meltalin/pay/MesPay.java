/*
 * Runs in-app purchases through the Purchase SDK and reports each outcome to a caller-supplied
 * MesPayResultInterface. mesPayInit must run first: it stores the Activity and initializes the
 * Purchase singleton with this listener. mesPay then shows a progress dialog and places the order
 * on the UI thread, and onBillingFinish dismisses the dialog and calls success or fail. The
 * activity, purchase object and dialog are static and shared by all instances.
 */
package com.meltalin.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MesPay implements OnPurchaseListener {

	// 计费配置
	private static final String APPID = "YOUR_MM_APP_ID";
	private static final String APPKEY = "YOUR_MM_APP_KEY";
	public static Activity activity;

	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onBillingFinish(int statusCode, HashMap arg1) {
		Log.d("CrazyVegetable_billing",
				"billing finish, status code = " + statusCode);

		activity.runOnUiThread(new Runnable() {
			public void run() {
				dismissProgressDialog();
			}
		});

		// Status 102, 104 and 1001 take the success path, but success is reported only when the
		// result map has a non-blank Paycode; otherwise neither callback runs.
		if (statusCode == 102 || statusCode == 104 || statusCode == 1001) {
			String paycode = (String) arg1.get("Paycode");

			if (paycode != null && paycode.trim().length() != 0) {
				Toast.makeText(activity, "购买成功", Toast.LENGTH_SHORT).show();
				mesPayResultInterface.success();
			}
		} else {
			Toast.makeText(activity, "购买失败", Toast.LENGTH_SHORT).show();
			String result = "订单结果" + Purchase.getReason(statusCode);
            Log.i("payResult", result);
			mesPayResultInterface.fail();
		}
	}

	@Override
	public void onInitFinish(int arg0) {
	}

	@Override
	public void onQueryFinish(int arg0, HashMap arg1) {
	}

	@Override
	public void onUnsubscribeFinish(int arg0) {
	}

	static Purchase purchase;
	public void mesPayInit(Activity _activity) {
		activity = _activity;
		// Clearing the dialog makes showProgressDialog build a new one for this Activity instead
		// of reusing one tied to an earlier Activity.
		mProgressDialog = null;
		// Setup failures are printed and swallowed, so the caller gets no signal that
		// initialization failed.
		try {
			purchase = Purchase.getInstance();
			purchase.setAppInfo(APPID, APPKEY);
			purchase.init(_activity, this);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	MesPayResultInterface mesPayResultInterface;
	public void mesPay(String code, MesPayResultInterface _mesPayResultInterface) {
		// This is replaced on every call, so a pending order reports to the callback from the most
		// recent mesPay call.
		mesPayResultInterface=_mesPayResultInterface;
		
		String payCode = "";
		 // A null code throws NullPointerException here. Codes other than "1" to "8" leave payCode
		 // empty, and the order is still placed with it.
		 if (code.equals("1")) {
			payCode = "30000832395801";
		} else if (code.equals("2")) {
			payCode = "30000832395802";
		} else if (code.equals("3")) {
			payCode = "30000832395803";
		} else if (code.equals("4")) {
			payCode = "30000832395805";
		} else if (code.equals("5")) {
			payCode = "30000832395811";
		} else if (code.equals("6")) {
			payCode = "30000832395806";
		} else if (code.equals("7")) {
			payCode = "30000832395807";
		} else if (code.equals("8")) {
			payCode = "30000832395809";
		}
		final String finalPayCode = payCode;	
		
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgressDialog();
				purchase.order(activity, finalPayCode, MesPay.this);
			}
		});
	}

	private static ProgressDialog mProgressDialog;

	/**
	 * Must run on the UI thread, which mesPay ensures. The dialog is created once and reused while
	 * mProgressDialog stays set.
	 */
	private static void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("支付中.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Always returns true; no setting is read.
	 */
	public boolean isMusicEnabled() {
		return true;
	}

	public void exitGameJd() {
	}

	public void moreGameJd() {
	}
}
