/*
 * Checks JsonResponse and JSON against a fixed signed answer. A response is read through its
 * return code, values, arrays and nested tags; on failure only the code and message are kept. The
 * tests also cover writing dictionaries and reading keys and arrays of rows.
 */
package com.abc.pay.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonTest {

	/**
	 * The inner answer, holding a string array and a nested object to test both kinds of access.
	 */
	private static final String MESSAGE = "{\"TrxResponse\":{\"ReturnCode\":\"0000\",\"ErrorMessage\":\"\",\"OrderNo\":\"ON1\","
			+ "\"Items\":[\"a\",\"b\"],\"Order\":{\"Amount\":\"1.00\"}}}";

	/**
	 * Wraps MESSAGE in the same MSG envelope the platform sends; the signature text is never
	 * verified here.
	 */
	private static final String RESPONSE = "{\"MSG\":{\"Message\":" + MESSAGE + ",\"Signature\":\"c2ln\"}}";

	@Test
	void readsASuccessfulResponse() throws Exception {
		JsonResponse tResponse = new JsonResponse(RESPONSE);
		assertTrue(tResponse.isSuccess());
		assertEquals("0000", tResponse.getReturnCode());
		assertEquals("ON1", tResponse.getValue("OrderNo"));
		assertArrayEquals(new String[] { "a", "b" }, tResponse.getArray("Items"));
		// The two-tag value comes back as raw JSON text, quotes included.
		assertEquals("\"1.00\"", tResponse.getStringByTwoTags("Order", "Amount"));
	}

	@Test
	void keepsOnlyCodeAndMessageOfAFailure() throws Exception {
		// Changes the code to 2001 and puts padding spaces around the message, which
		// getErrorMessage returns trimmed.
		JsonResponse tResponse = new JsonResponse(RESPONSE.replace("0000\",\"ErrorMessage\":\"", "2001\",\"ErrorMessage\":\" no such merchant "));
		assertFalse(tResponse.isSuccess());
		assertEquals("2001", tResponse.getReturnCode());
		assertEquals("no such merchant", tResponse.getErrorMessage());
		// A failed response drops every other value, so a present key still reads as "".
		assertEquals("", tResponse.getValue("OrderNo"));
		// Text that is not JSON throws a TrxException with code 1303.
		assertEquals("1303", assertThrows(TrxException.class, () -> new JsonResponse("not json")).getCode());
	}

	@Test
	void writesDictionariesLeavingTheLastObjectOpen() {
		LinkedHashMap<String, String> tItem1 = new LinkedHashMap<>(Map.of("a", "1"));
		LinkedHashMap<String, String> tItem2 = new LinkedHashMap<>(Map.of("a", "2"));
		LinkedHashMap<Integer, LinkedHashMap<String, String>> tItems = new LinkedHashMap<>();
		tItems.put(1, tItem1);
		tItems.put(2, tItem2);
		// tItem1 is changed after being put in tItems; the output shows tItems still holds the
		// same map.
		tItem1.put("b", "x");
		// One dictionary is written without its closing brace, in insertion order.
		assertEquals("{\"a\":\"1\",\"b\":\"x\"", JSON.WriteDictionary(tItem1));
		// Each dictionary in a list is closed and separated by commas, in key order 1 then 2.
		assertEquals("[{\"a\":\"1\",\"b\":\"x\"},{\"a\":\"2\"}]", JSON.WriteDictionarys(tItems));
	}

	@Test
	void readsKeysAndArrays() {
		JSON tJSON = new JSON(RESPONSE);
		// A nested object comes back as its exact source text, which is what the signature check
		// needs.
		assertEquals(MESSAGE, tJSON.GetKeyValue("Message"));
		assertEquals("c2ln", tJSON.GetKeyValue("Signature"));
		assertEquals("", tJSON.GetKeyValue("Missing"));

		LinkedHashMap tRows = new JSON("{\"Rows\":[{\"a\":\"1\",\"b\":\"2\"},{\"a\":\"3\",\"b\":\"4\"}]}").GetArrayValue("Rows");
		assertEquals(2, tRows.size());
		assertEquals("4", ((Map) tRows.get(1)).get("b"));
		// Colons, commas and empty strings inside values do not split or drop fields.
		Map tRow = (Map) new JSON("{\"Rows\":[{\"a\":\"10:30\",\"b\":\"\",\"c\":\"x,y\"}]}").GetArrayValue("Rows").get(0);
		assertEquals(Map.of("a", "10:30", "b", "", "c", "x,y"), tRow);
		assertTrue(new JSON("{\"Rows\":[]}").GetArrayValue("Rows").isEmpty());
	}
}
