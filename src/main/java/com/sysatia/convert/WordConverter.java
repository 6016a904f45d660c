/*
 * Converts Word documents with the external OfficeToPdf.exe from the shared bin directory, then
 * either turns the PDF into SWF with pdf2swf.exe or renders its pages to JPEG files in Java.
 * convertTo picks the route from destFmt, and other formats return an empty list. Each step
 * returns bare file names written into destDir. An empty list signals failure to ConvertQueue,
 * while a thrown I/O error or interrupt makes it retry.
 */
package com.sysatia.convert;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Word文件转换处理类
 * 
 * 
 */
public class WordConverter extends Converter {

	/**
	 * 转换处理
	 * 
	 * @Title: convertTo 
	 * @param  origFile 原文件名全称
	 * @param  destFmt  目标文件格式
	 * @param  destDir     目标文件保存目录
	 * @return List<String>  目标文件名列表
	 */
	@Override
	public List<String> convertTo(String origFile, String destFmt, String destDir) throws Exception {
		List<String> nameList = new ArrayList<String>();
		// The helpers build paths as destDir plus a name, so the separator must already be there.
		if (!destDir.endsWith(File.separator)) {
			destDir = destDir + File.separator;
		}
		//1. 首先生成pdf文件
		if ("pdf".equalsIgnoreCase(destFmt)) {
			nameList = pdf(origFile, destDir);
		} else if ("swf".equalsIgnoreCase(destFmt)) {
			//2. 再生成swf文件
			//将已存储于磁盘中的word文件先生成pdf文件，再由pdf文件生成swf文件
			List<String> np = pdf(origFile, destDir);
			// The list holds the pdf name first, then the swf name; without the swf it stays empty.
			if (np.size() > 0) {
				// pdf() returns a bare name, so it is joined with destDir to find the PDF; e.g.
				// C:\in\report.docx with C:\out gives C:\out\report.pdf and then report.swf.
				List<String> nf = pdfToSwf(destDir + np.get(0), destDir);
				if (nf.size() > 0) {
					nameList.addAll(np);
					nameList.addAll(nf);
				}
			}
		} else if ("jpg".equalsIgnoreCase(destFmt)) {
			
			// Rendering failures inside toJPG come back as an empty list, so they fail the task
			// without a retry.
			nameList = toJPG(origFile, destDir);
		}
		return nameList;
	}

	
	/**
	 * pdf转换成swf
	 * @Title: pdfToSwf 
	 * @param  origFile  文件全路径
	 * @param  destDir   目标文件保存目录
	 * @return List<String>
	 */
	public List<String> pdfToSwf(String origFile, String destDir) throws Exception {
		if ((origFile == null) || (destDir == null)) {
			throw new IllegalArgumentException();
		}

		List<String> nameList = new ArrayList<String>();

		// This is the source's base name with .swf added, cut at the last separator and the last
		// dot.
		String destFilename = origFile.substring(origFile.lastIndexOf(File.separator) + 1, origFile.lastIndexOf("."))
				+ ".swf";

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
			if (!source.exists()) {
				return nameList;
			}
			// Merging stderr into stdout lets the single read loop drain both, so the tool cannot
			// stall on a full error pipe.
			pro = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(pro.getInputStream()));

			String str = null;
			while ((str = bufferedReader.readLine()) != null);	
			bufferedReader.close();
			try {
				// The name is added only when the tool succeeds and the swf is there.
				if (pro.waitFor() == 0 && new File(destDir + destFilename).isFile()) {
					nameList.add(destFilename);
				}
			} catch (InterruptedException e) {
				throw e;
			}

			pro.exitValue();
		} catch (IOException e) {
			throw e;
		}
		return nameList;
	}
	
	/**
	 * word转换成jpg格式
	 * @Title: toJPG 
	 * @param  origFile  文件全路径
	 * @param  destDir   目标目录
	 * @return List<String> 
	 */
	public List<String> toJPG(String origFile, String destDir) throws Exception {
		if ((origFile == null) || (destDir == null)) {
			throw new IllegalArgumentException();
		}
		
		List<String> nameList = new ArrayList<String>();
		
		// The rendering below opens destDir plus this name, so it relies on OfficeToPdf writing
		// its PDF there under the source's base name.
		String destFilename = origFile.substring(origFile.lastIndexOf(File.separator) + 1, origFile.lastIndexOf("."))
				+ ".pdf";

		String binDir = getBinDir();
		if ((binDir != null) && (!binDir.endsWith(File.separator))) {
			binDir = binDir + File.separator;
		}
		// 以参数数组传递，避免路径中的空格被拆分成额外参数
		String[] cmd = { binDir + "OfficeToPdf.exe", origFile, destDir };
		Process pro = null;
		try {
			File source = new File(origFile);
			if (!source.exists()) {
				return nameList;
			}
			pro = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(pro.getInputStream()));

			String str = null;
			while ((str = bufferedReader.readLine()) != null);	
			bufferedReader.close();
			try {
				// The exit code is not checked here. A missing PDF shows up when the file is
				// opened below, and that catch turns it into an empty list.
				pro.waitFor();
			} catch (InterruptedException e) {
				throw e;
			}

			pro.exitValue();
		} catch (IOException e) {
			throw e;
		}
		
		String pdfFile = destDir + destFilename;
		String jpgDir = destDir;

		RandomAccessFile raf = null;
		try {
			File file = new File(pdfFile);
			raf = new RandomAccessFile(file, "r");
			FileChannel channel = raf.getChannel();
			// The whole PDF is memory-mapped read-only because PDFFile reads from a ByteBuffer.
			ByteBuffer buf = channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
			PDFFile pdffile = new PDFFile(buf);
			String jpgPath = jpgDir.endsWith(File.separator) ? jpgDir : (jpgDir + File.separator);
			String jpgName = pdfFile.substring(pdfFile.lastIndexOf(File.separator) + 1, pdfFile.length());
			jpgName = jpgName.substring(0, jpgName.lastIndexOf("."));
			// The loop runs from 1 to getNumPages to match the 1-based getPage. Each page becomes
			// an image sized to its bounding box, truncated to whole units.
			for (int i = 1; i <= pdffile.getNumPages(); i++) {
				PDFPage page = pdffile.getPage(i);
				Rectangle rect = new Rectangle(0, 0, (int) page.getBBox().getWidth(), (int) page.getBBox().getHeight());
				Image img = page.getImage(rect.width, rect.height, rect, null, true, true);

				// The rendered Image is copied into an RGB BufferedImage because the JPEG encoder
				// takes a BufferedImage.
				BufferedImage tag = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
				tag.getGraphics().drawImage(img, 0, 0, rect.width, rect.height, null);

				// Names are the base name plus the page number, e.g. report1.jpg and report2.jpg
				// for a two-page report.docx; only the bare names go into the list.
				String _jpg_filename = jpgPath + jpgName + i + ".jpg";
				FileOutputStream out = new FileOutputStream(_jpg_filename);
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
				encoder.encode(tag);
				try {
					// Each page waits 1.5 s, so a ten-page document spends at least 15 s here
					// while ConvertQueue holds its list lock.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				out.close();
				
				nameList.add(_jpg_filename.substring(_jpg_filename.lastIndexOf(File.separator) + 1, _jpg_filename.length()));
			}

		} catch (Exception e) {
			// Any rendering error is printed and no page is returned, so the task fails.
			e.printStackTrace();
			nameList.clear();
		} finally {
			// The file is closed even when rendering fails; an error from close itself propagates
			// and makes ConvertQueue retry.
			if (raf != null) {
				raf.close();
			}
		}
		return nameList;
	}
	
	
	/**
	 * word转换成pdf格式
	 * 
	 * @Title: pdf 
	 * @param  origFile 文件全路径
	 * @param  destDir   目标文件保存目录
	 * @return List<String>
	 */
	public List<String> pdf(String origFile, String destDir) throws Exception {
		if ((origFile == null) || (destDir == null)) {
			throw new IllegalArgumentException();
		}
		
		List<String> nameList = new ArrayList<String>();
		
		// The expected output is the source's base name with .pdf in destDir; the success check
		// below looks for exactly this file.
		String destFilename = origFile.substring(origFile.lastIndexOf(File.separator) + 1, origFile.lastIndexOf("."))
				+ ".pdf";

		String binDir = getBinDir();
		if ((binDir != null) && (!binDir.endsWith(File.separator))) {
			binDir = binDir + File.separator;
		}
		// 以参数数组传递，避免路径中的空格被拆分成额外参数
		String[] cmd = { binDir + "OfficeToPdf.exe", origFile, destDir };
		Process pro = null;
		try {
			File source = new File(origFile);
			// A missing source returns an empty list, so the swf route stops without calling
			// pdfToSwf.
			if (!source.exists()) {
				return nameList;
			}
			pro = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(pro.getInputStream()));

			String str = null;
			while ((str = bufferedReader.readLine()) != null);	
			bufferedReader.close();
			try {
				// The name is returned only when the tool succeeds and the pdf is there.
				if (pro.waitFor() == 0 && new File(destDir + destFilename).isFile()) {
					nameList.add(destFilename);
				}
			} catch (InterruptedException e) {
				throw e;
			}

			pro.exitValue();
		} catch (IOException e) {
			throw e;
		}
		return nameList;
	}
	
}
