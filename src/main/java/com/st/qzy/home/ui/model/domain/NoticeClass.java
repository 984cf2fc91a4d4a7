/*
 * Pairs one notice range with its list of sub-ranges. It is Serializable so the whole tree can be
 * passed as an intent extra, and that works only while each NoticeSmallClass in the list is
 * Serializable too.
 */
package com.st.qzy.home.ui.model.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A notice range with its sub-ranges; passed as the "select_NoticeClass" extra.
 */
public class NoticeClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private String region;
	private String regionname;
	/**
	 * Null until set; the list is serialized along with this object when sent as an extra.
	 */
	private List<NoticeSmallClass> smallregions;

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegionname() {
		return regionname;
	}

	public void setRegionname(String regionname) {
		this.regionname = regionname;
	}

	public List<NoticeSmallClass> getSmallregions() {
		return smallregions;
	}

	public void setSmallregions(List<NoticeSmallClass> smallregions) {
		this.smallregions = smallregions;
	}
}
