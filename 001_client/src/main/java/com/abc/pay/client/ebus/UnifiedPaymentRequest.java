/*
 * Builds and checks a unified e-payment order request of type UnifiedOrderReq. Callers fill the
 * public maps directly. The constructor seeds the request and order maps with empty values, so
 * each expected key already exists. checkRequest runs the presence check and then the content
 * check, throwing TrxException code 1101 with the first failing message; the content check may
 * also remove installment keys from the order. getRequestMessage serializes the request map, then
 * the order map, then whichever of the item, split-account and H5 maps are non-empty, into one
 * text.
 */
package com.abc.pay.client.ebus;

import com.abc.pay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/*
 * This request use for unified e-payment 
 */

public class UnifiedPaymentRequest extends TrxRequest 
{
	public LinkedHashMap dicOrder=null;//order
	/**
	 * Keyed by item, and each value must be a LinkedHashMap of item fields, because isOrderValid
	 * casts every value to that type.
	 */
	public LinkedHashMap orderitems=null;//OrderItems
	public LinkedHashMap dicRequest=null;//request
	/**
	 * Written as an array named SplitAccInfoItems when non-empty, and it must stay empty when
	 * IsBreakAccount is "0".
	 */
	public LinkedHashMap dicSplitAccInfo = null;//分账信息
	public LinkedHashMap dicH5SceneInfo = null;//H5场景信息
	/*
	 * constructor
	 */
	public UnifiedPaymentRequest()
	{
		super("EBUS");
		dicOrder=new LinkedHashMap();
		orderitems=new LinkedHashMap();
		dicRequest=new LinkedHashMap();
		dicSplitAccInfo=new LinkedHashMap();
		dicH5SceneInfo=new LinkedHashMap();
		dicRequest.put("TrxType","UnifiedOrderReq");
		
        // Empty defaults make every key present, so the null checks in isNullCheck pass unless a
        // caller removes a key or stores null. Content validation then catches empty values, e.g.
        // an empty OrderNo fails the "交易编号为空" check.
        dicOrder.put("PayTypeID", "");
        dicOrder.put("OrderDate", "");
        dicOrder.put("OrderTime", "");
        dicOrder.put("orderTimeoutDate", "");
        dicOrder.put("OrderNo", "");
        dicOrder.put("CurrencyCode", "");
        dicOrder.put("OrderAmount", "");
        dicOrder.put("Fee", "");
        dicOrder.put("AccountNo", "");
        dicOrder.put("OrderDesc", "");
        dicOrder.put("OpenID", "");
        dicOrder.put("ReceiverAddress", "");
        dicOrder.put("InstallmentMark", "");
        dicOrder.put("InstallmentCode", "");
        dicOrder.put("InstallmentNum", "");
        dicOrder.put("CommodityType", "");
        dicOrder.put("BuyIP", "");
        dicOrder.put("ExpiredDate", "");
        
        dicRequest.put("PaymentType", "");
        dicRequest.put("PaymentLinkType", "");
        dicRequest.put("ReceiveAccount", "");
        dicRequest.put("ReceiveAccName", "");
        dicRequest.put("NotifyType", "");
        dicRequest.put("ResultNotifyURL", "");
        dicRequest.put("MerchantRemarks", "");
        dicRequest.put("IsBreakAccount", "");
        
        //分账信息
        dicRequest.put("SplitAccTemplate", "");
        dicRequest.put("LimitPay","");
		
	}
	
   protected void checkRequest()throws TrxException
   {
       // Presence runs before content because isOrderValid calls toString and equals on these
       // values without its own null guards.
       String errMessage=this.isNullCheck(); 
       if(errMessage.length()!=0)   throw new TrxException("1101","商户提交的交易资料不合法","订单信息不合法,要素为空！"+errMessage);
       errMessage=this.isOrderValid();
       if(errMessage.length()!=0)   throw new TrxException("1101","商户提交的交易资料不合法","订单信息不合法！"+errMessage);
   }
   
   private String isNullCheck()
   {
   	// Returns only the first missing field, and a key holding an empty string counts as present
   	// here.
   	if(dicRequest.get("PaymentLinkType")==null)    return "未设定支付渠道！";
	   if(dicRequest.get("ResultNotifyURL")==null)    return "未设定支付结果回传网址！";
	   if(dicRequest.get("PaymentType")==null)   return "未设定支付类型！";
	   if(dicRequest.get("NotifyType")==null)    return "未设定支付通知类型！";
	   	  
	   if(dicOrder.get("PayTypeID")==null)    return "未设定交易类型!";
   	if(dicOrder.get("OrderNo")==null)      return "未设定交易编号!";
   	if(dicOrder.get("OrderDate")==null)    return "未设定订单日期!";
   	if(dicOrder.get("OrderTime")==null)    return "未设定订单时间!";
    if(dicOrder.get("CommodityType")==null)    return "未设定商品种类!";
   	if(dicOrder.get("OrderAmount")==null)    return "未设定订单金额!";
   	if(dicOrder.get("CurrencyCode")==null)    return "未设定交易币种!";
   	
   	//是否分账
   	if(dicRequest.get("IsBreakAccount")==null)    return "未设定分账信息!";
   
	   return "";
   }

	/*
	 * valid order information
	 */
	private String isOrderValid() 
	{
		// NotifyType must be exactly "0" or "1", so any other string, including the empty default,
		// fails.
		if(!(dicRequest.get("NotifyType").equals("0") || dicRequest.get("NotifyType").equals("1")))   return "支付通知类型不合法！";
		if(!DataVerifier.isValidURL(dicRequest.get("ResultNotifyURL").toString()))    return "支付结果回传网址不合法！";
		if(dicRequest.get("ResultNotifyURL").toString().length()==0)   return "支付结果回传网址不合法！";
		// The limit counts bytes in the platform default charset, so multi-byte characters use up
		// the limit faster than their character count.
		if(dicRequest.get("ResultNotifyURL").toString().getBytes().length>ILength.RESULT_NOTIFY_URL_LEN)     return "支付结果回传网址不合法！"; 
		if(dicRequest.get("MerchantRemarks").toString().getBytes().length>100)     return "附言长度大于100"; 

		String tPayTypeID=dicOrder.get("PayTypeID").toString();

		// Only these six values pass, and anything else, including the empty default, is rejected
		// before the branch checks that follow.
		if(!(tPayTypeID.equals("ImmediatePay") || tPayTypeID.equals("JSAPI") || tPayTypeID.equals("NATIVE") 
				   || tPayTypeID.equals("APP") || tPayTypeID.equals("MICROPAY")|| tPayTypeID.equals("MWEB")))    return "设定交易类型错误";
		// JSAPI also needs a non-empty AccountNo, whether the key is missing or holds an empty
		// string.
		if(tPayTypeID.equals("JSAPI") && (dicOrder.get("AccountNo")==null || dicOrder.get("AccountNo").toString().equals("")))    return "指定支付账户为空";

		if(tPayTypeID.equals("DividedPay"))    
		{
			if(!dicOrder.get("InstallmentMark").toString().equals("1")) 	return "分期标识为空或输入非法";
			if(dicOrder.get("InstallmentCode").toString().length()!=8) 	return "分期代码长度应该为8位";
			if(!DataVerifier.isValidNum(dicOrder.get("InstallmentNum").toString(),2))	        return "分期期数非有效数字或者长度超过2";
		}

		// For ImmediatePay, validation changes dicOrder: InstallmentCode and InstallmentNum are
		// removed, so they no longer appear in the Order JSON built later.
		if(tPayTypeID.equals("ImmediatePay")||tPayTypeID.equals("PreAuthPay"))										
		{
			if(dicOrder.get("InstallmentMark").toString().equals("1")) return "交易类型为直接支付或预授权支付时，分期标识不允许输入为“1”";
			dicOrder.remove("InstallmentCode");
			dicOrder.remove("InstallmentNum");
		}
		// order No
		if(dicOrder.get("OrderNo").toString().length()==0)     return "交易编号为空";
		// Limited in bytes, not in characters.
		if(dicOrder.get("OrderNo").toString().getBytes().length>ILength.ORDERID_LEN)     return "交易编号超长";
		// order date
		if(!DataVerifier.isValidDate(dicOrder.get("OrderDate").toString()))     return "订单日期不合法";
		// order time
		if(!DataVerifier.isValidTime(dicOrder.get("OrderTime").toString()))     return "订单时间不合法";
		// commodity type
		if(dicOrder.get("CommodityType").toString().length()!=4)    return "商品种类不合法";
		// order amount
		BigDecimal orderAmount;
		// The amount text must parse as a BigDecimal, e.g. "12.50". Text such as "12,50" throws
		// NumberFormatException, which is turned into the error message instead of propagating.
		try { orderAmount=new BigDecimal(dicOrder.get("OrderAmount").toString()); }
		catch (NumberFormatException e) { return "订单金额不合法"; }
		if(!DataVerifier.isValidAmount(orderAmount,2))     return "订单金额不合法";
		// currency type
		String tCury=dicOrder.get("CurrencyCode").toString();
		// Only currency code "156" is accepted.
		if(!tCury.equals("156"))       return "设定交易币种错误" ;		
		
		//是否分账
		if(!DataVerifier.isValidString(dicRequest.get("IsBreakAccount").toString()))    return "分账信息不合法";
		if(!(dicRequest.get("IsBreakAccount").toString().equals("0") ||
				dicRequest.get("IsBreakAccount").toString().equals("1")))	return "分账信息不合法";
		//如果不分账
		if(dicRequest.get("IsBreakAccount").toString().equals("0") && dicSplitAccInfo.size() > 0) 
			return "分账标志为0时，不能设置分账信息";
				
		//订单明细中产品名称不能为空
		LinkedHashMap orderitem;
		// Each item's fields are scanned, and an item is rejected only if it has a ProductName
		// whose value is empty, so an item without that key passes.
		Set<Map.Entry> entries=orderitems.entrySet();
        Iterator<Map.Entry> iters=entries.iterator();
        while (iters.hasNext()) 
        {
            Map.Entry itemEntry = iters.next();
            orderitem = (LinkedHashMap) itemEntry.getValue();
            Set<Map.Entry> itemFields=orderitem.entrySet();
            Iterator<Map.Entry> iter=itemFields.iterator();
            while (iter.hasNext()) 
            {
                Map.Entry entry = iter.next();             
                if(entry.getKey().toString().equals("ProductName") && entry.getValue().toString().length()==0)
                	return "产品名称为空";
            }
        }
		
		return "";
	}

	/*
	 * generate request mesage
	 * 
	 */
	public String getRequestMessage() throws TrxException 
	{		
		// The Order object comes first in this segment. Optional sections follow only when their
		// map has entries, so an empty map adds no key at all.
		String js="\"Order\":";		
		js+=JSON.WriteDictionary(dicOrder);//order在json中是一个对象
		
		 if(orderitems.size()>0)
         {
             js+=",\"OrderItems\":";
             js+=JSON.WriteDictionarys(orderitems);//OrderItems是一个数组
         }
		  //分账信息
         if(dicSplitAccInfo.size()>0)
         {
             js+=",\"SplitAccInfoItems\":";
             js+=JSON.WriteDictionarys(dicSplitAccInfo);//SplitAccInfoItems是一个数组
         }
         //H5场景信息
         if(dicH5SceneInfo.size()>0)
         {
             js+=",\"H5SceneInfo\":";
             js+=JSON.WriteDictionary(dicH5SceneInfo);//H5SceneInfo是一个对象，
             js+="}";
         }                                        
         js+="}";
 		
		// The result is the request map's JSON, a comma, then the order segment built above.
		// Iterating a LinkedHashMap yields insertion order, so the constructor's put order is the
		// order the keys are visited.
		String tMessage="";
		tMessage=JSON.WriteDictionary(dicRequest);	
	
		tMessage+=",";	
		tMessage+=js;	
		return tMessage;
	}
}
