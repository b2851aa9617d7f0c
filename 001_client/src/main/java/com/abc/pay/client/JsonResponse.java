/*
 * Wraps a JSON reply from the payment platform. init parses it with Jackson, reads ReturnCode and
 * ErrorMessage from MSG.Message.TrxResponse, and keeps the raw text only when the code is "0000".
 * getValue, getArray and getStringByTwoTags parse that stored text again on every call and read
 * fields under the same TrxResponse node, so they see data only after a successful init. A reply
 * that cannot be parsed or that lacks ReturnCode raises a TrxException with code 1303.
 */
package com.abc.pay.client;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonResponse{

	/**
	 * 返回码
	 */
	protected String iReturnCode = "";
	/**
	 * isSuccess and init compare the trimmed return code against this value.
	 */
	public static final String RC_SUCCESS = "0000";
	protected String iErrorMessage = "";
	/**
	 * Stays empty unless init saw the success code; the three readers below parse this field.
	 */
	protected String iResponseMessage="";
	
	/**
	 * 构造JSON返回报文对象
	 * @param tResponseMessage		返回报文
	 * @throws TrxException		异常
	 */
	public JsonResponse(String tResponseMessage) throws TrxException {
		init(tResponseMessage);
	}
	
	/**
	 * 
	 * @param aReturnCode：返回码
	 * @param aErrorMessage：错误消息
	 */
	public JsonResponse(String aReturnCode, String aErrorMessage) {
		// Both setters trim their argument, so a null argument throws NullPointerException.
		setReturnCode(aReturnCode);
		setErrorMessage(aErrorMessage);
	}
	
	/**
	 * 缺省构造子。
	 */
	protected JsonResponse() {

	}
	
	/**
	 * 初始化返回结果信息。
	 * @param tResponseMessage		返回报文
	 * @throws TrxException			异常
	 */
	protected void init(String tResponseMessage) throws TrxException {
		
		//ReturnCode 是否为0000  0000表示成功，其余为失败
		ObjectMapper mapper = new ObjectMapper();
		JsonNode rootNode = null;
		try {
	    	 rootNode = mapper.readTree(tResponseMessage);
	        } catch (Exception e) {
	        	new LogWriter().logNewLine("初始化返回报文报错：" + e.getMessage());
	        	// The Jackson parse error text is logged and also carried as the exception's third
	        	// argument.
	        	throw new TrxException("1303", "无法辨识网上支付平台的交易结果", e.getMessage());
	        }
	
	    // Jackson's path() returns a missing node instead of null, so absent levels do not throw
	    // here; asText(null) gives null for an absent ReturnCode.
	    JsonNode msgNode = rootNode.path("MSG");
	    JsonNode messageNode = msgNode.path("Message");
	    JsonNode trxResponse = messageNode.path("TrxResponse");
	    
		//请求结果
		String tReturnCode = trxResponse.path("ReturnCode").asText(null);
		if( tReturnCode == null )
		{
			// Fails with the same 1303 code used for an unparseable reply.
			throw new TrxException("1303", "无法辨识网上支付平台的交易结果", "无法取得[ReturnCode]!");
		}
		setReturnCode(tReturnCode);
		
		//错误说明
		String tErrorMessage = trxResponse.path("ErrorMessage").asText();
		// asText() without a default gives an empty string for an absent node, so an absent
		// ErrorMessage stores "".
		if( tErrorMessage != null )
		{
			setErrorMessage(tErrorMessage);
		}
		
        if( getReturnCode().equals(RC_SUCCESS) )
		{
			// Only a successful reply is kept, so the field readers below find no data after a
			// failure code.
			iResponseMessage=tResponseMessage;
		}
		
	}
	
	/**
	 * 获取当前交易是否成功信息。
	 * 
	 * @return  是否成功
	 */
	public boolean isSuccess() {
		return iReturnCode.equals(RC_SUCCESS);
	}
	
	/**
	 * 设置返回码信息。
	 * 
	 * @param aReturnCode：返回码
	 */
	public JsonResponse setReturnCode(String aReturnCode) {
		iReturnCode = aReturnCode.trim();
		return this;
	}
	
	/**
	 * 取得[ReturnCode]信息。
	 * 
	 * @return  返回码
	 */
	public String getReturnCode() {
		return iReturnCode;
	}
	
	/**
	 * 设置错误消息信息。
	 * 
	 * @param aErrorMessage：错误消息
	 */
	public JsonResponse setErrorMessage(String aErrorMessage) {
		iErrorMessage = aErrorMessage.trim();
		return this;
	}
	
	/**
	 * 取得[ErrorMessage]信息。
	 * 
	 * @return  错误消息
	 */
	public String getErrorMessage() {
		return iErrorMessage;
	}

	/**
	 * 获取字典中的指定标记相关的值
	 * 
	 * @param aTag 标记
	 * @return 标记相关的值
	 */
	
	public String getValue(String aTag){
		ObjectMapper mapper = new ObjectMapper();
		JsonNode rootNode = null;
			try {
				rootNode = mapper.readTree(iResponseMessage);
			} catch (Exception e) {
				new LogWriter().logNewLine("初始化返回报文报错：" + e.getMessage());
			}
		    JsonNode msgNode = rootNode.path("MSG");
		    JsonNode messageNode = msgNode.path("Message");
		    JsonNode trxResponse = messageNode.path("TrxResponse");
		// asText() of an object or array node is empty, so this returns text only for scalar
		// fields; numbers come back as their digits.
		return trxResponse.path(aTag).asText();

	}
	
	/**
	 * 获取字典中的指定标记相关的数组值
	 * 
	 * @param aTag 标记
	 * @return 标记相关的值
	 */
	
	public String[] getArray(String aTag){
		ObjectMapper mapper = new ObjectMapper();
		JsonNode rootNode = null;
		
			try {
				rootNode = mapper.readTree(iResponseMessage);
			} catch (Exception e) {
				new LogWriter().logNewLine("初始化返回报文报错：" + e.getMessage());
			}
		    JsonNode msgNode = rootNode.path("MSG");
		    JsonNode messageNode = msgNode.path("Message");
		    JsonNode trxResponse = messageNode.path("TrxResponse");
		    JsonNode arrNode = trxResponse.path(aTag);
		    
		    // size() is 0 for a missing or non-container node, which gives an empty array; each
		    // element is turned into text with asText().
		    String[] arr = new String[arrNode.size()];
		    
		    for(int j=0;j< arrNode.size();j++){
		    	arr[j] =	arrNode.get(j).asText();
		    }

		return arr;

	}
	
	/**
	 * 获取字典中的指定两级标记相关的值
	 * @param aTag 一级标记
	 * @param bTag 二级标记
	 * @return 标记相关的值
	 */
	public String getStringByTwoTags(String aTag, String bTag){
		ObjectMapper mapper = new ObjectMapper();
		JsonNode rootNode = null;
			try {
				rootNode = mapper.readTree(iResponseMessage);
			} catch (Exception e) {
				new LogWriter().logNewLine("初始化返回报文报错：" + e.getMessage());
			}
		    JsonNode msgNode = rootNode.path("MSG");
		    JsonNode messageNode = msgNode.path("Message");
		    JsonNode trxResponse = messageNode.path("TrxResponse");
		    JsonNode aTagNode = trxResponse.path(aTag);
		    JsonNode bTagNode =  aTagNode.path(bTag);
		// toString() returns the node's JSON text, so a string value keeps its quotation marks and
		// an object comes back as JSON.
		return bTagNode.toString();

		}
}
