/*
 * Checks that SeqGenerator's getNext and getSeq advance one counter, getSeq ending in fourteen
 * digits, an underscore and that counter's value.
 */
package com.sysatia.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SeqGeneratorTest {

	@Test
	public void getNextAndGetSeqShareOneCounter() {
		int next = SeqGenerator.getNext();
		String seq = SeqGenerator.getSeq();
		// With next at 5, getSeq must end in _6, and the following getNext must return 7.
		assertTrue(seq, seq.matches("\\d{14}_" + (next + 1)));
		assertEquals(next + 2, SeqGenerator.getNext());
	}
}
