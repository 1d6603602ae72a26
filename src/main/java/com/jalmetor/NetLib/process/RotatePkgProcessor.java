package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.fudao.FudaoActivity;

/**
 * Co-data in pixels ("SyncData", as for a rotated area), same fields as SyncImage.
 */
public class RotatePkgProcessor extends SyncCoDataProcessor {

	public RotatePkgProcessor(FudaoActivity.SyncCoDataTask task, float scale) {
		super(AiPackage.PACKAGE_NAME_SYNCDATA, task, scale);
	}
}
