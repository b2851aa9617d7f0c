/*
 * Gives one shared configuration to the client: the merchant settings come from a
 * MerchantParaFactory, set here to MerchantParaFromFile. The same settings then supply the log
 * folder for the dated transaction logs and the platform certificate used to check answers. The
 * XML and JSON checks take the Message part of an envelope, verify the Signature over its bytes,
 * and return the Message only if the check passes. The XML check uses SignService's gbk charset
 * and the JSON check uses UTF-8, so both sides must encode the same text the same way.
 */
package com.abc.pay.client;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.security.cert.CertificateFactory;

/**
 * 商户端配置：商户端参数、交易日志文件，以及网上支付平台签名的验证
 */
public class MerchantConfig {

	private static MerchantConfig iMerchantConfig = null;

	private MerchantParaFactory iMerchantParaFactory = new MerchantParaFromFile();

	/**
	 * Loads the settings on the first call; a failed load is tried again on the next call.
	 */
	public static synchronized MerchantConfig getUniqueInstance() throws TrxException {
		// The instance is stored only after getPara returns, so a TrxException thrown while
		// loading leaves the field null.
		if (iMerchantConfig == null) {
			MerchantConfig tMerchantConfig = new MerchantConfig();
			tMerchantConfig.getPara();
			iMerchantConfig = tMerchantConfig;
		}
		return iMerchantConfig;
	}

	/**
	 * 取得商户端参数; after MerchantParaFromFile.refreshConfig() this loads them again.
	 */
	public MerchantPara getPara() throws TrxException {
		return iMerchantParaFactory.getMerchantPara();
	}

	/**
	 * 取得交易日志文件
	 * @param aFileName 日志名称
	 * @return a writer appending to LogPath/aFileName.YYYYMMDD.log
	 */
	public static BufferedWriter getTrxLogFile(String aFileName) throws TrxException {
		// mkdirs creates missing folders and does nothing when they exist, so a new log path works
		// on first use.
		File tLogPath = new File(getUniqueInstance().getPara().getLogPath());
		tLogPath.mkdirs();
		// With aFileName "TrxLog" on 5 January 2024, the file is TrxLog.20240105.log; a new file
		// starts each day.
		File tLogFile = new File(tLogPath, aFileName + "." + new HiCalendar().toString("%Y%m%d") + ".log");
		try {
			return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tLogFile, true), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new TrxException("1003", "无法写入交易日志", tLogFile + " - " + e.getMessage());
		}
	}

	/**
	 * 验证网上支付平台的签名
	 * @param aDocument &lt;MSG&gt;&lt;Message&gt;…&lt;/Message&gt;&lt;Signature&gt;…&lt;/Signature&gt;&lt;/MSG&gt;
	 * @return the verified Message
	 */
	public XMLDocument verifySignXML(XMLDocument aDocument) throws TrxException {
		String tMessage = aDocument.getValueNoNull("Message");
		// The bytes of the Message text are verified, not the raw envelope, so whitespace outside
		// Message does not matter.
		verifySign(tMessage.getBytes(SignService.XML_CHARSET), aDocument.getValueNoNull("Signature"));
		return new XMLDocument(tMessage);
	}

	/**
	 * 验证网上支付平台的签名
	 * @param aMessage {"MSG":{"Message":{…},"Signature":"…"}}
	 * @return the verified Message
	 */
	public String verifySignJSON(String aMessage) throws TrxException {
		JSON tJSON = new JSON(aMessage);
		String tMessage = tJSON.GetKeyValue("Message");
		verifySign(tMessage.getBytes(StandardCharsets.UTF_8), tJSON.GetKeyValue("Signature"));
		return tMessage;
	}

	/**
	 * Any exception here leaves tVerified false, including a bad certificate, a missing algorithm
	 * or malformed Base64, so every problem ends in code 1301.
	 */
	private void verifySign(byte[] aData, String aSignature) throws TrxException {
		boolean tVerified = false;
		try {
			Signature tSignature = Signature.getInstance(SignService.SIGN_ALGORITHM);
			// The platform certificate is parsed again from its stored bytes on each call.
			tSignature.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(getPara().getTrustPayCertFile())));
			tSignature.update(aData);
			tVerified = tSignature.verify(new Base64().decode(aSignature));
		} catch (Exception e) {
		}
		if (!tVerified) {
			throw new TrxException("1301", "网上支付平台的签名验证失败", "签名与报文不符！");
		}
	}
}
