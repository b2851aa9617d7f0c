/*
 * Builds and validates an EBUS agent signing request whose TrxType is preset to AgentSign. Callers
 * fill agentSignRequest. checkRequest checks the certificate, notify type, result URL, order
 * number, card type, dates and sign flag in that order, throwing TrxException at the first
 * failure. getRequestMessage serialises the map as it stands.
 */
package com.abc.trustpay.client.ebus;

import com.abc.trustpay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.LinkedHashMap;

public class AgentSignContractRequest extends TrxRequest {

	public LinkedHashMap<String, String> agentSignRequest = null;

	public AgentSignContractRequest() {
		super("EBUS");
		agentSignRequest = new LinkedHashMap<String, String>();
		agentSignRequest.put("TrxType", "AgentSign");
	}

	/**
	 * All keys read here must be present; a missing one gives a NullPointerException from toString
	 * rather than a TrxException. Type and number are each checked as non-empty first, so
	 * isValidCertificate only sees filled values.
	 */
	@Override
	protected void checkRequest() throws TrxException {
		// 校验客户证件类型
		if (!DataVerifier.isValidString(agentSignRequest.get("CertificateType")
				.toString()))
			throw new TrxException("1100", "商户提交的交易资料不完整", "客户证件类型不合法!");

		// 校验客户证件号码
		if (!DataVerifier.isValidString(agentSignRequest.get("CertificateNo")
				.toString()))
			throw new TrxException("1100", "商户提交的交易资料不完整", "客户证件号码不合法!");

		// 校验客户证件类型和客户证件号码的合法性
		if (!(DataVerifier.isValidCertificate(agentSignRequest.get(
				"CertificateType").toString(), agentSignRequest.get(
				"CertificateNo").toString())))
			throw new TrxException("1101", "商户提交的交易资料不合法",
					"证件类型、证件号码不合法!");

		// 通知类型
		if (!DataVerifier.isValidString(agentSignRequest
				.get("NotifyType").toString()))
			throw new TrxException("1100", "商户提交的交易资料不完整", "通知类型不合法!");
		else
		{
			if (!(agentSignRequest.get("NotifyType").toString().equals("0") || agentSignRequest
					.get("NotifyType").toString().equals("1")))
				throw new TrxException("1101", "商户提交的交易资料不合法",
						 "通知类型不合法!");
		}
		
		//结果回传地址
		if(!DataVerifier.isValidURL(agentSignRequest.get("ResultNotifyURL").toString()))
			throw new TrxException("1100", "商户提交的交易资料不完整",
					 "结果回传地址不合法!"); 
		// The URL must both pass isValidURL and be at most RESULT_NOTIFY_URL_LEN characters; the two
		// failures carry different codes, 1100 then 1101.
		if(!(agentSignRequest.get("ResultNotifyURL").toString().length()<=ILength.RESULT_NOTIFY_URL_LEN))
			throw new TrxException("1101", "商户提交的交易资料不合法",
					 "结果回传网址地址不合法!");
			
		// 订单编号
		if (!DataVerifier.isValidString(agentSignRequest.get("OrderNo").toString(),
				ILength.ORDERID_LEN))
			throw new TrxException("1100", "商户提交的交易资料不完整", "交易编号不合法!");
		
		//卡类型
		if (!DataVerifier.isValidString(agentSignRequest.get("CardType").toString())) 
			throw new TrxException("1100", "商户提交的交易资料不完整", "卡类型不合法!");
		else
		{
			// Card type is accepted only as "1", "3" or "A"; any other value, such as "2", is
			// refused with code 1101.
			if(!(agentSignRequest.get("CardType").toString().equals("1")||agentSignRequest.get("CardType").toString().equals("3")||agentSignRequest.get("CardType").equals("A")))
				throw new TrxException("1101", "商户提交的交易资料不合法", "卡类型不合法!");
		}

		if (!DataVerifier.isValidDate(agentSignRequest.get("RequestDate")
				.toString()))
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单日期格式不正确!");

		if (!DataVerifier.isValidTime(agentSignRequest.get("RequestTime")
				.toString()))
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单时间格式不正确!");

		// InvaidDate is checked with the same date rule as RequestDate; no ordering between the
		// two dates is enforced here.
		if (!DataVerifier.isValidDate(agentSignRequest.get("InvaidDate")
				.toString()))
			throw new TrxException("1101", "商户提交的交易资料不合法", "有效期时间格式不正确!");

		// 签约标识
		if (!DataVerifier
				.isValidString(agentSignRequest.get("IsSign").toString()))
			throw new TrxException("1100", "商户提交的交易资料不完整", "签约标识不合法!");
		else
		{
			// Only the exact, case-sensitive value "Sign" passes, so "sign" is refused.
			if (!(agentSignRequest.get("IsSign").toString().equals("Sign")))
					 
				throw new TrxException("1101","商户提交的交易资料不合法", "签约标识不合法!");
		}
	}

	@Override
	protected String getRequestMessage() throws TrxException {
		// Serialises the map without checking it again; TrxType stays the first entry because the
		// constructor inserts it before any caller field.
		return JSON.WriteDictionary(agentSignRequest);
	}
}
