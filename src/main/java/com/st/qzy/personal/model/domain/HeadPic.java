/*
 * Holds the single picture URL in the head-picture answer.
 */
package com.st.qzy.personal.model.domain;

/**
 * New head picture URL returned by PersonalCenter/PostHeadPortait.
 */
public class HeadPic {

	private String picture;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
