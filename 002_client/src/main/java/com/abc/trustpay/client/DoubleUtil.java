package com.abc.trustpay.client;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * <p>
 *判断doule类型数据是否相等.
 * </p>
 */

public class DoubleUtil
{
    /**
     * The pattern always gives at least one integer digit and exactly two decimals. Ties round
     * half-even, so 0.125 becomes "0.12" and 123.45987 becomes "123.46". DecimalFormat is not
     * thread-safe, so only the synchronized methods below use it.
     */
    private static DecimalFormat iFormat = new DecimalFormat("#0.00");
    public DoubleUtil()
    {
    }
    /**
     * equal
     *
     * @param aDoubleValue1 double
     * @param aDoubleValue2 double
     * @return boolean
     */
    public static synchronized boolean equal(double aDoubleValue1, double aDoubleValue2) throws Exception
    {
        // Values are equal when they print the same with two decimals. For example, 1.004 and
        // 1.001 both give "1.00".
        BigDecimal tBig1 = new BigDecimal(Double.toString(aDoubleValue1));
        BigDecimal tBig2 = new BigDecimal(Double.toString(aDoubleValue2));
        String s1 = iFormat.format(tBig1.doubleValue());
        String s2 = iFormat.format(tBig2.doubleValue());
        if(s1.equals(s2))
        {
            return true;
        }
            return false;
    }

    /**
     * 返回保留两位小数的double数字
     */
    public static synchronized double getFormatDouble(double aDoubleValue) throws Exception{
        String result = iFormat.format(aDoubleValue);
        // Double.parseDouble reads only '.', so this relies on a default locale that formats with
        // '.' as the decimal separator.
        return Double.parseDouble(result);
    }

    /**
     * 返回保留两位小数的String数字
     */
    public static synchronized String getFormatDoubletoString(double aDoubleValue) throws Exception{
        return iFormat.format(aDoubleValue);
    }

    public static synchronized String getFormatBigDecimal(BigDecimal aDoubleValue)
    {
        // The value is converted to double first, so digits beyond double precision are lost. A
        // null argument throws.
        return iFormat.format(aDoubleValue.doubleValue());
    }

  public static void main(String[] args) throws Exception
  {
      System.out.println(DoubleUtil.equal(11502.76, 11502.76));
      System.out.println(getFormatDouble(123.44987));
      System.out.println(getFormatDouble(123.45987));
  }
}
