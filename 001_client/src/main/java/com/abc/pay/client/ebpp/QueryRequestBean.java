/*
 * Holds the query conditions of one request, filled from an XMLDocument by the constructor through
 * getValueNoNull. The verify list gets a second parse: the VerifyDomain text is read as XML and
 * split into numbered entries. The bill type number is never read by the constructor and stays
 * empty unless set later. main is a demo that parses an embedded Base64 sample and prints what was
 * read.
 */
package com.abc.pay.client.ebpp;

import com.abc.pay.client.Base64;
import com.abc.pay.client.XMLDocument;

import java.util.ArrayList;

public class QueryRequestBean implements IPaymentMerchant{
	

	//商户代码
	private String iBillerNo           = "";
  //商家费用类别名称
  private String iBillerBillTypeName = "";
  //商家费用类别代码
  private String iBillerBillTypeNo   = "";
  //缴费者标识1
  private String iPayerValue1        = "";
  //缴费者标识2
  private String iPayerValue2        = "";
  //缴费状态
  private String iPayStatus          = "";
  //查询缴费项目
  private ArrayList iVerifyDomain    = new ArrayList();
  
  public String getBillerNo() {
	return iBillerNo;
	}
	
	public void setBillerNo(String aBillerNo) {
		iBillerNo = aBillerNo;
	}
	
	public String getBillerBillTypeName() {
		return iBillerBillTypeName;
	}
	
	public void setBillerBillTypeName(String aBillerBillTypeName) {
		iBillerBillTypeName = aBillerBillTypeName;
	}
	
	public String getBillerBillTypeNo() {
		return iBillerBillTypeNo;
	}
	
	public void setBillerBillTypeNo(String aBillerBillTypeNo) {
		iBillerBillTypeNo = aBillerBillTypeNo;
	}
	
	public String getPayerValue1() {
		return iPayerValue1;
	}
	
	public void setPayerValue1(String aPayerValue1) {
		iPayerValue1 = aPayerValue1;
	}
	
	public String getPayerValue2() {
		return iPayerValue2;
	}
	
	public void setPayerValue2(String aPayerValue2) {
		iPayerValue2 = aPayerValue2;
	}
	
	public String getPayStatus() {
		return iPayStatus;
	}
	
	public void setPayStatus(String aPayStatus) {
		iPayStatus = aPayStatus;
	}
	
	/**
	 * Returns the internal list itself, so a caller's changes alter the bean.
	 */
	public ArrayList getVerifyDomain() {
		return iVerifyDomain;
	}
	
	/**
	 * Reads VerifyName1 through VerifyName9 and stops at the first null or empty value. If
	 * VerifyName1 and VerifyName2 are set and VerifyName3 is not, two values are added. If
	 * VerifyName1 is empty, none are added, even when VerifyName2 is set. Entries are appended, so
	 * a second call extends the first call's list.
	 */
	public void setVerifyDomain(String aVerifyDomain) {
		XMLDocument tVerifyDomain = new XMLDocument(aVerifyDomain);
		String tVerifyValue = null;
		for(int i = 1;i<10;i++)
		{
		 tVerifyValue = tVerifyDomain.getValueNoNull("VerifyName"+i);
		 if(tVerifyValue==null||tVerifyValue.equals(""))
			 break;
		 iVerifyDomain.add(tVerifyValue);
		}
	}
  
  /**
   * Fills every field except the bill type number; the VerifyDomain element's content is handed to
   * setVerifyDomain as XML text for its own parse.
   */
  public QueryRequestBean(XMLDocument tEBPPData)
  {
  	setBillerNo(tEBPPData.getValueNoNull("BillerNo"));
  	setBillerBillTypeName(tEBPPData.getValueNoNull("BillerBillTypeName"));
  	setPayerValue1(tEBPPData.getValueNoNull("PayerValue1"));
  	setPayerValue2(tEBPPData.getValueNoNull("PayerValue2"));
  	setPayStatus(tEBPPData.getValueNoNull("PayStatus"));
  	setVerifyDomain(tEBPPData.getValueNoNull("VerifyDomain"));
  }
  
  
  /**
   * Decodes the fixed Base64 sample as GB2312 and parses it into a bean. It prints each field,
   * then the decoded text itself, then every verify entry and the entry count.
   */
  public static void main(String args[]) throws Exception
  {
  	QueryRequestBean tBean = new QueryRequestBean(new XMLDocument(new String(new Base64().decode("PEJpbGxlcj48QmlsbGVyTm8+MTAwMDAwMDAwMDAwMDAwPC9CaWxsZXJObz48L0JpbGxlcj48Q29uZGl0aW9ucz48QmlsbGVyQmlsbFR5cGVOYW1lPrXnt9E8L0JpbGxlckJpbGxUeXBlTmFtZT48UGF5ZXJWYWx1ZTE+uajP/svJPC9QYXllclZhbHVlMT48UGF5ZXJWYWx1ZTI+ztLKx7un1vc8L1BheWVyVmFsdWUyPjxQYXlTdGF0dXM+MTwvUGF5U3RhdHVzPjxWZXJpZnlEb21haW4+PC9WZXJpZnlEb21haW4+PC9Db25kaXRpb25zPg=="), "gb2312")));
  	ArrayList tlist = tBean.getVerifyDomain();
  	System.out.println(tBean.getBillerBillTypeName());
  	System.out.println(tBean.getBillerBillTypeNo());
  	System.out.println(tBean.getBillerNo());
  	System.out.println(tBean.getPayerValue1());
  	System.out.println(tBean.getPayerValue2());
  	System.out.println(tBean.getPayStatus());
  	System.out.println(new String(new Base64().decode("PEJpbGxlcj48QmlsbGVyTm8+MTAwMDAwMDAwMDAwMDAwPC9CaWxsZXJObz48L0JpbGxlcj48Q29uZGl0aW9ucz48QmlsbGVyQmlsbFR5cGVOYW1lPrXnt9E8L0JpbGxlckJpbGxUeXBlTmFtZT48UGF5ZXJWYWx1ZTE+uajP/svJPC9QYXllclZhbHVlMT48UGF5ZXJWYWx1ZTI+ztLKx7un1vc8L1BheWVyVmFsdWUyPjxQYXlTdGF0dXM+MTwvUGF5U3RhdHVzPjxWZXJpZnlEb21haW4+PC9WZXJpZnlEb21haW4+PC9Db25kaXRpb25zPg=="), "gb2312"));
  	for(int i = 0;i<tlist.size();i++)
  	{
  		System.out.println(tlist.get(i));
  	}
  	System.out.println(tlist.size());
  }
}
