package com.sysatia.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The conversion jobs as a caller joins them: the bin folder set to stubs/bin, the worker started by
 * Configurator, tasks queued through ConvertQueue into a dest folder other than the source's. The
 * queue, the worker and the bin folder are static and shared by all the tests here.
 */
public class ConvertQueueTest {

	private static final String BIN_DIR = new File("stubs/bin").getAbsolutePath();
	private static final String DOCX = new File("src/test/resources/sample.docx").getAbsolutePath();
	private static final String PDF = new File("src/test/resources/report.pdf").getAbsolutePath();
	/** What the history handler and the tasks' own SaveHandlers received, in order. */
	private static final List<String> handled = Collections.synchronizedList(new ArrayList<String>());

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private File dest;

	@BeforeClass
	public static void startWorker() {
		Configurator.loadBinDir(BIN_DIR);
		Configurator.loadSaveHisHandler(f -> handled.add("his:" + f.getDestFile()));
		Configurator.start();
	}

	@Before
	public void clear() throws Exception {
		handled.clear();
		dest = folder.newFolder("dest");
	}

	private FileConvert add(String srcFile, Integer destType) {
		FileConvert task = new FileConvert();
		task.setSrcFile(srcFile);
		task.setDestDir(dest.getAbsolutePath());
		task.setDestType(destType);
		task.setStatus(0);
		task.setSaveHandler(f -> handled.add("own:" + f.getDestFile()));
		ConvertQueue.getInstance().add(task);
		return task;
	}

	/** Waits until the task has failed, or has succeeded and its own SaveHandler has run. */
	private FileConvert await(FileConvert task) throws InterruptedException {
		for (int i = 0; i < 1200 && task.getStatus() != 3 && !handled.contains("own:" + task.getDestFile()); i++) {
			Thread.sleep(100);
		}
		return task;
	}

	private static void assertSwf(File file) throws Exception {
		try (InputStream in = new FileInputStream(file)) {
			String signature = new String(in.readNBytes(3), "US-ASCII");
			assertTrue(signature, signature.equals("FWS") || signature.equals("CWS"));
		}
	}

	@Test
	public void wordToSwf() throws Exception {
		FileConvert task = await(add(DOCX, FileConvert.DESTTYPE_SWF));
		assertEquals(2, task.getStatus().intValue());
		assertTrue(handled.contains("own:sample.pdf:sample.swf"));
		assertTrue(new File(dest, "sample.pdf").isFile());
		assertSwf(new File(dest, "sample.swf"));
		// a pdf that the swf tool cannot write out fails the task; the pdf alone is no swf
		File blocked = new File(folder.getRoot(), "blocked.docx");
		Files.copy(new File(DOCX).toPath(), blocked.toPath());
		new File(dest, "blocked.swf").mkdir();
		assertEquals(3, await(add(blocked.getPath(), FileConvert.DESTTYPE_SWF)).getStatus().intValue());
	}

	@Test
	public void wordToPdf() throws Exception {
		FileConvert task = await(add(DOCX, FileConvert.DESTTYPE_PDF));
		assertEquals(2, task.getStatus().intValue());
		assertEquals("sample.pdf", task.getDestFile());
		assertTrue(new File(dest, "sample.pdf").isFile());
		// a file that the office tool cannot load gives no pdf, and fails
		File broken = folder.newFile("broken.docx");
		Files.write(broken.toPath(), "PK\003\004 no document".getBytes("US-ASCII"));
		assertEquals(3, await(add(broken.getPath(), FileConvert.DESTTYPE_PDF)).getStatus().intValue());
	}

	@Test
	public void wordToPageJpgs() throws Exception {
		FileConvert task = await(add(DOCX, FileConvert.DESTTYPE_JPG));
		assertEquals(2, task.getStatus().intValue());
		assertEquals("sample1.jpg:sample2.jpg", task.getDestFile());
		for (String name : task.getDestFile().split(":")) {
			BufferedImage page = ImageIO.read(new File(dest, name));
			assertNotNull(name, page);
			// sample.docx has A4 pages, 595.3 x 841.9 points
			assertEquals(595, page.getWidth());
			assertEquals(841, page.getHeight());
		}
		// the pdf that the pages were rendered from is closed again
		String pdf = new File(dest, "sample.pdf").getCanonicalPath();
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(pdf.equals(fd.getCanonicalPath()));
		}
	}

	@Test
	public void pdfToSwf() throws Exception {
		FileConvert task = await(add(PDF, FileConvert.DESTTYPE_SWF));
		assertEquals(2, task.getStatus().intValue());
		assertEquals("report.swf", task.getDestFile());
		assertSwf(new File(dest, "report.swf"));
		File broken = folder.newFile("broken.pdf");
		Files.write(broken.toPath(), "%PDF-1.4\nno pages\n".getBytes("US-ASCII"));
		assertEquals(3, await(add(broken.getPath(), FileConvert.DESTTYPE_SWF)).getStatus().intValue());
	}

	@Test
	public void historyHandlerRunsOnlyForSuccessBeforeOwnHandler() throws Exception {
		FileConvert failed = add(new File(dest, "missing.pdf").getPath(), FileConvert.DESTTYPE_SWF);
		await(add(PDF, FileConvert.DESTTYPE_SWF));
		assertEquals(3, failed.getStatus().intValue());
		assertEquals(Arrays.asList("his:report.swf", "own:report.swf"), handled);
	}

	@Test
	public void missingSourceOrNoConverterFails() throws Exception {
		FileConvert missing = await(add(new File(dest, "missing.docx").getPath(), FileConvert.DESTTYPE_PDF));
		assertEquals(3, missing.getStatus().intValue());
		assertEquals(0, missing.getCount().intValue());
		assertEquals(3, await(add(DOCX, FileConvert.DESTTYPE_HTML)).getStatus().intValue());
		File txt = folder.newFile("note.txt");
		assertEquals(3, await(add(txt.getPath(), FileConvert.DESTTYPE_PDF)).getStatus().intValue());
		Thread.sleep(1500); // one more pass, in which no handler may see the failed tasks
		assertEquals(Collections.emptyList(), handled);
	}

	@Test
	public void toolThatCannotRunIsRetriedThreeTimes() throws Exception {
		Configurator.loadBinDir(folder.newFolder("empty").getAbsolutePath());
		try {
			FileConvert task = add(DOCX, FileConvert.DESTTYPE_PDF);
			for (int i = 0; i < 500 && task.getCount() == 0; i++) {
				Thread.sleep(20);
			}
			assertEquals(1, task.getCount().intValue());
			assertEquals(0, task.getStatus().intValue());
			await(task);
			assertEquals(3, task.getStatus().intValue());
			assertEquals(3, task.getCount().intValue());
		} finally {
			Configurator.loadBinDir(BIN_DIR);
		}
	}

	@Test
	public void taskWithoutStatusOrFailingHandlerLeavesTheQueueRunning() throws Exception {
		FileConvert noStatus = add(PDF, FileConvert.DESTTYPE_SWF);
		noStatus.setStatus(null);
		assertEquals(3, await(add(new File(dest, "missing.docx").getPath(), FileConvert.DESTTYPE_PDF)).getStatus().intValue());
		assertEquals(null, noStatus.getStatus());
		// a handler that fails once stops the worker; start runs it again
		FileConvert task = add(PDF, FileConvert.DESTTYPE_SWF);
		boolean[] failed = { false };
		task.setSaveHandler(f -> {
			if (!failed[0]) {
				failed[0] = true;
				throw new IllegalStateException("history store down");
			}
			handled.add("own:" + f.getDestFile());
		});
		for (int i = 0; i < 300 && !failed[0]; i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		Configurator.start();
		await(task);
		assertTrue(handled.contains("own:report.swf"));
		assertEquals(3, await(add(new File(dest, "missing.docx").getPath(), FileConvert.DESTTYPE_PDF)).getStatus().intValue());
	}

	@Test
	public void stoppedWorkerLeavesTasksUntilStartedAgain() throws Exception {
		ConvertThread.setRunning(false);
		Thread.sleep(2500); // the worker's last pass and its one-second sleep
		FileConvert task = add(new File(dest, "missing.docx").getPath(), FileConvert.DESTTYPE_PDF);
		Thread.sleep(2500);
		assertEquals(0, task.getStatus().intValue());
		Configurator.start();
		assertEquals(3, await(task).getStatus().intValue());
	}
}
