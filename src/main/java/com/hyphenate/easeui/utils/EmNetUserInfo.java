/*
 * Holds three string fields of a user record (a picture value, a display name and an hxuser value)
 * with plain getters and setters. toString prints all three inside brackets.
 */
package com.hyphenate.easeui.utils;

public class EmNetUserInfo {

	private String picture;
	private String displayname;
	private String hxuser;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getHxuser() {
		return hxuser;
	}

	public void setHxuser(String hxuser) {
		this.hxuser = hxuser;
	}

	@Override
	public String toString() {
		return "EmNetUserInfo [picture=" + picture + ", displayname="
				+ displayname + ", hxuser=" + hxuser + "]";
	}

}
