/*
 * Carries the home screen's data, a list of LoopAD entries and one Bracelet, through plain getters
 * and setters.
 */
package com.st.qzy.home.ui.model.domain;

import com.kevin.loopview.internal.LoopAD;

import java.util.List;

public class HomeData {
	private List<LoopAD> adList;
	private Bracelet last_Bracelet;
	public List<LoopAD> getAdList() {
		return adList;
	}
	public void setAdList(List<LoopAD> adList) {
		this.adList = adList;
	}
	public Bracelet getLast_Bracelet() {
		return last_Bracelet;
	}
	public void setLast_Bracelet(Bracelet last_Bracelet) {
		this.last_Bracelet = last_Bracelet;
	}
	
}
