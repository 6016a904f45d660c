/*
 * Runs ConvertQueue's pass roughly once a second. The static running flag admits one looping
 * thread, so any other started thread returns at once; setRunning(false) stops the loop after its
 * sleep, and any exception, interrupts included, clears the flag.
 */
package com.sysatia.convert;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

public class ConvertThread extends Thread {

	private static final AtomicBoolean running = new AtomicBoolean(false);

	private Logger log = Logger.getLogger(ConvertThread.class.getName());

	@Override
	public void run() {
		if (!running.compareAndSet(false, true)) {
			return;
		}
		ConvertQueue queue = ConvertQueue.getInstance();
		try {
			log.info("启动文件转换线程");
			while (running.get()) {
				queue.convert();
				Thread.sleep(1 * 1000);
			}
		} catch (RuntimeException e) {
			running.set(false);
			log.severe(e.toString());
		} catch (Exception e) {
			running.set(false);
			log.severe(e.toString());
		}

	}

	public static void setRunning(boolean running) {
		ConvertThread.running.set(running);
	}

}
