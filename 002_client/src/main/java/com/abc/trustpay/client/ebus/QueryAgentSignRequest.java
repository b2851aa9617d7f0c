package com.abc.trustpay.client.ebus;

import com.abc.trustpay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.LinkedHashMap;

/**
 * 授权签约查询请求对象
 */
public class QueryAgentSignRequest extends TrxRequest {
	public QueryAgentSignRequest(){
		super("EBUS");
		
		dicRequest = new LinkedHashMap();
		dicRequest.put("TrxType", "QueryAgentSign");
	}
	
	public LinkedHashMap dicRequest = null;

	/**
	 * OrderNo must be put before sending. A missing key throws NullPointerException from toString,
	 * and isValidString checks the value against the order number limit.
	 */
	protected void checkRequest() throws TrxException {
		//系统设定明细字段检查
		//OrderNo的检查
		if (!DataVerifier.isValidString(dicRequest.get("OrderNo").toString(), ILength.ORDERID_LEN)) {
			throw new TrxException("1100", "商户提交的交易资料不合法", "交易编号不合法");
		}
	}

	protected String getRequestMessage() throws TrxException {
		return JSON.WriteDictionary(dicRequest);
	}

}
