/*
 * Holds one family contact of a student as plain strings with no checks. Enabled state is the text
 * "1", so null or any other value reads as not enabled to code that tests for "1".
 */
package com.st.qzy.home.ui.model.domain;

/**
 * A student's social relation (family contact); isenable "1" = enabled.
 */
public class SocialRelation {

	private String id;
	private String relationname;
	private String name;
	/**
	 * Kept as given, with no format check on the number.
	 */
	private String mobile;
	/**
	 * Compare with "1" using equals; only that exact text means enabled.
	 */
	private String isenable;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRelationname() {
		return relationname;
	}

	public void setRelationname(String relationname) {
		this.relationname = relationname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsenable() {
		return isenable;
	}

	public void setIsenable(String isenable) {
		this.isenable = isenable;
	}
}
