/*
 * Holds an EBUS batch payment request in three LinkedHashMaps: the batch header, the detail rows
 * and the top-level request fields. The caller fills these maps and iSumAmount after construction.
 * checkRequest compares the header with the rows and checks each row's fields, throwing
 * TrxException with code 1100 for a missing value or 1101 for an invalid one at the first failure.
 * getRequestMessage joins the three maps into message text through the JSON helper.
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

public class AgentBatchPaymentRequest extends TrxRequest {
	/**
	 * Batch header, read by key: BatchNo, BatchDate, BatchTime, AgentCount and AgentAmount.
	 */
	public LinkedHashMap agentBatch = null;
	/**
	 * Detail rows; each value must be a LinkedHashMap of one row's fields, or the cast in
	 * checkRequest fails.
	 */
	public LinkedHashMap items = null;	
	/**
	 * Top-level request fields; TrxType is fixed to AgentBatch, and the rest are set by the
	 * caller.
	 */
	public LinkedHashMap dicRequest = null;

	/**
	 * Caller-kept sum of all row amounts, compared in cents with the header AgentAmount.
	 */
	public double iSumAmount = 0;
	public AgentBatchPaymentRequest() {
		super("EBUS");
		agentBatch = new LinkedHashMap();
		items = new LinkedHashMap();
		dicRequest = new LinkedHashMap();	
		
		dicRequest.put("TrxType", "AgentBatch");
		// Each checked header and request key is seeded with "" so get(...).toString() finds a
		// value; any left at "" fail validation in checkRequest.
		agentBatch.put("BatchNo", "");
		agentBatch.put("BatchDate", "");
		agentBatch.put("BatchTime", "");
		agentBatch.put("AgentCount", "");
		agentBatch.put("AgentAmount", "");
		dicRequest.put("ReceiveAccount", "");
		dicRequest.put("ReceiveAccName", "");
		dicRequest.put("CurrencyCode", "");
	}
	
	protected void checkRequest() throws TrxException
	{
		
		if(this.agentBatch==null ){
			throw new TrxException("1101", "商户提交的交易资料不合法",  "批次信息不允许为空");
		}
		
		// AgentCount is parsed before the isNum check further down. A value that is empty or not a
		// number, the constructor's "" default too, is refused here with that check's message.
		int iAgentCount = 0;
		try
		{
		 // A missing AgentCount key would throw here too, and the catch turns it into the same
		 // TrxException.
		 iAgentCount = Integer.parseInt(this.agentBatch.get("AgentCount").toString());
		}
		catch (Exception ee)
		{
		 throw new TrxException("1101", "商户提交的交易资料不合法",  "批量授权扣款总笔数不合法");
		}
		// The row count must match exactly, so an empty items map passes only with AgentCount 0.
		if(iAgentCount!=this.items.size()){///检查合计总笔数是否与批内信息中设置的笔数相等
			throw new TrxException("1101", "商户提交的交易资料不合法",  "批内明细合计笔数(" +this.items.size() + ")与批次的总笔数(" +Integer.parseInt(this.agentBatch.get("AgentCount").toString())+ ")不符");
		}
		//检查明细记录是否超过最大限制		
		// With the count check above, this also caps AgentCount at MAXSUMCOUNT.
		if (this.items.size()>ILength.MAXSUMCOUNT){
			throw new TrxException("1101", "商户提交的交易资料不合法",  "批次的总笔数(" +this.items.size() + ")超过最大限制(" + ILength.MAXSUMCOUNT +")");
		}
		// Example: AgentAmount "100.10" and iSumAmount 100.1 both round to 10010 cents, so they
		// match even though doubles may differ in their last bits.
		double dAgentAmount = 0;
		try
		{
		 dAgentAmount = Double.parseDouble(this.agentBatch.get("AgentAmount").toString());
		}
		catch (Exception ee)
		{
		 throw new TrxException("1101", "批量授权扣款总金额不正确");
		}		
		// The batch total must equal iSumAmount in whole cents. iSumAmount starts at 0, and
		// nothing in this class adds to it, so the caller must add up every item amount before
		// this check runs.
		if (Math.round(dAgentAmount * 100) != Math.round(iSumAmount * 100))
		 throw new TrxException("1101", "商户提交的交易资料不合法",  "批内明细合计金额(" +this.agentBatch.get("AgentAmount") + ")与批次的总金额(" +iSumAmount+ ")不符");
		
		// BatchNo must be non-empty and at most 30 characters long.
		if (!DataVerifier.isValidString(this.agentBatch.get("BatchNo").toString(),30)){
			throw new TrxException("1101", "商户提交的交易资料不合法",  "批次号长度超过限制或为空");
		 }
		
		if (!DataVerifier.isValidDate(this.agentBatch.get("BatchDate").toString())){
			throw new TrxException("1101", "商户提交的交易资料不合法",  "批次日期格式不正确");
		}
		
		if (!DataVerifier.isValidTime(this.agentBatch.get("BatchTime").toString())){
			throw new TrxException("1101", "商户提交的交易资料不合法",  "批次时间格式不正确");
		}
		// Unlike the cent comparison above, this checks the header total's own format with at most
		// 2 decimal places, via BigDecimal.
		if (!DataVerifier.isValidAmount(new BigDecimal(this.agentBatch.get("AgentAmount").toString()),2)){
			throw new TrxException("1101", "商户提交的交易资料不合法",  "批量授权扣款总金额不正确");
		}
		  
		// AgentCount already parsed above, so this adds DataVerifier's digit rule and bounds the
		// value again.
		if (!DataVerifier.isNum(this.agentBatch.get("AgentCount").toString()) || 
				!(Integer.parseInt(this.agentBatch.get("AgentCount").toString())<=ILength.MAXSUMCOUNT)){
			throw new TrxException("1101", "商户提交的交易资料不合法",  "批量授权扣款总笔数不合法");
		}	

		// Only currency code "156" is accepted; any other non-empty value fails with the same
		// error as an empty one.
		if (!DataVerifier.isValidString(this.dicRequest.get("CurrencyCode").toString()) || 
				!this.dicRequest.get("CurrencyCode").toString().equals("156")){
			throw new TrxException("1101", "商户提交的交易资料不合法",  "币种不合法");
		}
		
		LinkedHashMap item;
		Set entries = items.entrySet();		 
		Iterator iters = entries.iterator();
		// Rows are checked one at a time, in insertion order. Within a row, a check runs only when
		// its key is present, so an absent key is never reported and keys with other names pass
		// unchecked.
		while(iters.hasNext()){
			Map.Entry itemEntry = (Map.Entry)iters.next();
			item = (LinkedHashMap) itemEntry.getValue();
			// One flag a row: its InstallmentMark turns on the checks of the installment keys after it.
			boolean isInstallment =false;
			
			Set itemFields = item.entrySet();
			Iterator iter = itemFields.iterator();
			while(iter.hasNext()){
				Map.Entry entry = (Map.Entry)iter.next();
			
				if(entry.getKey().toString().equals("SeqNo"))
				{
					if(!DataVerifier.isValidString(entry.getValue().toString())){
						throw new TrxException("1100", "商户提交的交易资料不完整",  "订单明细序号未设置！");
					}else{
						// The sequence range 1..MAXSUMCOUNT matches the row limit on a batch.
						if(Integer.parseInt(entry.getValue().toString())<1 || Integer.parseInt(entry.getValue().toString())>ILength.MAXSUMCOUNT){
							throw new TrxException("1101", "商户提交的交易资料不合法",  "订单明细中序号不合法！");
						}
					}
				}
			
				if(entry.getKey().toString().equals("OrderNo"))
				{
					if(!DataVerifier.isValidString(entry.getValue().toString(),ILength.ORDERID_LEN)){
						throw new TrxException("1101", "商户提交的交易资料不合法",  "订单明细中原交易编号不合法！");
					}
					
				}
				
				
				if(entry.getKey().toString().equals("AgentSignNo"))
				{
					if(!DataVerifier.isValidString(entry.getValue().toString(),60)){
						throw new TrxException("1101", "商户提交的交易资料不合法",  "订单明细中授权支付签约号不合法！");
					}
				}
				
				if(entry.getKey().toString().equals("AgentAmount"))
				{
					if(!DataVerifier.isValidString(entry.getValue().toString())){
						throw new TrxException("1100", "商户提交的交易资料不完整",  "订单明细中交易金额未设置！");
					}else{
						// Format is checked first, then sign: "0.00" passes the 2-decimal format
						// but is refused by the check that the amount is greater than 0.
						if (!DataVerifier.isValidDoubleAmount(entry.getValue().toString(),2)){
							throw new TrxException("1101", "商户提交的交易资料不合法",  "订单明细中交易金额不合法！");
						}
						if(Double.parseDouble(entry.getValue().toString())<=0){
							throw new TrxException("1101", "商户提交的交易资料不合法",  "订单明细中交易金额不合法！");
						}
					}
				}
				
				
				if(entry.getKey().toString().equals("CommodityType"))
				{
					if(!DataVerifier.isValidString(entry.getValue().toString())){
						throw new TrxException("1100", "商户提交的交易资料不完整",  "商品种类未设置");
					}else{
					    // CommodityType must be exactly 4 characters; the error quotes the row's
					    // SeqNo.
					    if(entry.getValue().toString().length()!=4){
					    	throw new TrxException("1101", "商户提交的交易资料不合法",  "序列号"+item.get("SeqNo").toString()+"商品种类不合法");
					    }
					}
				}
				
				//检查是否分期
				if(entry.getKey().toString().equals("InstallmentMark"))
				{
					if(!DataVerifier.isValidString(entry.getValue().toString(),60)){
						throw new TrxException("1100", "商户提交的交易资料不完整",  "分期标识未设置");
					}else{
						// Only "0" or "1" is accepted; only "1" sets isInstallment.
						if(entry.getValue().toString().equals("1") || entry.getValue().toString().equals("0")){
							
						}else{
							throw new TrxException("1101", "商户提交的交易资料不合法",  "分期标识不合法");
						}
						if(entry.getValue().toString().equals("1")){
							isInstallment = true;
						}
					}
				}
				
				// If the InstallmentCode key was put into the row before InstallmentMark,
				// isInstallment is still false when it is reached, and the length check is
				// skipped.
				if(entry.getKey().toString().equals("InstallmentCode") && isInstallment)
				{
					if(entry.getValue().toString().length()!=8){
						throw new TrxException("1101", "商户提交的交易资料不合法",  "分期代码长度应该为8位");
					}
				}
		
				if(entry.getKey().toString().equals("InstallmentNum") && isInstallment)
				{
					// Example: "12" passes, while "120" fails on length and "1a" fails isNum.
					if(!DataVerifier.isNum(entry.getValue().toString()) || entry.getValue().toString().length()>2){
						throw new TrxException("1101", "商户提交的交易资料不合法",  "分期期数非有效数字或者长度超过2");
					}
				}
				
				if(entry.getKey().toString().equals("ProductName"))
				{
					if(!DataVerifier.isValidString(entry.getValue().toString())){
						throw new TrxException("1101", "商户提交的交易资料不合法",  "订单明细中商品名称不合法！");
					}
				}
				
				if(entry.getKey().toString().equals("IsBreakAccount"))
				{
					if(!DataVerifier.isValidString(entry.getValue().toString())){
						throw new TrxException("1100", "商户提交的交易资料不完整",  "分账信息不合法");
					}else{
						// IsBreakAccount, like InstallmentMark, accepts only "0" or "1".
						if(entry.getValue().toString().equals("0") || entry.getValue().toString().equals("1")){
							
						}
						else{
							throw new TrxException("1101", "商户提交的交易资料不合法",  "分账信息不合法");
						}
					}
				}
			}
		}
	
	}

	/**
	 * Puts the request fields first, then a comma, then the AgentBatch header, then the Details
	 * rows. It validates nothing itself.
	 */
	protected String getRequestMessage() throws TrxException
	{
		String js = "\"AgentBatch\":";		
		js+= JSON.WriteDictionary(this.agentBatch);
		
		// The literal brace and the Details key follow the header dictionary directly, so the
		// layout depends on the exact text JSON.WriteDictionary returns.
		js+="},\"Details\":";
		js+=JSON.WriteDictionarys(this.items);
		
		String  tMessage ="";
		tMessage += JSON.WriteDictionary(this.dicRequest);
		tMessage +=",";
		tMessage +=js;
		return  tMessage; 	
	}

}
