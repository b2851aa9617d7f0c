/*
 * Builds the merchant-side parameter object from the "TrustMerchant" resource bundle and keeps it
 * in static fields, so every instance of this class shares one loaded configuration.
 * getMerchantPara fetches the MerchantParaWeb singleton and runs init on it the first time, or
 * again after refreshConfig clears the flag. init reads each key through getParameterByName and
 * copies the values into the para. It then checks the required values, splits the comma-separated
 * merchant IDs and certificate lists, and, for key store type "0", binds the merchant certificates
 * through CertHelper.
 */
package com.abc.pay.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
 * 商户端参数设置
 * 从属性文件中获取
 */
public class MerchantParaFromFile extends MerchantParaFactory{
	
	/**
	 * Set by init and read by getParameterByName, so it must be loaded before any lookup. If it is
	 * still null, getString throws a NullPointerException, which getParameterByName reports as a
	 * missing parameter.
	 */
	private static ResourceBundle iResourceBundle = null;
	
	/**
	 * Base name given to ResourceBundle.getBundle, so the bundle is looked up on the classpath
	 * under this name, for example TrustMerchant.properties.
	 */
	private final static String RESOURCE_NAME = "TrustMerchant";
	
	//商户端参数对象
	private static MerchantPara paraWeb = null;
	
	//商户初始化标识
	private static boolean iIsInitialed = false;
	
	/**
	 * 刷新配置文件
	 */
	public void refreshConfig() throws TrxException{
		// Only clears the flag. The next getMerchantPara call re-runs init on the same singleton,
		// and the setters overwrite the earlier values.
		iIsInitialed = false;
	}

	/**
	 * 获取商户端参数对象
	 * @return
	 * @throws TrxException
	 */
	public MerchantPara getMerchantPara() throws TrxException{
		// The flag becomes true only after init returns normally. If init throws, the flag stays
		// false and the next call tries the whole load again.
		if(!iIsInitialed){
			try {
				paraWeb = MerchantParaWeb.getUniqueInstance();
			} catch (TrxException e) {
				e.printStackTrace();
				throw e;
			}
			init(paraWeb);
			iIsInitialed = true;
		}
		return paraWeb;
	}
	
	
	/**
	 * 初始化商户端参数
	 */
	public void init(MerchantPara para) throws TrxException{	
		System.out.println("[Trustpay商户端API] - 初始 - 开始====================");

		//商户参数配置文件内容
		try{
			iResourceBundle = ResourceBundle.getBundle(RESOURCE_NAME);
		}catch(Exception e){
			System.out.println("[Trustpay商户端API] - 初始 - 无法读取商户端配置文件");
			throw new TrxException("1000","无法读取商户端配置文件");
		}
		
		System.out.println("[Trustpay商户端API] - 初始 - 读取系统配置文件");
		
		String iTrustPayConnectMethod = "";
		String iTrustPayServerName = "";
		String tTrustPayServerPort = "";
		String tNewLine = "";
		String iTrustPayTrxURL = "";
		String iTrustPayTrxIEURL = "";
		String iMerchantErrorURL = "";
		String iTrustPayCertFile = "";
		String iTrustStoreFile = "";
		String iTrustStorePassword = "";
		String iMerchantID = "";

		String iLogPath = "";
		String iMerchantKeyStoreType = "";
		String iMerchantCertFileName = "";
		String iMerchantCertPassword = "";
		
		String iProxyIP = "";
		String iProxyPort = "";
		String iTrustPayServerTimeout = "";

		try{
			// Each of these keys is required. A missing or blank key throws code 1001 and ends
			// init before any setter on para runs.
			iTrustPayConnectMethod =  getParameterByName("TrustPayConnectMethod");
			iTrustPayServerName =  getParameterByName("TrustPayServerName");
			tTrustPayServerPort =  getParameterByName("TrustPayServerPort");
			tNewLine = getParameterByName("TrustPayNewLine");
			iTrustPayTrxURL = getParameterByName("TrustPayTrxURL");
			iTrustPayTrxIEURL = getParameterByName("TrustPayIETrxURL");
			iMerchantErrorURL = getParameterByName("MerchantErrorURL");
			iTrustPayCertFile =  getParameterByName("TrustPayCertFile");
			iTrustStoreFile =  getParameterByName("TrustStoreFile");
			iTrustStorePassword =  getParameterByName("TrustStorePassword");
			iMerchantID = getParameterByName("MerchantID");
			iLogPath = getParameterByName("LogPath");
			iMerchantKeyStoreType = getParameterByName("MerchantKeyStoreType");
			iMerchantCertFileName = getParameterByName("MerchantCertFile");
			iMerchantCertPassword = getParameterByName("MerchantCertPassword");
		}catch(TrxException e){
			throw e;
		}
		//代理服务器IP、端口及超时时间可以为空
		try {
			// Optional keys: a missing or blank value is ignored and the field stays "".
			iProxyIP = getParameterByName("ProxyIP");
		} catch (TrxException e1) {
		}
		try {
			iProxyPort = getParameterByName("ProxyPort");
		} catch (TrxException e1) {
		}
		try {
			iTrustPayServerTimeout = getParameterByName("TrustPayServerTimeout");
		} catch (TrxException e1) {
		}
		
		// 签名机
		String iSignServerIP = "";
		String iSignServerPort = "";
		String iSignServerPassword = "";
		// These three keys share one try block, so the first failure skips the rest. For example,
		// if SignServerIP is set but SignServerPort is missing, the IP is kept while the port and
		// password stay "".
		try {
			iSignServerIP = getParameterByName("SignServerIP");
			iSignServerPort = getParameterByName("SignServerPort");
			iSignServerPassword = getParameterByName("SignServerPassword");
		} catch (TrxException e1) {
		}
		
		//配置项赋值
		para.setTrustPayConnectMethod(iTrustPayConnectMethod);
		para.setTrustPayServerName(iTrustPayServerName);
		para.setTrustPayServerPort(tTrustPayServerPort);
		para.setTrustPayTrxURL(iTrustPayTrxURL);
		para.setTrustPayTrxIEURL(iTrustPayTrxIEURL);

		try {
			// A TrxException from loading the certificate is rethrown with the same code and
			// message. Any other exception is swallowed, so the encoded-certificate setter is
			// skipped, but the file name below is still stored.
			para.setTrustPayCertFile(MerchantPara.getCertificate(iTrustPayCertFile).getEncoded());
		} catch (TrxException e1) {
			throw new TrxException(e1.getCode(),e1.getMessage());
		}catch(Exception e){
			//其他异常忽略
		}
		para.setTrustPayCertFileName(iTrustPayCertFile);

		// readFile returns null when the file cannot be opened, so a bad trust store path does not
		// stop init here.
		para.setTrustStoreFile(this.readFile(iTrustStoreFile));
		para.setTrustStoreFileName(iTrustStoreFile);
		para.setTrustStorePassword(iTrustStorePassword);
		
		para.setLogPath(iLogPath);
		
		para.setMerchantKeyStoreType(iMerchantKeyStoreType);
		para.setProxyIP(iProxyIP);
		para.setProxyPort(iProxyPort);
		para.setTrustPayServerTimeout(iTrustPayServerTimeout);
		
		para.setSignServerIP(iSignServerIP);
		para.setSignServerPort(iSignServerPort);
		para.setSignServerPassword(iSignServerPassword);
		
		//配置信息有效性检验
		if(iTrustPayConnectMethod.length() == 0){
			//网上支付平台通讯方式配置有误！
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 网上支付平台通讯方式[TrustPayConnectMethod]配置错误！");
		}
		// The checks run after the setters above, so a failed check leaves para partly filled and
		// iIsInitialed still false.
		System.out.println("[Trustpay商户端API] - 初始 - 网上支付平台通讯方式 = [" + iTrustPayConnectMethod + "]");

		if(iTrustPayServerName.length() == 0){
			//网上支付平台服务器IP配置有误！
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 网上支付平台服务器IP[TrustPayServerName]配置错误！");
		}
		System.out.println("[Trustpay商户端API] - 初始 - 网上支付平台服务器IP = [" + iTrustPayServerName + "]");
		
		if(tTrustPayServerPort.length() == 0){
			//网上支付平台交易端口配置有误！
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 网上支付平台交易端口[TrustPayServerPort]配置错误！");
		}
		try{
			// The port must parse as an int. For example, "443" passes, while "443a" or
			// "99999999999" (which overflows an int) throws 1001.
			Integer.parseInt(tTrustPayServerPort);
		}catch(Exception e){
			//网上支付平台交易端口配置有误！
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 网上支付平台交易端口[TrustPayServerPort]配置错误！");
		}
		System.out.println("[Trustpay商户端API] - 初始 - 网上支付平台交易端口 = [" + tTrustPayServerPort + "]");
		
		// Either URL is enough. The check fails only when both are empty.
		if(iTrustPayTrxURL.length() == 0 && iTrustPayTrxIEURL.length() == 0){
			//网上支付平台交易网址配置有误!
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 网上支付平台交易网址[TrustPayTrxURL]配置错误！");
		}
		System.out.println("[Trustpay商户端API] - 初始 - 网上支付平台交易网址 = [" + iTrustPayTrxURL + "]");
		System.out.println("[Trustpay商户端API] - 初始 - 商户通过浏览器提交网上支付平台交易网址 = [" + iTrustPayTrxIEURL + "]");
		
		if(iMerchantErrorURL.length() != 0){
		if(iMerchantErrorURL.length() == 0){
			//网上支付平台交易网址配置有误!
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 网上支付平台交易网址[MerchantErrorURL]配置错误！");
		}}
		System.out.println("[Trustpay商户端API] - 初始 - 商户通过浏览器提交网上支付平台交易网址 = [" + iMerchantErrorURL + "]");
		
		if(iTrustPayCertFile.length() == 0){
			//网上支付平台证书配置有误！
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 网上支付平台证书[tTrustPayCertFile]配置错误！");
		}
		System.out.println("[Trustpay商户端API] - 初始 - 网上支付平台证书 = [" + iTrustPayCertFile + "]");

		System.out.println("[Trustpay商户端API] - 初始 - 网上支付平台根证书 = [" + iTrustStoreFile + "]");
		
		if(iLogPath.length() == 0){
			//商户日志目录配置有误！
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 商户日志目录[LogPath]配置错误！");
		}
		System.out.println("[Trustpay商户端API] - 初始 - 日志文件目录 = [" + iLogPath + "]");
		//商户编号
		ArrayList<String> iMerchantIDList = new ArrayList<String>();
		if(iMerchantID.length() == 0){
			//商户号配置有误！
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 商户号[MerchantID]配置错误！");
		}else{	
			// StringTokenizer skips empty tokens, so "M1,M2" and "M1,,M2" both give the list [M1,
			// M2].
			StringTokenizer st = new StringTokenizer(iMerchantID, ",");
			while (st.hasMoreTokens()) {
				iMerchantIDList.add(st.nextToken());
			}
		}
		para.setMerchantIDList(iMerchantIDList);
		System.out.println("[Trustpay商户端API] - 初始 - 商户编号 = [" + iMerchantID + "]");
		
		//校验商户证书与私钥密码的数量
		
		//文件
		if(iMerchantKeyStoreType.equals("0")){
			
			//判断配置正确性
			StringTokenizer stCertFile = new StringTokenizer(iMerchantCertFileName, ",");
			StringTokenizer stCertPassword = new StringTokenizer(iMerchantCertPassword, ",");
			// Files and passwords are paired by position, so their counts must match. For example,
			// "a.pfx,b.pfx" with only "p1" throws 1001.
			if(stCertFile.countTokens() != stCertPassword.countTokens()){
				throw new TrxException("1001", "商户端配置文件中参数设置错误" ,"商户证书储存目录档名[MerchantCertFile]" 
						+ "或商户私钥加密密码[MerchantCertPassword]配置错误！");
			}
			//将配置密钥取出
			ArrayList<String> tCertFileList = new ArrayList<String>();
			ArrayList<String> tCertPasswordList = new ArrayList<String>();
			
			while (stCertFile.hasMoreTokens()) {
				tCertFileList.add(stCertFile.nextToken());
			}
			// Both lists are stored on para before CertHelper binds the certificates from the same
			// lists.
			para.setMerchantCertFileListString(tCertFileList);
			while (stCertPassword.hasMoreTokens()) {
				tCertPasswordList.add(stCertPassword.nextToken());
			}
			para.setMerchantCertPasswordList(tCertPasswordList);
			
			//将证书绑定入para中
			CertHelper.bindMerchantCertificateByFile(para,tCertFileList,tCertPasswordList);
		}else if(iMerchantKeyStoreType.equals("1")){
			//暂不支持
		}else{
			//证书储存媒体配置错误！
			throw new TrxException("1001", "商户端配置文件中参数设置错误 - 证书储存媒体配置错误！");
		}
		
		System.out.println("[Trustpay商户端API] - 初始 - 商户证书及私钥初始完成");
		System.out.println("[Trustpay商户端API] - 初始 - 完成====================");
	}
	
	/**
	 * 获取参数名称对应的参数值
	 * @param aParamName: 参数名称
	 * @return
	 */
	private static String getParameterByName(String aParamName) throws TrxException {
		String tValue = null;
		try{
			// trim removes surrounding spaces, so a value of only spaces counts as blank.
			tValue = iResourceBundle.getString(aParamName).trim();
			if(tValue.equals("")){
				//商户端配置文件中参数设置错误, 未设定参数值!
				throw new TrxException("1001", "商户端配置文件中参数设置错误", " - 未设定[" + aParamName + "]参数值!");
			}
			return tValue;
		}catch(Exception e){
			//商户端配置文件中参数设置错误, 无此参数!
			throw new TrxException("1001", "商户端配置文件中参数设置错误", " - 无[" + aParamName + "]参数!");
		}
	}	
	
	/**
	 * Loads the whole file into memory, sizing the array from File.length cast to int and filling
	 * it with a single read call.
	 */
	public byte[] readFile(String filePath) {
		File file = new File(filePath);
		byte[] fileContent = null;
		try (FileInputStream fin = new FileInputStream(file)) {
			fileContent = new byte[(int) file.length()];
			fin.read(fileContent);
		} catch (FileNotFoundException e) {
			System.out.println("File not found" + e);
		} catch (IOException ioe) {
			System.out.println("Exception while reading the file " + ioe);
		}
		return fileContent;
	}
}
