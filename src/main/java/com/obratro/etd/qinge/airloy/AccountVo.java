/*
 * Login form holding account, password, login time and device id, filled by
 * Authentication.formUser.
 */
package com.obratro.etd.qinge.airloy;

public class AccountVo {
	String account;
	String password;
	long loginTime;
	String device;

	public String getAccount() {
		return account;
	}
	public String getPassword() {
		return password;
	}
	public String getDevice() {
		return device;
	}
	public long getLoginTime() {
		return loginTime;
	}			
}
