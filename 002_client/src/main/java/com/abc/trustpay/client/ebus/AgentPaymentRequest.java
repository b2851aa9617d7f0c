/*
 * Builds and validates an EBUS agent payment request whose TrxType is preset to AgentPay. Callers
 * fill the public dicRequest map with order fields and may add per-item maps to orderitems.
 * checkRequest validates the fields in a fixed order and throws TrxException with code 1100 or
 * 1101 at the first failure, scanning the items only at the end. getRequestMessage serialises
 * dicRequest and appends the items under an OrderItems key when there are any.
 */
package com.abc.trustpay.client.ebus;

import com.abc.trustpay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class AgentPaymentRequest extends TrxRequest {

	/**
	 * Each value must be a LinkedHashMap of one item's fields, because isValid casts it; the outer
	 * keys are never examined.
	 */
	public LinkedHashMap orderitems = null;
	public LinkedHashMap dicRequest = null;

	public AgentPaymentRequest(){
		super("EBUS");
		orderitems = new LinkedHashMap();
		dicRequest = new LinkedHashMap();
		dicRequest.put("TrxType","AgentPay");
	}
	/**
	 * Every key read below must be set beforehand; a missing one makes get return null, so
	 * toString throws NullPointerException instead of TrxException.
	 */
	protected void checkRequest() throws TrxException{
	
		
		if(!DataVerifier.isValidDate(dicRequest.get("OrderDate").toString()))
		   throw new TrxException("1101", "商户提交的交易资料不合法","订单日期格式不正确");

		if(!DataVerifier.isValidTime(dicRequest.get("OrderTime").toString()))
		   throw new TrxException("1101", "商户提交的交易资料不合法","订单时间格式不正确");


		if(!DataVerifier.isValidString(dicRequest.get("OrderNo").toString(),ILength.ORDERID_LEN))
			throw new TrxException("1100", "商户提交的交易资料不合法","交易编号不合法");
			
      
			

		if(!DataVerifier.isValidString(dicRequest.get("AgentSignNo").toString(),60))
				throw new TrxException("1100", "商户提交的交易资料不合法","签约协议号不合法");

		
			
		// Currency must be non-empty and exactly "156"; both kinds of failure report the same
		// error text.
		if( DataVerifier.isValidString(dicRequest.get("CurrencyCode").toString())){
		   if(!dicRequest.get("CurrencyCode").toString().equals("156"))
			  throw new TrxException("1100", "商户提交的交易资料不合法","账单币种不合法");
		}
		else
			throw new TrxException("1100", "商户提交的交易资料不合法","账单币种不合法");

		if(!DataVerifier.isValidString(dicRequest.get("Amount").toString()))
			  throw new TrxException("1100", "商户提交的交易资料不完整","账单金额不合法");
		else{
			
			// A non-numeric Amount is refused as an invalid amount; isValidAmount is called with 2
			// as its second argument.
			double tAmount;
			try {
				tAmount = Double.valueOf(dicRequest
					.get("Amount").toString()).doubleValue();
			} catch (NumberFormatException e) {
				throw new TrxException("1101", "商户提交的交易资料不合法",
						"账单金额不合法");
			}
			if (!DataVerifier.isValidAmount(tAmount, 2))
				throw new TrxException("1101", "商户提交的交易资料不合法",
						"账单金额不合法");
		}
		if (!DataVerifier.isValidString(dicRequest.get("CommodityType").toString()))
			throw new TrxException("1100", "商户提交的交易资料不完整",
					"商品种类不合法");
		else
		{
			// CommodityType must be exactly four characters, so "0101" passes and "101" fails with
			// code 1101.
			if(dicRequest.get("CommodityType").toString().length()!=4)
			    throw new TrxException("1101", "商户提交的交易资料不合法",
					"商品种类不合法");
		}
		if (!DataVerifier.isValidString(dicRequest.get("InstallmentMark").toString()))
			throw new TrxException("1100", "商户提交的交易资料不完整",
					"分期标识不合法");
		else {
			// Only "0" or "1" is accepted. "0" skips the installment checks, while "1" requires an
			// eight-character InstallmentCode and a numeric InstallmentNum of at most two
			// characters, so "12" passes and "123" fails.
			if (dicRequest.get("InstallmentMark").toString().equals("1") || dicRequest.get("InstallmentMark").toString().equals("0")) {
				// 分期交易代码
				if(dicRequest.get("InstallmentMark").toString().equals("1"))
				{
					if (!DataVerifier.isValidString(dicRequest.get("InstallmentCode").toString())||dicRequest.get("InstallmentCode").toString().length()!=8)
						throw new TrxException("1101", "商户提交的交易资料不合法",
								"分期代码长度应该为8位");

					if (!DataVerifier.isNum(dicRequest.get("InstallmentNum").toString())||(dicRequest.get("InstallmentNum").toString().length()>2))
						throw new TrxException("1101", "商户提交的交易资料不合法",
							"分期期数非有效数字或者长度超过2");
				}
			} else
				throw new TrxException("1101", "商户提交的交易资料不合法",
						"分期标识不合法");
		}
		if(!DataVerifier.isValidString(dicRequest.get("PaymentLinkType").toString()))
			throw new TrxException("1100", "商户提交的交易资料不完整",
		"支付渠道不合法");
		if(!DataVerifier.isValidString(dicRequest.get("IsBreakAccount").toString()))
			throw new TrxException("1100", "商户提交的交易资料不完整",
		"分账信息不合法");
		else{
			if(!dicRequest.get("IsBreakAccount").toString().equals("0")&&!dicRequest.get("IsBreakAccount").toString().equals("1"))
				throw new TrxException("1101", "商户提交的交易资料不合法",
			"分账信息不合法");
		}
		
		// Item checks run last, so a bad order field is reported before any item problem; an empty
		// string from isValid means every item passed.
		String tError = this.isValid();		
		if(tError.length() != 0)
	      throw new TrxException("1101", "商户提交的交易资料不合法","订单信息不合法！["+tError+"]");
	}
	/**
	 * Returns the text of the first problem found across all items, an empty ProductName, or an
	 * empty string when there is none, which includes the case of no items at all.
	 */
	private String isValid(){

		LinkedHashMap orderitem;

		
		Set entries = orderitems.entrySet(); 
		
		Iterator iters = entries.iterator(); 
		while (iters.hasNext()) { 

	       
		    Map.Entry itemEntry = (Map.Entry) iters.next(); 
		   
		   
		    orderitem =(LinkedHashMap)itemEntry.getValue();
		   
		    Set itemFields = orderitem.entrySet(); 
		   
		    Iterator iter = itemFields.iterator(); 
		    while (iter.hasNext()) { 
		        Map.Entry entry = (Map.Entry) iter.next(); 
				if (entry.getKey().toString().equals("ProductName") 
						&& entry.getValue().toString().length() == 0) 
					return "产品名称为空"; 
		    } 
		}
		return "";
	}
	/**
	 * Produces the serialised dicRequest, followed, only when orderitems is non-empty, by a comma
	 * and "OrderItems": with the serialised item maps. With no items the OrderItems text is still
	 * built but then dropped.
	 */
	protected String getRequestMessage() throws TrxException {
		String js = "\"OrderItems\":";

		js += JSON.WriteDictionarys(orderitems);
		String tMessage = JSON.WriteDictionary(dicRequest);
		if (orderitems.size() > 0) {
			tMessage += ",";
			tMessage += js;
		}
		
		return tMessage;
	}

}
