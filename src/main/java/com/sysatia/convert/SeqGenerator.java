/*
 * Both methods advance one class-wide counter under the class lock, so concurrent callers never
 * see the same step. A getNext() returning 2 makes the next getSeq() end "_3".
 */
package com.sysatia.convert;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SeqGenerator {
	private SeqGenerator() {

	}

	static private long seq = 1;

	public static synchronized int getNext() {
		if(seq++ > Integer.MAX_VALUE) {
			seq = 1;
		}
		return (int)seq;
	}
	
	public static synchronized String getSeq() {
		if(seq++ > Integer.MAX_VALUE) {
			seq = 1;
		}
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_" + (int)seq;
	}
}
