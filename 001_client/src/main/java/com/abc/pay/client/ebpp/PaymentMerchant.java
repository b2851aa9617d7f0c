/*
 * Parses an incoming query message into a QueryRequestBean and builds the reply XML in one shared
 * StringBuffer. The constructor Base64-decodes the EBPPData element as GBK text and parses it into
 * the query bean. Callers then append bill data with one of the setBillData variants and finish
 * with the matching getBase64 method. That method wraps the text where needed, signs it through
 * SignService (except in the connect test), adds a GBK XML declaration and Base64-encodes the GBK
 * bytes. Nothing in the class clears the buffer, so every append adds to the next encoded reply.
 */
package com.abc.pay.client.ebpp;

import com.abc.pay.client.Base64;
import com.abc.pay.client.MerchantConfig;
import com.abc.pay.client.SignService;
import com.abc.pay.client.XMLDocument;

import java.util.ArrayList;

/**
 * Each instance carries one parsed query and one growing response buffer, so it serves a single
 * reply.
 */
public class PaymentMerchant extends PaymentMerchantBean{	
	//接收的查询条件
	private QueryRequestBean iQueryRequestBean  = null;
	//发送的xml数据，也就是PaymentMerchantBean
	private StringBuffer   iQueryResponseData   = new StringBuffer();
	
	//获取查询数据(PaymentMerchantBean的xml格式）
	public StringBuffer getQueryResponseData()
	{
		// Returns the live buffer, not a copy, so anything appended to the result becomes part of
		// what the getBase64 methods later encode.
		return iQueryResponseData;
	}
	
	//构造函数
	public  PaymentMerchant(String aQRMessage) throws Exception
	{
		//初始化QueryRequestBean,取查询条件 
		XMLDocument     tQRMessage  = new  XMLDocument(aQRMessage);
	  Base64					tBase64     = new  Base64();
	  //接收的是xml字符串
	  //得到的查询条件
		String 					tQueryData  = new String(tBase64.decode(tQRMessage.getValueNoNull("EBPPData")),"gbk");
		// An EBPPData value that decodes to empty text ends in an exception, so a constructed
		// instance always has a query bean.
		if (tQueryData != null && !tQueryData.equals(""))
		{
			tQRMessage    = new XMLDocument(tQueryData);
			iQueryRequestBean = new QueryRequestBean(tQRMessage);
		}
		else
		{
			throw new Exception("无查询条件！");
		}
	}
	
	/**
	 * 设置查询返回数据
	 * @param aPaymentMerchantBean
	 */
	public void setBillData(PaymentMerchantBean aPaymentMerchantBean)
	{
		// Appends one BillData element with no EBppData wrapper, Result or BillerNo;
		// getBase64Merchant adds those. A second call appends a second BillData after the first.
		iQueryResponseData.append("<BillData><BillNo>").append(aPaymentMerchantBean.getTBillNo()).append("</BillNo>");
		iQueryResponseData.append("<BillName>").append(aPaymentMerchantBean.getTBillName()).append("</BillName>");
		// The payer list must hold at least one entry, because get(0) throws on an empty list.
		// Only a size of exactly 2 fills PayerValue2: with one entry, or with three, an empty
		// PayerValue2 is written and any entries past the second are dropped.
		ArrayList tPayerValueList = aPaymentMerchantBean.getTPayerValueList();
		iQueryResponseData.append("<PayerValue1>").append(tPayerValueList.get(0)).append("</PayerValue1>");
		if(tPayerValueList.size()==2)
			iQueryResponseData.append("<PayerValue2>").append(tPayerValueList.get(1)).append("</PayerValue2>");
		else
			iQueryResponseData.append("<PayerValue2>").append("</PayerValue2>");
		iQueryResponseData.append("<Amount>").append(aPaymentMerchantBean.getTAmount()).append("</Amount>");
		iQueryResponseData.append("<EffectDate>").append(aPaymentMerchantBean.getTEffectDate()).append("</EffectDate>");
		iQueryResponseData.append("<ExpiredDate>").append(aPaymentMerchantBean.getTExpiredDate()).append("</ExpiredDate>");
		iQueryResponseData.append("<CreateDate>").append(aPaymentMerchantBean.getTCreateDate()).append("</CreateDate>");
		iQueryResponseData.append("<Remark>").append(aPaymentMerchantBean.getTRemark()).append("</Remark>");
		iQueryResponseData.append("<Status>").append(aPaymentMerchantBean.getTStatus()).append("</Status>");
		iQueryResponseData.append("<VerifyDomain>");
		ArrayList tVerifyDomainList = aPaymentMerchantBean.getTVerifyDomainList();
		// Verify tags are numbered from 1, so a two-element list gives VerifyName1 and
		// VerifyName2, the names QueryRequestBean.setVerifyDomain reads.
		for(int i = 0;i<tVerifyDomainList.size();i++)
		{
		   iQueryResponseData.append("<VerifyName"+(i+1)+">").append(tVerifyDomainList.get(i)).append("</VerifyName"+(i+1)+">");
		}
		iQueryResponseData.append("</VerifyDomain>");
		iQueryResponseData.append("<BillDetail>");
		ArrayList tBillDetailList = aPaymentMerchantBean.getTBillDetailList();
		for(int i = 0;i<tBillDetailList.size();i++)
		{
		   iQueryResponseData.append("<BillAttrName>").append(tBillDetailList.get(i)).append("</BillAttrName>");
		}
		iQueryResponseData.append("</BillDetail></BillData>");
	}
	
	/**
	 * Writes a complete EBppData element, including Result and a BillerNo looked up in
	 * MerchantConfig by index, so its output suits getBase64MerchantNew, which adds no wrapper of
	 * its own.
	 */
	public void setBillDataNew(String aResult,int index,PaymentMerchantBean aPaymentMerchantBean) throws Exception
	{	
		iQueryResponseData.append("<EBppData><Result>").append(aResult).append("</Result>");
		iQueryResponseData.append("<BillerNo>").append(MerchantConfig.getUniqueInstance().getPara().getMerchantID(index)).append("</BillerNo>");
		iQueryResponseData.append("<BillData><BillNo>").append(aPaymentMerchantBean.getTBillNo()).append("</BillNo>");
		iQueryResponseData.append("<BillName>").append(aPaymentMerchantBean.getTBillName()).append("</BillName>");
		ArrayList tPayerValueList = aPaymentMerchantBean.getTPayerValueList();
		iQueryResponseData.append("<PayerValue1>").append(tPayerValueList.get(0)).append("</PayerValue1>");
		if(tPayerValueList.size()==2)
			iQueryResponseData.append("<PayerValue2>").append(tPayerValueList.get(1)).append("</PayerValue2>");
		else
			iQueryResponseData.append("<PayerValue2>").append("</PayerValue2>");
		iQueryResponseData.append("<Amount>").append(aPaymentMerchantBean.getTAmount()).append("</Amount>");
		iQueryResponseData.append("<EffectDate>").append(aPaymentMerchantBean.getTEffectDate()).append("</EffectDate>");
		iQueryResponseData.append("<ExpiredDate>").append(aPaymentMerchantBean.getTExpiredDate()).append("</ExpiredDate>");
		iQueryResponseData.append("<CreateDate>").append(aPaymentMerchantBean.getTCreateDate()).append("</CreateDate>");
		iQueryResponseData.append("<Remark>").append(aPaymentMerchantBean.getTRemark()).append("</Remark>");
		iQueryResponseData.append("<Status>").append(aPaymentMerchantBean.getTStatus()).append("</Status>");
		iQueryResponseData.append("<VerifyDomain>");
		ArrayList tVerifyDomainList = aPaymentMerchantBean.getTVerifyDomainList();
		for(int i = 0;i<tVerifyDomainList.size();i++)
		{
		   iQueryResponseData.append("<VerifyName"+(i+1)+">").append(tVerifyDomainList.get(i)).append("</VerifyName"+(i+1)+">");
		}
		iQueryResponseData.append("</VerifyDomain>");
		iQueryResponseData.append("<BillDetail>");
		ArrayList tBillDetailList = aPaymentMerchantBean.getTBillDetailList();
		for(int i = 0;i<tBillDetailList.size();i++)
		{
		   iQueryResponseData.append("<BillAttrName>").append(tBillDetailList.get(i)).append("</BillAttrName>");
		}
		iQueryResponseData.append("</BillDetail></BillData>");
		iQueryResponseData.append("</EBppData>");	
	}
	
	/**
	 * Signs the buffer exactly as built, passing index to signMessageXML; using the same index as
	 * setBillDataNew keeps the signing choice in step with the BillerNo written there.
	 */
	public String getBase64MerchantNew(int index) throws Exception
	{	
		SignService sign=SignService.getUniqueInstance();//调用SignService获得实例
		XMLDocument tXMLDocument = sign.signMessageXML(index,new XMLDocument(iQueryResponseData.toString()));
		String       tMessage    = "<?xml version=\"1.0\" encoding=\"gbk\"?>" + tXMLDocument.toString();
		// Writes the whole signed message to standard output before it is encoded.
		System.out.println(tMessage);
		Base64       tBase64     = new Base64();
		return tBase64.encode(tMessage.getBytes("gbk"));
	}
	
	/**
	 * Same layout as setBillData except that every verify entry uses the unnumbered tag
	 * VerifyName; it is meant to feed getBase64MerchantForConnectTest.
	 */
	public void setBillDataForConnectTest(PaymentMerchantBean aPaymentMerchantBean)
	{
		iQueryResponseData.append("<BillData><BillNo>").append(aPaymentMerchantBean.getTBillNo()).append("</BillNo>");
		iQueryResponseData.append("<BillName>").append(aPaymentMerchantBean.getTBillName()).append("</BillName>");
		ArrayList tPayerValueList = aPaymentMerchantBean.getTPayerValueList();
		iQueryResponseData.append("<PayerValue1>").append(tPayerValueList.get(0)).append("</PayerValue1>");
		if(tPayerValueList.size()==2)
			iQueryResponseData.append("<PayerValue2>").append(tPayerValueList.get(1)).append("</PayerValue2>");
		else
			iQueryResponseData.append("<PayerValue2>").append("</PayerValue2>");
		iQueryResponseData.append("<Amount>").append(aPaymentMerchantBean.getTAmount()).append("</Amount>");
		iQueryResponseData.append("<EffectDate>").append(aPaymentMerchantBean.getTEffectDate()).append("</EffectDate>");
		iQueryResponseData.append("<ExpiredDate>").append(aPaymentMerchantBean.getTExpiredDate()).append("</ExpiredDate>");
		iQueryResponseData.append("<CreateDate>").append(aPaymentMerchantBean.getTCreateDate()).append("</CreateDate>");
		iQueryResponseData.append("<Remark>").append(aPaymentMerchantBean.getTRemark()).append("</Remark>");
		iQueryResponseData.append("<Status>").append(aPaymentMerchantBean.getTStatus()).append("</Status>");
		iQueryResponseData.append("<VerifyDomain>");
		ArrayList tVerifyDomainList = aPaymentMerchantBean.getTVerifyDomainList();
		for(int i = 0;i<tVerifyDomainList.size();i++)
		{
		   iQueryResponseData.append("<VerifyName>").append(tVerifyDomainList.get(i)).append("</VerifyName>");
		}
		iQueryResponseData.append("</VerifyDomain>");
		iQueryResponseData.append("<BillDetail>");
		ArrayList tBillDetailList = aPaymentMerchantBean.getTBillDetailList();
		for(int i = 0;i<tBillDetailList.size();i++)
		{
		   iQueryResponseData.append("<BillAttrName>").append(tBillDetailList.get(i)).append("</BillAttrName>");
		}
		iQueryResponseData.append("</BillDetail></BillData>");
	}
	
	
	//获取商家返回信息，经过Base64编码的
	public String getBase64Merchant(String aResult,String aMerchantID) throws Exception
	{	
		// Wraps the accumulated BillData between a Result and a BillerNo taken from aMerchantID;
		// signing below passes index 1 whatever aMerchantID holds.
		StringBuffer tStr = new StringBuffer();
		//添加上结果、商户号数据
		tStr.append("<EBppData><Result>").append(aResult).append("</Result>");
		tStr.append("<BillerNo>").append(aMerchantID).append("</BillerNo>");
		tStr.append(iQueryResponseData.toString()).append("</EBppData>");
		SignService sign=SignService.getUniqueInstance();//调用SignService获得实例
		XMLDocument tXMLDocument = sign.signMessageXML(1,new XMLDocument(tStr.toString()));
		String       tMessage    = "<?xml version=\"1.0\" encoding=\"gbk\"?>" + tXMLDocument.toString();
		Base64       tBase64     = new Base64();
		return tBase64.encode(tMessage.getBytes("gbk"));
	}
	
	
	/**
	 * Like the version above, but i both selects the merchant ID written as BillerNo and is passed
	 * to signMessageXML, so the two refer to the same configuration entry.
	 */
	public String getBase64Merchant(String aResult,int i) throws Exception
	{	
		StringBuffer tStr = new StringBuffer();
		//添加上结果、商户号数据
		tStr.append("<EBppData><Result>").append(aResult).append("</Result>");
		tStr.append("<BillerNo>").append(MerchantConfig.getUniqueInstance().getPara().getMerchantID(i)).append("</BillerNo>");
		tStr.append(iQueryResponseData.toString()).append("</EBppData>");
		// Prints the unsigned buffer and then the signed message to standard output.
		System.out.println(iQueryResponseData);
		SignService sign=SignService.getUniqueInstance();//调用SignService获得实例
		XMLDocument tXMLDocument = sign.signMessageXML(i,new XMLDocument(tStr.toString()));
		String       tMessage    = "<?xml version=\"1.0\" encoding=\"gbk\"?>" + tXMLDocument.toString();
		System.out.println(tMessage);
		Base64       tBase64     = new Base64();
		return tBase64.encode(tMessage.getBytes("gbk"));
	}
	
	

	/**
	 * 连接测试用，返回未签名的Base64编码数据
	 */
	public String getBase64MerchantForConnectTest() throws Exception
	{	
		// Wraps the buffer with a fixed Result of true and no BillerNo, and skips signing; the
		// text is still parsed into an XMLDocument before encoding.
		StringBuffer tStr = new StringBuffer();
		//添加上结果数据
		tStr.append("<EBppData><Result>").append("true").append("</Result>");
		tStr.append(iQueryResponseData.toString()).append("</EBppData>");
		XMLDocument tXMLDocument = new XMLDocument(tStr.toString());
		String       tMessage    = "<?xml version=\"1.0\" encoding=\"gbk\"?>" + tXMLDocument.toString();
		Base64       tBase64     = new Base64();
		return tBase64.encode(tMessage.getBytes("gbk"));
	}
	
	//得到商家的查询条件
	public QueryRequestBean getQueryReqeustBean()
	{
		// The constructor either sets this or throws, so it is not null on any constructed
		// instance.
		return iQueryRequestBean;
	}
	
}
