/*
 * Parses a signing or unsigning result notice by Base64-decoding it, verifying its XML signature
 * through the MerchantConfig singleton and handing the verified document to the inherited init. A
 * TrxException is recorded as the return code and error message instead of being rethrown.
 */
package com.abc.trustpay.client.ebus;

import com.abc.pay.client.Base64;
import com.abc.pay.client.LogWriter;
import com.abc.pay.client.MerchantConfig;
import com.abc.pay.client.SignService;
import com.abc.pay.client.TrxException;
import com.abc.trustpay.client.TrxResponse;
import com.abc.pay.client.XMLDocument;

public class AgentSignResult extends TrxResponse{
	
	public AgentSignResult(String aMessage) throws TrxException
	{
		LogWriter tLogWriter = null;
		try
		{
			tLogWriter = new LogWriter();
			tLogWriter.logNewLine("TrustPayClient Java V2.0 交易开始==========================");
			tLogWriter.logNewLine("接收到的结果通知：\n[" + aMessage+"]");
			Base64 tBase64 = new Base64();
			aMessage = new String(tBase64.decode(aMessage), SignService.XML_CHARSET);

			tLogWriter.logNewLine("经过Base64解码后的签约/解约结果通知：\n[" + aMessage+"]");

			tLogWriter.logNewLine("验证签约/解约结果通知的签名：");
			XMLDocument tDoc = MerchantConfig.getUniqueInstance().verifySignXML(
				new XMLDocument(aMessage));
			tLogWriter.logNewLine("验证通过！\n 经过验证的签约/解约结果通知：\n[" + tDoc.toString()+"]");
			
			init(tDoc);
	
		}catch(TrxException xe){
			this.setReturnCode(xe.getCode());
			this.setErrorMessage(xe.getMessage()+"-"+ xe.getDetailMessage());
			tLogWriter.log("验证失败！\n");
		}
		finally{
			if(tLogWriter!=null){
				tLogWriter.logNewLine("交易结束==================================================");
				try{
				// Any failure while closing the log is swallowed, so it cannot replace the parsed
				// result or the recorded error.
				tLogWriter.closeWriter(MerchantConfig.getTrxLogFile("PayResultLog"));
				}catch(Exception e)
				{
				}
			}
		}
	}
	
}
