/*
 * Bean with a getter and a setter for each property, so a JSON parser can fill code, message and
 * dataSet by name.
 */
package com.st.qzy.common;

/**
 * The server's answer: code 1 with the data, code 0 with the reason of a refusal. An object or
 * array in dataSet is kept as its JSON text.
 */
public class ReturnJson {
	private int code;
	private String message;
	private String dataSet;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDataSet() {
		return dataSet;
	}

	public void setDataSet(String dataSet) {
		this.dataSet = dataSet;
	}
}
