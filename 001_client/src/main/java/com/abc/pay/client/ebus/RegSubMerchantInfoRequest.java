/*
 * Builds the EBUS request that registers a sub-merchant together with its receiving account. The
 * constructor fills an ordered field map with the transaction type, a default sort value of "1"
 * and an empty string for every other field. Callers then set the values, and may add account
 * items to a separate map. checkRequest rejects the request while any required field is empty or
 * fails a format check. getRequestMessage then joins the field map and the account items into one
 * message body.
 */
package com.abc.pay.client.ebus;

import com.abc.pay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.LinkedHashMap;

public class RegSubMerchantInfoRequest extends TrxRequest {


	/**
	 * Holds the account items that are written under AccountItems. checkRequest caps their count
	 * at ILength.MAXACCOUNT, and an empty map is sent as an empty array.
	 */
	public LinkedHashMap dic = new LinkedHashMap();
	
	/**
	 * Keeps insertion order, so keys stay in the order the constructor added them. Callers set
	 * values by key; if this map is set to null, checkRequest rejects the request.
	 */
	public LinkedHashMap merchantInfoRequest=null;
	public double iSumAmount = 0;
	
	
	public RegSubMerchantInfoRequest(){
		super("EBUS");
		
		 merchantInfoRequest= new LinkedHashMap();
		 merchantInfoRequest.put("TrxType", TrxType.TRX_TYPE_REG_MERCHANTINFO_REQ);
		 merchantInfoRequest.put("SubMerId", "");
		 merchantInfoRequest.put("SubMerName", "");
		 merchantInfoRequest.put("SubMerType", "");
		 // SubMerSort is the only field with a non-empty default, and checkRequest never checks
		 // it, so it is sent as "1" unless a caller changes it.
		 merchantInfoRequest.put("SubMerSort", "1");
		 merchantInfoRequest.put("Status", "");
		 merchantInfoRequest.put("CertificateType", "");
		 merchantInfoRequest.put("CertificateNo", "");
		 merchantInfoRequest.put("ContactName", "");
		 merchantInfoRequest.put("CompanyName", "");
		 merchantInfoRequest.put("CompanyCertType", "");
		 merchantInfoRequest.put("CompanyCertNo", "");
		 merchantInfoRequest.put("AccountName", "");
		 merchantInfoRequest.put("Account", "");
		 merchantInfoRequest.put("BankName", "");
		 merchantInfoRequest.put("MobilePhone", "");
		 merchantInfoRequest.put("Address", "");
		 merchantInfoRequest.put("AccountType", "");
		 merchantInfoRequest.put("Remark", "");
		 
		
	}
	
	protected void  checkRequest() throws TrxException{
		if (merchantInfoRequest == null) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "商户信息不允许为空");

		}
		
		// Runs before any field check, so an oversized account list is reported first. For
		// example, with a limit of 10, eleven items fail here even if every field is still empty.
		if (dic.size() > ILength.MAXACCOUNT) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "账户总数(" + dic.size() + ")超过最大限制("
					+ ILength.MAXACCOUNT + ")");
		}
		
		// Presence checks run in this fixed order, stop at the first empty field and all use code
		// 1101. CompanyName, the two company certificate fields, Address and Remark may stay
		// empty.
		if (merchantInfoRequest.get("SubMerId").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "二级商户号未设定！");

		}
		if (merchantInfoRequest.get("SubMerName").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "二级商户名称未设定！");

		}
		if (merchantInfoRequest.get("SubMerType").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "二级商户类型未设定！");

		}
		if (merchantInfoRequest.get("Status").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "二级商户状态未设定！");

		}
		if (merchantInfoRequest.get("CertificateType").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "证件类型未设定！");

		}
		if (merchantInfoRequest.get("CertificateNo").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "证件号未设定！");

		}
		if (merchantInfoRequest.get("ContactName").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "联系人名称未设定！");

		}
		if (merchantInfoRequest.get("MobilePhone").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "手机号未设定！");

		}
		if (merchantInfoRequest.get("AccountName").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "收款户名未设定！");

		}
		if (merchantInfoRequest.get("Account").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "收款账号未设定！");

		}
		if (merchantInfoRequest.get("BankName").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "收款银行未设定！");

		}
		if (merchantInfoRequest.get("AccountType").equals("")) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "收款账户类型未设定！");

		}
		
		
		
		// Values are trimmed only for checking, so surrounding whitespace is still sent.
		if (!DataVerifier.isValidString(merchantInfoRequest.get("CertificateNo").toString().trim(),ILength.CERTIFICATENO_LEN)) {
			throw new TrxException("1100", "商户提交的交易资料不完整", "证件号不合法！");
		}
		if (!DataVerifier.isNum(merchantInfoRequest.get("MobilePhone").toString().trim())) {
			throw new TrxException("1100", "商户提交的交易资料不完整", "手机号不合法！");
		}
		
		// The format checks use code 1100 and run only after every required field is present.
		// SubMerId is checked last, so a malformed id is reported only once the certificate number
		// and phone pass.
		if (!DataVerifier.isValidString(merchantInfoRequest.get("SubMerId").toString().trim(),ILength.MERCHANTID_LEN)) {
			throw new TrxException("1100", "商户提交的交易资料不完整", "二级商户号不合法！");
		}
	}

	
	 /**
	  * Returns a fragment in three parts: the field map as written by JSON.WriteDictionary, a
	  * comma, and then an AccountItems entry. With no items that entry is "AccountItems":[];
	  * otherwise it holds the JSON.WriteDictionarys output for dic.
	  */
	 protected String getRequestMessage() throws TrxException{
		 String tMessage = "";
		 
		 String js = "";
			if (dic.size() > 0) {
				js += "\"AccountItems\":";
				js += JSON.WriteDictionarys(dic);
			}else {
				js += "\"AccountItems\":[]";
			}

			tMessage += JSON.WriteDictionary(merchantInfoRequest);
			tMessage += ",";
			tMessage += js;
		
		 return tMessage;
	 }


	
}
