/*
 * Static checks run on form fields and amounts: dates in three layouts, times, URL prefixes,
 * decimal places of amounts, certificate and card numbers, digit-only strings and empty values in
 * maps. The checks hold no state. The slash and dash date checks test their own layout, then pass
 * the day-of-month and leap-year test to isValidDate8. The card and number checks first call
 * isValidString with a length limit. Some methods test for null first, and the rest throw
 * NullPointerException on a null argument. main runs a small self-test of isValidAmount.
 */
package com.abc.trustpay.client;

import com.abc.pay.client.ILength;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 对数据进行校验。
 *
 */

public class DataVerifier {
    public DataVerifier()
    {

    }


    /**
     * 检查日期数据是否有效。
     * @param aString  检查的日期数据，格式必须为YYYY/MM/DD。
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidDate(String aString)
    {
        // A null argument throws here. The day is checked against its month by isValidDate8, so
        // 2023/02/31 fails. Parse errors print to stdout and return false.
        if(aString.length() != 10) return false;
        // Slashes must sit at index 4 and 7. The three groups are then parsed, and a group that is
        // not a number throws NumberFormatException into the catch below.
        if((aString.charAt(4)!='/') || (aString.charAt(7)!='/')) return false;
        boolean tResult = false;
        try
        {
            int tYYYY = Integer.parseInt(aString.substring(0,4));
            int tMM = Integer.parseInt(aString.substring(5,7));
            int tDD = Integer.parseInt(aString.substring(8,10));
            if((tMM<1) || (tMM>12)) return false;
            if((tDD<1) || (tDD>31)) return false;
            // The groups are joined into YYYYMMDD, so 2024/02/29 becomes 20240229, which
            // isValidDate8 accepts as a leap day.
            if(!isValidDate8(aString.substring(0,4) + aString.substring(5,7) + aString.substring(8,10))) return false;
            tResult = true;
        }
        catch(Exception e)
        {
            System.out.println(e);
        }
        return tResult;
    }

    /**
     * 检查时间数据是否有效。
     * @param aString  检查的时间数据，格式必须为HH:MM:SS。
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidTime(String aString)
    {
        // A null argument throws. The layout must be exactly HH:MM:SS with two characters per
        // field, so 9:05:00 fails on length.
        if(aString.length() != 8) return false;
        if((aString.charAt(2)!=':') || (aString.charAt(5)!=':')) return false;
        boolean tResult = false;
        int tHH, tMM, tSS;
        try
        {
            tHH = Integer.parseInt(aString.substring(0,2));
            tMM = Integer.parseInt(aString.substring(3,5));
            tSS = Integer.parseInt(aString.substring(6,8));
            // Hours run 0 to 23 and minutes and seconds 0 to 59, so 24:00:00 and 12:60:00 fail. A
            // field that does not parse is swallowed by the empty catch and gives false.
            if((tHH<0) || (tHH>23)) return false;
            if((tMM<0) || (tMM>59)) return false;
            if((tSS<0) || (tSS>59)) return false;
            tResult = true;
        }
        catch(Exception e)
        {
        }
        return tResult;
    }

    /**
     * 检查URL 地址格式是否有效。
     * @param aString  检查的URL。
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidURL(String aString)
    {
        if((aString.indexOf("http://")!=0) && (aString.indexOf("https://")!=0)) return false;
        return true;
    }

    /**
     * 检查金额数据位数是否有效。
     * @param aAmount  需要检查的金额。
     * @param aExp  需要检查的金额小数点后最大位数。
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidAmount(double aAmount, int aExp)
    {
        boolean tResult = false;
        // A negative count of decimal places always fails.
        if(aExp<0) return false;
        // Double.toString gives the shortest text that reads back as the same double, so 0.1
        // prints as "0.1" and not its binary expansion. The check below counts these printed
        // digits.
        String tAmountStr = (new Double(aAmount)).toString();
        // Exponent form, which Double.toString gives below 0.001 and from 10^7 up (e.g. "1.0E7"),
        // is turned into plain digits, a whole number with ".0" as in "5.0".
        if(tAmountStr.indexOf('E')>=0)
        {
            tAmountStr = new BigDecimal(tAmountStr).stripTrailingZeros().toPlainString();
            if(tAmountStr.indexOf('.')<0) tAmountStr += ".0";
        }
        // Passes when the digits after '.' number at most aExp. For example, 0.05 gives "0.05":
        // the dot is at index 1 and 4-2-1=1, so it passes. 0.005 gives "0.005": 1 < 5-2-1=2, so it
        // fails. Whole numbers print as "5.0" and pass.
        if(tAmountStr.indexOf('.')>=tAmountStr.length() - aExp - 1) tResult = true;
        return tResult;
    }


    /**
     * 检查数据是否是有效数字。
     * @param aAmount  检查的数据，检查数字格式,可包含小数点,不包括负数。
     * @param precision  小数点后最大位数。
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidDoubleAmount(String aAmount, int precision)
    {
        boolean tResult = false;
        // The pattern allows digits, one optional dot and more digits, with no sign. matches()
        // needs the whole string to fit, so "12", "12." and "12.5" match, while "-1" and ".5" do
        // not.
        Pattern pattern = Pattern.compile("[0-9]+\\.?[0-9]*");
        tResult = pattern.matcher(aAmount).matches();
        // A value that starts with 0 passes only when the dot is at index 1, as in "0.75", so "05"
        // and "00.1" fail.
        if (aAmount.startsWith("0")) {
            if (aAmount.lastIndexOf(".") != 1)
                tResult = false;
        }
        // The digits after the dot number length minus dot index minus one. "1.234" with precision
        // 2 gives 5-1=4 > 3 and fails, while "1.23" gives 4-1=3 and passes. A trailing dot leaves
        // zero digits.
        if (aAmount.contains("."))
            if((aAmount.length()-aAmount.lastIndexOf(".")) > precision+1)
                tResult = false;
        return tResult;
    }

    /**
     * Self-test for isValidAmount with two places. 0.00 to 0.08, 0.10 to 0.99 and 99999.00 to
     * 99999.08 must pass, and 0.001 to 0.0099, built as "0.00"+i, must fail. The first mismatch
     * prints Error! and stops.
     */
    public static void main(String[] args)
    {
        int i;
        for(i=0; i<9; i++)
        {
            String tAmountStr = "0.0" + i;
            if(!isValidAmount(Double.parseDouble(tAmountStr), 2))
            {
                System.out.println("Error!");
                return;
            }
        }
        for(i=10; i<100; i++)
        {
            String tAmountStr = "0." + i;
            if(!isValidAmount(Double.parseDouble(tAmountStr), 2))
            {
                System.out.println("Error!");
                return;
            }
        }
        for(i=0; i<9; i++)
        {
            String tAmountStr = "99999.0" + i;
            if(!isValidAmount(Double.parseDouble(tAmountStr), 2))
            {
                System.out.println("Error!");
                return;
            }
        }
        for(i=1; i<100; i++)
        {
            String tAmountStr = "0.00" + i;
            if(isValidAmount(Double.parseDouble(tAmountStr), 2))
            {
                System.out.println("Error!");
                return;
            }
        }

        System.out.println("Testing Completed!");
    }

    /**
     * 检查字符串对象是否为空值。
     * @param sValue  字符串对象。
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidString(String sValue) {
        // Only null and the empty string fail, so a string of spaces passes.
        if (sValue == null)
            return false;
        if ("".equals(sValue))
            return false;
        return true;
    }

    /**
     * 检查字符串对象是否为空值。
     * @param sValue  字符串对象
     * @param len     字符串的有效长度值
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidString(String sValue, int len) {
        if (sValue == null)
            return false;
        // The length counts chars and the limit is inclusive: with len 3, "abc" passes and "abcd"
        // fails.
        if ("".equals(sValue) || sValue.length() > len)
            return false;
        return true;
    }

    /**
     * 校验证件号码的合法性
     * @param sCertificateType  证件号码类型
     * @param sCertificateNo    证件号码
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidCertificate(String sCertificateType,
                                             String sCertificateNo) {
        // The type must be one of the listed letters. It is looked up with bars on both sides, so
        // "I" matches "|I|", and a null type becomes "|null|" and fails.
        if ("|I|P|S|J|K|T|F|D|W|U|R|B|A|C|E|G|H|L|M|".indexOf("|" +
                sCertificateType + "|") == -1)
            return false;
        //证件号码不能为空
        if (sCertificateNo == null)
            return false;
        int len = sCertificateNo.length();
        if (!("I".equals(sCertificateType))) // 非身份证类型
            return true;
        if (len != 15 && len != 18)
            return false;
        return true;
    }

    /**
     * 校验证件号码的合法性
     * @param sCertificateNo    证件号码
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidCertificateNo(String sCertificateNo) {

        //证件号码不能为空
        if (sCertificateNo == null)
            return false;
        int len = sCertificateNo.length();

        // Only the length is checked, 15 or 18 chars, not which characters they are.
        if (len != 15 && len != 18)
            return false;
        return true;
    }

    /**
     * 检查银行卡号码是否有效。
     * @param sBankCardNo  银行卡号码
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidBankCardNo(String sBankCardNo) {

        // The number must be non-null, non-empty and at most ILength.CARDNO_LEN chars before its
        // characters are checked.
        if (!isValidString(sBankCardNo, ILength.CARDNO_LEN))
            return false;

        String character;
        String numeric = "1234567890";
        // Each char is looked up in the ASCII digit string, so letters, spaces and other digit
        // scripts fail. No checksum is computed.
        for (int i = 0; i < sBankCardNo.length(); i++) {
            character = sBankCardNo.substring(i, i + 1);
            if (numeric.indexOf(character) == -1)
                return false;
        }
        return true;
    }

    /**
     * 检查输入的字符串是否为数字
     * @param num    需校验的字符串
     * @param length 字符串最大长度
     * @return 是数字返回true,否则返回false
     */
    public static boolean isValidNum(String num, int length)
    {
        // Same digit scan as isValidBankCardNo, with the caller's length limit in place of the
        // card limit.
        if (!isValidString(num, length))
            return false;
        String character;
        String numeric = "1234567890";
        for (int i = 0; i < num.length(); i++)
        {
            character = num.substring(i, i + 1);
            if (numeric.indexOf(character) == -1)
                return false;
        }
        return true;
    }


    /**
     * 检查输入的数字是否正测
     * @param str    需校验的字符串
     * @return 合法返回true,否则返回false
     */
    public static boolean isNum(String str)
    {
        String character;
        String numeric = "1234567890";
        // An empty string has no chars to reject and returns true, while null throws.
        for (int i = 0; i < str.length(); i++) {
            character = str.substring(i, i + 1);
            if (numeric.indexOf(character) == -1)
                return false;
        }
        return true;
  }

    /**
     * 检查时间格式是否正确。
     * @param sDate  检查的时间数据。
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidDate8(String sDate) {
        // Expects exactly eight characters, YYYYMMDD, with no separators.
        if (sDate == null)
            return false;
        if (sDate.length() != 8)
            return false;
        boolean tResult = false;
        int tYYYY;
        int tMM;
        int tDD;
        try {
            tYYYY = Integer.parseInt(sDate.substring(0, 4));
            tMM = Integer.parseInt(sDate.substring(4, 6));
            tDD = Integer.parseInt(sDate.substring(6, 8));
            if ((tMM < 1) || (tMM > 12))
                return false;
            if ((tDD < 1) || (tDD > 31))
                return false;
            // April, June, September and November stop at 30.
            if ((tMM == 4) || (tMM == 6) || (tMM == 9) || (tMM == 11))
                if (tDD > 30)
                    return false;
            if (tMM == 2) {
                // A year is a leap year when it divides by 4 but not by 100, or when it divides by
                // 400. So 2000 allows 29 February and 1900 stops at 28.
                if ((tYYYY % 4 == 0) && (tYYYY % 100 != 0) ||
                   (tYYYY % 400 == 0)) {
                    if (tDD > 29)
                        return false;
                } else {
                    if (tDD > 28)
                       return false;
                }
            }
            tResult = true;
        } catch (Exception e) {
            return false;
        }
        return tResult;

    }

    /**
     * 检查日期数据是否有效。
     * @param aString  检查的日期数据，格式必须为YYYY-MM-DD HH:MM:SS。
     * @return 有效返回true，否则返回false。
     */
    public static boolean isValidDateTime(String aString)
    {
        // Same date rules as isValidDate. Here the separators are '-', ' ' and ':'.
        if(aString.length() != 19)
            return false;
        // The positions are fixed: '-' at 4 and 7, a space at 10 and ':' at 13 and 16, as in
        // 2024-01-31 23:59:59.
        if((aString.charAt(4)!='-') || (aString.charAt(7)!='-')
            || (aString.charAt(10)!=' ')
            || (aString.charAt(13)!=':') || (aString.charAt(16)!=':'))
            return false;
        boolean tResult = false;
        try
        {
            int tYYYY = Integer.parseInt(aString.substring(0,4));
            int tMM = Integer.parseInt(aString.substring(5,7));
            int tDD = Integer.parseInt(aString.substring(8,10));
            int tHH = Integer.parseInt(aString.substring(11,13));
            int tMinute = Integer.parseInt(aString.substring(14,16));
            int tSS = Integer.parseInt(aString.substring(17,19));
            if((tMM<1) || (tMM>12)) return false;
            if((tDD<1) || (tDD>31)) return false;
            if(!isValidDate8(aString.substring(0,4) + aString.substring(5,7) + aString.substring(8,10))) return false;
            // The time limits match isValidTime: hour 0 to 23, minute and second 0 to 59.
            if((tHH<0) || (tHH>23)) return false;
            if((tMinute<0) || (tMinute>59)) return false;
            if((tSS<0) || (tSS>59)) return false;
            tResult = true;
        }
        catch(Exception e)
        {
            // A field that fails to parse prints the exception to standard output and leaves the
            // result false.
            System.out.println(e);
        }
        return tResult;
    }



    /**
     * 描述:对HashMap类型的表单元素检查,以判断是否符合要求
     * @param dic      HashMap类型的表单元素
     * @param key      提示验证的字符串,以便从dic中取出该值;
     * @return         返回空字符串或者行提示信息,有提示则验证不符合要求;
     */
    public static String CheckKeyValue(LinkedHashMap dic,String key) {
        // Returns the key of the first entry, in insertion order, whose value's toString is empty.
        // It returns "" when every value is filled, and a null value throws.
        String ret = "";
        Set entries = dic.entrySet();
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            if (entry.getValue().toString().length() == 0) {
                ret = entry.getKey().toString();
                break;
            }
        }
        return ret;
    }

    /**
     * 描述:对HashMap类型的表单元素检查,以判断是否符合要求
     * @param dic      HashMap类型的表单元素
     * @param key      提示验证的字符串,以便从dic中取出该值;
     * @return         返回空字符串或者行提示信息,有提示则表示验证不符合要求;
     */
    public static String CheckKeyValues(LinkedHashMap dic, String key) {
        // Every value of dic must itself be a LinkedHashMap, or the cast throws
        // ClassCastException. The inner maps are checked in order, and the first empty key found
        // is returned.
        String ret = "";
        LinkedHashMap item = null;
        Set entries = dic.entrySet();
        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            item = (LinkedHashMap) entry.getValue();
            ret = CheckKeyValue(item, key);
            if(ret.length()!=0) break;
        }
        return ret;
    }

    /**
     * 检查输入的字符串是否为交易明细编号格式
     * @param str    需校验的字符串
     * @return 是交易明细编号格式返回true,否则返回false
     */
    public static boolean isValid(String str)
    {
        String character;
        String numeric = "1234567890";
        // Unlike isNum, an empty string fails here. Otherwise every char must be an ASCII digit.
        if(str.length() <= 0){
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            character = str.substring(i, i + 1);
            if (numeric.indexOf(character) == -1)
                return false;
        }
        return true;
    }

}
