/*
 * Holds the string codes that requests store under their TrxType key. For example, the
 * sub-merchant registration and balance query requests take their codes from here. Several names
 * share one code, so either name of such a pair puts the same string into the message.
 */
package com.abc.pay.client.ebus;

public class TrxType {

	public static final String TRX_TYPE_PAY_REQ = "PayReq";// 支付/授权
	public static final String TRX_TYPE_PAY_REQ_UNIFIED = "UnifiedOrderReq";
	public static final String TRX_TYPE_QUERY = "Query";// 查询
	public static final String TRX_TYPE_QUERYTRNXRECORDS = "QueryTrnxRecords";// 历史查询
	public static final String TRX_TYPE_KPAYVERIFY_REQ = "KPayVerifyReq";// 快捷支付
	public static final String TRX_TYPE_KPAYRESEND_REQ = "KPayResendReq";// 快捷支付
	public static final String TRX_TYPE_KPAY_REQ = "KPayReq";// 快捷支付
	public static final String TRX_TYPE_MOBILEPAY_REQ = "MobilePayReq";// 手机支付/授权
	public static final String TRX_TYPE_REFUND = "Refund";// 退货
	public static final String TRX_TYPE_BATCHREFUND = "BatchRefund";// 批量退货
	public static final String TRX_TYPE_QUERYBATCHREFUND = "QueryBatchRefund";// 批量查询
	public static final String TRX_TYPE_SETTLE = "Settle";// 结算单
	public static final String TRX_TYPE_SETTLE_PLATFORM = "SettlePlatForm";// 全平台结算
	public static final String TRX_TYPE_CBPSETTLE = "CBPSettle";// 全平台结算单
	public static final String TRX_TYPE_QUERYAGENTSIGN = "QueryAgentSign"; // agent签约查询
	public static final String TRX_TYPE_PAY_RESULT = "PayResult"; // 支付结果
	public static final String TRX_TYPE_IDENTITY_VERIFY_REQ = "IdentityVerifyReq"; // 鉴权查询

	/**
	 * This code is spelled with "Identify", while TRX_TYPE_StaticIdentityVerify below uses
	 * "Identity", so the two names send different strings.
	 */
	public static final String TRX_TYPE_STATIC_IDENTITY_VERIFY_REQ = "StaticIdentifyVerifyReq"; // 鉴权查询

	public static final String TRX_TYPE_BATCH_SEND_REQ = "RefundBatchSendReq"; // 批量进入银行发送

	public static final String TRX_TYPE_QUERY_BATCH_REQ = "QueryBatchReq"; // 批量退货进入银行返回

	public static final String TRX_TYPE_EBUS_PREAUTHCANCELCONFIRM_REQ = "PreAuthCancelConfirm"; // 预授权定单取消关闭确认

	public static final String TRX_TYPE_EBUS_AgentSignContract_REQ = "AgentSign"; // 签订协议AgentSign

	public static final String TRX_TYPE_AgentUnSignContract_REQ = "AgentUnSign"; // 解除协议AgentUnSign

	public static final String TRX_TYPE_QuickAgentContract_REQ = "InterfaceAgentSignReq"; // 快捷代扣签约
	
	public static final String TRX_TYPE_QuickAgentContract_RESEND = "InterfaceAgentSignResend"; // 快捷代扣签约短信重发
	
	public static String TRX_TYPE_QuickAgent_CONFIRM="InterfaceAgentSignSubmit";//快捷代扣签约确认 

	/**
	 * Has the same value as TRX_TYPE_QUERYAGENTSIGN, so either name sends QueryAgentSign.
	 */
	public static final String TRX_TYPE_AgentSigh_QUERY = "QueryAgentSign";// 查询协议

	public static final String TRX_TYPE_AgentPay = "AgentPay";// 单笔代付

	public static final String TRX_TYPE_AgentBatch = "AgentBatch";// 批量代付

	public static final String TRX_TYPE_AgentBatchQuery = "AgentBatchQuery";// 批量代付查询

	/**
	 * Has the same value as TRX_TYPE_SETTLE, so both names send "Settle".
	 */
	public static final String TRX_TYPE_Settle = "Settle";// 账单

	public static final String TRX_TYPE_SETTLEALIWX = "SettleAliWx";// 支付宝微信结算查询

	public static final String TRX_TYPE_SETTLE_SETTLEALIWX_DZH = "SettleAliWxDZH";// 支付宝微信对账单下载

	public static final String TRX_TYPE_SETTLETRANSFER = "SettleAliWxTransfer";// 支付宝微信结算打款
	
	/**
	 * Has the same value as TRX_TYPE_QUERYTRNXRECORDS, so either name sends QueryTrnxRecords.
	 */
	public static final String TRX_TYPE_TrnxRecords = "QueryTrnxRecords";//历史查询

	/**
	 * Has the same value as TRX_TYPE_IDENTITY_VERIFY_REQ, so either name sends IdentityVerifyReq.
	 */
	public static final String TRX_TYPE_IdentityVerify = "IdentityVerifyReq";//签约与验证接口

	public static final String TRX_TYPE_StaticIdentityVerify = "StaticIdentityVerifyReq";//身份验证签约短信重发
	
	/**
	 * Has the same value as TRX_TYPE_AgentPay, so the B2C name and the plain name send the same
	 * code.
	 */
	public static final String TRX_TYPE_B2C_AgentPayment_REQ = "AgentPay";//B2C单笔代付
	
	public static final String TRX_TYPE_B2C_AgentSignContract_RESULT = "AgentSignResult";// 签订协议AgentSignResult
	
	/**
	 * Has the same value as TRX_TYPE_AgentBatch, so either name sends AgentBatch.
	 */
	public static final String TRX_TYPE_B2C_AGENTBATCH_REQ = "AgentBatch"; // B2C批量代付请求接口

	/**
	 * Has the same value as TRX_TYPE_AgentBatchQuery, so either name sends AgentBatchQuery.
	 */
	public static final String TRX_TYPE_B2C_AGENTBATCHQUERY_RESULT = "AgentBatchQuery"; // B2C批量代付查询接口交易    
	
	/**
	 * RegSubMerchantInfoRequest's constructor sets this as the TrxType of every sub-merchant
	 * registration it builds.
	 */
	public static final String TRX_TYPE_REG_MERCHANTINFO_REQ = "RegSubMerchantInfo";//二级商户信息登记   
	
	public static final String TRX_TYPE_PAY_REQ_ALIPAY= "AliPayOrderReq";// 支付宝下单
	
	public static final String TRX_TYPE_PAY_FOR_ANOTHER_REQ = "PayForAnother"; // 为他人付款接口

    public static final String TRX_TYPE_INNER_PAY = "InternalTransfer"; // 业务类型：子商户互转接口
    
    /**
     * SubMerAccBalQryRequest's constructor sets this as its TrxType, so every balance query sends
     * this code.
     */
    public static final String TRX_TYPE_SUB_BAL_QRY = "QrySubMerAcctBlc"; // 查询虚商户余额

	public static final String TRX_TYPE_GET_RECEIPT = "GetReceipt"; // 生成通知凭证
	
	public static final String TRX_TYPE_PAY_CANCEL = "MicroPayCancel";//主扫撤销
	
	public static final String TRX_TYPE_QUERY_AUTHEN_MERCHANT = "QueryAuthenMerchant"; // 商户实名认证查询

	public static final String TRX_TYPE_QUERY_TRANSFER_OUT = "QueryTransferOut"; // 内部划款查询
}
