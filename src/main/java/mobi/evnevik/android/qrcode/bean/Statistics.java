/*
 * Holds a handful of scan-related values on the Application object, so any component with the
 * application context can read and write them through plain getters and setters; nothing here
 * validates or persists them.
 */
package mobi.evnevik.android.qrcode.bean;

import android.app.Application;

public class Statistics extends Application {
	/**
	 * Starts as the string "1" rather than null, unlike the other fields, which start null or
	 * zero.
	 */
	private String cameraIsOpen = "1";
	private String exceptionInfo;
	private long scanTime;
	private String scanResultsType, searchType;

	public String getCameraIsOpen() {
		return cameraIsOpen;
	}

	public void setCameraIsOpen(String s) {
		cameraIsOpen = s;
	}

	public String getExceptionInfo() {
		return exceptionInfo;
	}

	public void setExceptionInfo(String exceptionInfo) {
		this.exceptionInfo = exceptionInfo;
	}

	public long getScanTime() {
		return scanTime;
	}

	public void setScanTime(long scanTime) {
		this.scanTime = scanTime;
	}

	public String getScanResultsType() {
		return scanResultsType;
	}

	public void setScanResultsType(String scanResultsType) {
		this.scanResultsType = scanResultsType;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

}
