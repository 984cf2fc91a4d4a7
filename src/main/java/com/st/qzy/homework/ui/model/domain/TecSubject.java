/*
 * Pairs a course code with its display name through plain accessors.
 */
package com.st.qzy.homework.ui.model.domain;

/**
 * A subject the teacher teaches (Homework/GetSubjects).
 */
public class TecSubject {

	/**
	 * The value to send back when a subject is chosen; coursename is for display.
	 */
	private String coursecode;
	private String coursename;

	public String getCoursecode() {
		return coursecode;
	}

	public void setCoursecode(String coursecode) {
		this.coursecode = coursecode;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}
}
