package com.abc.pay.client;

/**
 * 交易请求：子类填写请求资料，检查并生成请求报文
 */
public abstract class TrxRequest {

	//交易渠道
	private String iChannel = "";

	//GetReceiptRequest sets it; this configuration names one platform address, so nothing reads it.
	protected boolean connectionFlag = false;

	public TrxRequest(String aChannel) {
		iChannel = aChannel;
	}

	/**
	 * 检查请求资料
	 */
	protected abstract void checkRequest() throws TrxException;

	/**
	 * 生成请求报文; the enclosing object is left open for the caller to close.
	 */
	protected abstract String getRequestMessage() throws TrxException;
}
