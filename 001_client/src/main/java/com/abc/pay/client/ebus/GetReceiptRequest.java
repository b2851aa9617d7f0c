/*
 * Requests the electronic receipt of one order of a sub-merchant on the "EBUS" channel and unpacks
 * the returned data. The constructor seeds receiptRequest with TrxType "GetReceipt" and empty
 * SubMerchantNo and OrderNo. checkRequest requires both fields to be non-empty and within byte
 * limits, and getRequestMessage serializes the map unchanged. decompressFromBase64String is a
 * separate helper that turns a Base64 string of gzip data into raw bytes.
 */
package com.abc.pay.client.ebus;

import com.abc.pay.client.Base64;
import com.abc.pay.client.ILength;
import com.abc.pay.client.JSON;
import com.abc.pay.client.TrxException;
import com.abc.pay.client.TrxRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.zip.GZIPInputStream;

/**
 * <p>
 * GetReceiptRequest.java
 * </p>
 * <p>
 * Description: 电子回单请求实体类
 * </p>
 * 
 */
public class GetReceiptRequest extends TrxRequest
{
	public LinkedHashMap<String, String> receiptRequest = null;

	public GetReceiptRequest()
	{
		super("EBUS");
		receiptRequest = new LinkedHashMap<String, String>();
		// 交易类型
		receiptRequest.put("TrxType", "GetReceipt");
		// 二级商户号
		receiptRequest.put("SubMerchantNo", "");
		// 交易编号
		receiptRequest.put("OrderNo", "");
	}

	protected void checkRequest() throws TrxException
	{
		// Fields are read with toString(), so a key set to null throws NullPointerException
		// instead of a TrxException.
		if (receiptRequest.get("SubMerchantNo").toString().length() == 0)
		{
			throw new TrxException("1100", "商户提交的交易资料不完整", "未设定二级商户号！");
		}
		// The limit counts bytes in the default charset, so a multi-byte character uses up more
		// than one unit of MERCHANTID_LEN.
		if (receiptRequest.get("SubMerchantNo").toString().getBytes().length > ILength.MERCHANTID_LEN)
		{
			throw new TrxException("1101", "商户提交的交易资料不合法", "二级商户不合法！");
		}

		if (receiptRequest.get("OrderNo").toString().length() == 0)
		{
			throw new TrxException("1100", "商户提交的交易资料不完整", "未设定交易编号！");
		}
		if (receiptRequest.get("OrderNo").toString().getBytes().length > ILength.ORDERID_LEN)
		{
			throw new TrxException("1101", "商户提交的交易资料不合法", "交易编号不合法！");
		}		
	}

	protected String getRequestMessage() throws TrxException
	{
		return JSON.WriteDictionary(receiptRequest);
	}

	public void setConnectionFlag(boolean flag)
	{
		this.connectionFlag = flag;
	}

	/**
	 * Decodes Base64, then gunzips; returns null for null or empty input.
	 */
	public byte[] decompressFromBase64String(String base64String) throws TrxException
	{
		if (base64String == null || "".equals(base64String))
			return null;
		Base64 b64Decoder=new Base64();
		ByteArrayInputStream inBytes = null;
		GZIPInputStream gzipIn = null;
		ByteArrayOutputStream outBytes = null;
		try
		{
			byte[] buf=b64Decoder.decode(base64String);
			inBytes = new ByteArrayInputStream(buf);
			gzipIn = new GZIPInputStream(inBytes);
			outBytes = new ByteArrayOutputStream();
			byte[] results = new byte[4096];
			int n;
			// GZIPInputStream.read returns -1 at end of data, which ends the loop. Output is
			// copied in chunks of up to 4096 bytes.
			while ((n = gzipIn.read(results)) > 0)
			{
				outBytes.write(results, 0, n);
			}
			return outBytes.toByteArray();
		} catch (IOException e)
		{
			e.printStackTrace();
			// Input that is not gzip data throws a ZipException, which is an IOException, so it is
			// reported here as error 1999.
			throw new TrxException("1999", "系统发生无法预期的错误", "解压图片流失败！");
		} finally
		{
			// Closing the gzip stream also closes the byte input under it. ByteArrayOutputStream
			// needs no close.
			if (gzipIn != null)
			{
				try { gzipIn.close(); } catch (IOException e) { }
			}
			inBytes=null;
			gzipIn=null;
			outBytes=null;
		}
	}
}
