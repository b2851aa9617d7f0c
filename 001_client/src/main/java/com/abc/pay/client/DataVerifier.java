/*
 * Static format checks for request fields. They cover fixed-layout dates and times, URL prefixes,
 * amounts and their decimal places, identity and bank card numbers, digit strings, account
 * strings, and maps of posted values. isValidDate and isValidDateTime check separators and ranges,
 * then pass the digits as yyyyMMdd to isValidDate8, which handles month lengths and leap years.
 * Several checks call methods on their argument directly, so a null argument throws
 * NullPointerException instead of returning false.
 */
package com.abc.pay.client;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

@SuppressWarnings({"rawtypes","unchecked"})
public class DataVerifier {

    // Expects YYYY/MM/DD. For example, 2024/02/30 passes the separator and range checks, becomes
    // 20240230, and fails in isValidDate8 because February 2024 has 29 days. A non-numeric field
    // makes parseInt throw; the exception is printed and the result is false.
    public static boolean isValidDate(String aString)
    {
        boolean tResult = false;
        
        // YYYY/MM/DD
        if (aString.length() != 10) {
            return false;
        }
        
        if (aString.charAt(4) != '/' || aString.charAt(7) != '/') {
            return false;
        }
        
        try {
            int tYYYY = Integer.parseInt(aString.substring(0, 4));
            int tMM = Integer.parseInt(aString.substring(5, 7));
            int tDD = Integer.parseInt(aString.substring(8, 10));
            
            // The ranges, then the day against its month, as isValidDate8 checks it.
            if (tMM < 1 || tMM > 12) {
                return false;
            }
            
            if (tDD < 1 || tDD > 31) {
                return false;
            }
            if (!isValidDate8(aString.substring(0, 4) + aString.substring(5, 7) + aString.substring(8, 10))) {
                return false;
            }
            tResult = true;
        }
        catch (Exception e) {
            System.out.println(e);
        }
        
        return tResult;
    }
    
    // Expects hh:mm:ss on a 24-hour clock, so 23:59:59 passes and 24:00:00 fails; parse errors are
    // swallowed and give false.
    public static boolean isValidTime(String aString)
    {
        boolean tResult = false;
        
        // hh:mm:ss
        if (aString.length() != 8) {
            return false;
        }
        
        if (aString.charAt(2) != ':' || aString.charAt(5) != ':') {
            return false;
        }
        
        try {
            int tHH = Integer.parseInt(aString.substring(0, 2));
            int tMM = Integer.parseInt(aString.substring(3, 5));
            int tSS = Integer.parseInt(aString.substring(6, 8));
            
            if (tHH < 0 || tHH > 23) {
                return false;
            }
            
            if (tMM < 0 || tMM > 59) {
                return false;
            }
            
            if (tSS < 0 || tSS > 59) {
                return false;
            }
            tResult = true;
        }
        catch (Exception e) {}
        
        return tResult;
    }    
    public static boolean isValidURL(String aString)
    {
        if (aString.indexOf("http://") != 0 && aString.indexOf("https://") != 0) {
            return false;
        }
        
        return true;
    }
    
	/*
	检查金钱是否合法，合法规则：
	小数位满足要求	
	*/
	public static boolean isValidAmount(BigDecimal aAmount, int aExp) {
		boolean tResult = false;
		String tAmountStr;
		
		if(aExp < 0) return false;
		
		// Decimal places are counted in BigDecimal.toString, so trailing zeros count. With aExp 2,
		// 12.34 has length 5 with the dot at 2, and 2 >= 5-2-1 passes, while 12.345 gives 2 >= 3
		// and fails. With aExp 1, 1.50 gives 1 >= 2 and fails.
		tAmountStr = aAmount.toString();
		if(tAmountStr.indexOf('.') == -1) {
			tResult = true;
		} else {
			if(tAmountStr.indexOf('.') >= (tAmountStr.length() - aExp - 1)) {
				tResult = true;
			}			
		}
		
		return tResult;	
	}

	/*
	检查金钱是否合法，合法规则：
	a.只含数字和小数点
	b.小数位满足要求	
	*/
	public static boolean isValidDoubleAmount(String aAmount, int precision) {
		boolean tResult = false;
		Pattern pattern = Pattern.compile("[0-9]+\\.?[0-9]*");
		tResult = pattern.matcher(aAmount).matches();
		
		// A leading 0 is allowed only directly before the decimal point, so 0.5 passes while 05
		// and a bare 0 are rejected.
		if(aAmount.startsWith("0") && aAmount.lastIndexOf(".") != 1 ){
			tResult = false;
		}
		
		// The text after the last dot, measured as length minus its index, must not exceed
		// precision + 1. With precision 2, 1.23 gives 3 and passes, while 1.234 gives 4 and fails.
		// The pattern also accepts a trailing dot, such as 12.
		if(aAmount.contains(".") &&  ( aAmount.length() - aAmount.lastIndexOf(".") > (precision +1) ) ){
			tResult = false;
		}
		
		return tResult;
	}

	/**
	 * 检查字符串是否合法，标准是不为null且不为空
	 * 
	 * @param sValue
	 *            String 要检查的参数
	 * @return boolean 如果合法返回true, 否则false;
	 */
	public static boolean isValidString(String sValue) {
		if (sValue == null)
			return false;
		if ("".equals(sValue))
			return false;
		return true;
	}

	/**
	 * 检查字符串是否合法，标准是不为null且不为空，字符串长度小于等于len
	 * 
	 * @param sValue
	 *            String 要检查的参数
	 * @param len
	 *            int sValue.length需要小于等于的值
	 * @return boolean 如果合法返回true, 否则false;
	 */
	public static boolean isValidString(String sValue, int len) {
		if (sValue == null)
			return false;
		if ("".equals(sValue))
			return false;
		if (sValue.length() > len)
			return false;
		return true;
	}

	/**
	 * 证件类型和证件号码校验
	 * 
	 * @param sCertificateType
	 *            String 证件类型
	 *            <p>
	 *            <ul>
	 *            <li>I：中国国籍身份证
	 *            <li>P：中国国籍护照
	 *            <li>S：中国国籍士兵证
	 *            <li>J：中国国籍军官证
	 *            <li>K：中国国籍文职军士证
	 *            <li>T：中国国籍台胞证
	 *            <li>F：外国国籍境内永久居留证
	 *            <li>D：外国国籍外国护照
	 *            <li>W：外国国籍台港澳居民来往内地通行证
	 *            <li>U：外国国籍台港往来大陆通行证
	 *            <li>R：外国国籍外国海员证
	 *            <li>B：外国国籍台湾居民来往大陆通行证
	 *            <li>A：非居民：台湾地区
	 *            <li>C：非居民：港、澳地区
	 *            <li>E：非居民：其他
	 *            <li>G：非居民：外国
	 *            <li>H：非居民：地址不详者
	 *            <li>L：大陆居民正常户口地址
	 *            <li>M：大陆居民非正常户口地址
	 *            </ul>
	 * @param sCertificateNo
	 *            String 证件号码
	 * @return boolean 如果合法返回true,否则false;
	 */
	public static boolean isValidCertificate(String sCertificateType,
			String sCertificateNo) {
		// Wrapping the type in pipes matches only a whole code: IP becomes |IP| and is not found,
		// and null becomes |null| and is rejected.
		if ("|I|P|S|J|K|T|F|D|W|U|R|B|A|C|E|G|H|L|M|".indexOf("|"
				+ sCertificateType + "|") == -1)
			return false;
		if (sCertificateNo == null)
			return false;
		int len = sCertificateNo.length();
		if ("I".equals(sCertificateType)) {
			if ((len != 15) && (len != 18))
				return false;
		}
		return true;
	}

	/**
	 * 证件号码校验
	 * 
	 * @param sCertificateNo
	 *            String 证件号码
	 * @return boolean 如果合法返回true,否则false;
	 */
	public static boolean isValidCertificateNo(String sCertificateNo) {
		if (sCertificateNo == null)
			return false;
		int len = sCertificateNo.length();

		// Only the length is checked, not the characters.
		if ((len != 15) && (len != 18))
			return false;

		return true;
	}

	/**
	 * 银行卡号校验
	 * 
	 * @param sBankCardNo
	 *            String 银行卡号
	 * @return boolean 如果合法返回true,否则false;
	 */
	public static boolean isValidBankCardNo(String sBankCardNo) {
		if (isValidString(sBankCardNo, ILength.CARDNO_LEN) == false) {
			// 20字节以内
			return false;
		}
		String numeric = "1234567890"; // 数字
		String character; // 数字以内字符
		// 判断账号的有效性
		for (int i = 0; i < sBankCardNo.length(); i++) {
			// Each character is looked up as a one-character string in the digit list, so a sign,
			// space or letter fails.
			character = sBankCardNo.substring(i, i + 1);
			if (numeric.indexOf(character) == -1) { // 不合法
				return false;
			}
		}
		return true;
	}

	/**
	 * 整型数字检查
	 * 
	 * @param num
	 *            String 数字
	 * @param length
	 *            int 长度
	 * @return boolean 如果合法返回true,否则false;
	 */
	public static boolean isValidNum(String num, int length) {
		// isValidString rejects null, empty or over-long input before the digit scan.
		if (isValidString(num, length) == false) {
			// length字节以内
			return false;
		}
		String numeric = "1234567890"; // 数字
		String character; // 数字以内字符
		// 判断是否全为数字
		for (int i = 0; i < num.length(); i++) {
			character = num.substring(i, i + 1);
			if (numeric.indexOf(character) == -1) { // 不合法
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否是数字
	 */
	public static boolean isNum(String str) {
		// Unlike isValid, an empty string passes because the loop never runs.
		String numeric = "1234567890"; // 数字以内字符
		String character;
		for (int i = 0; i < str.length(); i++) {
			character = str.substring(i, i + 1);
			if (numeric.indexOf(character) == -1) { // 不合法
				return false;
			}
		}
		return true;
	}

	/**
	 * 检验日期是否合法，要求格式为yyyyMMdd
	 */
	public static boolean isValidDate8(String sDate) {
		boolean tResult = false;

		if (sDate == null)
			return false;
		// YYYYMMDD
		if (sDate.length() != 8)
			return false;
		// A non-numeric field throws NumberFormatException, which gives false.
		try {
			int tYYYY = Integer.parseInt(sDate.substring(0, 4));
			int tMM = Integer.parseInt(sDate.substring(4, 6));
			int tDD = Integer.parseInt(sDate.substring(6, 8));
			if (tMM < 1 || tMM > 12)
				return false;
			if (tDD < 1 || tDD > 31)
				return false;
			if (tMM == 4 || tMM == 6 || tMM == 9 || tMM == 11) {
				if (tDD > 30)
					return false;
			}
			if (tMM == 2) {
				// Because && binds tighter than ||, a year is leap when divisible by 4 but not
				// 100, or by 400: 2000 allows February 29, while 1900 allows only 28.
				if ((tYYYY % 4 == 0) && (tYYYY % 100 != 0) || (tYYYY % 400 == 0)) {
					if (tDD > 29)
						return false;
				} else {
					if (tDD > 28)
						return false;
				}
			}
		} catch (Exception e) {
			return false;
		}

		tResult = true;
		return tResult;
	}
    
    // Expects YYYY-MM-DD hh:mm:ss with the five separators at fixed positions. For example,
    // 2024-02-29 23:59:59 passes, and its date part reaches isValidDate8 as 20240229.
    public static boolean isValidDateTime(String aString)
    {
        boolean tResult = false;
        
        // YYYY-MM-DD hh:mm:ss
        if (aString.length() != 19) {
            return false;
        }
        
        if (aString.charAt(4) != '-' || aString.charAt(7) != '-' ||
            aString.charAt(10) != ' ' ||
            aString.charAt(13) != ':' || aString.charAt(16) != ':') {
            return false;
        }
        
        try {
            int tYYYY = Integer.parseInt(aString.substring(0, 4));
            int tMM = Integer.parseInt(aString.substring(5, 7));
            int tDD = Integer.parseInt(aString.substring(8, 10));
            
            int tHH = Integer.parseInt(aString.substring(11, 13));
            int tMinute = Integer.parseInt(aString.substring(14, 16));
            int tSS = Integer.parseInt(aString.substring(17, 19));
            
            if (tMM < 1 || tMM > 12) {
                return false;
            }
            
            if (tDD < 1 || tDD > 31) {
                return false;
            }
            if (!isValidDate8(aString.substring(0, 4) + aString.substring(5, 7) + aString.substring(8, 10))) {
                return false;
            }
            
            if (tHH < 0 || tHH > 23) {
                return false;
            }
            
            if (tMinute < 0 || tMinute > 59) {
                return false;
            }
            
            if (tSS < 0 || tSS > 59) {
                return false;
            }
            tResult = true;
        }
        catch (Exception e) {
            System.out.println(e);
        }
        
        return tResult;
    }
    
    /**
     * 检查Post对象属性值是否为空
     *
     * @param dic LinkedHashMap post对象
     * @param key String 未使用
     * @return String 属性值为空的属性名，无为空属性则返回空字符串
     */
    public static String CheckKeyValue(LinkedHashMap dic, String key) {
		String ret = "";
		Set entries = dic.entrySet();
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// Scans in insertion order and returns the first key whose value prints as an empty
			// string; a null value throws NullPointerException.
			if (entry.getValue().toString().length() == 0) {
				ret = entry.getKey().toString();
				break;
			}
		}
		return ret;
	}
    
	// Casts every value of dic to LinkedHashMap, so another type throws ClassCastException. It
	// returns the first empty key that CheckKeyValue finds in the nested maps, in order, or an
	// empty string if there is none.
	public static String CheckKeyValues(LinkedHashMap dic, String key) {
		String ret = "";
		Set entries = dic.entrySet();
		Iterator iter = entries.iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ret = CheckKeyValue((LinkedHashMap) (entry.getValue()), key);
			if (ret.length() != 0)
				break;
		}
		return ret;
	}
	
	public static boolean isValid(String str)
	{
		String numeric = "1234567890"; 
		String character; 
		// Same digit test as isNum, except that an empty string is rejected.
		if (str.length() <= 0)
			return false;
		for (int i=0;i<str.length();i++)
		{
			character = str.substring(i,i+1); 
			if (numeric.indexOf(character)==-1)
				return false;
		}
		return true;
	}
	
	public static boolean isValidAccount(String aAccount)
	{
		boolean tResult = false;
		
		// The groups must come in this order: digits, then lowercase, then uppercase. So 12abCD
		// matches, ab12 does not, and an empty string matches.
		Pattern pattern = Pattern.compile("[0-9]*[a-z]*[A-Z]*");
		tResult = pattern.matcher(aAccount).matches();
		
		return tResult;
	}
}
