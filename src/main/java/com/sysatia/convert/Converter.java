package com.sysatia.convert;

import java.util.List;

public abstract class Converter {
	
	/**
	 * Static directory of the external tools, shared by every converter; set through
	 * Configurator.loadBinDir and read each time a command is built.
	 */
	private static String binDir;
	
	/**
	 * 转换处理
	 * @Title: convertTo 
	 * @param origFile      原文件名全称
	 * @param destFmt      目标文件格式
	 * @param destDir         目标文件保存目录
	 * @return List<String>  目标文件名列表
	 * @throws Exception
	 */
	public abstract List<String> convertTo(String origFile, String destFmt, String destDir) throws Exception;

	public static String getBinDir() {
		return binDir;
	}

	public static void setBinDir(String binDir) {
		Converter.binDir = binDir;
	}
	
	
}
