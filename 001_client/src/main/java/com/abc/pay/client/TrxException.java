/*
 * Carries a return code and a detail text beside the message; both default to "", so callers can
 * join them without null checks.
 */
package com.abc.pay.client;

/**
 * 交易异常：返回码、错误信息及详细说明
 */
public class TrxException extends Exception {

	private String iCode = "";

	private String iDetailMessage = "";

	public TrxException(String aCode, String aMessage) {
		super(aMessage);
		iCode = aCode;
	}

	public TrxException(String aCode, String aMessage, String aDetailMessage) {
		this(aCode, aMessage);
		iDetailMessage = aDetailMessage;
	}

	public String getCode() {
		return iCode;
	}

	public String getDetailMessage() {
		return iDetailMessage;
	}
}
