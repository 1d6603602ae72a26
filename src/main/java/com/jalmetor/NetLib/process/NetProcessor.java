package com.jalmetor.NetLib.process;

import com.jalmetor.NetLib.AiPackage;

/**
 * Handles received packages. The receiver first offers a package to the processor registered
 * under its name, then to the others, and last to the "Default" one; a processor returns false
 * for a package it does not take.
 */
public interface NetProcessor {
	String TYPE_DEFAULT = "Default";

	boolean startProcessing(AiPackage cmd);

	String getProcessorType();
}
