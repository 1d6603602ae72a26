/*
 * Lists download states, each with an int code that differs from its declaration order. Maps that
 * code to string and drawable resources or to a second int scheme.
 */
package com.peldavan.mobile.util;

import com.peldavan.mobile.R;

public enum DownloadStatus {
	// 未开始,下载中,完成,暂停
	UNSTART(-1), DOWNLAODING(0), COMPLETE(2), PAUSE(1), INQUEUQ(3), ERROR(4), LOADING(5);
	private int value = -1;

	private DownloadStatus(int value) {
		this.value = value;
	}

	@Deprecated
	public int getDownloadStatusString() {
		int result;
		switch (value) {
		case 0:
			result = R.string.download_ing;
			break;
		case 1:
			result = R.string.download_pause;
			break;
		case 2:
			result = R.string.download_complete;
			break;
		case 3:
			result = R.string.download_inqueue;
			break;
		default:
			result = R.string.download_unstart;
			break;
		}
		return result;
	}

	@Deprecated
	public int getDownloadStatusResource() {
		int result;
		switch (value) {
		case 3:
		case 0:
			result = R.drawable.ic_download_pause;
			break;
		case 2:
			result = R.drawable.ic_download_complete;
			break;
		default:
			result = R.drawable.ic_download_start;
			break;
		}
		return result;
	}

	/**
	 * Maps to a second code set: in-queue and downloading both give 3, loading 1, pause 2,
	 * complete 5, error -1, and UNSTART 0.
	 */
	public int getDownloadStatus() {
		int result;
		switch (value) {
		case 3:
		case 0:
			result = 3;
			break;
		case 5:
			result = 1;
			break;
		case 2:
			result = 5;
			break;
		case 4:
			result = -1;
			break;
		case 1:
			result = 2;
			break;
		default:
			result = 0;
			break;
		}
		return result;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Overloads rather than overrides Object.equals, compares codes, and throws
	 * NullPointerException on a null argument.
	 */
	public boolean equals(DownloadStatus status) {
		return value == status.getValue();
	}
}
