/*
 * Maps one grade with its nested list of classes through plain accessors. The inner type holds
 * only an id and a name, so the grade and class hierarchy is two levels deep.
 */
package com.st.qzy.home.ui.model.domain;

import java.util.List;

/**
 * A grade of Test/GetGradeClass with its classes.
 */
public class Grade {

	private String gradename;
	/**
	 * Null until set; callers iterating it must allow for that.
	 */
	private List<TheClass> classes;

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public List<TheClass> getClasses() {
		return classes;
	}

	public void setClasses(List<TheClass> classes) {
		this.classes = classes;
	}

	/** A class of the grade. */
	public static class TheClass {

		/**
		 * A string, so ids are compared as text.
		 */
		private String classId;
		private String classname;

		public String getClassId() {
			return classId;
		}

		public void setClassId(String classId) {
			this.classId = classId;
		}

		public String getClassname() {
			return classname;
		}

		public void setClassname(String classname) {
			this.classname = classname;
		}
	}
}
