/*
 * Holds one homework entry as plain fields. Content keeps its URL-encoded form, so whatever shows
 * it must decode it. Images stays null until set.
 */
package com.st.qzy.homework.ui.model.domain;

import java.util.List;

/**
 * 作业 of Homework/GetHomeword; content is URL-encoded text.
 */
public class HomeWork {

	private String sendtime;
	private String classname;
	/**
	 * Still URL-encoded; decode before display, or escape sequences show as raw text.
	 */
	private String content;
	private String coursename;
	private List<String> images; // picture URLs

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoursename() {
		return coursename;
	}

	public void setCoursename(String coursename) {
		this.coursename = coursename;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}
}
