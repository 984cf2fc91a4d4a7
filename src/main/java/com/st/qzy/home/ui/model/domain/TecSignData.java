/*
 * Wraps two things: the teacher's own sign state and the list of student sign sessions. Both come
 * back together, and the two nested types hold only an id and a name, plus the teacher's sign
 * flag.
 */
package com.st.qzy.home.ui.model.domain;

import java.util.List;

/**
 * Teacher sign-in state and the student sign sessions (Student/GetDcSignSets).
 */
public class TecSignData {

	/**
	 * Null until set; readers must check it before asking for ifsign.
	 */
	private TecSign teachersign;
	/**
	 * The student sign sessions; null until set.
	 */
	private List<StuSignPatchTime> dt;

	public TecSign getTeachersign() {
		return teachersign;
	}

	public void setTeachersign(TecSign teachersign) {
		this.teachersign = teachersign;
	}

	public List<StuSignPatchTime> getDt() {
		return dt;
	}

	public void setDt(List<StuSignPatchTime> dt) {
		this.dt = dt;
	}

	/** The teacher's sign window; ifsign null = outside it, "0" 未签到, "1" 已签到. */
	public static class TecSign {

		private String id;
		/**
		 * Three states are packed into one string, so test for null before comparing with "0" or
		 * "1".
		 */
		private String ifsign;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getIfsign() {
			return ifsign;
		}

		public void setIfsign(String ifsign) {
			this.ifsign = ifsign;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/** A student sign session. */
	public static class StuSignPatchTime {

		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
