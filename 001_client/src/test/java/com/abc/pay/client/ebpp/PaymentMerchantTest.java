/*
 * Tests a merchant's side of a bill query. A query is built as gbk text, Base64 encoded inside
 * EBPPData, and read into a QueryRequestBean; then the bill fields are filled and the merchant's
 * Base64 reply is decoded. signedBy checks a reply with the merchant's certificate, the way
 * MerchantConfig checks the platform's answers. This shows which merchant's key signed it and that
 * the connection test reply carries no signature.
 */
package com.abc.pay.client.ebpp;

import static com.abc.pay.client.MerchantConfigTest.merchantCertificate;
import static com.abc.pay.client.MerchantConfigTest.setting;
import static org.junit.jupiter.api.Assertions.*;

import com.abc.pay.client.Base64;
import com.abc.pay.client.XMLDocument;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PaymentMerchantTest {

	private static PaymentMerchant query(String aEBPPData) throws Exception {
		// The query body is encoded as gbk bytes before Base64, matching the charset SignService
		// uses for XML.
		return new PaymentMerchant("<EBPPData>" + new Base64().encode(aEBPPData.getBytes("gbk")) + "</EBPPData>");
	}

	private static XMLDocument reply(String aBase64) throws Exception {
		return new XMLDocument(new String(new Base64().decode(aBase64), "gbk"));
	}

	/**
	 * Verifies the gbk bytes of Message against the Base64 signature, like
	 * MerchantConfig.verifySign, but with the merchant's own certificate.
	 */
	private static boolean signedBy(int aMerchantNo, XMLDocument aReply) throws Exception {
		Signature tSignature = Signature.getInstance("SHA256withRSA");
		tSignature.initVerify(merchantCertificate(aMerchantNo));
		tSignature.update(aReply.getValueNoNull("Message").getBytes("gbk"));
		return tSignature.verify(new Base64().decode(aReply.getValueNoNull("Signature")));
	}

	private static void fillBill(PaymentMerchantBean aBean) {
		aBean.setTBillNo("B001");
		aBean.setTAmount("12.50");
		aBean.setTPayerValueList(new ArrayList<>(List.of("张三")));
		aBean.setTVerifyDomainList(new ArrayList<>(List.of("户号")));
	}

	@Test
	void readsTheQueryAndAnswersSignedByTheMerchant() throws Exception {
		PaymentMerchant tMerchant = query("<BillerNo>" + setting("MerchantID", 1) + "</BillerNo><PayerValue1>张三</PayerValue1>"
				+ "<PayStatus>1</PayStatus><VerifyDomain><VerifyName1>户号</VerifyName1><VerifyName2>地址</VerifyName2></VerifyDomain>");
		// The query fields are read from the decoded EBPPData in the constructor.
		QueryRequestBean tQuery = tMerchant.getQueryReqeustBean();
		assertEquals(setting("MerchantID", 1), tQuery.getBillerNo());
		assertEquals("张三", tQuery.getPayerValue1());
		assertEquals("1", tQuery.getPayStatus());
		// The VerifyName entries are listed in document order.
		assertEquals(List.of("户号", "地址"), tQuery.getVerifyDomain());

		fillBill(tMerchant);
		// The merchant object is its own bill bean, so it passes itself.
		tMerchant.setBillData(tMerchant);
		// The merchant ID chooses the signing key, so this reply must verify with merchant 1's
		// certificate.
		XMLDocument tReply = reply(tMerchant.getBase64Merchant("true", setting("MerchantID", 1)));
		XMLDocument tMessage = new XMLDocument(tReply.getValueNoNull("Message"));
		assertEquals("B001", tMessage.getValueNoNull("BillNo"));
		assertEquals("张三", tMessage.getValueNoNull("PayerValue1"));
		assertEquals("户号", tMessage.getValueNoNull("VerifyName1"));
		assertTrue(signedBy(1, tReply));
	}

	@Test
	void answersSignedByTheMerchantOfTheGivenNumber() throws Exception {
		PaymentMerchant tMerchant = query("<BillerNo>" + setting("MerchantID", 2) + "</BillerNo>");
		fillBill(tMerchant);
		// The "New" methods take the merchant number directly instead of an ID.
		tMerchant.setBillDataNew("true", 2, tMerchant);
		XMLDocument tReply = reply(tMerchant.getBase64MerchantNew(2));
		assertEquals(setting("MerchantID", 2), new XMLDocument(tReply.getValueNoNull("Message")).getValueNoNull("BillerNo"));
		assertTrue(signedBy(2, tReply));
		// Verifying with merchant 1's certificate fails, which shows the key is chosen by the
		// given number.
		assertFalse(signedBy(1, tReply));
	}

	@Test
	void answersTheConnectionTestUnsigned() throws Exception {
		PaymentMerchant tMerchant = query("<BillerNo>" + setting("MerchantID", 1) + "</BillerNo>");
		fillBill(tMerchant);
		tMerchant.setBillDataForConnectTest(tMerchant);
		String tReply = reply(tMerchant.getBase64MerchantForConnectTest()).toString();
		// The connection test reply is the bare EBppData with Result true, with no MSG envelope.
		assertTrue(tReply.contains("<EBppData><Result>true</Result><BillData><BillNo>B001</BillNo>"));
		assertTrue(tReply.contains("<VerifyName>户号</VerifyName>"));
		// No Signature element at all means no key was used.
		assertFalse(tReply.contains("Signature"));
	}

	@Test
	void refusesAQueryWithoutConditions() {
		Exception e = assertThrows(Exception.class, () -> new PaymentMerchant("<EBPPData></EBPPData>"));
		// An EBPPData without any query content is refused with this exact message.
		assertEquals("无查询条件！", e.getMessage());
	}

	@Test
	void mainPrintsItsSampleQuery() throws Exception {
		PrintStream tOut = System.out;
		ByteArrayOutputStream tPrinted = new ByteArrayOutputStream();
		// Output is captured as UTF-8 and System.out is put back in finally, so later tests print
		// normally.
		System.setOut(new PrintStream(tPrinted, true, "UTF-8"));
		try {
			QueryRequestBean.main(new String[0]);
		} finally {
			System.setOut(tOut);
		}
		String[] tLines = tPrinted.toString("UTF-8").split("\n");
		// The sample query prints its fields one per line; the third line is its biller number,
		// the sixth its status and the last one "0".
		assertEquals("100000000000000", tLines[2]);
		assertEquals("1", tLines[5]);
		assertEquals("0", tLines[tLines.length - 1]);
	}
}
