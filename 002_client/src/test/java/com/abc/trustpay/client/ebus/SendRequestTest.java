/*
 * Runs the trustpay request classes against StandInPlatform, reusing row and sendsThenRefuses from
 * the pay package's test. The last test checks that AgentSignResult verifies a notice signed by
 * StandInPlatform and drops its fields once the content is altered.
 */
package com.abc.trustpay.client.ebus;

import static com.abc.pay.client.ebus.SendRequestTest.row;
import static com.abc.pay.client.ebus.SendRequestTest.sendsThenRefuses;
import static org.junit.jupiter.api.Assertions.*;

import com.abc.pay.client.Base64;
import com.abc.pay.stub.StandInPlatform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SendRequestTest {

	@BeforeAll
	static void platform() throws Exception {
		StandInPlatform.start();
	}

	@Test
	void queryBatch() {
		QueryBatchRequest tRequest = new QueryBatchRequest();
		tRequest.queryBatchRequest.putAll(row("BatchDate", "2026/12/12", "BatchTime", "10:00:00", "SerialNumber", "BR1001"));
		sendsThenRefuses(tRequest, "SerialNumber", "BR1001", () -> tRequest.queryBatchRequest.put("BatchTime", "25:00:00"), "1101");
	}

	@Test
	void preAuthPayment() {
		PreAuthPaymentRequest tRequest = new PreAuthPaymentRequest();
		tRequest.dicOrder.putAll(row("OperateType", "Cancel", "OrderNo", "PA1001", "OriginalOrderNo", "PA1000",
				"OrderDate", "2026/12/12", "OrderTime", "10:00:00", "OrderAmount", "8.00", "CurrencyCode", "156"));
		// No TrxType is set here, yet one with this value is echoed back. It has to come from the
		// request class reading OperateType Cancel, which makes Close the only change.
		sendsThenRefuses(tRequest, "TrxType", "PreAuthCancelConfirm", () -> tRequest.dicOrder.put("OperateType", "Close"), "1100");
	}

	@Test
	void agentSignContract() {
		AgentSignContractRequest tRequest = new AgentSignContractRequest();
		tRequest.agentSignRequest.putAll(row("CertificateType", "I", "CertificateNo", "110101199001011234", "NotifyType", "0",
				"ResultNotifyURL", "https://merchant.test/notify", "OrderNo", "AS1001", "CardType", "1",
				"RequestDate", "2026/12/12", "RequestTime", "10:00:00", "InvaidDate", "2030/12/31", "IsSign", "Sign"));
		sendsThenRefuses(tRequest, "OrderNo", "AS1001", () -> tRequest.agentSignRequest.put("IsSign", "UnSign"), "1101");
	}

	@Test
	void agentPayment() {
		AgentPaymentRequest tRequest = new AgentPaymentRequest();
		tRequest.dicRequest.putAll(row("OrderDate", "2026/12/12", "OrderTime", "10:00:00", "OrderNo", "AP1001", "AgentSignNo", "S1",
				"CurrencyCode", "156", "Amount", "6.00", "CommodityType", "0101", "InstallmentMark", "0", "PaymentLinkType", "1",
				"IsBreakAccount", "0"));
		tRequest.orderitems.put(1, row("ProductName", "Book"));
		// Replaces the whole item 1 map, so its ProductName becomes empty.
		sendsThenRefuses(tRequest, "AgentSignNo", "S1", () -> tRequest.orderitems.put(1, row("ProductName", "")), "1101");
	}

	@Test
	void identityVerify() {
		IdentityVerifyRequest tRequest = new IdentityVerifyRequest();
		tRequest.dicRequest.putAll(row("CustomType", "0", "ResultNotifyURL", "https://merchant.test/notify", "OrderDate", "2026/12/12",
				"OrderTime", "10:00:00", "CertificateType", "I", "CertificateNo", "110101199001011234", "BankCardNo", "6228480000000000000"));
		sendsThenRefuses(tRequest, "BankCardNo", "6228480000000000000", () -> tRequest.dicRequest.put("BankCardNo", "6228-48"), "1101");
	}

	@Test
	void queryAgentSign() {
		QueryAgentSignRequest tRequest = new QueryAgentSignRequest();
		tRequest.dicRequest.put("OrderNo", "AS1001");
		sendsThenRefuses(tRequest, "OrderNo", "AS1001", () -> tRequest.dicRequest.put("OrderNo", ""), "1100");
	}

	@Test
	void batchRefund() {
		BatchRefundRequest tRequest = new BatchRefundRequest();
		tRequest.batchRefundRequest.putAll(row("BatchNo", "BR1001", "BatchDate", "2026/12/12", "BatchTime", "10:00:00",
				"TotalCount", "2", "TotalAmount", "0.30"));
		tRequest.dic.put(1, row("SeqNo", "1", "OrderNo", "O1", "NewOrderNo", "R1", "CurrencyCode", "156", "RefundAmount", "0.10"));
		tRequest.dic.put(2, row("SeqNo", "2", "OrderNo", "O2", "NewOrderNo", "R2", "CurrencyCode", "156", "RefundAmount", "0.20"));
		tRequest.iSumAmount = 0.1 + 0.2;
		sendsThenRefuses(tRequest, "BatchNo", "BR1001", () -> tRequest.batchRefundRequest.put("BatchTime", "10-00-00"), "1100");
	}

	@Test
	void agentUnSign() {
		AgentUnSignRequest tRequest = new AgentUnSignRequest();
		tRequest.dicRequest.putAll(row("OrderNo", "AU1001", "AgentSignNo", "S1", "RequestDate", "2026/12/12", "RequestTime", "10:00:00"));
		sendsThenRefuses(tRequest, "AgentSignNo", "S1", () -> tRequest.dicRequest.put("RequestDate", "2026/13/01"), "1101");
	}

	@Test
	void agentSignResultVerifiesThePlatformsNotice() throws Exception {
		// StandInPlatform.notice signs the GBK bytes of the Message text and returns the whole XML
		// as Base64.
		String tNotice = StandInPlatform.notice(row("TrxType", "AgentSignResult", "ReturnCode", "0000", "ErrorMessage", "签约成功",
				"OrderNo", "AS1001", "AgentSignNo", "SIGN0001"));
		AgentSignResult tResult = new AgentSignResult(tNotice);
		assertTrue(tResult.isSuccess());
		assertEquals("SIGN0001", tResult.getValue("AgentSignNo"));
		assertEquals("签约成功", tResult.getErrorMessage());

		// Decodes as GBK, the charset the notice was built in, and swaps one value so that the
		// signature no longer matches. The failed check must then give 1301 and an empty
		// AgentSignNo.
		String tAltered = new String(new Base64().decode(tNotice), "gbk").replace("SIGN0001", "SIGN0002");
		tResult = new AgentSignResult(new Base64().encode(tAltered.getBytes("gbk")));
		assertEquals("1301", tResult.getReturnCode());
		assertEquals("", tResult.getValue("AgentSignNo"));
	}
}
