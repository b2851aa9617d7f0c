package com.abc.pay.client;

/**
 * XML文档：按标记取值
 */
public class XMLDocument {

	private String iXMLString = "";

	public XMLDocument(String aXMLString) {
		iXMLString = aXMLString;
	}

	/**
	 * 取得标记的值
	 * @param aTag 标记
	 * @return the text between the first &lt;aTag&gt; and its &lt;/aTag&gt;, nested XML kept as
	 *         text; "" when the tag is absent
	 */
	public String getValueNoNull(String aTag) {
		int tStart = iXMLString.indexOf("<" + aTag + ">");
		if (tStart == -1) {
			return "";
		}
		// Skips "<", the tag and ">". For "Message" that is 7 + 2 = 9 characters.
		tStart += aTag.length() + 2;
		// The search starts after the opening tag. A nested tag of the same name ends the value at
		// its own closing tag.
		int tEnd = iXMLString.indexOf("</" + aTag + ">", tStart);
		if (tEnd == -1) {
			return "";
		}
		return iXMLString.substring(tStart, tEnd);
	}

	public String toString() {
		return iXMLString;
	}
}
