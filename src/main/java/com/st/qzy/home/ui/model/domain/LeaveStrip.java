/*
 * Holds one leave request and the teacher's reply as plain string fields with no checks. Status is
 * one of the coded strings listed above. Every date field is kept as text, so no parsing happens
 * here and a bad value passes through unchanged.
 */
package com.st.qzy.home.ui.model.domain;

/**
 * 请假条. status: "0" 待处理, "1" 同意, "2" 不同意, "3" 已完成.
 */
public class LeaveStrip {

	/**
	 * Identifies the request; this class never checks that it is present or unique.
	 */
	private String id;
	/**
	 * Compare with equals against "0" to "3"; any other value, or null, matches none of the listed
	 * states.
	 */
	private String status;
	private String createddate;
	private String studentname;
	private String displayname;
	private String gradeclassname;
	/**
	 * Stored unparsed; a reader that needs a time must parse this pattern itself and handle a
	 * value that does not match it.
	 */
	private String begindate; // "yyyy-MM-dd HH:mm"
	private String enddate;
	private String content;
	private String rrmark; // teacher's reply

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateddate() {
		return createddate;
	}

	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}

	public String getStudentname() {
		return studentname;
	}

	public void setStudentname(String studentname) {
		this.studentname = studentname;
	}

	public String getDisplayname() {
		return displayname;
	}

	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	public String getGradeclassname() {
		return gradeclassname;
	}

	public void setGradeclassname(String gradeclassname) {
		this.gradeclassname = gradeclassname;
	}

	public String getBegindate() {
		return begindate;
	}

	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRrmark() {
		return rrmark;
	}

	public void setRrmark(String rrmark) {
		this.rrmark = rrmark;
	}
}
