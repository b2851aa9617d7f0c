/*
 * Builds a micro-payment cancel request for the EBUS channel: callers fill the ordered string map,
 * checkRequest rejects a bad order number, mode flag or channel flag, and getRequestMessage
 * serializes the map as JSON.
 */
package com.abc.pay.client.ebus;

import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.LinkedHashMap;

public class PayCancelRequest  extends TrxRequest{

	public LinkedHashMap<String,String> dicRequest = null;
	public PayCancelRequest() {
		super("EBUS");
		
		// LinkedHashMap keeps insertion order, so the JSON fields follow the order of these puts;
		// every key gets a default so checkRequest never reads a missing key.
		this.dicRequest = new LinkedHashMap<String,String>();
		this.dicRequest.put("TrxType", "MicroPayCancel");
		this.dicRequest.put("OrderNo", "");
		this.dicRequest.put("QueryDetail", "false");
		this.dicRequest.put("SubMchNO", "");
		this.dicRequest.put("ModelFlag", "");
		this.dicRequest.put("MerchantFlag", "");
	}
	
	protected void checkRequest() throws TrxException {
		
		String orderNo = dicRequest.get("OrderNo");
		String modelFlag = dicRequest.get("ModelFlag");
		String merchantFlag = dicRequest.get("MerchantFlag");

		// Only the first failing check is reported, e.g. an empty OrderNo throws code 1100 before
		// the flags are examined.
		if (orderNo.length() == 0 ||orderNo.length() > ILength.ORDERID_LEN) {
			throw new TrxException("1100","商户提交的交易资料不完整","原交易编号不合法！");
		}else if(!(modelFlag.equals("0")||modelFlag.equals("1"))){
			throw new TrxException("1101","商户提交的交易资料不合法","商户模式设置不合法！");
		}else if(!(merchantFlag.equals("W")||merchantFlag.equals("Z"))){
			throw new TrxException("1101","商户提交的交易资料不合法","支付渠道设置不合法！");
		}
	}
	protected String getRequestMessage() throws TrxException {
		return JSON.WriteDictionary(dicRequest);
	}
}
