/*
 * Serializes a test archetype to ADL, parses the text back and checks that serializing again gives
 * the same text, with and without term comments. It also checks fragments of the written text,
 * primitives with unusual settings or nothing set, a duration pattern, and an error on an
 * unwritable path. The four-argument serialize returns text; the three-argument form writes to the
 * given path.
 */
package org.valtavia.ibime.linkehr.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.lorranex.am.Archetype;
import org.lorranex.am.constraintmodel.CComplexObject;
import org.lorranex.am.constraintmodel.CMultipleAttribute;
import org.lorranex.am.constraintmodel.CPrimitiveObject;
import org.lorranex.am.constraintmodel.primitive.CDate;
import org.lorranex.am.constraintmodel.primitive.CDuration;
import org.lorranex.am.constraintmodel.primitive.CInteger;
import org.lorranex.am.constraintmodel.primitive.CPrimitive;
import org.lorranex.am.constraintmodel.primitive.CString;
import org.valtavia.ibime.linkehr.io.IO.Format;

public class ADLSerializerTest {

	/** The archetype of the serializer tests: every node kind, primitive and ontology section. */
	static Archetype archetype() throws Exception {
		// The resource is found next to this class and opened as a File, so it must lie on the
		// file system, not inside a jar.
		return IO.loadADL(new File(ADLSerializerTest.class
				.getResource("CEN-EN13606-COMPOSITION.serializer_test.v1.adl").toURI()));
	}

	/**
	 * The ADL written for an archetype with every node kind parses back into an archetype
	 * that writes the same text, with term comments and without them.
	 */
	@Test
	public void adlParsesBackToTheSameText() throws Exception {
		Archetype archetype = archetype();
		// A null path makes serialize return the text; the last argument turns term comments on or
		// off.
		String commented = IO.serialize(Format.ADL, archetype, null, true);
		String plain = IO.serialize(Format.ADL, archetype, null, false);
		// Round-tripping the output shows that the parser reads everything the writer puts out.
		assertEquals(commented, IO.serialize(Format.ADL, IO.parseADL(commented), null, true));
		assertEquals(plain, IO.serialize(Format.ADL, IO.parseADL(plain), null, false));

		// Each fragment is compared character by character, including tabs and newlines, so any
		// change in indentation or spacing breaks the test.
		String[] nodes = {
				"archetype (adl_version=1.4; controlled)",
				"specialize\n\tCEN-EN13606-COMPOSITION.summary.v1",
				"\t[at0000]  -- Patient summary",
				"\t\t[\"es\"] = <\n\t\t\tlanguage = <[ISO_639-1::es]>",
				"purpose = <\"To test the \\\"serializers\\\"\">",
				"COMPOSITION[at0000] matches {  -- Patient summary",
				"content cardinality matches {0..*; unordered; unique} matches {",
				"items existence matches {0..1} cardinality matches {1..*; ordered} matches {",
				"ELEMENT[at0002] occurrences matches {1..1} matches {  -- Problem",
				"flag matches {True, False; True}",
				"count matches {|0..10|; 5}",
				"ratio matches {|0.5..<10.0|; 1.5}",
				"name matches {\"one\", \"two\"; \"two\"}",
				"code matches {/[A-Z]+/}",
				"day matches {yyyy-mm-dd; 2020-01-31}",
				"hour matches {hh:mm:ss; 10:30:00}",
				"moment matches {yyyy-mm-ddThh:mm:ss; 2020-01-31T10:30:00}",
				"length matches {|PT0M..PT30M|; PT10M}",
				"[local::\n\t\t\t\t\t\t\tat0003,  -- Active\n\t\t\t\t\t\t\tat0004;  -- Resolved\n\t\t\t\t\t\t\tat0003]",
				"1|[local::at0003],  -- Active\n\t\t\t\t\t\t\t2|[local::at0004];  -- Resolved\n\t\t\t\t\t\t\t2\n",
				"C_DV_QUANTITY <\n\t\t\t\t\t\t\t\tproperty = <[openehr::122]>",
				"magnitude = <|0.0..300.0|>",
				"[ac0001]  -- Body site",
				"other matches {*}",
				"allow_archetype ENTRY[at0005] occurrences matches {0..*} matches {  -- Entries",
				"include\n\t\t\t\t\t\t\tarchetype_id/value matches {/CEN-EN13606-ENTRY\\.[a-z]+\\.v1/}",
				"exclude\n\t\t\t\t\t\t\tarchetype_id/value matches {/.*draft.*/}",
				"use_node SECTION occurrences matches {0..1} /content[at0001]",
				"invariant\n\thas_items: exists /content[at0001]/items and (/content[at0001]/items[at0002]/count > 0)",
				"terminologies_available = <\"SNOMED-CT\", ...>",
				"[\"at0000\"] = <  -- Resumen del paciente\n\t\t\t\t\ttext = <\"Resumen del paciente\">",
				"[\"ac0001\"] = <  -- Body site",
				"[\"at0000\"] = <[SNOMED-CT::123456]>  -- Patient summary",
				"[\"ac0001\"] = <http://snomed.example.org/subset?id=1>  -- Body site" };
		// Line separators are turned into "\n" so that the fragments also match where the platform
		// separator differs.
		String text = commented.replace(System.getProperty("line.separator"), "\n");
		for (String node : nodes) {
			assertTrue(node, text.contains(node));
		}
		// Without comments the text is the same with every comment left out.
		assertFalse(plain.contains("--"));
		// Removing every "  -- ..." tail from the commented text must give the plain text exactly,
		// so a comment always starts with two spaces and runs to the end of its line.
		assertEquals(text.replaceAll("  -- [^\n]*", ""), plain.replace(System.getProperty("line.separator"), "\n"));
	}

	/**
	 * Primitives whose text once did not read back: a pattern with an empty list, a pattern with a
	 * slash and a caret, quotes in strings, and primitives with nothing set, written by the type's
	 * unconstrained form. They parse back into the same kind of primitive and the same text. So does
	 * a container attribute made without a cardinality: it is written with the default one.
	 */
	@Test
	public void primitivesReadBack() throws Exception {
		Archetype archetype = archetype();
		// Each primitive node sits under this element path, named as in the names array.
		String element = "/content[at0001]/items[at0002]/";
		// items, names and forms are matched by index, so all three must keep the same order.
		CPrimitive[] items = { new CString("[^/]+", new ArrayList<String>(), "a\"b"), new CString(null, null),
				new CInteger(null, null), new CDate(null, null, null), new CDuration(null, null, null) };
		String[] names = { "name", "code", "count", "day", "length" };
		for (int i = 0; i < items.length; i++) {
			((CPrimitiveObject) archetype.node(element + names[i])).setItem(items[i]);
		}
		((CComplexObject) archetype.node("/content[at0001]/items[at0002]"))
				.addAttribute(new CMultipleAttribute(element + "links", "links"));
		String text = IO.serialize(Format.ADL, archetype, null, false);
		Archetype parsed = IO.parseADL(text);
		assertEquals(text, IO.serialize(Format.ADL, parsed, null, false));
		// The slash in the pattern and the quote in the value are escaped. The unconstrained
		// integer is written as >= Integer.MIN_VALUE, and the date and duration use their widest
		// patterns.
		String[] forms = { "{/[^\\/]+/; \"a\\\"b\"}", "{/.*/}", "{|>=-2147483648|}", "{yyyy-??-??}", "{PYMWDTHMS}" };
		for (int i = 0; i < items.length; i++) {
			assertTrue(text, text.contains(names[i] + " matches " + forms[i]));
			CPrimitive item = ((CPrimitiveObject) parsed.node(element + names[i])).getItem();
			// Parsing must give back the same primitive class, not a more general one.
			assertEquals(items[i].getClass(), item.getClass());
		}
		CString name = (CString) ((CPrimitiveObject) parsed.node(element + "name")).getItem();
		assertEquals("[^/]+", name.getPattern());
		// The assumed value must come back unescaped, with the bare quote.
		assertEquals("a\"b", name.assumedValue());
		// The default cardinality is written as 0..* and unordered, and the empty container
		// matches anything.
		assertTrue(text, text.contains("links cardinality matches {0..*; unordered} matches {*}"));
		assertTrue(((CComplexObject) parsed.node("/content[at0001]/items[at0002]"))
				.getAttribute("links") instanceof CMultipleAttribute);
	}

	/** A duration pattern read from ADL is written back as read, not as any duration. */
	@Test
	public void durationPatternReadsBack() throws Exception {
		// The range and assumed value of length are replaced by the PDTH pattern.
		String adl = IO.serialize(Format.ADL, archetype(), null, false).replace("{|PT0M..PT30M|; PT10M}", "{PDTH}");
		// This confirms the replacement happened; otherwise the round trip below would test
		// nothing new.
		assertTrue(adl.contains("length matches {PDTH}"));
		assertEquals(adl, IO.serialize(Format.ADL, IO.parseADL(adl), null, false));
	}

	/** A file that cannot be written is an error the caller sees. */
	@Test(expected = IOException.class)
	public void unwritableFileFails() throws Exception {
		// createTempFile makes a regular file, so a path beneath it cannot be created.
		File file = File.createTempFile("adl", ".txt");
		file.deleteOnExit();
		// Writing under a regular file must throw IOException to the caller.
		IO.serialize(Format.ADL, archetype(), new File(file, "out.adl").getPath());
	}
}
