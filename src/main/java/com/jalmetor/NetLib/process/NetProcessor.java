package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;

/**
 * Handles received packages of its type (a package name, or a group of names: see
 * LocalPacketReceiver). A processor returns false for a package it does not take; that package
 * goes to the "Default" processor.
 */
public interface NetProcessor {
	String TYPE_DEFAULT = "Default";

	boolean startProcessing(AiPackage cmd);

	String getProcessorType();
}
