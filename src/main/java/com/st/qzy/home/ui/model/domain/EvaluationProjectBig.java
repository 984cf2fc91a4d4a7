/*
 * Pairs an id with a test name through plain accessors for a top-level group of evaluation
 * projects.
 */
package com.st.qzy.home.ui.model.domain;

/**
 * Top-level evaluation project group.
 */
public class EvaluationProjectBig {

	private String id;
	private String testname;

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
}
