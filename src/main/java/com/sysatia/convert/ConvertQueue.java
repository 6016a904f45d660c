/*
 * Holds pending conversion tasks in one static synchronized list and processes them in passes
 * driven by ConvertThread. Each convert() call hands finished tasks (status 2) to the handlers,
 * drops tasks with status 2 or 3, and then converts every status-0 task in turn through
 * Transformer. A task converted in one pass is therefore saved and removed on the next pass, about
 * a second later. Every step locks the list for its whole run, so add() waits while a conversion
 * is in progress.
 */
package com.sysatia.convert;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/**
 * 文件转换队列
 * @ClassName: ConvertQueue 
 */
public class ConvertQueue{
	private Logger log = Logger.getLogger(ConvertQueue.class.getName());
	private static ConvertQueue cq = new ConvertQueue();
	private static SaveHisHandler saveHisHandler;
	private ConvertQueue(){
		
	}
	
	public static ConvertQueue getInstance(){
		return cq;
	}
	
	/**
	 * Static and shared by all callers; each method below locks it for its whole loop, so add()
	 * cannot change it in the middle of an iteration or an iterator removal.
	 */
	private static List<FileConvert> fileConverts =  Collections.synchronizedList(new LinkedList<FileConvert>());

	
	
	private void saveHis(){
		synchronized (fileConverts) {
			//处理转换完成的任务，触发保存事件
			Iterator<FileConvert> its = fileConverts.iterator();
			while(its.hasNext()){
				FileConvert fileConvert = its.next();
				// Only status 2 tasks are saved. The global handler runs first and the per-task
				// handler second, and each is skipped when it is null.
				if(Integer.valueOf(2).equals(fileConvert.getStatus())){
					if(saveHisHandler!=null){
						saveHisHandler.save(fileConvert);
					}
					if(fileConvert.getSaveHandler()!=null){
						fileConvert.getSaveHandler().save(fileConvert);
					}
				}
			}
		}
	}
	
	
	/**
	 * 移除转换已完成或已失败的任务
	 * @Title: removeFinishedTask 
	 * @return void
	 */
	private void removeFinishedTask(){
		synchronized (fileConverts) {
			Iterator<FileConvert> its = fileConverts.iterator();
			while(its.hasNext()){
				FileConvert fileConvert = its.next();
				// This runs right after saveHis in convert(), so a completed task reaches its
				// handlers once before it leaves the list; status 3 tasks leave without any
				// handler call.
				if(Integer.valueOf(2).equals(fileConvert.getStatus()) || Integer.valueOf(3).equals(fileConvert.getStatus())){
					its.remove();
				}
			}
		}
	}
	/**
	 * 处理已提交的转换任务
	 * @Title: convertTo 
	 * @return void
	 */
	private void convertTo(){
		synchronized (fileConverts) {
			Transformer transformer = new Transformer();
			Iterator<FileConvert> its = fileConverts.iterator();
			while(its.hasNext()){
				FileConvert fileConvert = its.next();
				if(Integer.valueOf(0).equals(fileConvert.getStatus())){
					fileConvert.setStatus(1); //处理中
					try{
						File origFile = new File(fileConvert.getSrcFile());
						if(!origFile.isFile()){
							throw new FileNotFoundException(origFile.getAbsolutePath()+" 文件不存在");
						}
						File destDir = new File(fileConvert.getDestDir());
						if(!destDir.isDirectory()){
							destDir.mkdirs();
						}
						//doc, pdf, swf
						String dType = "";
						// Maps the numeric destination type to the format name that the converters
						// test. An unknown type leaves the name empty, which yields no files and
						// marks the task failed; a null type throws and takes the retry path.
						if(fileConvert.getDestType().intValue()==FileConvert.DESTTYPE_HTML){
							dType = "html";
						}else if(fileConvert.getDestType().intValue()==FileConvert.DESTTYPE_PDF){
							dType = "pdf";
						}else if(fileConvert.getDestType().intValue()==FileConvert.DESTTYPE_SWF){
							dType = "swf";
						}else if(fileConvert.getDestType().intValue()==FileConvert.DESTTYPE_TIF){
							dType = "tif";
						}else if(fileConvert.getDestType().intValue()==FileConvert.DESTTYPE_JPG){
							dType = "jpg";
						}
						List<String> nameList = transformer.transform(origFile.getAbsolutePath(), dType, destDir.getAbsolutePath());
						// An empty result fails the task at once, with no retry.
						if(nameList==null || nameList.size()==0){
							fileConvert.setStatus(3); //转换失败
						}else{
							String destFile = "";
							String ch = "";
							// Joins the names with colons, e.g. [report.pdf, report.swf] becomes
							// report.pdf:report.swf.
							for(int i=0; i<nameList.size(); i++){
								ch = ":";
								if(i==nameList.size()-1){
									ch = "";
								}
								destFile = destFile + nameList.get(i) + ch;
							}
							fileConvert.setDestFile(destFile);
							fileConvert.setFinishTime(new Date());
							fileConvert.setStatus(2); //转换成功
						}
					}catch(FileNotFoundException e){
						// A missing source fails the task at once, with no retry.
						fileConvert.setStatus(3); //转换失败
						log.severe(e.toString());
					}catch(Exception ex){
						// Any other exception puts the task back to 0 so the next pass tries it
						// again. The count reaches 3 on the third thrown failure, which marks the
						// task failed.
						fileConvert.setStatus(0); 
						int count = fileConvert.getCount();
						count++;
						fileConvert.setCount(count);
						log.severe("转换失败，重试次数："+count+" , "+ex);
						if(count>2){
							fileConvert.setStatus(3); //三次转换失败后，不再重试
						}
					}
				}
			}
			
		}
	}
	
	
	
	/**
	 * 添加一个待转换任务至队列中
	 * @Title: add 
	 * @param fileConvert  待转换任务
	 * @return void
	 */
	public void add(FileConvert fileConvert){
		// This blocks while convertTo runs, since conversion holds the same lock.
		synchronized (fileConverts) {
			log.info("添加文件转换任务: "+fileConvert.getSrcFile());
			fileConverts.add(fileConvert);
		}
	}
	

	
	public static void setSaveHisHandler(SaveHisHandler _saveHisHandler) {
		saveHisHandler = _saveHisHandler;
	}
	/**
	 * Saving before removal is required: reversed, completed tasks would be dropped without
	 * reaching any handler.
	 */
	public void convert(){
		saveHis();
		removeFinishedTask();
		convertTo();
	}
	
}
