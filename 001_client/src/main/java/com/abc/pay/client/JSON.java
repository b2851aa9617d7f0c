package com.abc.pay.client;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.core.io.JsonStringEncoder;

/**
 * JSON字串处理，以及类型转换相关的处理
 */
public class JSON {
	
	private String iJsonString;
	
	public JSON(String aJsonString) {
		// trim() throws NullPointerException when the string is null.
		iJsonString = aJsonString.trim();
	}
	
	public void setJsonString(String aJsonString) {
		iJsonString = aJsonString.trim();
	}
	
	/**
	 * 把字典(Paris<Key, Value>)转换为指定的JSON字串
	 * 
	 * @param dic
	 *            字典
	 * @return 转换后的JSON字串
	 */
	public static String WriteDictionary(LinkedHashMap dic) {
		// Keys and values are quoted as their toString() text, escaped as JSON strings. The closing
		// brace is left off, so {a=1} becomes {"a":"1" and the caller must close it.
		StringBuilder _output = new StringBuilder();

		boolean pendingSeparator = false;
		_output.append("{");
		
		Set<Map.Entry> entries = dic.entrySet();  
	    Iterator<Map.Entry> iter = entries.iterator();  

	    while (iter.hasNext()) {  
	    	Map.Entry entry = iter.next();  
			if (pendingSeparator) {
				_output.append(",");
			}
			_output.append("\"");
			_output.append(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(entry.getKey())));
			_output.append("\":");
			_output.append("\"");
			_output.append(JsonStringEncoder.getInstance().quoteAsString(String.valueOf(entry.getValue())));
			_output.append("\"");
			pendingSeparator = true;
		}
		
		return _output.toString();
	}
	
	/**
	 * 把字典List(Ilist<Paris<Key, Value>>)转换为指定的批量JSON字串
	 * 
	 * @param dic
	 *            字典
	 * @return 转换后的JSON字串
	 */
	public static String WriteDictionarys(LinkedHashMap dic) {
		// Every value must be a LinkedHashMap. The "}," between items and the final "}]" close the
		// objects that WriteDictionary leaves open; an empty map gives "[]".
		StringBuilder _output = new StringBuilder();
		boolean pendingSeparator = false;
		_output.append("[");
		
		Set<Map.Entry> entries = dic.entrySet();  
	    Iterator<Map.Entry> iter = entries.iterator();  

	    while (iter.hasNext()) {  
	    	Map.Entry entry = iter.next();  
			if (pendingSeparator) {
				_output.append("},");
			}
			
			String js = WriteDictionary((LinkedHashMap)entry.getValue());
			_output.append(js);
			pendingSeparator = true;
		}
		_output.append(pendingSeparator ? "}]" : "]");
		return _output.toString();
	}
	

	/**
	 * JSON字串批量返回结果转JSON对象
	 * 
	 * @param aTag
	 *            标记
	 * @return JSON对象
	 */
	public LinkedHashMap GetArrayValue(String aTag) {

		String json = iJsonString;
		LinkedHashMap hashtableDictionary = new LinkedHashMap();
		Hashtable ht = new Hashtable();
		char c = 0;
		StringBuilder _output = new StringBuilder();
		int index = json.indexOf(aTag);
		int key = 0;

		if (index == -1) {
			return hashtableDictionary; // 找不到
		}

		// Skips the tag plus two characters, its closing quote and the colon, so no whitespace may
		// follow the tag.
		index = index + aTag.length() + 2; // 跳过aTag

		for (;;) {
			c = json.charAt(index++);

			if (c == '[') { // 跳过边界符
				continue;
			}

			if (c != ']') {
				_output.append(c);
			}

			if (c == '}') {
				// Consume the character after '}' (a comma or ']') so it never starts the next
				// chunk; a ']' ends the loop below.
				c = json.charAt(index++);
				// Chunks are keyed 0, 1, 2 … so ParseArray can read them back in order by index.
				ht.put(key, _output);
				key = key + 1;
				_output = new StringBuilder();
			}

			if (c == ']') {
				if (ht.size() == 0) {
					return hashtableDictionary;
				} else {
					return ParseArray(ht);
				}
			}
		}
	}
	
	/**
	 * 把JSONArray字串转换为字典(Paris<Key, Value>)格式对象
	 * 
	 * @param hts
	 *            JSONArray字串Hashtable
	 * @return 字典对象
	 */
	public static LinkedHashMap ParseArray(Hashtable hts) {
		LinkedHashMap dic = new LinkedHashMap();

        for (int i = 0; i < hts.size(); i++)
        {
            dic.put(i, ParseString(hts.get(i).toString()));
        }
        return dic;

	}
	
	/**
	 * 把当个JSON字串转换为指定的字典(Paris<Key, Value>)格式对象
	 * 
	 * @param json
	 *            json字串
	 * @return 字典对象
	 */
	public static Hashtable ParseString(String json) {
		Hashtable ht = new Hashtable();
		int index = json.indexOf("{");
		int length = json.length();
		
		// Drops everything up to the first '{' and the last two characters, which are expected to
		// be the final '"' and '}'.
		json = json.substring(index + 1, length - 2);
		// Pairs are split only at a ',' that a quoted key follows, and a key from its value at the
		// first ':', so a value may be empty or hold ',' and ':'.
		String[] js = json.split(",(?=\\s*\")");
		for (int i = 0; i < js.length; i++) {
			String[] pair = js[i].replace("\"", "").split(":", 2);
			ht.put(pair[0], pair[1]);
		}
		
		return ht;

	}
	
	/**
	 * 获取字典中的指定标记相关的值
	 * 
	 * @param aTag
	 *            标记
	 * @return 标记相关的值
	 */
	public String GetKeyValue(String aTag) {

		String json = iJsonString;
		char c = 0;
		int index = 0;

		index = json.indexOf(aTag);
		if (index == -1)
			return "";
		while (true) {
			// Accept a match only when the tag is enclosed in quotes, so text that merely contains
			// the tag is skipped.
			if (json.substring(index - 1, index).equals("\"")
					&& json.substring(index + aTag.length(), index
							+ aTag.length() + 1).equals("\"")) {
				index = index + aTag.length() + 2;
				break;
			}
			index = json.indexOf(aTag, index + 1);
			if (index == -1) {
				return "";
			}
		}

		String output = "";
		c = json.charAt(index);
		// Only object and string values are read; any other value type yields "".
		if (c == '{') {
			output = GetObjectValue(index, aTag, json);
		}
		if (c == '\"') {
			output = GetStringValue(index, aTag, json);
		}
		return output;
	}
	
	/**
	 * 获取字典中的指定标记相关的值
	 * 
	 * @param index
	 *            初始位置
	 * @param aTag
	 *            标记
	 * @param json
	 *            json字符串
	 * @return 标记相关的值
	 */
	private static String GetObjectValue(int index, String aTag, String json) {
		char c = 0;
		int count = 0;
		StringBuilder _output = new StringBuilder();
		// Counts braces until they balance, returning the whole object including its outer braces.
		while (true) {
			c = json.charAt(index);
			if (c == '{')
				count++;
			if (c == '}')
				count--;
			if (count == 0)
			{
				_output.append(c);
				return _output.toString();
			}
			_output.append(c);
			index++;
		}
	}

	private static String GetStringValue(int index, String aTag, String json) {
		char c = 0;
		StringBuilder _output = new StringBuilder();

		// Skip the opening quote; the value runs up to the next quote.
		index++;

		while (true) {
			c = json.charAt(index);
			if (c != '\"') {
				_output.append(c);
				index++;
			} else {
				return _output.toString();
			}
		}
	}
}
