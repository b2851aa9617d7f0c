/*
 * Tests each request class of this package against StandInPlatform, which is started before all
 * tests. Each test fills a request's maps with row, then sendsThenRefuses posts it, expects
 * ReturnCode 0000 with one field echoed back, puts one bad value into the same request and expects
 * a given code on the resend. The last tests check the amount message, the unzipped receipt image,
 * and that send failures come back as return codes. That test changes the MerchantPara that
 * MerchantConfig shares and puts it back in finally.
 */
package com.abc.pay.client.ebus;

import static com.abc.pay.client.MerchantConfigTest.merchantCertificate;
import static org.junit.jupiter.api.Assertions.*;

import com.abc.pay.client.JsonResponse;
import com.abc.pay.client.MerchantConfig;
import com.abc.pay.client.MerchantPara;
import com.abc.pay.client.TrxRequest;
import com.abc.pay.stub.StandInPlatform;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class SendRequestTest {

	/**
	 * StandInPlatform.start does nothing once its server is running, so this class and the
	 * trustpay test class can both call it.
	 */
	@BeforeAll
	public static void platform() throws Exception {
		StandInPlatform.start();
	}

	/** Sent as filled: 0000 and the field echoed; sent again after aMistake: aCode. */
	public static JsonResponse sendsThenRefuses(TrxRequest aRequest, String aField, String aValue, Runnable aMistake, String aCode) {
		JsonResponse tResponse = aRequest.postRequest();
		// The error message is passed as the failure text, so a refused first send shows the
		// platform's reason.
		assertEquals("0000", tResponse.getReturnCode(), tResponse.getErrorMessage());
		assertEquals(aValue, tResponse.getValue(aField));
		aMistake.run();
		assertEquals(aCode, aRequest.postRequest().getReturnCode());
		return tResponse;
	}

	/**
	 * Takes alternating keys and values, so row("A", "1", "B", "2") gives {A=1, B=2} in that
	 * order. An odd count throws on aKeysAndValues[i + 1], and a repeated key keeps its last
	 * value.
	 */
	public static LinkedHashMap<String, String> row(String... aKeysAndValues) {
		LinkedHashMap<String, String> tRow = new LinkedHashMap<>();
		for (int i = 0; i < aKeysAndValues.length; i += 2) {
			tRow.put(aKeysAndValues[i], aKeysAndValues[i + 1]);
		}
		return tRow;
	}

	@Test
	void unifiedPayment() {
		UnifiedPaymentRequest tRequest = new UnifiedPaymentRequest();
		tRequest.dicOrder.putAll(row("PayTypeID", "ImmediatePay", "OrderDate", "2026/12/12", "OrderTime", "10:00:00",
				"OrderNo", "ON1001", "CurrencyCode", "156", "OrderAmount", "12.34", "CommodityType", "0101"));
		tRequest.dicRequest.putAll(row("PaymentType", "A", "PaymentLinkType", "1", "NotifyType", "0",
				"ResultNotifyURL", "https://merchant.test/notify", "IsBreakAccount", "1"));
		tRequest.orderitems.put(1, row("ProductName", "Book", "Qty", "1"));
		tRequest.dicSplitAccInfo.put(1, row("SplitMerchantID", "SUB0001", "SplitAmount", "12.34"));
		tRequest.dicH5SceneInfo.putAll(row("Type", "Wap"));
		// The first send must pass with NotifyType 0. Only NotifyType 2 is expected to draw 1101.
		sendsThenRefuses(tRequest, "PaymentLinkType", "1", () -> tRequest.dicRequest.put("NotifyType", "2"), "1101");
	}

	@Test
	void innerPayment() {
		InnerPaymentRequest tRequest = new InnerPaymentRequest();
		// The quotes in the transfer number test that the value survives the JSON round trip
		// unchanged.
		tRequest.dicRequest.putAll(row("InternalTransferNo", "IT\"1001\"", "RemitterSubMerchantNo", "SUB0001",
				"RemitteeSubMerchantNo", "SUB0002", "Amount", "10.00"));
		sendsThenRefuses(tRequest, "InternalTransferNo", "IT\"1001\"", () -> tRequest.dicRequest.put("InternalTransferNo", ""), "1101");
	}

	@Test
	void subMerchantBalanceQuery() {
		SubMerAccBalQryRequest tRequest = new SubMerAccBalQryRequest();
		tRequest.dicRequest.put("SubMerId", "SUB0001");
		sendsThenRefuses(tRequest, "SubMerId", "SUB0001", () -> tRequest.dicRequest.put("SubMerId", ""), "1101");
	}

	@Test
	void subMerchantRegistration() {
		RegSubMerchantInfoRequest tRequest = new RegSubMerchantInfoRequest();
		tRequest.merchantInfoRequest.putAll(row("SubMerId", "SUB0001", "SubMerName", "Shop", "SubMerType", "1", "Status", "1",
				"CertificateType", "I", "CertificateNo", "110101199001011234", "ContactName", "Li", "MobilePhone", "13800000000",
				"AccountName", "Li", "Account", "6228480000000000000", "BankName", "Bank", "AccountType", "1"));
		tRequest.dic.put(1, row("AccountNo", "6228480000000000001", "AccountName", "Li"));
		sendsThenRefuses(tRequest, "SubMerName", "Shop", () -> tRequest.merchantInfoRequest.put("MobilePhone", "138-0000"), "1100");
	}

	@Test
	void payCancel() {
		PayCancelRequest tRequest = new PayCancelRequest();
		tRequest.dicRequest.putAll(row("OrderNo", "ON1001", "ModelFlag", "0", "MerchantFlag", "W"));
		sendsThenRefuses(tRequest, "OrderNo", "ON1001", () -> tRequest.dicRequest.put("MerchantFlag", "X"), "1101");
	}

	@Test
	void outPaymentChecksOrderNoAndAmount() {
		OutPaymentRequest tRequest = new OutPaymentRequest();
		tRequest.dicRequest.putAll(row("SubMerId", "SUB0001", "Account", "6228480000000000000", "AccountName", "Li",
				"TrxAmount", "5.00", "OrderNo", "OP1001"));
		sendsThenRefuses(tRequest, "OrderNo", "OP1001", () -> tRequest.dicRequest.put("OrderNo", ""), "1101");
		// Puts OrderNo back so that the next send fails only on the amount.
		tRequest.dicRequest.put("OrderNo", "OP1001");
		// 5.001 has three decimal places. The test expects the error message to contain the text
		// asserted below.
		tRequest.dicRequest.put("TrxAmount", "5.001");
		assertTrue(tRequest.postRequest().getErrorMessage().contains("订单金额不合法"));
	}

	@Test
	void agentBatchPayment() {
		AgentBatchPaymentRequest tRequest = new AgentBatchPaymentRequest();
		tRequest.agentBatch.putAll(row("BatchNo", "AB1001", "BatchDate", "2026/12/12", "BatchTime", "10:00:00",
				"AgentCount", "2", "AgentAmount", "0.30"));
		tRequest.dicRequest.putAll(row("ReceiveAccount", "6228480000000000000", "ReceiveAccName", "Li", "CurrencyCode", "156"));
		tRequest.items.put(1, row("SeqNo", "1", "OrderNo", "O1", "AgentSignNo", "S1", "AgentAmount", "0.10", "CommodityType", "0101"));
		tRequest.items.put(2, row("SeqNo", "2", "OrderNo", "O2", "AgentSignNo", "S2", "AgentAmount", "0.20", "CommodityType", "0101"));
		// In double, 0.1 + 0.2 is 0.30000000000000004 and not exactly 0.30. The test still expects
		// the batch to pass against the declared totals of 0.30.
		tRequest.iSumAmount = 0.1 + 0.2;
		sendsThenRefuses(tRequest, "ReceiveAccName", "Li", () -> tRequest.agentBatch.put("BatchDate", "2026-12-12"), "1101");
	}

	@Test
	void batchRefund() {
		BatchRefundRequest tRequest = new BatchRefundRequest();
		tRequest.batchRefundRequest.putAll(row("BatchNo", "BR1001", "BatchDate", "2026/12/12", "BatchTime", "10:00:00",
				"MerRefundAccountNo", "6228480000000000000", "MerRefundAccountName", "Li", "TotalCount", "2", "TotalAmount", "0.30"));
		tRequest.dic.put(1, row("SeqNo", "1", "OrderNo", "O1", "NewOrderNo", "R1", "CurrencyCode", "156", "RefundAmount", "0.10"));
		tRequest.dic.put(2, row("SeqNo", "2", "OrderNo", "O2", "NewOrderNo", "R2", "CurrencyCode", "156", "RefundAmount", "0.20"));
		tRequest.iSumAmount = 0.1 + 0.2;
		sendsThenRefuses(tRequest, "BatchNo", "BR1001", () -> tRequest.batchRefundRequest.put("BatchNo", " "), "1100");
	}

	@Test
	void receiptImageComesBackDecompressed() throws Exception {
		GetReceiptRequest tRequest = new GetReceiptRequest();
		tRequest.receiptRequest.putAll(row("SubMerchantNo", "SUB0001", "OrderNo", "ON1001"));
		JsonResponse tResponse = sendsThenRefuses(tRequest, "OrderNo", "ON1001",
				() -> tRequest.receiptRequest.put("SubMerchantNo", ""), "1100");
		// StandInPlatform sends ImageCode as the Base64 of the gzipped request JSON, so unzipping
		// it must give back the OrderNo that was sent.
		String tImage = new String(tRequest.decompressFromBase64String(tResponse.getValue("ImageCode")), StandardCharsets.UTF_8);
		assertTrue(tImage.contains("\"OrderNo\":\"ON1001\""), tImage);
	}

	@Test
	void sendingErrorsComeBackAsResponses() throws Exception {
		SubMerAccBalQryRequest tRequest = new SubMerAccBalQryRequest();
		tRequest.dicRequest.put("SubMerId", "SUB0001");
		// Merchant 2 is not one StandInPlatform knows. The test requires a failed ReturnCode whose
		// message names that merchant's ID, and no exception.
		JsonResponse tResponse = tRequest.postRequest(2);
		assertNotEquals("0000", tResponse.getReturnCode());
		assertTrue(tResponse.getErrorMessage().contains(MerchantConfig.getUniqueInstance().getPara().getMerchantID(2)));

		MerchantPara tPara = MerchantConfig.getUniqueInstance().getPara();
		String tPort = tPara.getTrustPayServerPort();
		byte[] tPlatformCertificate = tPara.getTrustPayCertFile();
		try {
			// Port 0 makes the OS pick a free port. The socket closes at the end of the block, so
			// nothing listens on the port the request is then sent to.
			try (ServerSocket tFree = new ServerSocket(0)) {
				tPara.setTrustPayServerPort(String.valueOf(tFree.getLocalPort()));
			}
			assertEquals("1201", tRequest.postRequest().getReturnCode());
			tPara.setTrustPayServerPort(tPort);
			// The merchant's own certificate replaces the platform's, so the answer, signed with
			// the platform key, no longer matches it. The test expects 1301.
			tPara.setTrustPayCertFile(merchantCertificate(1).getEncoded());
			assertEquals("1301", tRequest.postRequest().getReturnCode());
		} finally {
			// The restore runs even if an assertion fails, because later tests read the same
			// MerchantPara.
			tPara.setTrustPayServerPort(tPort);
			tPara.setTrustPayCertFile(tPlatformCertificate);
		}
	}
}
