package com.abc.pay.client;

/**
 * Upper limits for field lengths and item counts, as each constant's comment names them.
 */
public interface ILength {
	//结果通知URL长度
	int RESULT_NOTIFY_URL_LEN = 200;

	//卡号长度
	int CARDNO_LEN = 20;

	//证件号长度
	int CERTIFICATENO_LEN = 30;

	//日期YYYYMMDD长度
	int DATEYYYYMMDD_LEN = 10;

	//时间HHMMSS长度
	int TIMEHHMMSS_LEN = 8;

	//商户号长度
	int MERCHANTID_LEN = 15;

	//订单号长度
	int ORDERID_LEN = 60;

	//订单描述长度
	int ORDER_DESC_LEN = 100;

    //最大交易包个数
    int MAXSUMCOUNT = 10000;

    //最大子商户账户个数
    int MAXSUBMERCOUNT = 100000;
    
    //批次号长度
    int BATCHNO_LEN = 20;
    
    //最大账户个数
    int MAXACCOUNT = 5;
}
