// Stand-in for the location SDK's request settings (com.baidu.location), written from the app's
// callers.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType = "bd09ll";
	int scanSpan;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** The coordinate system of the results; the stand-in's positions are taken as given. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Milliseconds between fixes; below 1000 one fix is given per start(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
