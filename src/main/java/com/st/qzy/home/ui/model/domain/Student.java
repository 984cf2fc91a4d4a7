/*
 * Holds one student record as plain strings. It is Serializable so a student can be handed to
 * another screen as an intent extra. The same type also serves as the placeholder add cell in a
 * grid: an instance whose picture is null stands for that cell, not a real student. Code that
 * lists students must therefore test picture before treating an entry as real.
 */
package com.st.qzy.home.ui.model.domain;

import java.io.Serializable;

/**
 * A student; passed as the "student" extra. A blank Student (null picture) is the add cell.
 */
public class Student implements Serializable {

	/**
	 * Fixed so a serialized student reads back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userid;
	private String code;
	private String name;
	private String displayname;
	/**
	 * Null marks the add cell, so a real student with no picture set would be taken for that cell
	 * too.
	 */
	private String picture;
	private String gradeclassname;
	/**
	 * Kept as text as received; nothing here checks or parses it.
	 */
	private String bedNum;
	private String username;
	private String schoolshortname;
	/**
	 * Stored and returned unchanged; this class gives it no meaning of its own.
	 */
	private String hxuser;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getGradeclassname() {
		return gradeclassname;
	}

	public void setGradeclassname(String gradeclassname) {
		this.gradeclassname = gradeclassname;
	}

	public String getBedNum() {
		return bedNum;
	}

	public void setBedNum(String bedNum) {
		this.bedNum = bedNum;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSchoolshortname() {
		return schoolshortname;
	}

	public void setSchoolshortname(String schoolshortname) {
		this.schoolshortname = schoolshortname;
	}

	public String getHxuser() {
		return hxuser;
	}

	public void setHxuser(String hxuser) {
		this.hxuser = hxuser;
	}
}
