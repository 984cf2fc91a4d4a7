/*
 * Serializable bean holding one record's type and time as strings, so it can go in an Intent
 * extra; the fixed serialVersionUID keeps the stream class ID unchanged when fields change.
 */
package com.st.qzy.home.ui.model.domain;

import java.io.Serializable;

/**
 * 平安手环 clock record; passed as the "fristBracelet" extra.
 */
public class Bracelet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type; // "1" 进校, any other non-empty value 离校
	private String senddate; // yyyy-MM-ddTHH:mm:ss

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSenddate() {
		return senddate;
	}

	public void setSenddate(String senddate) {
		this.senddate = senddate;
	}
}
