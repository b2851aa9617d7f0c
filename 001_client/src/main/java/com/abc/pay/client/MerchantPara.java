/*
 * Holds all merchant-side settings as plain values: the platform's address, port, path, proxy and
 * timeout, its certificate and trust store bytes, and the log folder. It also holds parallel lists
 * for one or more merchants, where position i of the ID, certificate and key lists belongs to the
 * same merchant. String fields default to "" and lists to empty lists, so readers such as
 * TrxRequest.sendMessage can test length() without null checks. Getters and setters pass the
 * objects themselves, so a list obtained here and then changed also changes these settings.
 */
package com.abc.pay.client;

import java.io.FileInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

/**
 * 商户端参数：网上支付平台的连线参数、证书，以及商户编号、证书和私钥
 */
@SuppressWarnings("rawtypes")
public class MerchantPara {

	/**
	 * The URL scheme, such as "https"; TrxRequest puts it in front of "://".
	 */
	private String iTrustPayConnectMethod = "";
	private String iTrustPayServerName = "";
	private String iTrustPayServerPort = "";
	/**
	 * Path part of the address, joined directly after the port.
	 */
	private String iTrustPayTrxURL = "";
	private String iTrustPayTrxIEURL = "";
	/**
	 * Bytes of the platform's X.509 certificate; MerchantConfig.verifySign parses them to check
	 * the platform's signatures.
	 */
	private byte[] iTrustPayCertFile = null;
	private String iTrustPayCertFileName = "";
	/**
	 * When this is null, TrxRequest keeps the JVM's default TLS trust; otherwise these bytes are
	 * loaded with TrustStorePassword as a keystore of the default type.
	 */
	private byte[] iTrustStoreFile = null;
	private String iTrustStoreFileName = "";
	private String iTrustStorePassword = "";
	private String iLogPath = "";
	private String iMerchantKeyStoreType = "";
	/**
	 * Used only when both this and ProxyPort are non-empty; the port must then parse as an int.
	 */
	private String iProxyIP = "";
	private String iProxyPort = "";
	/**
	 * Milliseconds as text; "" leaves the connection's timeouts unset, and a non-numeric value
	 * makes sending fail with 1201.
	 */
	private String iTrustPayServerTimeout = "";
	private String iSignServerIP = "";
	private String iSignServerPort = "";
	private String iSignServerPassword = "";
	/**
	 * The order of the merchant IDs defines the 1-based merchant numbers used by SignService and
	 * TrxRequest.
	 */
	private ArrayList<String> iMerchantIDList = new ArrayList<String>();
	private ArrayList<String> iMerchantCertFileList = new ArrayList<String>();
	private ArrayList<String> iMerchantCertPasswordList = new ArrayList<String>();
	//商户证书(Base64)，与商户编号按位置对应
	private ArrayList iMerchantCertificateList = new ArrayList();
	//商户私钥，与商户编号按位置对应；无法读取的私钥处为Object
	private ArrayList iMerchantKeyList = new ArrayList();

	/**
	 * 读取证书文档
	 * @param aFileName 证书文档(X.509)
	 * @return 证书
	 * @throws TrxException 无法读取证书
	 */
	public static X509Certificate getCertificate(String aFileName) throws TrxException {
		// try-with-resources closes the file even when parsing fails.
		try (FileInputStream tIn = new FileInputStream(aFileName)) {
			// A missing file, an unreadable certificate or a certificate that is not X.509 is
			// reported as code 1002.
			return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(tIn);
		} catch (Exception e) {
			throw new TrxException("1002", "无法读取证书文档[" + aFileName + "]", e.getMessage());
		}
	}

	/**
	 * 取得商户编号
	 * @param aMerchantNo 商户序号，1为MerchantID中的第一个
	 */
	public String getMerchantID(int aMerchantNo) {
		// Numbers start at 1, so 0 or a number above the list size throws
		// IndexOutOfBoundsException instead of TrxException.
		return iMerchantIDList.get(aMerchantNo - 1);
	}

	public ArrayList<String> getMerchantIDList() {
		// Returns the list itself, so changes to it change these settings.
		return iMerchantIDList;
	}

	public void setMerchantIDList(ArrayList<String> aMerchantIDList) {
		iMerchantIDList = aMerchantIDList;
	}

	/**
	 * SignService casts the entry at merchant number minus one to PrivateKey, so that position
	 * must hold a usable key.
	 */
	public ArrayList getMerchantKeyList() {
		return iMerchantKeyList;
	}

	public void setMerchantKeyList(ArrayList aMerchantKeyList) {
		iMerchantKeyList = aMerchantKeyList;
	}

	public void setMerchantCertificateList(ArrayList aMerchantCertificateList) {
		iMerchantCertificateList = aMerchantCertificateList;
	}

	public void setMerchantCertFileListString(ArrayList<String> aMerchantCertFileList) {
		iMerchantCertFileList = aMerchantCertFileList;
	}

	public void setMerchantCertPasswordList(ArrayList<String> aMerchantCertPasswordList) {
		iMerchantCertPasswordList = aMerchantCertPasswordList;
	}

	public String getTrustPayConnectMethod() {
		return iTrustPayConnectMethod;
	}

	public void setTrustPayConnectMethod(String aTrustPayConnectMethod) {
		iTrustPayConnectMethod = aTrustPayConnectMethod;
	}

	public String getTrustPayServerName() {
		return iTrustPayServerName;
	}

	public void setTrustPayServerName(String aTrustPayServerName) {
		iTrustPayServerName = aTrustPayServerName;
	}

	public String getTrustPayServerPort() {
		return iTrustPayServerPort;
	}

	public void setTrustPayServerPort(String aTrustPayServerPort) {
		iTrustPayServerPort = aTrustPayServerPort;
	}

	public String getTrustPayTrxURL() {
		return iTrustPayTrxURL;
	}

	public void setTrustPayTrxURL(String aTrustPayTrxURL) {
		iTrustPayTrxURL = aTrustPayTrxURL;
	}

	public void setTrustPayTrxIEURL(String aTrustPayTrxIEURL) {
		iTrustPayTrxIEURL = aTrustPayTrxIEURL;
	}

	public byte[] getTrustPayCertFile() {
		return iTrustPayCertFile;
	}

	public void setTrustPayCertFile(byte[] aTrustPayCertFile) {
		iTrustPayCertFile = aTrustPayCertFile;
	}

	public void setTrustPayCertFileName(String aTrustPayCertFileName) {
		iTrustPayCertFileName = aTrustPayCertFileName;
	}

	public byte[] getTrustStoreFile() {
		return iTrustStoreFile;
	}

	public void setTrustStoreFile(byte[] aTrustStoreFile) {
		iTrustStoreFile = aTrustStoreFile;
	}

	public void setTrustStoreFileName(String aTrustStoreFileName) {
		iTrustStoreFileName = aTrustStoreFileName;
	}

	public String getTrustStorePassword() {
		return iTrustStorePassword;
	}

	public void setTrustStorePassword(String aTrustStorePassword) {
		iTrustStorePassword = aTrustStorePassword;
	}

	public String getLogPath() {
		return iLogPath;
	}

	public void setLogPath(String aLogPath) {
		iLogPath = aLogPath;
	}

	public void setMerchantKeyStoreType(String aMerchantKeyStoreType) {
		iMerchantKeyStoreType = aMerchantKeyStoreType;
	}

	public String getProxyIP() {
		return iProxyIP;
	}

	public void setProxyIP(String aProxyIP) {
		iProxyIP = aProxyIP;
	}

	public String getProxyPort() {
		return iProxyPort;
	}

	public void setProxyPort(String aProxyPort) {
		iProxyPort = aProxyPort;
	}

	public String getTrustPayServerTimeout() {
		return iTrustPayServerTimeout;
	}

	public void setTrustPayServerTimeout(String aTrustPayServerTimeout) {
		iTrustPayServerTimeout = aTrustPayServerTimeout;
	}

	public void setSignServerIP(String aSignServerIP) {
		iSignServerIP = aSignServerIP;
	}

	public void setSignServerPort(String aSignServerPort) {
		iSignServerPort = aSignServerPort;
	}

	public void setSignServerPassword(String aSignServerPassword) {
		iSignServerPassword = aSignServerPassword;
	}
}
