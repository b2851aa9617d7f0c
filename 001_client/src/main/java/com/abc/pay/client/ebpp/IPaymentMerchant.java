package com.abc.pay.client.ebpp;

/**
 * 缴费查询条件的标识接口
 */
public interface IPaymentMerchant {
}
