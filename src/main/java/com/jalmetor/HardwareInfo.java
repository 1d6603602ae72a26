/*
 * Reads kernel text files to judge whether the device is capable enough. `checkMemory` parses
 * total memory from the first line of /proc/meminfo and throws when it is below 256 MB.
 * `isCpuVersionSupported` pulls a CPU version number out of /proc/cpuinfo and accepts 7 or higher.
 * Read errors are only printed, so an unreadable file skips the memory check and makes the CPU
 * check return false.
 */
package com.jalmetor;

import android.text.TextUtils;

import com.jalmetor.util.LogUtil2;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks device capability by reading files under /proc (the first line of meminfo, all of cpuinfo).
 */
public class HardwareInfo {
	/**
	 * An inner, non-static class, so it can only be created through a `HardwareInfo` instance, as
	 * `checkMemory` does.
	 */
	public class HardwareToBadException extends Exception {
		private static final long serialVersionUID = -2256960759850292379L;
	}
	
	private final static int MIN_TOTAL_MEMORY_MB = 256;
	
	private String readFileFirstLine(String fileName) {
		BufferedReader reader = null;
		String result = null;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			// Stays null when the file is missing, unreadable or empty.
			result = reader.readLine();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	private String readMemInfo() {
		return readFileFirstLine("/proc/meminfo");
	}
	
	private String readFileContent(String fileName) {
		BufferedReader reader = null;
		StringBuilder result = new StringBuilder();
		try {
			reader = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = reader.readLine()) != null)
				result.append(line).append('\n');
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result.toString();
	}

	private int readCpuVersion() {
		String cpuInfo = readFileContent("/proc/cpuinfo");
		if(!TextUtils.isEmpty(cpuInfo)) {
			// This reads the version from a "(vN" part of any line. For example, "... (v7l)"
			// gives 7. Otherwise it reads the number from the "CPU architecture" line.
			Pattern pattern = Pattern.compile(".*\\(v(\\d+)");
			Matcher matcher = pattern.matcher(cpuInfo);
			// Because `.*` does not cross line breaks and is greedy, the last "(v" on the first
			// line that contains one supplies the number.
			boolean find = matcher.find();
			if (!find) {
				matcher = Pattern.compile("CPU architecture\\s*:\\s*(\\d+)").matcher(cpuInfo);
				find = matcher.find();
			}
			if (find) {
				LogUtil2.info(cpuInfo + "____" + matcher.group(1));
				return Integer.valueOf(matcher.group(1));
			}
		}
		return 0;
	}

	public void checkMemory() throws HardwareToBadException {
		String memInfo = readMemInfo();
		// A null or empty first line skips the check, so the device passes.
		if (!TextUtils.isEmpty(memInfo)) {
			String[] infos = memInfo.split("\\s+");
			// A first line such as "MemTotal:  2048000 kB" splits into three parts; 2048000 / 1024
			// gives 2000 MB, while 262143 kB gives 255 and throws.
			int totalMemory = Integer.valueOf(infos[1].trim()) / 1024;
			LogUtil2.info("total memory:> " + totalMemory);
			if (totalMemory < MIN_TOTAL_MEMORY_MB) {
				throw new HardwareToBadException();
			}
		}
	}
	public boolean isCpuVersionSupported() {
		int cpuVersion = readCpuVersion();
		// A result of 0 from missing or unmatched cpuinfo counts as unsupported.
		return cpuVersion >= 7; 
	}

}
