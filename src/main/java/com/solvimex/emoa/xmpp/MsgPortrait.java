/*
 * Holds, as a DBFlow model, a photo name and its update time for one baseSetupId, with plain
 * getters and setters and Java serialization support.
 */
package com.solvimex.emoa.xmpp;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class MsgPortrait extends BaseModel implements Serializable {
	private String baseSetupId;
	private String photoName;
	/**
	 * Kept as a String; no parsing or format is applied to it here.
	 */
	private String photoUpdateTime;
	public String getBaseSetupId() {
		return baseSetupId;
	}
	public String getPhotoName() {
		return photoName;
	}
	public String getPhotoUpdateTime() {
		return photoUpdateTime;
	}
	public void setBaseSetupId(String baseSetupId) {
		this.baseSetupId = baseSetupId;
	}
	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}
	public void setPhotoUpdateTime(String photoUpdateTime) {
		this.photoUpdateTime = photoUpdateTime;
	}
	
	
}
