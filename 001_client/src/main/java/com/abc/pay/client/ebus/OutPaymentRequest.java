/*
 * Builds and checks a request of TrxType "PayForAnother" on the "EBUS" channel. The constructor
 * seeds eight fields, all empty except TrxType. checkRequest first requires SubMerId, Account and
 * AccountName to be non-empty, then checks OrderNo and TrxAmount. The first failure is thrown as
 * TrxException 1101. DrawingFlag, Remark and RecBankNo are sent as set but are never checked, and
 * getRequestMessage serializes the whole map.
 */
package com.abc.pay.client.ebus;

import com.abc.pay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

/**
 * <p>
 * OutPaymentRequest.java
 * </p>
 * <p>
 * Description: 代付款元素实体类
 * </p>
 * 
 */
public class OutPaymentRequest extends TrxRequest {

	public OutPaymentRequest() {
		super("EBUS");
		dicRequest = new LinkedHashMap();
		// 交易类型
		dicRequest.put("TrxType", "PayForAnother");
		// 子商户编号
		dicRequest.put("SubMerId", "");
		// 收款人账号
		dicRequest.put("Account", "");
		// 收款人姓名
		dicRequest.put("AccountName", "");
		// 代付金额
		dicRequest.put("TrxAmount", "");
		// 交易编号
		dicRequest.put("OrderNo", "");
		// 提现标记
		dicRequest.put("DrawingFlag", "");
		// 提现备注
		dicRequest.put("Remark", "");
		// 收款人银行编号
		dicRequest.put("RecBankNo", "");

	}

	protected void checkRequest() throws TrxException {
		// 逐项判空
		String err = isNullCheck();
		if (err.length() != 0) {
			throw new TrxException("1101", "商户提交的交易资料不合法",
					"订单信息不合法,要素为空！" + err);
		}
		//逐项合法性校验
		String error = isOrderValid();
		if (error.length() != 0) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单信息不合法！"
					+ error);
		}
	}

	/**
	 * @return 错误警告信息
	 */
	private String isNullCheck() {
		// These checks test for empty strings through toString(), so a key that is removed or set
		// to null throws NullPointerException instead of returning a message.
		if (dicRequest.get("SubMerId").toString().length() == 0) {
			return "未设定子商户编号!";
		}
		if (dicRequest.get("Account").toString().length() == 0) {
			return "未设定子商户收款账户!";
		}
		if (dicRequest.get("AccountName").toString().length() == 0) {
			return "未设定子商户收款账户名称!";
		}

		return "";
	}

	/**
	 * 验证订单信息，按顺序返回错误信息
	 * 
	 * @return 错误警告信息
	 */
	private String isOrderValid() {

		// 交易编号
		if (dicRequest.get("OrderNo").toString().length() == 0) {
			return "交易编号为空";
		}
		// The limit is in bytes of the default charset.
		if (dicRequest.get("OrderNo").toString().getBytes().length > ILength.ORDERID_LEN) {
			return "交易编号超长";
		}
		// 交易金额

		BigDecimal orderAmount;
		// For example, "12.5" parses here. An empty string or "abc" throws NumberFormatException
		// and returns "订单金额不合法".
		try {
			orderAmount = new BigDecimal(dicRequest.get("TrxAmount")
				.toString());
		} catch (NumberFormatException e) {
			return "订单金额不合法";
		}
		if (!DataVerifier.isValidAmount(orderAmount, 2)) {
			return "订单金额不合法";
		}
		return "";
	}

	public String getRequestMessage() throws TrxException {
		return JSON.WriteDictionary(dicRequest);
	}

	/**
	 * The field initializer runs after super("EBUS") and before the constructor body, so the map
	 * assigned in the constructor is the one kept.
	 */
	public LinkedHashMap dicRequest = null;

}
