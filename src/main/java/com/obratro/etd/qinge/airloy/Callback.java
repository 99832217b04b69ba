package com.obratro.etd.qinge.airloy;

/**
 * 接口：服务器回调
 * 
 */

public interface Callback<T> {
	
	/**
	 * 处理服务器传回的数据
	 */
	void handleMessage(OperationMessage<T> oper);
	
}
