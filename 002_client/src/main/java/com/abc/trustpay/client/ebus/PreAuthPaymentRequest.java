/*
 * Builds and validates a request to cancel or confirm a pre-authorization on the "EBUS" channel.
 * The caller fills dicOrder; checkRequest first tests that each required field is present and
 * non-empty, then tests its format, throwing TrxException on the first failure. getRequestMessage
 * joins the serialized dicPaymentRequest, which holds only the fixed TrxType, with dicOrder under
 * the "Order" key.
 */
package com.abc.trustpay.client.ebus;

import com.abc.trustpay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.LinkedHashMap;

public class PreAuthPaymentRequest extends TrxRequest {
	public PreAuthPaymentRequest(){
		super("EBUS");
		
		dicPaymentRequest = new LinkedHashMap();
		dicOrder = new LinkedHashMap();
		
		// TrxType is fixed here, and the choice between cancel and confirm travels in dicOrder's
		// OperateType.
		dicPaymentRequest.put("TrxType", "PreAuthCancelConfirm");
	}
	
	public LinkedHashMap dicPaymentRequest = null;
	/**
	 * Required keys are OperateType, OrderNo, OriginalOrderNo, OrderDate, OrderTime, OrderAmount
	 * and CurrencyCode, while Fee and MerchantRemarks are optional.
	 */
	public LinkedHashMap dicOrder = null;

	protected void checkRequest() throws TrxException {
		//判断系统设定内容
		if (dicOrder.get("OperateType")==null||dicOrder.get("OperateType").toString().length()==0){
			throw new TrxException("1100", "商户提交的交易资料不合法", "交易类型未设定！");
		}
		if (dicOrder.get("OrderNo")==null||dicOrder.get("OrderNo").toString().length()==0){
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单编号未设定！");
		}
		if (dicOrder.get("OriginalOrderNo")==null||dicOrder.get("OriginalOrderNo").toString().length()==0){
			throw new TrxException("1101", "商户提交的交易资料不合法", "原订单编号未设定！");
		}
		if (dicOrder.get("OrderDate")==null||dicOrder.get("OrderDate").toString().length()==0){
			throw new TrxException("1100", "商户提交的交易资料不完整", "订单日期未设定！");
		}
		if (dicOrder.get("OrderTime")==null||dicOrder.get("OrderTime").toString().length()==0){
			throw new TrxException("1100", "商户提交的交易资料不完整", "订单时间未设定！");
		}		
		// OrderAmount must be present as a key, because toString on a missing key throws
		// NullPointerException before the emptiness test runs. Fee and MerchantRemarks may be left out.
		String trxAmount=dicOrder.get("OrderAmount").toString();
		if (trxAmount==null||trxAmount.length()==0){
			throw new TrxException("1100", "商户提交的交易资料不完整", "订单金额未设定！");
		}
		
		if (dicOrder.get("CurrencyCode")==null||dicOrder.get("CurrencyCode").toString().length()==0){
			throw new TrxException("1100", "商户提交的交易资料不完整", "交易币种未设定！");
		}

		//判断系统设定内容
		if(!dicOrder.get("OperateType").toString().equals("Cancel") && !dicOrder.get("OperateType").toString().equals("Confirm")){
			// The match is exact and case-sensitive, so only "Cancel" or "Confirm" pass.
			throw new TrxException("1100", "商户提交的交易资料不合法", "交易类型不合法！");
		}		
		if(dicOrder.get("OrderNo").toString().length() > ILength.ORDERID_LEN){
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单编号不合法！");
		}	
		if(dicOrder.get("OriginalOrderNo").toString().length() > ILength.ORDERID_LEN){
			throw new TrxException("1101", "商户提交的交易资料不合法", "原订单编号不合法！");
		}
		if(!DataVerifier.isValidDate(dicOrder.get("OrderDate").toString())){
			throw new TrxException("1100", "商户提交的交易资料不完整", "订单日期不合法！");
		}
		if(!DataVerifier.isValidTime(dicOrder.get("OrderTime").toString())){
			throw new TrxException("1100", "商户提交的交易资料不完整", "订单事件不合法！");
		}
		// Only an amount that passes the two-decimal check below is parsed here.
		if(DataVerifier.isValidDoubleAmount(trxAmount,2) && Double.parseDouble(trxAmount)<=0){
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单金额不合法！");
		}
		// An amount in the wrong format is rejected here, and one in the right format that is zero
		// or negative was already rejected above, with the same code and message.
		if (!DataVerifier.isValidDoubleAmount(trxAmount,2)) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "订单金额不合法！");
		}		
		// A missing key or a null value becomes an empty string, which skips both fee checks.
		String fee=dicOrder.get("Fee")==null?"":dicOrder.get("Fee").toString();
		if(!fee.equals("")){
			if(Double.parseDouble(fee)<=0){
				throw new TrxException("1101", "商户提交的交易资料不合法", "手续费不合法！");
			}
			if (!DataVerifier.isValidDoubleAmount(fee,2)) {
				throw new TrxException("1100", "商户提交的交易资料不合法", "手续费不合法！");
			}			
		}
		//CurrencyCode的检查
		if (!dicOrder.get("CurrencyCode").toString().equals("156")){
			throw new TrxException("1100", "商户提交的交易资料不合法", "交易币种不合法！");
		}		
		// The limit counts bytes from getBytes in the platform default charset, so multi-byte
		// characters reach 100 sooner than their character count suggests.
		if (dicOrder.get("MerchantRemarks")!=null && dicOrder.get("MerchantRemarks").toString().getBytes().length > 100){
			throw new TrxException("1100", "商户提交的交易资料不合法", "附言长度不合法！");
		}
	}

	protected String getRequestMessage() throws TrxException {
		String js="\"Order\":";
		js += JSON.WriteDictionary(dicOrder);
		js += "}";
		
		// The payment-request dictionary comes first, then a comma, then the "Order" key with the
		// order dictionary and a closing brace.
		String tMessage=JSON.WriteDictionary(dicPaymentRequest);
		tMessage=tMessage+",";
		tMessage=tMessage+js;
		
		return tMessage;
	}

}
