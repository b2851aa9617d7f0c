/*
 * Builds the EBUS request that queries a sub-merchant's account balance, using a map of only the
 * transaction type and SubMerId. checkRequest must pass before getRequestMessage writes the map
 * out unchanged.
 */
package com.abc.pay.client.ebus;

import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.LinkedHashMap;

public class SubMerAccBalQryRequest extends TrxRequest{
	public LinkedHashMap dicRequest = null;
	
	public SubMerAccBalQryRequest(){
		super("EBUS");
		dicRequest = new LinkedHashMap();
		dicRequest.put("TrxType", TrxType.TRX_TYPE_SUB_BAL_QRY);
		dicRequest.put("SubMerId", "");
	}
	
	protected void  checkRequest() throws TrxException{

		String err = this.isNullCheck();
		if (err.length() != 0) {
			
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单信息不合法,要素为空！"
					+ err);
		}
		// The null check must run first because isOrderValid calls toString on SubMerId, which
		// would throw on a null value instead of reporting it.
		String error = this.isOrderValid();

		if (error.length() != 0) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单信息不合法！"
					+ error);
		}

	}

	/**
	 * Returns an empty string whenever SubMerId is set, even to an empty string; isOrderValid
	 * catches that case next.
	 */
	private String isNullCheck() {
		StringBuilder result = new StringBuilder();

		if (dicRequest.get("SubMerId") == null) {
			result.append("未设定二级商户编号!");
		}
		return result.toString();
	}

	private String isOrderValid() {

		StringBuilder result = new StringBuilder();

		if (dicRequest.get("SubMerId").toString().length() == 0) {
			result.append("二级商户编号为空");
		}
		
		return result.toString();
	}

	 public String getRequestMessage() throws TrxException{
		 return JSON.WriteDictionary(dicRequest);
	 }
}
