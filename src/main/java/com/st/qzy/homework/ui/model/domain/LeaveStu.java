/*
 * Holds one row of subject scores with a title, each as raw text. Every subject field carries a
 * score and a trailing trend sign, so a reader must split the last character off before using the
 * number. For a value such as "85+", the score is "85" and the sign is "+". A null or empty value
 * has no sign to split, so the reader must check that case first.
 */
package com.st.qzy.homework.ui.model.domain;

/**
 * 成绩 row of Leave/GetQueryResults. Each subject value is a score followed by "+", "-" or "=".
 */
public class LeaveStu {

	/**
	 * Labels the row; it carries no score or sign.
	 */
	private String title;
	private String yw; // 语文
	private String sx; // 数学
	private String wy; // 外语
	private String zz; // 政治
	private String dl; // 地理
	private String ls; // 历史
	private String wl; // 物理
	private String hx; // 化学
	private String sw; // 生物
	private String pd; // 品德
	private String yy; // 音乐
	private String mx; // 美术
	/**
	 * Like the other subjects, stored whole with its sign; nothing here splits it.
	 */
	private String ty; // 体育

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getYw() {
		return yw;
	}

	public void setYw(String yw) {
		this.yw = yw;
	}

	public String getSx() {
		return sx;
	}

	public void setSx(String sx) {
		this.sx = sx;
	}

	public String getWy() {
		return wy;
	}

	public void setWy(String wy) {
		this.wy = wy;
	}

	public String getZz() {
		return zz;
	}

	public void setZz(String zz) {
		this.zz = zz;
	}

	public String getDl() {
		return dl;
	}

	public void setDl(String dl) {
		this.dl = dl;
	}

	public String getLs() {
		return ls;
	}

	public void setLs(String ls) {
		this.ls = ls;
	}

	public String getWl() {
		return wl;
	}

	public void setWl(String wl) {
		this.wl = wl;
	}

	public String getHx() {
		return hx;
	}

	public void setHx(String hx) {
		this.hx = hx;
	}

	public String getSw() {
		return sw;
	}

	public void setSw(String sw) {
		this.sw = sw;
	}

	public String getPd() {
		return pd;
	}

	public void setPd(String pd) {
		this.pd = pd;
	}

	public String getYy() {
		return yy;
	}

	public void setYy(String yy) {
		this.yy = yy;
	}

	public String getMx() {
		return mx;
	}

	public void setMx(String mx) {
		this.mx = mx;
	}

	public String getTy() {
		return ty;
	}

	public void setTy(String ty) {
		this.ty = ty;
	}
}
