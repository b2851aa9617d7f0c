/*
 * Shows a merchant's calls: it posts an inner transfer and a sign query to the platform that the
 * settings name, then checks a sign notice made by StandInPlatform.notice. Each response's code,
 * message and one field are printed.
 */
package com.abc.pay.example;

import com.abc.pay.client.JsonResponse;
import com.abc.pay.client.ebus.InnerPaymentRequest;
import com.abc.pay.stub.StandInPlatform;
import com.abc.trustpay.client.ebus.AgentSignResult;
import com.abc.trustpay.client.ebus.QueryAgentSignRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A merchant's program: sends a request of each part to the platform that TrustMerchant.properties
 * names (here the running stand-in) and verifies a result notice of the platform.
 */
public class MerchantExample {

	public static void main(String[] args) throws Exception {
		//子商户互转
		InnerPaymentRequest tTransfer = new InnerPaymentRequest();
		// The timestamp makes each run's transfer number differ.
		tTransfer.dicRequest.put("InternalTransferNo", "IT" + System.currentTimeMillis());
		tTransfer.dicRequest.put("RemitterSubMerchantNo", "SUB0001");
		tTransfer.dicRequest.put("RemitteeSubMerchantNo", "SUB0002");
		tTransfer.dicRequest.put("Amount", "10.00");
		print("InnerPaymentRequest", tTransfer.postRequest(), "InternalTransferNo");

		//签约查询
		QueryAgentSignRequest tQuery = new QueryAgentSignRequest();
		tQuery.dicRequest.put("OrderNo", "AS20261212001");
		print("QueryAgentSignRequest", tQuery.postRequest(), "OrderNo");

		//签约结果通知(由替身平台生成)
		Map<String, String> tFields = new LinkedHashMap<>();
		tFields.put("TrxType", "AgentSignResult");
		tFields.put("ReturnCode", "0000");
		tFields.put("ErrorMessage", "");
		tFields.put("OrderNo", "AS20261212001");
		tFields.put("AgentSignNo", "SIGN0001");
		AgentSignResult tResult = new AgentSignResult(StandInPlatform.notice(tFields));
		print("AgentSignResult", tResult, "AgentSignNo");
	}

	/**
	 * Reads the one named field through getValue, so the same code prints both JSON responses and
	 * the XML notice.
	 */
	private static void print(String aName, JsonResponse aResponse, String aField) {
		System.out.println(aName + ": ReturnCode=" + aResponse.getReturnCode() + " ErrorMessage=" + aResponse.getErrorMessage()
				+ " " + aField + "=" + aResponse.getValue(aField));
	}
}
