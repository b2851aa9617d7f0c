/*
 * Loads the real merchant settings from the test TrustMerchant bundle and checks loading, caching,
 * refreshing, certificate binding and log writing. setting and merchantCertificate are public
 * static helpers, also used by the ebpp tests to get a merchant's values and certificate by
 * 1-based number. Several tests use the shared MerchantConfig instance, so they see each other's
 * changes until a refresh.
 */
package com.abc.pay.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

public class MerchantConfigTest {

	/** The settings' value at a merchant's position (1-based), as the tests' TrustMerchant.properties holds it. */
	public static String setting(String aKey, int aMerchantNo) {
		// Each key holds a comma list, one entry per merchant; "A,B" with number 2 gives "B".
		return ResourceBundle.getBundle("TrustMerchant").getString(aKey).split(",")[aMerchantNo - 1];
	}

	/** The certificate of a merchant (1-based), from its PKCS12 file. */
	public static Certificate merchantCertificate(int aMerchantNo) throws Exception {
		KeyStore tKeyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream tIn = new FileInputStream(setting("MerchantCertFile", aMerchantNo))) {
			tKeyStore.load(tIn, setting("MerchantCertPassword", aMerchantNo).toCharArray());
		}
		// Takes the first alias, assuming each PKCS12 file holds one entry.
		return tKeyStore.getCertificate(tKeyStore.aliases().nextElement());
	}

	@Test
	void loadsBothMerchantsWithABoundKeyEach() throws Exception {
		MerchantPara tPara = MerchantConfig.getUniqueInstance().getPara();
		// The ID list keeps the order of the configured list.
		assertEquals(List.of(setting("MerchantID", 1), setting("MerchantID", 2)), tPara.getMerchantIDList());
		assertEquals(setting("MerchantID", 2), tPara.getMerchantID(2));
		assertEquals(2, tPara.getMerchantKeyList().size());
		// Every loaded key must be a PrivateKey, because SignService casts it that way.
		tPara.getMerchantKeyList().forEach(k -> assertInstanceOf(PrivateKey.class, k));
	}

	@Test
	void loadsOnceUntilRefreshed() throws Exception {
		MerchantPara tPara = MerchantConfig.getUniqueInstance().getPara();
		String tLogPath = tPara.getLogPath();
		// getPara returns the shared object, so this change is seen by the next call.
		tPara.setLogPath("elsewhere");
		assertEquals("elsewhere", MerchantConfig.getUniqueInstance().getPara().getLogPath());
		// Refreshing through a separate MerchantParaFromFile restores the file values in the
		// instance MerchantConfig uses, as the next assertion shows.
		new MerchantParaFromFile().refreshConfig();
		assertEquals(tLogPath, MerchantConfig.getUniqueInstance().getPara().getLogPath());
	}

	@Test
	void blankRequiredKeyGives1001() {
		Locale tLocale = Locale.getDefault();
		// Changing the default locale changes which TrustMerchant bundle is found; it is restored
		// in finally so later tests in the same JVM see the usual one.
		Locale.setDefault(new Locale("xx"));
		try {
			TrxException e = assertThrows(TrxException.class, () -> new MerchantParaFromFile().init(new MerchantPara()));
			assertEquals("1001", e.getCode());
			// A blank required key gives code 1001, with the key's name in the detail.
			assertTrue(e.getDetailMessage().contains("LogPath"));
		} finally {
			Locale.setDefault(tLocale);
		}
	}

	@Test
	void bindsACertificateFromBytesAndRefusesAWrongPassword() throws Exception {
		String tFile = setting("MerchantCertFile", 1);
		MerchantPara tPara = new MerchantPara();
		tPara.setMerchantIDList(new ArrayList<>(List.of(setting("MerchantID", 1))));
		// Binds from certificate bytes instead of a file path; the key then sits at the merchant's
		// position.
		CertHelper.bindMerchantCertificate(tPara, new ArrayList<>(List.of(Files.readAllBytes(Path.of(tFile)))),
				new ArrayList<>(List.of(setting("MerchantCertPassword", 1))));
		assertInstanceOf(PrivateKey.class, tPara.getMerchantKeyList().get(0));

		TrxException e = assertThrows(TrxException.class, () -> CertHelper.bindMerchantCertificateByFile(tPara,
				new ArrayList<>(List.of(tFile)), new ArrayList<>(List.of("wrong"))));
		// A wrong certificate password gives code 1999.
		assertEquals("1999", e.getCode());
	}

	@Test
	void logWriterAppendsToTheDatedLogFile() throws Exception {
		LogWriter tLogWriter = new LogWriter();
		tLogWriter.logNewLine("first\r\nsecond");
		tLogWriter.log(" end");
		tLogWriter.closeWriter(MerchantConfig.getTrxLogFile("TestLog"));
		Path tFile = Path.of(MerchantConfig.getUniqueInstance().getPara().getLogPath(),
				"TestLog." + new HiCalendar().toString("%Y%m%d") + ".log");
		// Each logged line starts with a 19-character time such as 2024/01/05-09:03:07 plus a
		// space, so a continuation line after CRLF is indented 20 spaces; log appends without a
		// line break.
		assertTrue(Files.readString(tFile).matches("(?s).*\n\\d{4}/\\d\\d/\\d\\d-\\d\\d:\\d\\d:\\d\\d first\n {20}second end$"));
	}
}
