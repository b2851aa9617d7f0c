/*
 * Builds and validates an EBUS agent unsigning request with TrxType preset to AgentUnSign.
 * checkRequest checks OrderNo against ORDERID_LEN, AgentSignNo with a limit argument of 60, then
 * RequestDate and RequestTime, throwing TrxException at the first failure. getRequestMessage
 * serialises dicRequest as it stands.
 */
package com.abc.trustpay.client.ebus;

import com.abc.trustpay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.LinkedHashMap;

public class AgentUnSignRequest  extends TrxRequest{

	public LinkedHashMap dicRequest = null;

	public AgentUnSignRequest(){
		super("EBUS");
		dicRequest = new LinkedHashMap();
		dicRequest.put("TrxType","AgentUnSign");
	}
	/**
	 * All four keys must be set before this runs, because a missing one fails in toString with
	 * NullPointerException.
	 */
	protected void checkRequest() throws TrxException{
	
		//商户订单号
		 if(!DataVerifier.isValidString(dicRequest.get("OrderNo").toString(),ILength.ORDERID_LEN))
		    	throw new TrxException("1100", "商户提交的交易资料不合法","交易编号不合法");
				
			//签约编号
				if(!DataVerifier.isValidString(dicRequest.get("AgentSignNo").toString(),60))
						throw new TrxException("1100", "商户提交的交易资料不合法","签约编号不合法");
			
		    if(!DataVerifier.isValidDate(dicRequest.get("RequestDate").toString()))
		    	throw new TrxException("1101", "商户提交的交易资料不合法","订单日期格式不正确");
			
			if(!DataVerifier.isValidTime(dicRequest.get("RequestTime").toString()))
		    	throw new TrxException("1101", "商户提交的交易资料不合法","订单时间格式不正确");
			
		
	}
	

	/**
	 * 获取请求信息字符串,供子类复写
	 */
	
	protected String getRequestMessage() throws TrxException {
		
		return JSON.WriteDictionary(dicRequest);
	}

}
