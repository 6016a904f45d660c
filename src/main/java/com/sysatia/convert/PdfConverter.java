/*
 * Converts a PDF to SWF by running pdf2swf.exe from the SWFTools folder under the shared bin
 * directory. convertTo acts only on the swf format; any other format returns an empty list, which
 * ConvertQueue treats as a failure. The returned list holds the bare output name, not its path, so
 * callers join it with destDir themselves.
 */
package com.sysatia.convert;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * pdf文件转换处理类
 * 
 * 
 */
public class PdfConverter extends Converter {
	@Override
	public List<String> convertTo(String origFile, String destFmt, String destDir) throws Exception {
		List<String> nameList = new ArrayList<String>();
		// The trailing separator is needed because output paths are built as destDir plus a file
		// name.
		if (!destDir.endsWith(File.separator))
			destDir = destDir + File.separator;

		if ("swf".equalsIgnoreCase(destFmt)) {
			nameList = pdfToSwf(origFile, destDir);
		}
		return nameList;
	}

	/**
	 * pdf转换成swf
	 * @param origFile  文件全路径
	 * @param destDir        目标目录
	 */
	public List<String> pdfToSwf(String origFile, String destDir) throws Exception {
		if ((origFile == null) || (destDir == null))
			throw new IllegalArgumentException();
		List<String> nameList = new ArrayList<String>();
		// The output name is the source's base name with .swf added; only the last dot is cut, so
		// C:\in\plan.v2.pdf gives plan.v2.swf.
		String destFilename = origFile.substring(origFile.lastIndexOf(File.separator) + 1, origFile.lastIndexOf("."))+ ".swf";
		String binDir = getBinDir();
		if ((binDir != null) && (!binDir.endsWith(File.separator))) {
			binDir = binDir + File.separator;
		}
		// 以参数数组传递，避免路径中的空格被拆分成额外参数
		String[] cmd = { binDir + "SWFTools" + File.separator + "pdf2swf.exe", "-t", origFile, "-o", destDir + destFilename,
				"-s", "languagedir=" + binDir + "SWFTools" + File.separator + "xpdf-chinese-simplified", "-s", "flashversion=9" };
		Process pro = null;
		try {
			File source = new File(origFile);
			// A missing source yields an empty list rather than an exception.
			if (!source.exists()) {
				return nameList;
			}
			pro = new ProcessBuilder(cmd).redirectErrorStream(true).start();

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(pro.getInputStream()));

			String str = null;
			// Drains the tool's output and errors so it cannot block on a full pipe before waitFor.
			while ((str = bufferedReader.readLine()) != null)
				;	
			bufferedReader.close();
			try {
				// The name is added only when the tool succeeds and the swf is there.
				if (pro.waitFor() == 0 && new File(destDir + destFilename).isFile())
					nameList.add(destFilename);
			} catch (InterruptedException e) {
				// Rethrown errors reach ConvertQueue, which resets the task to pending and retries
				// it.
				throw e;
			}
			pro.exitValue();
		} catch (IOException e) {
			throw e;
		}
		return nameList;
	}
}
