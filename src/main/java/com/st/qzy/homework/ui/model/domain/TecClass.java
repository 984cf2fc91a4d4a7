/*
 * Holds one entry of the teacher class list: the string fields classid, gradeclassname and sort,
 * which fastjson fills through the setters when HomeWorkModel.getTecClassList parses the reply.
 */
package com.st.qzy.homework.ui.model.domain;

public class TecClass {
    private String classid;
    private String gradeclassname;
    private String sort;

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getGradeclassname() {
        return gradeclassname;
    }

    public void setGradeclassname(String gradeclassname) {
        this.gradeclassname = gradeclassname;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
