/*
 * Holds one teacher of the address book as plain strings. It is Serializable so it can be passed
 * to the detail screen as an intent extra. Whether the phone number may be shown is carried by the
 * text flag ismps, so the number can be present even when it must not be displayed.
 */
package com.st.qzy.home.ui.model.domain;

import java.io.Serializable;

/**
 * A teacher of the address book; passed as the "teacher" extra. ismps "1" = phone may be shown.
 */
public class Teacher implements Serializable {

	/**
	 * Fixed so a serialized teacher reads back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String teacherid;
	private String coursename;
	private String name;
	private String schoolshortname;
	private String picture;
	/**
	 * Only the exact text "1" allows showing the phone; null or any other value does not.
	 */
	private String ismps;
	/**
	 * Always stored, whatever ismps says; hiding it is up to whoever displays it.
	 */
	private String mobile;
	private String hxuser;

	public String getTeacherid() {
		return teacherid;
	}

	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchoolshortname() {
		return schoolshortname;
	}

	public void setSchoolshortname(String schoolshortname) {
		this.schoolshortname = schoolshortname;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getIsmps() {
		return ismps;
	}

	public void setIsmps(String ismps) {
		this.ismps = ismps;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHxuser() {
		return hxuser;
	}

	public void setHxuser(String hxuser) {
		this.hxuser = hxuser;
	}
}
