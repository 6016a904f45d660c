/*
 * Carries one conversion task between the caller, ConvertQueue and the save handlers. The queue
 * reads srcFile, destDir, destType and status; it writes status, count, destFile and finishTime,
 * and then passes the whole object to the handlers. The type constants are boxed Integers, so the
 * queue compares them by value through intValue().
 */
package com.sysatia.convert;

import java.io.Serializable;
import java.util.Date;

public class FileConvert implements Serializable {
	public static final Integer SRCTYPE_WORD  = 1;
	public static final Integer SRCTYPE_TEXT  = 2;
	public static final Integer SRCTYPE_JPG   = 3;
	public static final Integer SRCTYPE_PNG   = 4;
	public static final Integer SRCTYPE_PDF   = 5;
	/**
	 * ConvertQueue maps these codes to html, pdf, swf, tif and jpg. The converters act only on
	 * pdf, swf and jpg, so html and tif tasks end up failed.
	 */
	public static final Integer DESTTYPE_HTML = 1;
	public static final Integer DESTTYPE_PDF  = 2;
	public static final  Integer DESTTYPE_SWF  = 3;
	public static final  Integer DESTTYPE_TIF  = 4;
	public static final  Integer DESTTYPE_JPG  = 5;
	
	
	private static final long serialVersionUID = 232117220233211062L;
	private Long id;
	private Integer from; //文件来源
	private Long localID;   //本地文件主键
	private String srcFile; //原文件名全称
	private Integer srcType; //文件类型  1、 doc,docx ， 2：txt
	private String destDir;  //目标文件保存目录名
	private Integer destType; //转换成文件格式  1、html ， 2：pdf，3：swf，4：tif，5：jpg
	/**
	 * This must be 0 when the task is added, or the queue never converts it; a task added with a
	 * null status matches no case and stays in the list untouched.
	 */
	private Integer status; //处理状态：0.待处理 1.处理中 2.已处理 3.异常
	private String DestFile; //目标文件名，多个文件以 : 分隔
	private Date addTime; //加入转换队列时间
	private Integer pri = 0; //优先级
	private Date finishTime; //处理完成时间
	/**
	 * Counts attempts that threw. The queue sets status 3 once this exceeds 2, i.e. after the
	 * third such failure.
	 */
	private Integer count=0; //处理次数
	private SaveHandler saveHandler;
	
	public Long getId() {
		return id;
	}
	
	public Integer getFrom() {
		return from;
	}


	public Long getLocalID() {
		return localID;
	}

	public String getSrcFile() {
		return srcFile;
	}
	public String getDestDir() {
		return destDir;
	}
	public Integer getDestType() {
		return destType;
	}
	public Integer getStatus() {
		return status;
	}
	public String getDestFile() {
		return DestFile;
	}
	public Date getAddTime() {
		return addTime;
	}
	public Integer getPri() {
		return pri;
	}
	public Date getFinishTime() {
		return finishTime;
	}
	public Integer getCount() {
		return count;
	}
	public void setId(Long id) {
		this.id = id;
	}
	
	public void setFrom(Integer from) {
		this.from = from;
	}

	public void setLocalID(Long localID) {
		this.localID = localID;
	}

	public void setSrcFile(String srcFile) {
		this.srcFile = srcFile;
	}
	public void setDestDir(String destDir) {
		this.destDir = destDir;
	}
	public void setDestType(Integer destType) {
		this.destType = destType;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setDestFile(String destFile) {
		DestFile = destFile;
	}
	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}
	public void setPri(Integer pri) {
		this.pri = pri;
	}
	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}
	public void setCount(Integer count) {
		this.count = count;
	}

	public Integer getSrcType() {
		return srcType;
	}

	public void setSrcType(Integer srcType) {
		this.srcType = srcType;
	}

	public SaveHandler getSaveHandler() {
		return saveHandler;
	}

	public void setSaveHandler(SaveHandler saveHandler) {
		this.saveHandler = saveHandler;
	}

}
