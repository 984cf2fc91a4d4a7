/*
 * Counts the entries of a JSON array string with fastjson; null or blank input gives 0 without
 * parsing.
 */
package com.st.qzy.common;

import com.alibaba.fastjson.JSON;

/**
 * 数据工具
 */
public class DataUtils {

	/**
	 * Number of classes in the user's classes JSON array; 0 when there is none.
	 */
	public static int getClassSize(String classes) {
		if (classes == null || classes.trim().length() == 0) {
			return 0;
		}
		return JSON.parseArray(classes).size();
	}
}
