/*
 * Adapts JsonResponse to an XML result: init copies ReturnCode and ErrorMessage from the document
 * and keeps it, and getValue reads any other tag from it.
 */
package com.abc.trustpay.client;

import com.abc.pay.client.JsonResponse;
import com.abc.pay.client.XMLDocument;

/**
 * XML格式的交易结果，例如签约/解约结果通知
 */
public class TrxResponse extends JsonResponse {

	/**
	 * Starts with an empty document, so getValue has something to read even before init has run.
	 */
	private XMLDocument iResponseDocument = new XMLDocument("");

	/**
	 * 以结果文档初始化：ReturnCode、ErrorMessage及其余字段
	 */
	protected void init(XMLDocument aDocument) {
		setReturnCode(aDocument.getValueNoNull("ReturnCode"));
		setErrorMessage(aDocument.getValueNoNull("ErrorMessage"));
		iResponseDocument = aDocument;
	}

	/**
	 * 取得字段的值，"" when absent or not verified
	 */
	public String getValue(String aTag) {
		return iResponseDocument.getValueNoNull(aTag);
	}
}
