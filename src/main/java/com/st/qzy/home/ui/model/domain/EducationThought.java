/*
 * Carries one article's title and description through plain accessors that check nothing, so both
 * stay null until set.
 */
package com.st.qzy.home.ui.model.domain;

/**
 * 教育心得 article.
 */
public class EducationThought {

	private String title;
	private String description;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
