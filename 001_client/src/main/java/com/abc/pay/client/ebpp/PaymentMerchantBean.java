/*
 * Holds one bill that a merchant returns for a payment query: strings that default to "", and
 * untyped lists for payer values, query items and bill details. The tests pass a PaymentMerchant
 * to a method taking this type, then hand it to its own setBillData, so a query handler fills
 * these fields on itself. Nothing here checks the values; the amount, for example, is stored as
 * given text such as "12.50".
 */
package com.abc.pay.client.ebpp;

import java.util.ArrayList;

/**
 * 商户返回的账单数据
 */
@SuppressWarnings("rawtypes")
public class PaymentMerchantBean {
	//账单号
	private String iBillNo = "";
	//账单名称
	private String iBillName = "";
	//缴费者标识1、2
	private ArrayList iPayerValueList = new ArrayList();
	//金额
	private String iAmount = "";
	//生效日期
	private String iEffectDate = "";
	//失效日期
	private String iExpiredDate = "";
	//创建日期
	private String iCreateDate = "";
	//备注
	private String iRemark = "";
	//状态
	private String iStatus = "";
	//查询缴费项目
	private ArrayList iVerifyDomainList = new ArrayList();
	//账单明细
	private ArrayList iBillDetailList = new ArrayList();

	public String getTBillNo() {
		return iBillNo;
	}

	public void setTBillNo(String aBillNo) {
		iBillNo = aBillNo;
	}

	public String getTBillName() {
		return iBillName;
	}

	public void setTBillName(String aBillName) {
		iBillName = aBillName;
	}

	/**
	 * Returns the list itself, so adding to it changes the bean.
	 */
	public ArrayList getTPayerValueList() {
		return iPayerValueList;
	}

	/**
	 * Stores the given reference; passing null replaces the empty default list.
	 */
	public void setTPayerValueList(ArrayList aPayerValueList) {
		iPayerValueList = aPayerValueList;
	}

	public String getTAmount() {
		return iAmount;
	}

	public void setTAmount(String aAmount) {
		iAmount = aAmount;
	}

	public String getTEffectDate() {
		return iEffectDate;
	}

	public void setTEffectDate(String aEffectDate) {
		iEffectDate = aEffectDate;
	}

	public String getTExpiredDate() {
		return iExpiredDate;
	}

	public void setTExpiredDate(String aExpiredDate) {
		iExpiredDate = aExpiredDate;
	}

	public String getTCreateDate() {
		return iCreateDate;
	}

	public void setTCreateDate(String aCreateDate) {
		iCreateDate = aCreateDate;
	}

	public String getTRemark() {
		return iRemark;
	}

	public void setTRemark(String aRemark) {
		iRemark = aRemark;
	}

	public String getTStatus() {
		return iStatus;
	}

	public void setTStatus(String aStatus) {
		iStatus = aStatus;
	}

	/**
	 * The names of the query items; the tests put strings such as one VerifyName per entry.
	 */
	public ArrayList getTVerifyDomainList() {
		return iVerifyDomainList;
	}

	public void setTVerifyDomainList(ArrayList aVerifyDomainList) {
		iVerifyDomainList = aVerifyDomainList;
	}

	/**
	 * The list is untyped, so its element type is set only by whoever fills it.
	 */
	public ArrayList getTBillDetailList() {
		return iBillDetailList;
	}

	public void setTBillDetailList(ArrayList aBillDetailList) {
		iBillDetailList = aBillDetailList;
	}
}
