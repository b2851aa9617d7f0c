/*
 * Shared string codes for the client, in groups named by prefix: link type, pay type, UPMPLINK,
 * notify type, commodity type, transaction type names, transaction status, detail status and
 * yes/no flags. The same text recurs across groups: "1" is PAY_LINK_TYPE_NET, PAY_TYPE_ABC,
 * NOTIFY_TYPE_SERVER and STATUS_CHECKSUCCESS, so a value has meaning only within its own group.
 */
package com.abc.trustpay.client;

public class Constants {
    public static final String PAY_LINK_TYPE_NET = "1";
    public static final String PAY_LINK_TYPE_MOBILE = "2";
    public static final String PAY_LINK_TYPE_TV = "3";
    public static final String PAY_LINK_TYPE_IC = "4";
    public static final String PAY_LINK_TYPE_TEL = "5";
    /**
     * The one-character pay type codes run "1" to "7", with "A" as PAY_TYPE_ALL.
     */
    public static final String PAY_TYPE_ABC = "1";
    public static final String PAY_TYPE_INT = "2";
    public static final String PAY_TYPE_CREDIT = "3";
    public static final String PAY_TYPE_EPCBS = "4";
    public static final String PAY_TYPE_CBP = "5";
    public static final String PAY_TYPE_UCBP = "6"; //快捷支付
    /**
     * The two UPMPLINK codes, "0" and "1", form their own group, set between pay type codes.
     */
    public static final String UPMPLINK_TYPE_WAP = "0"; //银联跳转方式 手机wap页面
    public static final String UPMPLINK_TYPE_CLIENT = "1"; //银联跳转方式 客户端
    public static final String PAY_TYPE_CORP = "7"; //对公转账
    public static final String PAY_TYPE_ALL = "A";
    public static final String NOTIFY_TYPE_URL = "0";
    public static final String NOTIFY_TYPE_SERVER = "1";
    public static final String COMMODITY_TYPE_RECHARGE = "1";
    public static final String COMMODITY_TYPE_CONFSUME = "2";
    public static final String COMMODITY_TYPE_TRANSFER = "3";
    /**
     * From here the PAY_TYPE_ constants hold words, not single characters. They are a separate set
     * of transaction type names despite the shared prefix, so they must not be compared with the
     * codes above.
     */
    public static final String PAY_TYPE_DIRECTPAY = "ImmediatePay";  //即时到帐
    public static final String PAY_TYPE_PREAUTH = "PreAuthPay";
    public static final String PAY_TYPE_INSTALLMENTPAY = "DividedPay";  //分账交易
    public static final String PAY_TYPE_AGENTPAY = "AgentPay";  //代付退款
    public static final String PAY_TYPE_REFUND = "Refund";//支付交易退款
    public static final String PAY_TYPE_DEFRAYPAY = "DefrayPay";  //代付付款
    public static final String PAY_TYPE_PREAUTHED = "PreAuthed";  //预授权转支付
    public static final String PAY_TYPE_PREAUTHCANCEL = "PreAuthCancel";  //预授权解冻
    /**
     * 交易状态更新类型定义
     */
    public static final String STATUS_UNCHECK = "0"; // 等待验证
    public static final String STATUS_CHECKSUCCESS = "1"; // 验证成功
    public static final String STATUS_REJECT = "2";// 验证失败
    public static final String STATUS_SEND = "3"; //已发送等待返回
    public static final String STATUS_SUCCESS = "4";// 交易成功
    public static final String STATUS_FAIL = "5";// 交易失败
    public static final String STATUS_ALL_SUCCESS = "6";// 全部成功
    public static final String STATUS_ALL_FAIL = "7";// 全部失败
    public static final String STATUS_PART_SUCCESS = "8";// 部分成功
    /**
     * Detail status values reuse "0", "1" and "2" with other meanings than the STATUS_ codes
     * above, where "0" is unchecked and "1" is check success.
     */
    public static final String DETAIL_STATUS_UNDONE = "X";// 未处理
    public static final String DETAIL_STATUS_SUCCESS = "0";// 成功
    public static final String DETAIL_STATUS_FAIL = "1";// 失败
    public static final String DETAIL_STATUS_NORESPONSE = "2";// 无应答
    /**
     * Both yes/no flag pairs use "1" for yes and "0" for no.
     */
    public static final String INSTALLMENTMARK_YES = "1";// YES
    public static final String INSTALLMENTMARK_NO = "0";// NO
    public static final String PREAUTHPAY_TYPE_CANCEL = "Cancel";// 预授权支付取消
    public static final String PREAUTHPAY_TYPE_CONFIRM = "Confirm";// 预授权支付确认
    /**
     * 即时到账分账类型
     */
    public static final String IsBreakAccount_YES = "1";// YES
    public static final String IsBreakAccount_NO = "0";// NO

}
