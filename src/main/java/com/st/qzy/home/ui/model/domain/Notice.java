/*
 * Holds one notice as plain strings. It is Serializable so it can be handed to another screen as
 * an intent extra. Region and status are coded strings rather than enums, so an unknown code
 * passes through unchanged.
 */
package com.st.qzy.home.ui.model.domain;

import java.io.Serializable;

/**
 * 公告; passed as the "select_notice" extra. region: "1" 校, "2" 部门, "3" 小组, "4" 班级; status "0" 未发送, "1" 已发送.
 */
public class Notice implements Serializable {

	/**
	 * Fixed so a serialized notice reads back with this class as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String contents;
	/**
	 * Text codes "1" to "4"; compare with equals, since a null or other value matches none of
	 * them.
	 */
	private String region;
	private String createddate;
	/**
	 * A null status matches neither "0" nor "1".
	 */
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCreateddate() {
		return createddate;
	}

	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
