/*
 * Builds and checks an internal transfer between two sub-merchants on the "EBUS" channel. The
 * constructor seeds dicRequest with TrxType "InternalTransfer" and empty fields. checkRequest runs
 * isNullCheck and then isOrderValid. Each returns the first problem it finds as a message, or ""
 * when there is none. Any message is thrown as TrxException 1101, and getRequestMessage serializes
 * the map as it stands.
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
 * Description: 内部转账请求实体类
 */
public class InnerPaymentRequest extends TrxRequest {

	public LinkedHashMap dicRequest = null;

	public InnerPaymentRequest() {
		super("EBUS");
		dicRequest = new LinkedHashMap();
		
		// 交易类型
		dicRequest.put("TrxType", "InternalTransfer");
		// 交易编号
		dicRequest.put("InternalTransferNo", "");
		// 转出方子商户编号
		dicRequest.put("RemitterSubMerchantNo", "");
		// 转入方子商户编号
		dicRequest.put("RemitteeSubMerchantNo", "");
		// 转账金额
		dicRequest.put("Amount", "");

	}

	protected void checkRequest() throws TrxException {
		//逐项判空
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
		// This only catches keys that are absent or set to null. The empty strings put by the
		// constructor pass here and are refused later by isOrderValid.
		if (dicRequest.get("InternalTransferNo") == null) {
			return "未设定转账交易编号!";
		}
		if (dicRequest.get("RemitterSubMerchantNo") == null) {
			return "未设定转出方子商户编号!";
		}
		if (dicRequest.get("RemitteeSubMerchantNo") == null) {
			return "未设定转入方子商户编号!";
		}
		if (dicRequest.get("Amount") == null)

		{
			return "未设定转账金额!";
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
		if (dicRequest.get("InternalTransferNo").toString().length() == 0) {
			return "交易编号为空";
		}
		// The limit is in bytes of the default charset, not in characters.
		if (dicRequest.get("InternalTransferNo").toString().getBytes().length > ILength.ORDERID_LEN) {
			return "交易编号超长";
		}
		// 转出方、转入方子商户编号
		if (dicRequest.get("RemitterSubMerchantNo").toString().length() == 0) {
			return "转出方子商户编号为空";
		}
		if (dicRequest.get("RemitteeSubMerchantNo").toString().length() == 0) {
			return "转入方子商户编号为空";
		}
		// 交易金额

		BigDecimal orderAmount;
		// Parsing into BigDecimal keeps the exact decimal digits. An empty or non-numeric Amount
		// throws NumberFormatException and gives "转账金额不合法".
		try {
			orderAmount = new BigDecimal(dicRequest.get("Amount")
				.toString());
		} catch (NumberFormatException e) {
			return "转账金额不合法";
		}
		if (!DataVerifier.isValidAmount(orderAmount, 2)) {
			return "转账金额不合法";
		}
		return "";
	}

	public String getRequestMessage() throws TrxException {
		return JSON.WriteDictionary(dicRequest);
	}
}
