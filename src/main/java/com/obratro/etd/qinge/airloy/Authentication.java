/*
 * Keeps the client's login state and builds the three authentication headers sent with requests.
 * The constructor restores login time, passport and user id from the preferences store. saveUser
 * and updateSession replace session, address and passport from server replies and rebuild the
 * cached auth and session headers, and authNetwork copies them onto a network client before each
 * call. formUser should run before saveUser, because the login time it stamps is the key mixed
 * into the auth header and the value stored at login.
 */
package com.obratro.etd.qinge.airloy;

import android.util.Log;

import com.obratro.etd.qinge.utils.StringUtil;
import com.obratro.etd.qinge.utils.XorUtil;

import java.util.Date;

public class Authentication {
	
	private static final String KEY_HEADER_VERSION = "Auth-Airloy-V";
	private static final String KEY_HEADER_AUTH = "Auth-Airloy-C";
	private static final String KEY_HEADER_SESSION = "Auth-Airloy-S";

	private static final String KEY_USER_ID = "airloy.auth.userId";
	private static final String KEY_PASSPORT = "airloy.auth.passport";
	private static final String KEY_LOGIN_TIME = "airloy.auth.loginTime";
	
	private static final String seed1 = "YOUR_SEED_1";
	private static final String seed2 = "YOUR_SEED_2";
	
	private static final String empty = "";
	
	private Airloy airloy;
	
	private String _secret;
	private String _client;
	private String _device;
	    
	private String _address;
	private String _session;
	private long _loginTime;
	private String _passport;
	private String _sessionHeader;
	private String _authHeader;
	private String _userId;
	
	public Authentication(Airloy airloy) {
		this.airloy = airloy;
		
		_secret = airloy.config.AIRLOY_CLIENT_SECRET;
		_client = airloy.config.AIRLOY_API_VERSION + "|" + airloy.config.AIRLOY_CLIENT_KEY;
		_device = airloy.device.getIdentifier();
		// A loopback placeholder until a server reply supplies the address; the restored auth
		// header is built from it.
		_address = "127.0.0.1";		
		_loginTime = airloy.store.readLong(KEY_LOGIN_TIME);
		_passport = airloy.store.readString(KEY_PASSPORT, empty);
		_userId = airloy.store.readString(KEY_USER_ID, empty);
		// _sessionHeader is not rebuilt here, so after a restart no session header is sent until
		// saveUser or updateSession runs.
		_authHeader = makeAuth(_passport, _address, _device, _loginTime);
	}
		
	public AccountVo formUser(String account, String password){
		_loginTime = new Date().getTime();
		AccountVo accvo = new AccountVo();
		accvo.account = account; 
		accvo.password = password; 
		accvo.loginTime = _loginTime; 
		accvo.device = _device; 
		return accvo;
	}
	
	public void saveUser(UserVo returnUser){
		_session = returnUser.session;
		_address = returnUser.address;
		_passport = returnUser.passport;
		_authHeader = makeAuth(_passport, _address, _device, _loginTime);
		_sessionHeader = makeSession(_session, _address, _passport);
		_userId = returnUser.id;
		airloy.store.write(KEY_LOGIN_TIME, this._loginTime);
		airloy.store.write(KEY_PASSPORT, this._passport);
		airloy.store.write(KEY_USER_ID, returnUser.id);
	}
	
	public void authNetwork(AbstractNetwork network, String body) {
		// A null body, as for GET requests, is signed as the empty string.
		String content = (body == null)? empty: body;			
		String vheader = makeVersion(_client, _secret, content);
		
		network.setHeader(Authentication.KEY_HEADER_VERSION, vheader);
		network.setHeader(Authentication.KEY_HEADER_AUTH, _authHeader);
		if (_sessionHeader != null)
			network.setHeader(Authentication.KEY_HEADER_SESSION, _sessionHeader);
	}
	
	/**
	 * Null arguments keep current values, and only a non-null passport is persisted. Both headers
	 * are rebuilt either way.
	 */
	public void updateSession(String session, String address, String passport) {
		if (session != null) {_session = session;}
		if (address != null) {_address = address;}
		if (passport != null) {
			_passport = passport;
			airloy.store.write(KEY_PASSPORT, _passport);
		}
		_authHeader = makeAuth(_passport, _address, _device, _loginTime);
		_sessionHeader = makeSession(_session, _address, _passport);		
	}

	public String getUserId() {return _userId;}
	
	/**
	 * True only for a non-empty user id; after revoke the field is null, and the store holds the
	 * empty string, so a restart also reports false.
	 */
	public boolean isLogin() {
		return (_userId != null && !"".equals(_userId));
	}
	
	public void revoke(){
		airloy.store.write(KEY_LOGIN_TIME, 0L);
		airloy.store.write(KEY_PASSPORT, empty);
		airloy.store.write(KEY_USER_ID, empty);
		_sessionHeader = null;
		_authHeader = null;
		_userId = null;		
		Log.i(airloy.config.LOG_TAG, "----------- user logout!");
	}
	
	public static String makeAuth(String passport, String remoteIp, String deviceId, long key) {
		String info = remoteIp + "`" + deviceId;
		info = XorUtil.encode(info, makeKey(key));		
		return StringUtil.encodeUrlBase64(passport + ":" + info);
	}
	
	public static String makeSession(String session, String address, String passport) {
		String info = session + ":" + XorUtil.encode(address, passport);
		return StringUtil.encodeUrlBase64(info);
	}

	/**
	 * HMAC-SHA1 of the body keyed by the client secret, prefixed by _client's "version|clientKey"
	 * text, then base64url-encoded.
	 */
	public static String makeVersion(String client, String secret, String requestBody) {
		String vheader = StringUtil.hmacSha1(secret, requestBody);
		return StringUtil.encodeUrlBase64(client + ":" + vheader);
	}
	
	/**
	 * The login time sits between the two fixed seeds before MD5, so each login time yields a
	 * different xor key.
	 */
	private static String makeKey(long key){
		return StringUtil.getMD5(seed1 + key + seed2);
	}
	
	/**
	 * Reverses only the xor step of makeAuth for the same login time, not the base64 step.
	 */
	public static String decode(String data, long key) {
		return XorUtil.decode(data, makeKey(key));
	}
}
