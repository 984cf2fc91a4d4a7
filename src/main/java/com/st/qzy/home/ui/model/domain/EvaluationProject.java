/*
 * Holds one evaluation entry as plain fields. It is Serializable so it can travel between screens
 * as an intent extra, and it carries no logic of its own.
 */
package com.st.qzy.home.ui.model.domain;

import java.io.Serializable;

/**
 * Evaluation project or evaluation record; passed as the "EvaluationProject" extra.
 */
public class EvaluationProject implements Serializable {

	/**
	 * Kept fixed so a serialized instance reads back with this class; change it only together with
	 * the field layout.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String testname;
	/**
	 * An int, so it reads 0 when never set, which looks the same as a real score of 0.
	 */
	private int kf; // 分数
	private String createddate;
	private String displayname;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTestname() {
		return testname;
	}

	public void setTestname(String testname) {
		this.testname = testname;
	}

	public int getKf() {
		return kf;
	}

	public void setKf(int kf) {
		this.kf = kf;
	}

	public String getCreateddate() {
		return createddate;
	}

	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}
}
