/*
 * Holds one signed-in account's profile as plain mutable properties, with one getter and setter
 * per field and no validation or derived values. LoginActivity reads a User back from stored
 * preferences with getObjectFromSp(User.class) and then uses hxuser, hxpass, displayname and
 * picture. BindActivity reads studentid and EditPassWordActivity reads userid through
 * userModel.getUser(). Every value except type is a String, so ids and yes/no flags are compared
 * as text, and any field never set reads as null.
 */
package com.st.qzy.personal.model.domain;

/**
 * No constructor is declared, so the implicit public no-argument one is the only way to create an
 * instance, and all fields start at their defaults.
 */
public class User {
	
	private String schoolid;
	/**
	 * The only primitive field, so it reads 0 rather than null when never set; callers cannot tell
	 * "unset" from an explicit 0.
	 */
	private int type;
	/**
	 * Sent as "UserId" by EditPassWordActivity when changing the password.
	 */
	private String userid;
	private String teacherid;
	/**
	 * Sent as "StudentId" by BindActivity when binding a bracelet.
	 */
	private String studentid;
	private String classid;
	private String displayname;
	private String schoolname;
	private String classname;
	private String picture;
	/**
	 * hxuser and hxpass are the pair LoginActivity passes to EMClient.login, and hxuser also
	 * becomes the chat user name and the "ChatUserId" preference.
	 */
	private String hxuser;
	private String hxpass;
	private String hxid;
	private String address;
	private String gradeclassname;
	/**
	 * isenable, ismps and isban are text flags rather than booleans; BindActivity writes "1" to an
	 * "isenable" key in the "user" preferences after a successful bind.
	 */
	private String isenable;
	private String ismps;
	
	private String classes;
	private String isban;
	
	private String departmentId;
	private String groupIds;

	/**
	 * @return the departmentId
	 */
	public String getDepartmentId() {
		return departmentId;
	}

	/**
	 * @param departmentId the departmentId to set
	 */
	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	/**
	 * @return the groupIds
	 */
	public String getGroupIds() {
		return groupIds;
	}

	/**
	 * @param groupIds the groupIds to set
	 */
	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}

	/**
	 * @return the classes
	 */
	public String getClasses() {
		return classes;
	}

	/**
	 * @param classes the classes to set
	 */
	public void setClasses(String classes) {
		this.classes = classes;
	}

	/**
	 * @return the isban
	 */
	public String getIsban() {
		return isban;
	}

	/**
	 * @param isban the isban to set
	 */
	public void setIsban(String isban) {
		this.isban = isban;
	}

	/**
	 * @return the ismps
	 */
	public String getIsmps() {
		return ismps;
	}

	/**
	 * @param ismps the ismps to set
	 */
	public void setIsmps(String ismps) {
		this.ismps = ismps;
	}

	/**
	 * @return the hxid
	 */
	public String getHxid() {
		return hxid;
	}

	/**
	 * @param hxid the hxid to set
	 */
	public void setHxid(String hxid) {
		this.hxid = hxid;
	}

	/**
	 * @return the isenable
	 */
	public String getIsenable() {
		return isenable;
	}

	/**
	 * @param isenable the isenable to set
	 */
	public void setIsenable(String isenable) {
		this.isenable = isenable;
	}

	/**
	 * Declared apart from the other fields but belongs to the same state and appears in toString.
	 */
	private String mobilephone;

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * @return the gradeclassname
	 */
	public String getGradeclassname() {
		return gradeclassname;
	}

	/**
	 * @param gradeclassname the gradeclassname to set
	 */
	public void setGradeclassname(String gradeclassname) {
		this.gradeclassname = gradeclassname;
	}

	/**
	 * @return the mobilephone
	 */
	public String getMobilephone() {
		return mobilephone;
	}

	/**
	 * @param mobilephone the mobilephone to set
	 */
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	/**
	 * @return the hxuser
	 */
	public String getHxuser() {
		return hxuser;
	}

	/**
	 * @param hxuser the hxuser to set
	 */
	public void setHxuser(String hxuser) {
		this.hxuser = hxuser;
	}

	/**
	 * @return the hxpass
	 */
	public String getHxpass() {
		return hxpass;
	}

	/**
	 * @param hxpass the hxpass to set
	 */
	public void setHxpass(String hxpass) {
		this.hxpass = hxpass;
	}

	/**
	 * @return the schoolid
	 */
	public String getSchoolid() {
		return schoolid;
	}

	/**
	 * @param schoolid the schoolid to set
	 */
	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @return the teacherid
	 */
	public String getTeacherid() {
		return teacherid;
	}

	/**
	 * @param teacherid the teacherid to set
	 */
	public void setTeacherid(String teacherid) {
		this.teacherid = teacherid;
	}

	/**
	 * @return the studentid
	 */
	public String getStudentid() {
		return studentid;
	}

	/**
	 * @param studentid the studentid to set
	 */
	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	/**
	 * @return the classid
	 */
	public String getClassid() {
		return classid;
	}

	/**
	 * @param classid the classid to set
	 */
	public void setClassid(String classid) {
		this.classid = classid;
	}

	/**
	 * @return the displayname
	 */
	public String getDisplayname() {
		return displayname;
	}

	/**
	 * @param displayname the displayname to set
	 */
	public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}

	/**
	 * @return the schoolname
	 */
	public String getSchoolname() {
		return schoolname;
	}

	/**
	 * @param schoolname the schoolname to set
	 */
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	/**
	 * @return the classname
	 */
	public String getClassname() {
		return classname;
	}

	/**
	 * @param classname the classname to set
	 */
	public void setClassname(String classname) {
		this.classname = classname;
	}

	/**
	 * @return the picture
	 */
	public String getPicture() {
		return picture;
	}

	/**
	 * @param picture the picture to set
	 */
	public void setPicture(String picture) {
		this.picture = picture;
	}

	@Override
	public String toString() {
		// Joins the fields in a fixed order and includes every field except classes, isban,
		// departmentId and groupIds, so changes to those four never show in the output; null
		// fields print as the text "null".
		return "User [schoolid=" + schoolid + ", type=" + type + ", userid="
				+ userid + ", teacherid=" + teacherid + ", studentid="
				+ studentid + ", classid=" + classid + ", displayname="
				+ displayname + ", schoolname=" + schoolname + ", classname="
				+ classname + ", picture=" + picture + ", hxuser=" + hxuser
				+ ", hxpass=" + hxpass + ", hxid=" + hxid + ", mobilephone="
				+ mobilephone + ", gradeclassname=" + gradeclassname
				+ ", address=" + address + ", isenable=" + isenable
				+ ", ismps=" + ismps + "]";
	}
}
