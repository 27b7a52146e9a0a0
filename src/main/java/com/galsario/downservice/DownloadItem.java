/*
 * Serializable record of one download, so it can travel in intents. It holds the source URL, the
 * media type, the target directory and name, the numeric result state and an integer id.
 */
package com.galsario.downservice;

import com.galsario.utils.uConstants;

import java.io.Serializable;

public class DownloadItem implements Serializable {
	
	/**
	 * A fixed id makes deserialization check this value instead of one computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = -3771103755698616385L;
	
	private String httpurl;
	private uConstants.DownType downtype;
	private String filename;
	private String savePath;
	/**
	 * Result code from HttpDownloader (success, fail or exists). It stays 0 until it is set.
	 */
	private int downstate;
	private int uuid;

	public String getHttpurl() {
		return httpurl;
	}
	public void setHttpurl(String httpurl) {
		this.httpurl = httpurl;
	}
	public uConstants.DownType getDowntype() {
		return downtype;
	}
	public void setDowntype(uConstants.DownType downtype) {
		this.downtype = downtype;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public int getDownstate() {
		return downstate;
	}
	public void setDownstate(int downstate) {
		this.downstate = downstate;
	}
	public int getUuid() {
		return uuid;
	}
	public void setUuid(int uuid) {
		this.uuid = uuid;
	}
	
	
	
}
