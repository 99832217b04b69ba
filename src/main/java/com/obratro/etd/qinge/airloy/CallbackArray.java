package com.obratro.etd.qinge.airloy;

/**
 * 接口：服务器回调（返回数组时）
 * 
 */

public interface CallbackArray<T> {

	/**
	 * 处理服务器传回的数据
	 */
	void handleMessage(OperArrayMessage<T> oper);

}
