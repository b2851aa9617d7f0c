// STAND-IN for the payment platform, for the library's tests and example; not the real platform.
package com.abc.pay.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the payment platform, to run the library's tests and example against; it is not the
 * platform. An HTTPS server (the JDK's com.sun.net.httpserver) at the address, port and path that
 * TrustMerchant.properties names, keyed with the platform key of StandInPlatform.properties. For each
 * request it verifies the merchant's signature with the certificate of the merchant ID the request
 * names (it knows merchant 1 only) and answers, signed with the platform key, ReturnCode 0000 with the
 * request's top-level string fields, or another ReturnCode and a message. It also makes the
 * platform's signed result notices.
 *
 * Start: main with no arguments. A notice: main with "notice" and Key=Value fields, or notice(…).
 */
public class StandInPlatform {

	private static final String SIGN_ALGORITHM = "SHA256withRSA";

	private static final Charset GBK = Charset.forName("gbk");

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private static ResourceBundle iSettings = null;

	private static KeyStore iPlatformKeyStore = null;

	private static PrivateKey iPlatformKey = null;

	//商户编号 -> 商户证书
	private static Map<String, Certificate> iMerchants = new HashMap<>();

	private static HttpsServer iServer = null;

	public static void main(String[] args) throws Exception {
		if (args.length > 0 && args[0].equals("notice")) {
			Map<String, String> tFields = new LinkedHashMap<>();
			for (int i = 1; i < args.length; i++) {
				String[] tField = args[i].split("=", 2);
				tFields.put(tField[0], tField.length > 1 ? tField[1] : "");
			}
			System.out.println(notice(tFields));
			return;
		}
		start();
		System.out.println("Stand-in payment platform listening on https://" + iSettings.getString("TrustPayServerName")
				+ ":" + iSettings.getString("TrustPayServerPort") + iSettings.getString("TrustPayTrxURL"));
	}

	/**
	 * Starts the server once; later calls do nothing.
	 */
	public static synchronized void start() throws Exception {
		if (iServer != null) {
			return;
		}
		loadKeys();
		String tPassword = ResourceBundle.getBundle("StandInPlatform").getString("PlatformKeyPassword");
		KeyManagerFactory tKeys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		tKeys.init(iPlatformKeyStore, tPassword.toCharArray());
		SSLContext tContext = SSLContext.getInstance("TLS");
		tContext.init(tKeys.getKeyManagers(), null, null);
		HttpsServer tServer = HttpsServer.create(new InetSocketAddress(iSettings.getString("TrustPayServerName").trim(),
				Integer.parseInt(iSettings.getString("TrustPayServerPort").trim())), 0);
		tServer.setHttpsConfigurator(new HttpsConfigurator(tContext));
		tServer.createContext(iSettings.getString("TrustPayTrxURL").trim(), StandInPlatform::answer);
		tServer.start();
		iServer = tServer;
	}

	/**
	 * The platform's signed result notice: Base64 of the GBK bytes of
	 * &lt;MSG&gt;&lt;Message&gt;fields&lt;/Message&gt;&lt;Signature&gt;…&lt;/Signature&gt;&lt;/MSG&gt;,
	 * signed over the GBK bytes of the Message text.
	 */
	public static String notice(Map<String, String> aFields) throws Exception {
		loadKeys();
		StringBuilder tMessage = new StringBuilder();
		aFields.forEach((k, v) -> tMessage.append('<').append(k).append('>').append(v).append("</").append(k).append('>'));
		String tNotice = "<?xml version=\"1.0\" encoding=\"gbk\"?><MSG><Message>" + tMessage + "</Message><Signature>"
				+ sign(tMessage.toString().getBytes(GBK)) + "</Signature></MSG>";
		return Base64.getEncoder().encodeToString(tNotice.getBytes(GBK));
	}

	private static synchronized void loadKeys() throws Exception {
		if (iPlatformKey != null) {
			return;
		}
		iSettings = ResourceBundle.getBundle("TrustMerchant");
		ResourceBundle tOwn = ResourceBundle.getBundle("StandInPlatform");
		iPlatformKeyStore = load(tOwn.getString("PlatformKeyStore"), tOwn.getString("PlatformKeyPassword"));
		KeyStore tMerchant1 = load(iSettings.getString("MerchantCertFile").split(",")[0],
				iSettings.getString("MerchantCertPassword").split(",")[0]);
		iMerchants.put(iSettings.getString("MerchantID").split(",")[0].trim(),
				tMerchant1.getCertificate(tMerchant1.aliases().nextElement()));
		iPlatformKey = (PrivateKey) iPlatformKeyStore.getKey(iPlatformKeyStore.aliases().nextElement(),
				tOwn.getString("PlatformKeyPassword").toCharArray());
	}

	private static KeyStore load(String aFile, String aPassword) throws Exception {
		KeyStore tKeyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream tIn = new FileInputStream(aFile.trim())) {
			tKeyStore.load(tIn, aPassword.trim().toCharArray());
		}
		return tKeyStore;
	}

	private static String sign(byte[] aData) throws Exception {
		Signature tSignature = Signature.getInstance(SIGN_ALGORITHM);
		tSignature.initSign(iPlatformKey);
		tSignature.update(aData);
		return Base64.getEncoder().encodeToString(tSignature.sign());
	}

	/**
	 * Answers {"MSG":{"Message":{"TrxResponse":{…}},"Signature":"…"}}, signed over the UTF-8 bytes
	 * of the Message text.
	 */
	private static void answer(HttpExchange aExchange) {
		try (aExchange) {
			Map<String, String> tResponse = respond(new String(aExchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String tMessage = MAPPER.writeValueAsString(Map.of("TrxResponse", tResponse));
			byte[] tAnswer = ("{\"MSG\":{\"Message\":" + tMessage + ",\"Signature\":\""
					+ sign(tMessage.getBytes(StandardCharsets.UTF_8)) + "\"}}").getBytes(StandardCharsets.UTF_8);
			aExchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			aExchange.sendResponseHeaders(200, tAnswer.length);
			try (OutputStream tOut = aExchange.getResponseBody()) {
				tOut.write(tAnswer);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The request is {"MSG":{"Message":{"MerchantID":…,"TrxRequest":{…}},"Signature":"…"}}.
	 */
	private static Map<String, String> respond(String aRequest) throws Exception {
		Map<String, String> tResponse = new LinkedHashMap<>();
		int tStart = aRequest.indexOf("\"Message\":");
		int tEnd = aRequest.lastIndexOf(",\"Signature\":\"");
		String tMessageText = null;
		JsonNode tMessage = null;
		try {
			tMessageText = aRequest.substring(tStart + 10, tEnd);
			tMessage = MAPPER.readTree(tMessageText);
		} catch (Exception e) {
			return result(tResponse, "2000", "无法辨识的交易报文");
		}
		String tMerchantID = tMessage.path("MerchantID").asText();
		Certificate tCertificate = iMerchants.get(tMerchantID);
		if (tCertificate == null) {
			return result(tResponse, "2001", "商户[" + tMerchantID + "]未登记");
		}
		boolean tVerified = false;
		try {
			Signature tSignature = Signature.getInstance(SIGN_ALGORITHM);
			tSignature.initVerify(tCertificate);
			tSignature.update(tMessageText.getBytes(StandardCharsets.UTF_8));
			tVerified = tSignature.verify(Base64.getMimeDecoder().decode(aRequest.substring(tEnd + 14, aRequest.lastIndexOf("\"}}"))));
		} catch (Exception e) {
		}
		if (!tVerified) {
			return result(tResponse, "2002", "商户签名验证失败");
		}
		JsonNode tRequest = tMessage.path("TrxRequest");
		result(tResponse, "0000", "");
		tRequest.fields().forEachRemaining(f -> {
			if (f.getValue().isTextual()) {
				tResponse.putIfAbsent(f.getKey(), f.getValue().asText());
			}
		});
		if (tRequest.path("TrxType").asText().equals("GetReceipt")) {
			ByteArrayOutputStream tImage = new ByteArrayOutputStream();
			try (GZIPOutputStream tZip = new GZIPOutputStream(tImage)) {
				tZip.write(tRequest.toString().getBytes(StandardCharsets.UTF_8));
			}
			tResponse.put("ImageCode", Base64.getEncoder().encodeToString(tImage.toByteArray()));
		}
		return tResponse;
	}

	private static Map<String, String> result(Map<String, String> aResponse, String aReturnCode, String aErrorMessage) {
		aResponse.put("ReturnCode", aReturnCode);
		aResponse.put("ErrorMessage", aErrorMessage);
		return aResponse;
	}
}
