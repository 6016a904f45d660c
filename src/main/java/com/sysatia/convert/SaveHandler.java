package com.sysatia.convert;

/**
 * 转换完成后的保存处理器
 * @Title: SaveHandler
 */
public interface SaveHandler {
	
	/**
	 * 保存
	 * @Title: save 
	 * @param fileConvert
	 * @return void
	 */
	public void save(FileConvert fileConvert);
}
