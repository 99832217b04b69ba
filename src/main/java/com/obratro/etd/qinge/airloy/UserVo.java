/*
 * Plain holder of a user's fields, with a getter and setter for each and no other logic. The
 * fields have package access, so classes in the same package can read or write them without the
 * accessors. uid is a primitive int starting at 0, and recruit starts false.
 */
package com.obratro.etd.qinge.airloy;

public class UserVo {

	String id;
	String name;
	String email;
	int uid;
	String session;
	String address;
	String passport;
	boolean recruit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public boolean isRecruit() {
		return recruit;
	}

	public void setRecruit(boolean recruit) {
		this.recruit = recruit;
	}
}
