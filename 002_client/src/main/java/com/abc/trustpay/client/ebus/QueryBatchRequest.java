/*
 * Builds and checks a batch query request on the "EBUS" channel with TrxType fixed to
 * "QueryBatchRefund". The caller puts BatchDate, BatchTime and SerialNumber into
 * queryBatchRequest, which is serialized whole as the message.
 */
package com.abc.trustpay.client.ebus;

import com.abc.trustpay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.LinkedHashMap;

/**
 * 批量查询接口请求
 */
public class QueryBatchRequest extends TrxRequest {
	public QueryBatchRequest(){
		super("EBUS");
		
		queryBatchRequest = new LinkedHashMap();
		queryBatchRequest.put("TrxType", "QueryBatchRefund");
	}
	
	public LinkedHashMap queryBatchRequest = null;

	/**
	 * All three keys must be set before sending, because toString on a missing key throws
	 * NullPointerException, and the checks stop at the first invalid field.
	 */
	protected void checkRequest() throws TrxException {
		//BatchDate的检查
		if (!DataVerifier.isValidDate(queryBatchRequest.get("BatchDate").toString())) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单日期不合法！");
		}
		//BatchTime的检查
		if (!DataVerifier.isValidTime(queryBatchRequest.get("BatchTime").toString())) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单时间不合法！");
		}
		//SerialNumber的检查
		if (!DataVerifier.isValidString(queryBatchRequest.get("SerialNumber").toString(),ILength.BATCHNO_LEN)) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "批量编号不合法！");
		}
	}

	protected String getRequestMessage() throws TrxException {
		return JSON.WriteDictionary(queryBatchRequest);
	}

}
