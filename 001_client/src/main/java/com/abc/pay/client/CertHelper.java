/*
 * Loads merchant signing credentials from PKCS#12 keystores and stores them on a MerchantPara. The
 * keystores come either from file paths or from raw bytes. For each entry it opens the keystore
 * with its password and takes the first alias. It keeps that certificate Base64-encoded along with
 * its private key, then passes both lists to the MerchantPara setters. Errors are collected per
 * entry and thrown as a TrxException only when exactly one certificate is configured; with several
 * entries, a bad one is bound as a placeholder and loading goes on.
 */
package com.abc.pay.client;

import com.sun.net.ssl.internal.ssl.Provider;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

@SuppressWarnings({ "rawtypes", "deprecation", "unchecked" })
public class CertHelper {

	// Pairs each path with the password at the same index; the lists set on para always have one
	// slot per path, in input order, including for entries that failed.
	public static void bindMerchantCertificateByFile(MerchantPara para,
			ArrayList<String> tCertFileList, ArrayList<String> tCertPasswordList) throws TrxException {
		
		// These size checks run before any keystore is opened: both lists must be non-empty and of
		// equal length, since entry i is always paired with password i.
		if (tCertFileList.size() == 0) {
			throw new TrxException("1001", "商户端配置文件中参数设置错误", "商户证书储存目录档名[MerchantCertFile]配置错误！");
		}

		if (tCertPasswordList.size() == 0) {
			throw new TrxException("1001", "商户端配置文件中参数设置错误", "商户私钥加密密码[MerchantCertPassword]配置错误！");
		}
		
		if(tCertFileList.size() != tCertPasswordList.size()) {
			throw new TrxException("1001", "商户端配置文件中参数设置错误", "商户证书储存目录档名[MerchantCertFile]或商户私钥加密密码[MerchantCertPassword]配置错误！");		
		}
		
		int size = tCertFileList.size();
		String errMessage = "";
		ArrayList merchantCertificateList = new ArrayList();
		ArrayList merchantKeyList = new ArrayList();

		for(int i=0; i<size; i++) {
			boolean failed = false;
			
			// 取得个人证书库
			KeyStore tKeyStore = null;
			FileInputStream tIn = null;
			String tMerchantCertFileName = tCertFileList.get(i); // 个人证书文档(绝对路径)
			String tMerchantCertPassword = tCertPasswordList.get(i);
			try {			
				tIn = new FileInputStream(tMerchantCertFileName);
				tKeyStore = KeyStore.getInstance("PKCS12", new Provider().getName());
				tKeyStore.load(tIn, tMerchantCertPassword.toCharArray());
			} catch (Exception ex) {
				failed = true;
				String err = "第" + (i + 1) + "个证书" + "无法读取证书文档" + "\r\n";
				// A load failure sets failed, so the later checks for this entry add no message of
				// their own and each entry reports at most one cause.
				errMessage = err;
			} finally {
				if (tIn != null) {
					try {
						tIn.close();
					} catch (Exception ex) {
					}
				}
			}

			Certificate tCert = null;
			String tAlias = "";
			String iMerchantCertificate = "";
			// Read outside any try, so the merchant ID list must hold at least as many entries as
			// there are certificate files, or an IndexOutOfBoundsException escapes.
			String iMerchantID = para.getMerchantIDList().get(i);
			try {
				// 取得个人证书
				Enumeration e = tKeyStore.aliases();
				// Only the first alias is used. An empty keystore leaves the alias empty,
				// getCertificate then yields null, and getEncoded's NullPointerException is
				// reported as a format error. After a load failure tKeyStore is null, and this
				// catch adds nothing because failed is set.
				if (e.hasMoreElements()) {
					tAlias = (String) e.nextElement();
				}
				tCert = tKeyStore.getCertificate(tAlias);
				Base64 tBase64 = new Base64();
				iMerchantCertificate = tBase64.encode(tCert.getEncoded());
				
			} catch (Exception ex) {
				if (!failed) {
					String err = "第" + (i + 1) + "个证书" + "证书格式错误" + "\r\n";
					errMessage += err;
					failed = true;
				}
			}
			// Added even on failure, as an empty string, so the certificate list stays aligned
			// with the file list.
			merchantCertificateList.add(iMerchantCertificate);
			
			// Both an expired and a not-yet-valid certificate produce the 证书过期 message.
			try {
				((X509Certificate) tCert).checkValidity();
			} catch (Exception ex) {
				if (!failed) {
					String err = "第" + (i + 1) + "个证书" + "证书过期" + "\r\n";
					errMessage += err;
					failed = true;
				}
			}

			PrivateKey iMerchantKey = null;
			try {
				// getKey returns null rather than throwing when the alias holds no key entry, so
				// null can be stored without any message.
				iMerchantKey = (PrivateKey) tKeyStore.getKey(tAlias,
						tMerchantCertPassword.toCharArray());
			} catch (Exception ex) {
				if (!failed) {
					String err = "第" + (i + 1) + "个证书" + "无法读取商户私钥" + "\r\n";
					errMessage += err;
				}
				// A placeholder Object keeps the key list aligned with the certificate list;
				// continue skips the normal add below.
				merchantKeyList.add(new Object());
				continue;
			}
			merchantKeyList.add(iMerchantKey);
		}
		
		para.setMerchantCertificateList(merchantCertificateList);
		para.setMerchantKeyList(merchantKeyList);
		
		//throw提示错误
		if(size == 1) {				
			// With several certificates, errMessage is discarded and the method returns normally.
			if(!errMessage.equals("")) {
				throw new TrxException("1999", "系统发生无法预期的错误", errMessage);						
			}
		}				
	}
	
	// Same steps as bindMerchantCertificateByFile, but each keystore is read from an in-memory
	// byte array; checks, messages, placeholders and the single-certificate throw rule are
	// identical.
	public static void bindMerchantCertificate(MerchantPara para,
			ArrayList<byte[]> tCertFileList,ArrayList<String> tCertPasswordList) throws TrxException {
		
		if(tCertFileList.size() == 0) {
			throw new TrxException("1001", "商户端配置文件中参数设置错误", "商户证书储存目录档名[MerchantCertFile]配置错误！");
		}
		
		if(tCertPasswordList.size() == 0) {
			throw new TrxException("1001", "商户端配置文件中参数设置错误", "商户私钥加密密码[MerchantCertPassword]配置错误！");
		}
		
		if(tCertFileList.size() != tCertPasswordList.size()) {
			throw new TrxException("1001", "商户端配置文件中参数设置错误", "商户证书储存目录档名[MerchantCertFile]或商户私钥加密密码[MerchantCertPassword]配置错误！");		
		}
		
		int size = tCertFileList.size();
		String errMessage = "";
		ArrayList merchantCertificateList = new ArrayList();
		ArrayList merchantKeyList = new ArrayList();

		for(int i=0; i<size; i++) {
			boolean failed = false;
			
			// 取得个人证书库
			KeyStore tKeyStore = null;
			ByteArrayInputStream bais = null;
			byte[] tMerchantCertFile = tCertFileList.get(i); // 个人证书文档内容
			String tMerchantCertPassword = tCertPasswordList.get(i);
			try {			
				bais = new ByteArrayInputStream(tMerchantCertFile);
				tKeyStore = KeyStore.getInstance("PKCS12", new Provider().getName());
				tKeyStore.load(bais, tMerchantCertPassword.toCharArray());
			} catch (Exception ex) {
				failed = true;
				String err = "第" + (i + 1) + "个证书" + "无法读取证书文档" + "\r\n";
				errMessage = err;
			} finally {
				if (bais != null) {
					try {
						bais.close();
					} catch (Exception ex) {
					}
				}
			}
			
			Certificate tCert = null;
			String tAlias = "";
			String iMerchantCertificate = "";
			String iMerchantID = para.getMerchantIDList().get(i);
			try {
				// 取得个人证书
				Enumeration e = tKeyStore.aliases();
				if (e.hasMoreElements()) {
					tAlias = (String) e.nextElement();
				}
				tCert = tKeyStore.getCertificate(tAlias);
				Base64 tBase64 = new Base64();
				iMerchantCertificate = tBase64.encode(tCert.getEncoded());
				
			} catch (Exception ex) {
				if (!failed) {
					String err = "第" + (i + 1) + "个证书" + "证书格式错误" + "\r\n";
					errMessage += err;
					failed = true;
				}
			}
			merchantCertificateList.add(iMerchantCertificate);
			
			try {
				((X509Certificate) tCert).checkValidity();
			} catch (Exception ex) {
				if (!failed) {
					String err = "第" + (i + 1) + "个证书" + "证书过期" + "\r\n";
					errMessage += err;
					failed = true;
				}
			}

			PrivateKey iMerchantKey = null;
			try {
				iMerchantKey = (PrivateKey) tKeyStore.getKey(tAlias,
						tMerchantCertPassword.toCharArray());
			} catch (Exception ex) {
				if (!failed) {
					String err = "第" + (i + 1) + "个证书" + "无法读取商户私钥" + "\r\n";
					errMessage += err;
				}
				merchantKeyList.add(new Object());
				continue;
			}
			merchantKeyList.add(iMerchantKey);
		}
		
		para.setMerchantCertificateList(merchantCertificateList);
		para.setMerchantKeyList(merchantKeyList);
		
		//throw提示错误
		if(size == 1) {				
			if(!errMessage.equals("")) {
				throw new TrxException("1999", "系统发生无法预期的错误", errMessage);						
			}
		}				
	}

}
