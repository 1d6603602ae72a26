/*
 * Holds what a user submits for identity verification: a real name and an English name, an ID
 * number with its document type, and two image files, one of the ID and one of the face. Each
 * field has a plain getter and setter with no checks, so any field can stay null.
 */
package com.peldavan.net.bean;

import java.io.File;
import java.io.Serializable;

public class UserVerifyRequestBean implements Serializable{
	private static final long serialVersionUID = -6724389282827088545L;
	private String realName;
	private String enName;
	private String idNumber;
	private String idCategory;//证件类型
	/**
	 * A File is serialized only as its pathname, so a serialized copy points at the same path and
	 * does not carry the image bytes.
	 */
	private File fileID;
	private File fileFace;
	

	public File getFileFace() {
		return fileFace;
	}

	public void setFileFace(File fileFace) {
		this.fileFace = fileFace;
	}

	public File getFileID() {
		return fileID;
	}

	

	public void setFileID(File fileID) {
		this.fileID = fileID;
	}

	public String getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(String idCategory) {
		this.idCategory = idCategory;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getEnName() {
		return enName;
	}

	public void setEnName(String enName) {
		this.enName = enName;
	}

}
