/*
 * Picks a converter from the source's extension, ignoring case: doc and docx go to WordConverter
 * and pdf goes to PdfConverter. jpg and every other extension leave no converter, so an empty list
 * comes back and ConvertQueue marks the task failed.
 */
package com.sysatia.convert;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档格式转换
 * @ClassName: Transformer 
 */
public class Transformer {

	public List<String> transform(String origFile, String destFormat, String destDir) throws Exception {
		List<String> nameList = new ArrayList<String>();
		Converter converter = null;
		
		// The extension is the text after the last dot; a name with no dot yields the whole
		// string, which matches no branch.
		String origExt = origFile.substring(origFile.lastIndexOf(".") + 1, origFile.length());
		if (("doc".equalsIgnoreCase(origExt)) || ("docx".equalsIgnoreCase(origExt))) {
			converter = new WordConverter();
		} else if ("pdf".equalsIgnoreCase(origExt)) {
			converter = new PdfConverter();
		} else if ("jpg".equalsIgnoreCase(origExt)) {
		
		}

		if (converter != null) {
			nameList = converter.convertTo(origFile, destFormat, destDir);
		}
		return nameList;
	}  
	
	
}
