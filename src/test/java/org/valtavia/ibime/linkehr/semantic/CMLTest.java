/*
 * Tests CML, which decides whether a candidate attribute's constraints fit inside a reference
 * attribute's constraints. The tests cover static interval inclusion, cardinality validation at
 * construction and the inclusion rules for collections. The helpers build complex objects with
 * given occurrences and "items" attributes with a given ordering and lower cardinality bound. A
 * loaded COMPOSITION.adl resource shows how use_node and primitive children turn into the
 * regular-expression entries.
 */
package org.valtavia.ibime.linkehr.semantic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.ArchetypeInternalRef;
import org.lorranex.am.constraintmodel.CAttribute;
import org.lorranex.am.constraintmodel.CAttribute.Existence;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CObject;
import org.lorranex.am.constraintmodel.Cardinality;
import org.lorranex.rm.openehr.support.basic.Interval;
import org.valtavia.ibime.linkehr.io.IO;

public class CMLTest {

	/**
	 * The type doubles as the node id in the path, and a null upper bound means unbounded.
	 */
	private static CComplexObject object(String type, int lower, Integer upper) {
		CComplexObject object = new CComplexObject("/items[" + type + "]", type);
		object.setOccurrences(new Interval<Integer>(lower, upper));
		return object;
	}

	private static CMultipleAttribute items(boolean ordered, int lower, CObject... children) {
		// The cardinality's upper bound is always null, so only the lower bound limits how many
		// members are required.
		return new CMultipleAttribute("/items", "items", Existence.REQUIRED,
				new Cardinality(ordered, false, new Interval<Integer>(lower, null)), Arrays.asList(children));
	}

	private static void refused(CML reference, CML candidate, String message) {
		try {
			// The return value is ignored here, because only an exception counts as a refusal.
			reference.isIncluded(candidate);
			fail(message);
		} catch (Exception e) {
			// fail throws an AssertionError, which is not an Exception, so a call that does not
			// throw escapes this catch and fails the test.
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	/** Exclusive bounds count as the next integer inside; the children must be able to fill the cardinality. */
	@Test
	public void intervalAndCardinalityRules() throws Exception {
		// The second interval must lie within the first. The interval (0,4) exclusive at both ends
		// counts as 1..3, so inclusion holds in both directions.
		assertTrue(CML.isIncluded(new Interval<Integer>(1, 3), new Interval<Integer>(0, 4, false, false)));
		assertTrue(CML.isIncluded(new Interval<Integer>(0, 4, false, false), new Interval<Integer>(1, 3)));
		// 0..3 reaches below the lower bound 1, and 1..unbounded reaches past 3, so neither fits
		// inside 1..3.
		assertFalse(CML.isIncluded(new Interval<Integer>(1, 3), new Interval<Integer>(0, 3)));
		assertFalse(CML.isIncluded(new Interval<Integer>(1, 3), new Interval<Integer>(1, null)));
		try {
			// Two optional children with at most one occurrence each can fill only 2 members,
			// below the lower bound of 3, so construction throws.
			new CML(items(false, 3, object("A", 0, 1), object("B", 0, 1)));
			fail("three members out of two optional ones");
		} catch (Exception e) {
			assertTrue(e.getMessage().endsWith("are not valid with respect to the cardinality"));
		}
		// Without child constraints there is nothing to hold against the cardinality.
		assertTrue(new CML(items(false, 1)).getRegExp().isEmpty());
	}

	/**
	 * An ordered reference needs an ordered candidate, a mandatory member must be there, and a
	 * use_node stays in its attribute, giving its path and occurrences; a primitive counts once.
	 */
	@Test
	public void collectionInclusionRules() throws Exception {
		// An ordered reference refuses an unordered candidate, even when they have the same
		// children.
		refused(new CML(items(true, 0, object("A", 0, 1))), new CML(items(false, 0, object("A", 0, 1))),
				"should be ordered");
		// A has occurrences 1..1 in the reference, so a candidate that leaves it out is refused.
		refused(new CML(items(false, 0, object("A", 1, 1), object("B", 0, 1))), new CML(items(false, 0, object("B", 0, 1))),
				"A must be defined in the archetype");
		// An optional reference member the ordered candidate leaves out is passed over, also at the end.
		assertTrue(new CML(items(true, 0, object("A", 0, 1), object("B", 1, 1))).isIncluded(new CML(items(true, 0, object("B", 1, 1)))));
		// Here the optional member B is the last one, and leaving it out is still accepted.
		assertTrue(new CML(items(true, 0, object("A", 1, 1), object("B", 0, 1))).isIncluded(new CML(items(true, 0, object("A", 1, 1)))));

		// getResource resolves the file relative to this class's package.
		Archetype rm = IO.loadADL(new File(getClass().getResource("COMPOSITION.adl").toURI()));
		CAttribute members = ((CComplexObject) rm.node("/content[SECTIONat]")).getAttribute("members");
		CML cml = new CML(members);
		// The second member is a use_node. Its entry keeps the attribute's own path as its type
		// and has an unbounded upper range.
		assertTrue(members.getChildren().get(1) instanceof ArchetypeInternalRef);
		assertEquals("/content[SECTIONat]/members", cml.getRegExp().get(1).getType());
		assertNull(cml.getRegExp().get(1).getRange().getUpper());
		CAttribute text = ((CComplexObject) rm.node("/name[SIMPLETEXTat]")).getAttribute("originalText");
		// A primitive child gives an entry whose range starts at 1.
		assertEquals(Integer.valueOf(1), new CML(text).getRegExp().get(0).getRange().getLower());
	}
}
