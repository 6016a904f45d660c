/*
 * Static setup: sets the bin directory that all converters share, sets the queue-wide history
 * handler, and starts the polling thread. Both settings are read when they are used, so later
 * changes reach later tasks.
 */
package com.sysatia.convert;

/**
 * 配置管理器，用于加载配置项及触发转换事务
 * @ClassName: Configurator 
 */
public class Configurator {

	
	
	
	///////////// 加载bin目录,此目录下包含文档转换的二进制文件 /////////////////////////
	public static void loadBinDir(String dir){
		Converter.setBinDir(dir);
	}
	///////////// 加载保存转换历史处理器  ///////////////////
	public static void loadSaveHisHandler(SaveHisHandler handler){
		ConvertQueue.setSaveHisHandler(handler);
	}
	
	////////////// 启动文档转换线程 //////////////////////////////////////
	public static void start(){
		ConvertThread thread = new ConvertThread();
		thread.start();
	}
	
	public static void main(String[] args) {
		Configurator.loadBinDir("d:\\voc\\files\\application\\");
		Configurator.start();
	}
	
	
	
	
	
	
	
	
	
}
