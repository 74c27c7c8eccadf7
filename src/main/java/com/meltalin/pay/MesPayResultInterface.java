/*
 * Neither call carries data; the implementer learns only whether the payment went through.
 */
package com.meltalin.pay;

/**
 * 支付结果回调
 */
public interface MesPayResultInterface {
	void success();
	void fail();
}
