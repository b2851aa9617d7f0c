/*
 * Runs one request to the payment platform. A subclass checks its data and writes the TrxRequest
 * body; postRequest then wraps it with merchant ID and channel, signs it, posts it over HTTP or
 * HTTPS, verifies the platform's signature and parses the answer. All steps are logged in one
 * LogWriter, which is written to the dated TrxLog file at the end. Any TrxException on the way
 * comes back as a JsonResponse holding its code and message instead of being thrown.
 */
package com.abc.pay.client;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * 交易请求：子类填写请求资料，检查并生成请求报文；本类签名、发送并验证网上支付平台的返回
 */
public abstract class TrxRequest {

	//交易渠道
	private String iChannel = "";

	//GetReceiptRequest sets it; this configuration names one platform address, so nothing reads it.
	protected boolean connectionFlag = false;

	/**
	 * The channel is put without escaping into the Channel field of every message.
	 */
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

	/**
	 * 以第一个商户发送交易请求
	 */
	public JsonResponse postRequest() {
		return postRequest(1);
	}

	/**
	 * 发送交易请求
	 * @param aMerchantNo 商户序号，1为MerchantID中的第一个
	 * @return the platform's answer, or the code and message of what failed on the way
	 */
	public JsonResponse postRequest(int aMerchantNo) {
		LogWriter tLogWriter = new LogWriter();
		JsonResponse tResponse = null;
		try {
			tLogWriter.logNewLine("TrustPayClient Java 交易开始==========================");
			// Runs before settings are loaded, so bad request data fails without reading settings
			// or opening a connection.
			checkRequest();
			MerchantPara tPara = MerchantConfig.getUniqueInstance().getPara();
			// With ID M1, channel C and body {"A":"1", the result is
			// {"MerchantID":"M1","Channel":"C","TrxRequest":{"A":"1"}}, because the trailing "}}"
			// closes both the body and the wrapper.
			String tMessage = "{\"MerchantID\":\"" + tPara.getMerchantID(aMerchantNo) + "\",\"Channel\":\"" + iChannel
					+ "\",\"TrxRequest\":" + getRequestMessage() + "}}";
			tLogWriter.logNewLine("交易报文：\n" + tMessage);
			// The signed text is {"MSG":{"Message":tMessage,"Signature":"…"}}, and this is what is
			// posted.
			String tAnswer = sendMessage(tPara, SignService.getUniqueInstance().signMessageJSON(aMerchantNo, tMessage));
			tLogWriter.logNewLine("返回报文：\n" + tAnswer);
			// Throws 1301 on a mismatch, so an answer whose signature fails never becomes a
			// success response.
			MerchantConfig.getUniqueInstance().verifySignJSON(tAnswer);
			tResponse = new JsonResponse(tAnswer);
		} catch (TrxException e) {
			// For a connection failure this gives code 1201 with a message such as "无法连线网上支付平台-"
			// followed by the URL and the exception text.
			tResponse = new JsonResponse(e.getCode(), e.getMessage() + "-" + e.getDetailMessage());
			tLogWriter.logNewLine("交易失败：[" + e.getCode() + "] " + tResponse.getErrorMessage());
		} finally {
			tLogWriter.logNewLine("交易结束==================================================");
			try {
				// The log file is opened only here; any failure to open or write it is ignored, so
				// the response is still returned.
				tLogWriter.closeWriter(MerchantConfig.getTrxLogFile("TrxLog"));
			} catch (Exception e) {
			}
		}
		return tResponse;
	}

	/**
	 * POSTs the signed message to TrustPayConnectMethod://TrustPayServerName:TrustPayServerPort +
	 * TrustPayTrxURL and returns the answer.
	 */
	private String sendMessage(MerchantPara aPara, String aMessage) throws TrxException {
		String tURL = aPara.getTrustPayConnectMethod() + "://" + aPara.getTrustPayServerName() + ":"
				+ aPara.getTrustPayServerPort() + aPara.getTrustPayTrxURL();
		try {
			Proxy tProxy = Proxy.NO_PROXY;
			// A proxy needs both IP and port; a port that is not a number throws
			// NumberFormatException, which becomes 1201.
			if (aPara.getProxyIP().length() != 0 && aPara.getProxyPort().length() != 0) {
				tProxy = new Proxy(Proxy.Type.HTTP,
						new InetSocketAddress(aPara.getProxyIP(), Integer.parseInt(aPara.getProxyPort())));
			}
			HttpURLConnection tConnection = (HttpURLConnection) new URL(tURL).openConnection(tProxy);
			// Only HTTPS connections with trust store bytes get a custom socket factory; other
			// connections use the JVM's default trust.
			if (tConnection instanceof HttpsURLConnection && aPara.getTrustStoreFile() != null) {
				KeyStore tTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				tTrustStore.load(new ByteArrayInputStream(aPara.getTrustStoreFile()), aPara.getTrustStorePassword().toCharArray());
				TrustManagerFactory tTrust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tTrust.init(tTrustStore);
				SSLContext tContext = SSLContext.getInstance("TLS");
				// A null key manager array means the client presents no certificate of its own
				// during the TLS handshake.
				tContext.init(null, tTrust.getTrustManagers(), null);
				((HttpsURLConnection) tConnection).setSSLSocketFactory(tContext.getSocketFactory());
			}
			//超时时间(毫秒)
			if (aPara.getTrustPayServerTimeout().length() != 0) {
				// The same value limits both connecting and each read; per HttpURLConnection, "0"
				// means no limit.
				int tTimeout = Integer.parseInt(aPara.getTrustPayServerTimeout());
				tConnection.setConnectTimeout(tTimeout);
				tConnection.setReadTimeout(tTimeout);
			}
			tConnection.setRequestMethod("POST");
			tConnection.setDoOutput(true);
			tConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			// The output stream is closed before the answer is read, which ends the request body.
			try (OutputStream tOut = tConnection.getOutputStream()) {
				tOut.write(aMessage.getBytes(StandardCharsets.UTF_8));
			}
			// HttpURLConnection throws IOException here for an error status of 400 or above, which
			// then becomes 1201.
			try (InputStream tIn = tConnection.getInputStream()) {
				return new String(tIn.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			throw new TrxException("1201", "无法连线网上支付平台", tURL + " - " + e);
		}
	}
}
