package com.sysatia.convert;

import java.util.logging.Logger;

public class ConvertThread extends Thread {

	/**
	 * Static, so setRunning(false) stops whichever thread is looping, after its current pass and
	 * one-second sleep.
	 */
	private static boolean running = false;

	private Logger log = Logger.getLogger(ConvertThread.class.getName());

	@Override
	public void run() {
		if (running) {
			return;
		}
		ConvertQueue ftk = ConvertQueue.getInstance();
		try {
			running = true;
			log.info("启动文件转换线程");
			while (running) {
				ftk.convert();
				Thread.sleep(1 * 1000);
			}
		} catch (RuntimeException e) {
			log.severe(e.toString());
		} catch (Exception e) {
			log.severe(e.toString());
		}

	}

	public static void setRunning(boolean running) {
		ConvertThread.running = running;
	}

}
