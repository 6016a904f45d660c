/*
 * Starts conversion using the convert.binDir property, then queues one sample task.
 */
package com.sysatia.convert;

public class Main {
	
	
	public static void main(String[] args){
		Configurator.loadBinDir(System.getProperty("convert.binDir", "D:\\voc\\files\\application\\"));
		Configurator.start();
		
		new Test().add();
	}


}
