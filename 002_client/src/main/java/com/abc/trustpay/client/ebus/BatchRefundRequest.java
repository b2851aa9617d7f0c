/*
 * Builds and checks a batch refund request. The batch header is kept in batchRefundRequest, each
 * refund detail is a map stored in dic, and iSumAmount holds the caller's total of the detail
 * amounts. checkRequest compares the header's TotalCount and TotalAmount with dic's size and
 * iSumAmount, then checks the header fields and each detail field by key. getRequestMessage writes
 * the header and then appends the details under "OrderData". The caller must fill the header keys,
 * dic and iSumAmount before the check runs, because a missing header key raises
 * NullPointerException at its toString call.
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

public class BatchRefundRequest extends TrxRequest
{
	//订单明细
    public LinkedHashMap dic = null;
	
    public LinkedHashMap batchRefundRequest = null;

    //批内明细合计金额
    public double iSumAmount = 0.0;
    
    public BatchRefundRequest()
    {
    	super("EBUS");
    	
    	this.batchRefundRequest = new LinkedHashMap();   	
    	// TrxType is put first, and LinkedHashMap keeps insertion order, so it comes ahead of the
    	// header keys the caller adds later.
    	batchRefundRequest.put("TrxType", "BatchRefund");
    	
        this.dic = new LinkedHashMap();
    }

    @Override
    protected void checkRequest() throws TrxException
    {
        // The constructor sets this map, so this only fires if a caller has replaced the field
        // with null.
        if(this.batchRefundRequest==null)
        {
            throw new TrxException("1101", "商户提交的交易资料不合法","批次信息不允许为空");
        } 
        
        String totalAmount = batchRefundRequest.get("TotalAmount").toString();
        String totalCount = batchRefundRequest.get("TotalCount").toString();
        
        // The count is parsed and compared before the isValid and range checks further down, so a
        // TotalCount that does not parse is refused here with the 1100 error.
        try
        {
            Integer.parseInt(totalCount);
        }
        catch(NumberFormatException ex)
        {
            throw new TrxException("1100","商户提交的交易资料不完整","交易总笔数不合法！");
        }
        // For example, a TotalCount of "3" with two entries in dic fails here, and the message
        // shows both counts.
        if(Integer.parseInt(totalCount)!=dic.size())
        {
            throw new TrxException("1101","商户提交的交易资料不合法",
            		"批内明细合计笔数("+dic.size()+")与批次的总笔数("+Integer.parseInt(totalCount)+")不符");
        }
        
        // This is the same ceiling as the TotalCount check below. The count already matched
        // dic.size(), so either check yields the same limit.
        if(dic.size() > ILength.MAXSUMCOUNT)
        {
            throw new TrxException("1101","商户提交的交易资料不合法","批次的总笔数("+dic.size()+")超过最大限制(" + ILength.MAXSUMCOUNT + ")");
        }   

        
        double dTotalAmount = 0.0;
        try
        {
        	// A value such as "12.5a" cannot be parsed and is reported as a bad total amount.
        	dTotalAmount=Double.parseDouble(totalAmount);
        }
        catch(Exception ex)
        {
        	throw new TrxException("1101","批量退款总金额不正确");
        }
        
        // Compared in whole cents, so a sum of 0.1 and 0.2, which gives 0.30000000000000004,
        // matches a total of "0.3".
        if(Math.round(dTotalAmount*100)!=Math.round(iSumAmount*100))
        {
            throw new TrxException("1101","商户提交的交易资料不合法",
            		"批内明细合计金额("+iSumAmount+")与批次的总金额("+totalAmount+")不符");
        }
        // BatchNo is trimmed before its length is checked, so leading or trailing spaces do not
        // count toward BATCHNO_LEN.
        if(!DataVerifier.isValidString(this.batchRefundRequest.get("BatchNo").toString().trim(),ILength.BATCHNO_LEN))
        {
            throw new TrxException("1100","商户提交的交易资料不完整","批量编号未设置！"); //批量编号
        }  
        if(!DataVerifier.isValidDate(this.batchRefundRequest.get("BatchDate").toString()))
        {
            throw new TrxException("1100","商户提交的交易资料不完整","订单日期不合法！"); //批量日期 
        }
        if(!DataVerifier.isValidTime(this.batchRefundRequest.get("BatchTime").toString()))
        {
            throw new TrxException("1100","商户提交的交易资料不完整","订单时间不合法！"); //批量时间
        }
        
        if(!DataVerifier.isValid(totalCount))
        {
            throw new TrxException("1100","商户提交的交易资料不完整","交易总笔数不合法！"); //总笔数
        }
        // An empty dic with a TotalCount of "0" passes the count match above but is stopped here.
        if(Integer.parseInt(totalCount)<=0)
        {
            throw new TrxException("1100","商户提交的交易资料不合法","交易总笔数不能小于1笔");
        }
        
        if(Integer.parseInt(totalCount)>ILength.MAXSUMCOUNT)
        {
            throw new TrxException("1100","商户提交的交易资料不合法","交易总笔数不能大于10000笔");
        }  
        
        if(!DataVerifier.isValidString(totalAmount))
        {
            throw new TrxException("1100","商户提交的交易资料不完整","交易总金额不合法！");
        }
        if(!DataVerifier.isValidDoubleAmount(totalAmount,2))
        {
            throw new TrxException("1101","商户提交的交易资料不合法","交易总金额保留2位小数！");
        }   
        // Zero is refused as well, so a total of "0.00" fails even though it has two decimals.
        if(Double.parseDouble(totalAmount)<=0)
        {
            throw new TrxException("1101","商户提交的交易资料不合法","交易总金额不能小于0！");
        }   

        LinkedHashMap item;

        Set<Map.Entry> entries = dic.entrySet();
        Iterator<Map.Entry> iters = entries.iterator();
        while(iters.hasNext())
        {
			Map.Entry itemEntry = iters.next();
			
			// A value that is not a LinkedHashMap throws ClassCastException instead of a
			// TrxException.
			item = (LinkedHashMap) itemEntry.getValue();
			
			Set<Map.Entry> itemFields = item.entrySet();
	        Iterator<Map.Entry> iter = itemFields.iterator();
	        
	        while(iter.hasNext())
	        {
	            Map.Entry entry = iter.next();
	            
	            // Fields are checked only when their key is present. This loop does not require
	            // any key, and it does not check keys other than the ones named here.
	            if(entry.getKey().toString().equals("SeqNo"))
	            {
	                if(!DataVerifier.isValidString(entry.getValue().toString()))
	                {
	                    throw new TrxException("1100","商户提交的交易资料不完整","退款订单明细序号未设置！");
	                }
	                // SeqNo is parsed twice and must be an integer from 1 to MAXSUMCOUNT. A non-numeric
	                // value throws NumberFormatException.
	                if(Integer.parseInt(entry.getValue().toString())<1 || 
	                		Integer.parseInt(entry.getValue().toString())>ILength.MAXSUMCOUNT)
	                {
	                    throw new TrxException("1101","商户提交的交易资料不合法","退款订单明细中序号不合法！");
	                }
	            }
	            
	            if(entry.getKey().toString().equals("OrderNo"))
	            {
	                if(!DataVerifier.isValidString(entry.getValue().toString(),ILength.ORDERID_LEN))
	                {
	                    throw new TrxException("1101","商户提交的交易资料不合法","退款订单明细中原交易编号不合法！");
	                }
	            }
	            if(entry.getKey().toString().equals("NewOrderNo"))
	            {
	                if(!DataVerifier.isValidString(entry.getValue().toString(),ILength.ORDERID_LEN))
	                {
	                    throw new TrxException("1101","商户提交的交易资料不合法","退款订单明细中交易编号不合法！");
	                }
	            }
	            
	            if(entry.getKey().toString().equals("CurrencyCode"))
	            {
	                if(!DataVerifier.isValid(entry.getValue().toString()))
	                {
	                    throw new TrxException("1101","商户提交的交易资料不合法","退款订单明细中交易币种不合法！");
	                }
	                // The stored value is compared with the String "156" through equals, so an
	                // Integer 156 is rejected.
	                if(!entry.getValue().equals("156"))
	                {
	                    throw new TrxException("1101","商户提交的交易资料不合法","退款订单明细中交易币种不合法！");
	                }
	            }
	            if(entry.getKey().toString().equals("RefundAmount"))
	            {
	                if(!DataVerifier.isValidString(entry.getValue().toString()))
	                {
	                    throw new TrxException("1100","商户提交的交易资料不完整","退款订单明细中交易金额未设置！");
	                }
	                if(!DataVerifier.isValidDoubleAmount(entry.getValue().toString(),2))
	                {
	                    throw new TrxException("1101","商户提交的交易资料不合法","退款订单明细中交易金额不合法！"); 
	                }   
	                if(Double.parseDouble(entry.getValue().toString())<=0)
		            {
		                throw new TrxException("1101","商户提交的交易资料不合法","退款订单明细中交易金额不合法！");
		            } 
	            }
	        }
	    }     
    }
    
    // 批次信息后拼接订单明细
    @Override
    protected String getRequestMessage() throws TrxException
    {
      // The message is the header's JSON, then a comma, then "OrderData": followed by the JSON of
      // all details, in that order.
      String js="\"OrderData\":";
      js+= JSON.WriteDictionarys(dic);
      String tMessage=JSON.WriteDictionary(this.batchRefundRequest);
      tMessage+=",";
      tMessage+=js;
      return tMessage;
    }
}
