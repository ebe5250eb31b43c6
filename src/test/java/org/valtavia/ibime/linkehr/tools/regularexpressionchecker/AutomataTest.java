/*
 * Checks Automata.isContained, which decides whether the language of the second regular expression
 * lies inside the language of the first. The cases cover character classes, negation, shorthands,
 * escapes, alternatives, groups and repetition counts. Most tests carry a timeout, so a
 * construction that never ends fails instead of stalling the build. The main method is also run
 * with System.out captured, to check what it prints.
 */
package org.valtavia.ibime.linkehr.tools.regularexpressionchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class AutomataTest {

	@Test
	public void decidesContainmentAndMainPrintsTheVerdict() {
		// Argument order matters: every string matching abc also matches [a-z]+, but not the other
		// way round.
		assertTrue(new Automata().isContained("[a-z]+", "abc"));
		assertFalse(new Automata().isContained("abc", "[a-z]+"));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output goes to a buffer with autoflush so that main's prints can be read back, and the
		// finally restores the real stream even if main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			Automata.main(new String[] {"[0-9]+", "[0-9]{2}"});
		} finally {
			System.setOut(out);
		}
		// \\R splits on any line break, so the check holds whatever line separator the platform
		// uses; only the first and last lines are fixed.
		String[] lines = printed.toString().trim().split("\\R");
		assertEquals("Padre", lines[0]);
		assertEquals("true", lines[lines.length - 1]);
	}

	@Test(timeout = 10000)
	public void alternativesAndBoundedRepetitions() {
		assertTrue(new Automata().isContained("male|female", "female"));
		assertFalse(new Automata().isContained("male|female", "other"));
		assertTrue(new Automata().isContained("a|b|c", "c"));
		// [0-9]{2,3} allows two or three digits, so 12 lies inside and 1234, with four, lies
		// outside.
		assertTrue(new Automata().isContained("[0-9]{2,3}", "12"));
		assertFalse(new Automata().isContained("[0-9]{2,3}", "1234"));
	}

	@Test(timeout = 10000)
	public void exactRepetitionsAndNegatedClasses() {
		assertTrue(new Automata().isContained("[0-9]{2}", "12"));
		assertFalse(new Automata().isContained("[0-9]{2}", "123"));
		assertTrue(new Automata().isContained("(ab){2}", "abab"));
		assertFalse(new Automata().isContained("(ab){2}", "ab"));
		// The count binds only to b, so ab{2} means abb and never abab.
		assertTrue(new Automata().isContained("ab{2}", "abb"));
		assertFalse(new Automata().isContained("ab{2}", "abab"));
		assertFalse(new Automata().isContained("[^a]", "a"));
		assertTrue(new Automata().isContained("[^a]", "b"));
		assertTrue(new Automata().isContained("[^ab]", "c"));
		assertFalse(new Automata().isContained("[^ab]", "b"));
		assertTrue(new Automata().isContained("a*b*", "ab"));
		assertFalse(new Automata().isContained("a*b*", "ba"));
	}

	@Test(timeout = 10000)
	public void classesAndAlternativesThatHungNowEnd() {
		// A hyphen right after the caret is a literal, so [^-ab] excludes -, a and b and still
		// admits c.
		assertTrue(new Automata().isContained("[^-ab]", "c"));
		assertTrue(new Automata().isContained("[a-cxyz]", "y"));
		assertTrue(new Automata().isContained("\\S", "a"));
		assertTrue(new Automata().isContained("((a)|(b)|c)*", "ab"));
		assertTrue(new Automata().isContained("([a]|[b]|c)*", "ac"));
		assertTrue(new Automata().isContained("[0-9]+kg|[0-9]+g", "1kg"));
	}

	@Test(timeout = 10000)
	public void shorthandsEscapesAndAlternativesKeepTheirLanguage() {
		assertTrue(new Automata().isContained("[_A-Za-z]", "Z"));
		assertTrue(new Automata().isContained(".+", "a-b"));
		assertTrue(new Automata().isContained("\\w", "a"));
		assertTrue(new Automata().isContained("\\W", "-"));
		assertTrue(new Automata().isContained("\\-\\d", "-1"));
		assertTrue(new Automata().isContained("\\-a", "-a"));
		assertTrue(new Automata().isContained("((a)|b)*", "bbb"));
		assertTrue(new Automata().isContained("[ab]|c", "a"));
		// An alternative matches a single branch, so ab, which would need both branches, lies
		// outside.
		assertFalse(new Automata().isContained("(a)|(b)", "ab"));
		assertTrue(new Automata().isContained("(a(b)c)*", "abc"));
	}

	@Test(timeout = 10000)
	public void quantifiersAndTheDeterministicAutomaton() {
		// a{3,} means three or more, so four a's lie inside.
		assertTrue(new Automata().isContained("a{3,}", "aaaa"));
		assertTrue(new Automata().isContained("colou?r", "color"));
		assertFalse(new Automata().isContained("ab*", "abab"));
		assertTrue(new Automata().isContained("a*[ab]", "b"));
	}
}
