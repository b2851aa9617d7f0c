/*
 * Builds and checks a batch refund request sent on the "EBUS" channel. The constructor fills
 * batchRefundRequest with TrxType "BatchRefund" and empty header fields. The caller then sets the
 * header, adds one LinkedHashMap per detail to dic, and keeps iSumAmount in step, because nothing
 * in this class adds to it. checkRequest first compares the header with dic and iSumAmount, then
 * checks the header fields, then checks each detail's fields by key. getRequestMessage joins the
 * header JSON and the details under "OrderData".
 */
package com.abc.pay.client.ebus;

import com.abc.pay.client.DataVerifier;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BatchRefundRequest extends TrxRequest {

	public BatchRefundRequest() {
		super("EBUS");
		// LinkedHashMap iterates in insertion order, so the header fields keep the order of these
		// puts.
		batchRefundRequest = new LinkedHashMap();
		batchRefundRequest.put("TrxType", "BatchRefund");
		dic = new LinkedHashMap();
		batchRefundRequest.put("BatchNo", "");
		batchRefundRequest.put("BatchDate", "");
		batchRefundRequest.put("BatchTime", "");
		batchRefundRequest.put("MerRefundAccountNo", "");
		batchRefundRequest.put("MerRefundAccountName", "");
		batchRefundRequest.put("TotalCount", "");
		batchRefundRequest.put("TotalAmount", "");

	}

	protected void checkRequest() throws TrxException {
		if (batchRefundRequest == null)
			throw new TrxException("1101", "商户提交的交易资料不合法", "批次信息不允许为空");
		String err = "";

		// 交易总金额
		// TotalAmount and TotalCount are read before any validity check, so a value set to null
		// throws NullPointerException here.
		String transAmount = batchRefundRequest.get("TotalAmount").toString();
		// 交易总笔数
		String allcount = batchRefundRequest.get("TotalCount").toString();

		// The count cross-check runs before the numeric check further down, so a TotalCount that
		// does not parse is refused here as that check would refuse it.
		try {
			Integer.parseInt(allcount);
		} catch (NumberFormatException ex) {
			throw new TrxException("1100", "商户提交的交易资料不完整", "交易总笔数不合法！");
		}
		// TotalCount must equal the number of entries in dic. For example, "3" with two details is
		// refused with 1101, and the message reports both numbers.
		if (Integer.parseInt(allcount) != dic.size()) {
			err = "批内明细合计笔数(" + dic.size() + ")与批次的总笔数("
					+ Integer.parseInt(allcount)
					+ ")不符";
			throw new TrxException("1101", "商户提交的交易资料不合法", err);
		}

		// 批次笔数上限
		if (dic.size() > ILength.MAXSUMCOUNT) {
			err = "批次的总笔数(" + dic.size() + ")超过最大限制("
					+ ILength.MAXSUMCOUNT + ")";
			throw new TrxException("1101", "商户提交的交易资料不合法", err);
		}

		// The amount is compared in whole cents, so a sum such as 0.1 + 0.2, which gives
		// 0.30000000000000004, matches "0.3".
		double dTotalAmount = 0;
		try {
			// Any parse failure here, such as an empty or non-numeric TotalAmount, becomes a 1101
			// error with no detail text.
			dTotalAmount = Double.parseDouble(transAmount);
		} catch (Exception ex) {
			throw new TrxException("1101", "批量退款总金额不正确");
		}

		if (Math.round(dTotalAmount * 100) != Math.round(this.iSumAmount * 100)) {
			err = "批内明细合计金额(" + iSumAmount + ")与批次的总金额("
					+ transAmount + ")不符";
			throw new TrxException("1101", "商户提交的交易资料不合法", err);
		}
		// BatchNo is trimmed before the length-limited check, so leading and trailing spaces are
		// not passed to it.
		if (!DataVerifier.isValidString(batchRefundRequest.get(
				"BatchNo").toString().trim(), ILength.BATCHNO_LEN)) {
			throw new TrxException("1100", "商户提交的交易资料不完整", "批量编号未设置！");
		}

		if (!DataVerifier.isValidDate(batchRefundRequest.get("BatchDate")
				.toString())) {
			throw new TrxException("1100", "商户提交的交易资料不完整", "订单日期不合法！");
		}

		if (!DataVerifier.isValidTime(batchRefundRequest.get("BatchTime")
				.toString())) {
			throw new TrxException("1100", "商户提交的交易资料不完整", "订单时间不合法！");
		}

		if (!DataVerifier.isValid(allcount)) {
			throw new TrxException("1100", "商户提交的交易资料不完整", "交易总笔数不合法！");
		}

		// Together with the count cross-check, this means dic must hold at least one detail.
		if (Integer.parseInt(allcount) <= 0) {
			throw new TrxException("1100", "商户提交的交易资料不合法", "交易总笔数不能小于1笔");
		}

		if (Integer.parseInt(allcount) > ILength.MAXSUMCOUNT) {
			throw new TrxException("1100", "商户提交的交易资料不合法", "交易总笔数不能大于10000笔");
		}
		if (!DataVerifier.isValidString(transAmount)) {
			throw new TrxException("1100", "商户提交的交易资料不完整", "交易总金额不合法！");
		}
		if (!DataVerifier.isValidDoubleAmount(transAmount, 2)) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "交易总金额保留2位小数！");
		}
		if (Double.parseDouble(transAmount) <= 0) {
			throw new TrxException("1101", "商户提交的交易资料不合法", "交易总金额不能小于0！");
		}
		LinkedHashMap dicBatchItem;
		Set set = dic.entrySet();
		// Only the values of dic are used, and each must be a LinkedHashMap or the cast throws
		// ClassCastException. Fields are matched by key name, so unknown keys are ignored. A
		// detail that lacks a key, for example one with no RefundAmount, is not refused by this
		// loop.
		for (Iterator iters = set.iterator(); iters.hasNext();) {
			Map.Entry itemEntry = (Map.Entry) iters.next();
			dicBatchItem = (LinkedHashMap) itemEntry.getValue();
			Set sets = dicBatchItem.entrySet();
			for (Iterator iter = sets.iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (entry.getKey().toString().equals("SeqNo")) {
					if (!DataVerifier.isValidString(entry.getValue()
							.toString())) {
						throw new TrxException("1100", "商户提交的交易资料不完整",
								"退款订单明细序号未设置！");
					}
					// SeqNo is parsed twice; a non-integer value throws NumberFormatException, and
					// the allowed range is 1 to MAXSUMCOUNT, the same as the batch limit.
					if (Integer.parseInt(entry.getValue().toString()) < 1
							|| Integer.parseInt(entry.getValue().toString()) > ILength.MAXSUMCOUNT) {
						throw new TrxException("1101", "商户提交的交易资料不合法",
								"退款订单明细中序号不合法！");
					}
				}
				if (entry.getKey().toString().equals("OrderNo")) {
					if (!DataVerifier.isValidString(entry.getValue().toString(),ILength.ORDERID_LEN)) {
						throw new TrxException("1101", "商户提交的交易资料不合法",
								"退款订单明细中原交易编号不合法！");
					}
				}
				if (entry.getKey().toString().equals("NewOrderNo")) {
					if (!DataVerifier.isValidString(entry.getValue().toString(),ILength.ORDERID_LEN)) {
						throw new TrxException("1101", "商户提交的交易资料不合法",
								"退款订单明细中交易编号不合法！");
					}
				}
				if (entry.getKey().toString().equals("CurrencyCode")) {
					if (!DataVerifier.isValid(entry.getValue().toString())) {
						throw new TrxException("1101", "商户提交的交易资料不合法",
								"退款订单明细中交易币种不合法！");
					}
					// The value object itself is compared with the String "156", so it must be
					// stored as that exact string. An Integer 156 would be refused.
					if (!entry.getValue().equals("156")) {
						throw new TrxException("1101", "商户提交的交易资料不合法",
								"退款订单明细中交易币种不合法！");
					}
				}
				if (entry.getKey().toString().equals("RefundAmount")) {
					if (!DataVerifier.isValidString(entry.getValue().toString())) {
						throw new TrxException("1100", "商户提交的交易资料不完整",
								"退款订单明细中交易金额未设置！");
					}
					if (!DataVerifier.isValidDoubleAmount(entry.getValue().toString(),2)) {
						throw new TrxException("1101", "商户提交的交易资料不合法",
								"退款订单明细中交易金额不合法！");
					}
					// This runs after the two-decimal check, so an amount such as "0.00" is still
					// refused here.
					if(Double.parseDouble(entry.getValue().toString())<=0){
						throw new TrxException("1101", "商户提交的交易资料不合法",
								"退款订单明细中交易金额不合法！");
					}
				}

			}
		}
	}

	/**
	 * The result is the header JSON, a comma, then "OrderData": followed by the details JSON. No
	 * enclosing braces are added here.
	 */
	protected String getRequestMessage() throws TrxException {
		String js = "\"OrderData\":";
		js += JSON.WriteDictionarys(dic);
		String tMessage = JSON.WriteDictionary(batchRefundRequest);
		tMessage += ",";
		tMessage += js;
		return tMessage;
	}

	/**
	 * Keys are free-form. Only the detail maps stored as values are validated and serialized.
	 */
	public LinkedHashMap dic = null;
	public LinkedHashMap batchRefundRequest = null;
	/**
	 * This must equal the sum of the details' RefundAmount values. checkRequest compares it with
	 * TotalAmount after rounding both to whole cents.
	 */
	public double iSumAmount = 0.0;

}
