/*
 * Holds one selectable sub-range of a notice range. It is Serializable so it can travel inside a
 * NoticeClass extra.
 */
package com.st.qzy.home.ui.model.domain;

import java.io.Serializable;

/**
 * A sub-range of a NoticeClass; a non-null objectid marks it as already chosen.
 */
public class NoticeSmallClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String classid;
	private String classname;
	/**
	 * Only null versus non-null matters for the chosen mark, so any non-null value, even an empty
	 * string, counts as chosen.
	 */
	private String objectid;

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getObjectid() {
		return objectid;
	}

	public void setObjectid(String objectid) {
		this.objectid = objectid;
	}
}
