package com.sysatia.convert;

/**
 * 保存转换历史处理器
 * @Title: SaveHisHandler
 */
public interface SaveHisHandler {
	
	/**
	 * 保存
	 * @Title: save 
	 * @param fileConvert
	 * @return void
	 */
	public void save(FileConvert fileConvert);
}
