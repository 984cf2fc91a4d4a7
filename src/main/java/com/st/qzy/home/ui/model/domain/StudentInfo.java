package com.st.qzy.home.ui.model.domain;

/**
 * dataSet of HomeModel.getStuInfo; no screen reads a field of it.
 */
public class StudentInfo {
}
