package com.abc.pay.client;

/**
 * 商户端参数来源
 */
public abstract class MerchantParaFactory {

	/**
	 * MerchantConfig calls this on every getPara(), not only on the first load.
	 */
	public abstract MerchantPara getMerchantPara() throws TrxException;

	public abstract void refreshConfig() throws TrxException;

	public abstract void init(MerchantPara para) throws TrxException;
}
