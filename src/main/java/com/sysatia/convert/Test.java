/*
 * Manual check of the whole pipeline. add() configures and starts the thread itself, then queues a
 * status-0 Word-to-SWF task whose paths come from system properties, and its handler prints the
 * joined output names. When this is called from Main, the second thread started here exits at once
 * on the running flag.
 */
package com.sysatia.convert;

import java.util.Date;

public class Test {
	
	/**
	 * 添加转换文件
	 * @Title: add 
	 * @return void
	 */
	public void add(){
		Configurator.loadBinDir(System.getProperty("convert.binDir", "d:\\voc\\files\\application\\"));
		Configurator.start();
		
		ConvertQueue queue = ConvertQueue.getInstance();
		FileConvert fileConvert = new FileConvert();
		fileConvert.setFrom(1);
		fileConvert.setLocalID(null);
		fileConvert.setSrcFile(System.getProperty("convert.srcFile", "c:\\历史资料问题整理.docx"));
		fileConvert.setSrcType(FileConvert.SRCTYPE_WORD);
		fileConvert.setDestDir(System.getProperty("convert.destDir", "c:\\"));
		fileConvert.setDestType(FileConvert.DESTTYPE_SWF);
		fileConvert.setStatus(0);
		fileConvert.setAddTime(new Date());
		fileConvert.setSaveHandler(new SaveHandler() {
			@Override
			public void save(FileConvert fileConvert) {
				System.out.println("SUC:" + fileConvert.getDestFile()); 
			}
		});
		queue.add(fileConvert);
	}
	
	public static void main(String[] args) throws InterruptedException {
		new Test().add();
		
	     
	}
}
