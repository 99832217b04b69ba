/*
 * Default settings that other classes read directly through protected fields: server URLs, client
 * identity and secret, log tag and preferences file name. Subclasses implement init, which
 * Airloy.initDefault calls before keeping the config, to override these defaults.
 */
package com.obratro.etd.qinge.airloy;

public abstract class Config {

	/**
	 * app log前缀
	 */
	protected String LOG_TAG = "##  Airloy  ##";
	
	/**
	 * 服务器地址
	 */
	protected String AIRLOY_SERVER = "http://test.server.example/";

	/**
	 * api版本 
	 */
	protected String AIRLOY_API_VERSION = "v1";

	/**
	 * app名称 
	 */
	protected String AIRLOY_CLIENT = "Lightly.Android";

	/**
	 * app密钥 
	 */
	protected String AIRLOY_CLIENT_KEY = "YOUR_CLIENT_KEY";

	/**
	 * app秘钥 
	 */
	protected String AIRLOY_CLIENT_SECRET = "YOUR_CLIENT_SECRET";

	/**
	 * 系统存储 
	 */
	protected String PREFERENCES_FILE = "airloy.pfd";

	/**
	 * 上传图片服务器 
	 */
	protected String HOST_UPLOAD_IMAGE = "http://upload.qiniu.com/";

	/**
	 * 图片服务器 
	 */
	protected String HOST_IMAGE_AVATAR = "http://image.server.example/avatar/";
		
	
	protected abstract void init();
	
	
}
