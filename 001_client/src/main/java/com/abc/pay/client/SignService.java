/*
 * Signs outgoing messages with a merchant's private key and wraps the message and its Base64
 * signature in an XML or JSON envelope. The key is picked by 1-based merchant number from the
 * loaded key list. MerchantConfig checks incoming envelopes with the same algorithm and charsets.
 */
package com.abc.pay.client;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;

/**
 * 以商户私钥签名报文
 */
public class SignService {

	/**
	 * MerchantConfig.verifySign uses this too, so signing and verifying always use the same
	 * algorithm.
	 */
	public static final String SIGN_ALGORITHM = "SHA256withRSA";

	//XML报文以gbk编码签名
	public static final Charset XML_CHARSET = Charset.forName("gbk");

	private static SignService iSignService = new SignService();

	public static SignService getUniqueInstance() {
		return iSignService;
	}

	/**
	 * 签名XML报文
	 * @param aMerchantNo 商户序号，1为MerchantID中的第一个
	 * @param aMessage 报文
	 * @return &lt;MSG&gt;&lt;Message&gt;报文&lt;/Message&gt;&lt;Signature&gt;签名&lt;/Signature&gt;&lt;/MSG&gt;
	 */
	public XMLDocument signMessageXML(int aMerchantNo, XMLDocument aMessage) throws TrxException {
		String tMessage = aMessage.toString();
		// The signature covers the gbk bytes of exactly the text placed inside Message, so a
		// receiver must encode that text again in gbk.
		return new XMLDocument("<MSG><Message>" + tMessage + "</Message><Signature>"
				+ sign(aMerchantNo, tMessage.getBytes(XML_CHARSET)) + "</Signature></MSG>");
	}

	/**
	 * 签名JSON报文
	 * @param aMerchantNo 商户序号，1为MerchantID中的第一个
	 * @param aMessage 报文(JSON对象)，签名其UTF-8字节
	 * @return {"MSG":{"Message":报文,"Signature":"签名"}}
	 */
	public String signMessageJSON(int aMerchantNo, String aMessage) throws TrxException {
		// aMessage goes in unquoted, so it must already be a JSON object or value.
		return "{\"MSG\":{\"Message\":" + aMessage + ",\"Signature\":\""
				+ sign(aMerchantNo, aMessage.getBytes(StandardCharsets.UTF_8)) + "\"}}";
	}

	private String sign(int aMerchantNo, byte[] aData) throws TrxException {
		try {
			Signature tSignature = Signature.getInstance(SIGN_ALGORITHM);
			// A slot not holding a PrivateKey gives ClassCastException, and a number out of range
			// gives IndexOutOfBoundsException; both become code 1999.
			tSignature.initSign((PrivateKey) MerchantConfig.getUniqueInstance().getPara()
					.getMerchantKeyList().get(aMerchantNo - 1));
			tSignature.update(aData);
			return new Base64().encode(tSignature.sign());
		} catch (TrxException e) {
			throw e;
		} catch (Exception e) {
			throw new TrxException("1999", "系统发生无法预期的错误", "第" + aMerchantNo + "个商户私钥无法签名！" + e);
		}
	}
}
