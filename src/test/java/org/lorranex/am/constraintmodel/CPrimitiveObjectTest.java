/*
 * Checks constraint containment for each primitive type and for constraint references by wrapping
 * every primitive in a CPrimitiveObject at the same path and calling isSubsetOf. In these tests,
 * a.isSubsetOf(b) is true when a admits everything b admits, so the wider constraint is always the
 * receiver. The helpers keep the path and reference-model type fixed, so only the constraint
 * itself differs between the two sides.
 */
package org.lorranex.am.constraintmodel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.lorranex.am.constraintmodel.primitive.CBoolean;
import org.lorranex.am.constraintmodel.primitive.CDate;
import org.lorranex.am.constraintmodel.primitive.CDateTime;
import org.lorranex.am.constraintmodel.primitive.CDuration;
import org.lorranex.am.constraintmodel.primitive.CInteger;
import org.lorranex.am.constraintmodel.primitive.CPrimitive;
import org.lorranex.am.constraintmodel.primitive.CReal;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.lorranex.am.constraintmodel.primitive.CTime;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDate;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDateTime;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvDuration;
import org.lorranex.rm.openehr.datatypes.quantity.datetime.DvTime;
import org.lorranex.rm.openehr.support.basic.Interval;

public class CPrimitiveObjectTest {

	/** The wider constraint contains the narrower one and not the reverse, for every primitive type. */
	@Test
	public void widerContainsNarrowerAcrossTypes() {
		// With both constructor flags true, the boolean constraint contains the one whose second
		// flag is false, and not the reverse.
		assertWider(new CBoolean(true, true), new CBoolean(true, false));
		// 10..20 lies inside 0..100, but 0..100 reaches past 20, so containment holds in one
		// direction only.
		assertWider(new CInteger(new Interval<Integer>(0, 100), null), new CInteger(new Interval<Integer>(10, 20), null));
		assertWider(new CReal(new Interval<Double>(0.0, 10.0), null), new CReal(new Interval<Double>(1.5, 2.5), null));
		// Inclusive bounds contain exclusive bounds of the same value.
		assertWider(new CInteger(new Interval<Integer>(0, 10, true, true), null), new CInteger(new Interval<Integer>(0, 10, false, false), null));
		assertWider(new CReal(new Interval<Double>(0.0, 10.0, true, true), null), new CReal(new Interval<Double>(0.0, 10.0, false, false), null));
		// Every listed value ("abc", "xy") matches [a-z]+, so the pattern covers the list. A
		// two-value list cannot cover everything the pattern admits.
		assertWider(new CString("[a-z]+", null), new CString(null, Arrays.asList("abc", "xy")));
		// A list contains any list whose values are all among its own: {a, b} is inside {a, b, c}.
		assertWider(new CString(null, Arrays.asList("a", "b", "c")), new CString(null, Arrays.asList("a", "b")));
		assertWider(new CDate(null, new Interval<DvDate>(new DvDate("2000-01-01"), new DvDate("2010-12-31")), null),
				new CDate(null, new Interval<DvDate>(new DvDate("2004-01-01"), new DvDate("2004-12-31")), null));
		// A pattern admits a single value of the right form: seconds are left out here.
		assertWider(new CTime("hh:mm:XX", null, null), new CTime(null, null, Arrays.asList("10:30")));
		// "10:30:15" carries seconds, which the XX pattern forbids, so the pattern does not
		// contain this list.
		assertFalse(wraps(new CTime("hh:mm:XX", null, null)).isSubsetOf(wraps(new CTime(null, null, Arrays.asList("10:30:15")))));
		assertWider(new CDateTime(null, new Interval<DvDateTime>(new DvDateTime("2004-01-01T00:00:00"), new DvDateTime("2004-12-31T23:59:59")), null),
				new CDateTime(null, new Interval<DvDateTime>(new DvDateTime("2004-05-10T08:00:00"), new DvDateTime("2004-05-10T09:00:00")), null));
		assertWider(new CDuration(null, new Interval<DvDuration>(new DvDuration("PT0M"), new DvDuration("PT1H")), null),
				new CDuration(null, new Interval<DvDuration>(new DvDuration("PT10M"), new DvDuration("PT20M")), null));
		// An assigned duration holds only itself.
		assertTrue(wraps(new CDuration(new DvDuration("P1D"), null, null)).isSubsetOf(wraps(new CDuration(new DvDuration("P1D"), null, null))));
		// With no range, only an equal assigned value is contained: P2D does not hold P1D.
		assertFalse(wraps(new CDuration(new DvDuration("P2D"), null, null)).isSubsetOf(wraps(new CDuration(new DvDuration("P1D"), null, null))));
		Interval<DvDuration> days = new Interval<DvDuration>(new DvDuration("P0D"), new DvDuration("P10D"));
		// P1D lies inside the shared 0..10 day range, yet containment still fails because the two
		// assigned values differ.
		assertFalse(wraps(new CDuration(new DvDuration("P2D"), days, null)).isSubsetOf(wraps(new CDuration(new DvDuration("P1D"), days, null))));

		// Constraints on different types never contain each other.
		assertFalse(wraps(new CInteger(null, null)).isSubsetOf(wraps(new CReal(null, null))));
		// ".*" admits any text, and the time pattern still does not contain it, because the types
		// differ.
		assertFalse(wraps(new CTime("hh:mm:ss", null, null)).isSubsetOf(wraps(new CString(".*", null))));
	}

	/** A constraint reference covers itself and its specialisations only, and no other kind of node. */
	@Test
	public void constraintReferenceCoversItsSpecialisations() {
		// ac0001.1 is a specialisation of ac0001, so the parent code covers it.
		assertTrue(ref("ac0001").isSubsetOf(ref("ac0001.1")));
		// Sharing a text prefix is not enough: ac12 is not a specialisation of ac1.
		assertFalse(ref("ac1").isSubsetOf(ref("ac12")));
		// A reference never contains a primitive node, even one that admits any string.
		assertFalse(ref("ac0001").isSubsetOf(wraps(new CString(".*", null))));
	}

	/**
	 * Every reference gets the same path and type, so only the code varies between calls.
	 */
	private static ConstraintRef ref(String code) {
		return new ConstraintRef("/value/defining_code", "CODE_PHRASE", code);
	}

	/**
	 * The type name is the failure message, so a failing assertion names the primitive type.
	 */
	private static void assertWider(CPrimitive wider, CPrimitive narrower) {
		// Containment must hold from the wider side and fail from the narrower side, which rules
		// out an isSubsetOf that is always true.
		assertTrue(wider.getType(), wraps(wider).isSubsetOf(wraps(narrower)));
		assertFalse(wider.getType(), wraps(narrower).isSubsetOf(wraps(wider)));
	}

	/**
	 * The fixed path "/value" means containment rests on the primitive items alone.
	 */
	private static CPrimitiveObject wraps(CPrimitive item) {
		return new CPrimitiveObject("/value", item);
	}
}
