/*
 * Holds one class-circle post as plain fields with getters and setters and no logic. Content keeps
 * its URL-encoded form, so whatever shows it must decode it first. Images stays null until set.
 */
package com.st.qzy.home.ui.model.domain;

import java.util.List;

/**
 * 班级圈 post; content is URL-encoded text.
 */
public class ClassCircle {

	private String picture;
	private String displayname;
	private String createdate;
	private String content;
	private List<String> images; // picture URLs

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

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getImages.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}
}
