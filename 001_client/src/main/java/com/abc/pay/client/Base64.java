package com.abc.pay.client;

/**
 * Base64编码及解码
 */
public class Base64 {

	public String encode(byte[] aData) {
		// Standard alphabet with padding and no line breaks.
		return java.util.Base64.getEncoder().encodeToString(aData);
	}

	/**
	 * Line breaks in the text are skipped.
	 */
	public byte[] decode(String aData) {
		return java.util.Base64.getMimeDecoder().decode(aData);
	}
}
