/*
 * Bean for the address book answer with two lists filled by a JSON parser through the setters;
 * either list is null when the answer lacks it.
 */
package com.st.qzy.home.ui.model.domain;

import java.util.List;

/**
 * 通讯录: the teachers and students of AddressBook/GetList.
 */
public class AddressBook {

	private List<Teacher> teachers;
	private List<Student> students;

	public List<Teacher> getTeachers() {
		return teachers;
	}

	public void setTeachers(List<Teacher> teachers) {
		this.teachers = teachers;
	}

	public List<Student> getStudents() {
		return students;
	}

	public void setStudents(List<Student> students) {
		this.students = students;
	}
}
