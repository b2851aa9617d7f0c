/*
 * Holds an identity verification request as string pairs in dicRequest, with TrxType preset to
 * IdentityVerifyReq. checkRequest first requires CustomType to be "0" or "1" and the required
 * fields to be non-empty. It then checks formats: bank card number, certificate type and number as
 * a pair, notify URL and its length, order date and order time. getRequestMessage writes
 * dicRequest as it stands. Each field must be put in the map before the check, because a missing
 * key raises NullPointerException.
 */
package com.abc.trustpay.client.ebus;

import com.abc.trustpay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.LinkedHashMap;

/**
 * 实名验证请求对象
 *
 */
public class IdentityVerifyRequest extends TrxRequest 
{
    public LinkedHashMap<String,String> dicRequest = null;
    
    
    public IdentityVerifyRequest()
    {
        super("EBUS");
        
        this.dicRequest = new LinkedHashMap<String, String>();
        this.dicRequest.put("TrxType","IdentityVerifyReq");
    }
    
    /**
     * The ResultNotifyURL length limit is a public per-object field, so one request's limit can be
     * changed without affecting others.
     */
    public int RESULT_NOTIFY_URL_LEN = ILength.RESULT_NOTIFY_URL_LEN; //结果回传网址
    public String PAY_LINK_TYPE_NET ="1";
    public String PAY_LINK_TYPE_MOBILE ="2";
    public String PAY_LINK_TYPE_TV ="3";
    public String PAY_LINK_TYPE_IC ="4";
    public String PAY_LINK_TYPE_TEL ="5";
    @Override
    protected void checkRequest() throws TrxException
    {
    	String customType=this.dicRequest.get("CustomType");
    	// The comparison is exact, so " 0" or a null CustomType does not pass; a null value throws
    	// NullPointerException instead of a TrxException.
    	if(!(customType.equals("0") || customType.equals("1")))
        {
            throw new TrxException("1100", "商户提交的交易资料不合法","客户类型不合法");
        }
        // The empty checks come before the format checks, so a blank field gets the "not set"
        // message and not a format error.
        if(!DataVerifier.isValidString(this.dicRequest.get("ResultNotifyURL").toString()))
        {
            throw new TrxException("1100", "商户提交的交易资料不合法","验证结果回传网址未设置");
        }
        if(!DataVerifier.isValidString(this.dicRequest.get("OrderDate").toString()))
        {
            throw new TrxException("1100", "商户提交的交易资料不合法","订单日期未设置");
        }
        if(!DataVerifier.isValidString(this.dicRequest.get("OrderTime").toString()))
        {
            throw new TrxException("1100", "商户提交的交易资料不合法","订单时间未设置");
        }
        if(!DataVerifier.isValidString(this.dicRequest.get("CertificateNo").toString()))
        {
            throw new TrxException("1100", "商户提交的交易资料不合法","证件号码未设置");
        }
        if(!DataVerifier.isValidString(this.dicRequest.get("CertificateType").toString()))
        {
            throw new TrxException("1100", "商户提交的交易资料不合法","证件类型未设置");
        }
        if(!DataVerifier.isValidBankCardNo(this.dicRequest.get("BankCardNo").toString()))
        {
            throw new TrxException("1101", "商户提交的交易资料不合法","银行卡号不合法");
        }
        // Certificate type and number are validated together, since the rule for the number
        // depends on the type.
        if(!DataVerifier.isValidCertificate(this.dicRequest.get("CertificateType").toString(),this.dicRequest.get("CertificateNo").toString()))
        {
            throw new TrxException("1101", "商户提交的交易资料不合法","证件类型、证件号码不合法");
        }
        if(!DataVerifier.isValidURL(this.dicRequest.get("ResultNotifyURL").toString()))
        {
            throw new TrxException("1101", "商户提交的交易资料不合法","结果回传网址不合法");
        }
        // A URL that passes isValidURL is still refused when it is longer than
        // RESULT_NOTIFY_URL_LEN characters.
        if(this.dicRequest.get("ResultNotifyURL").toString().length()>this.RESULT_NOTIFY_URL_LEN)
        {
            throw new TrxException("1101", "商户提交的交易资料不合法","验证结果回传网址不合法！");
        }
        if(!DataVerifier.isValidDate(this.dicRequest.get("OrderDate").toString()))
        {
            throw new TrxException("1101", "商户提交的交易资料不合法","订单日期格式不正确");
        }
        if(!DataVerifier.isValidTime(this.dicRequest.get("OrderTime").toString()))
        {
            throw new TrxException("1101", "商户提交的交易资料不合法","订单时间格式不正确");
        }
    }
    
    @Override
    protected String getRequestMessage() throws TrxException
    {
    	//字典类型转换为字符串
      return JSON.WriteDictionary(this.dicRequest);
    }
}
