/*
 * Lazily creates one shared MerchantParaWeb; synchronized so that concurrent first calls still
 * create only one.
 */
package com.abc.pay.client;

/**
 * 商户端参数对象，全局唯一
 */
public class MerchantParaWeb extends MerchantPara {

	private static MerchantParaWeb iMerchantParaWeb = null;

	public static synchronized MerchantParaWeb getUniqueInstance() throws TrxException {
		if (iMerchantParaWeb == null) {
			iMerchantParaWeb = new MerchantParaWeb();
		}
		return iMerchantParaWeb;
	}
}
