/*
 * Sets numerator and denominator values of a Ratio through reflection, copies the Ratio, and
 * checks that every nested part is a new object holding the same text. It then checks the flat
 * list of detailed field paths the copy produces. part walks the private fields named in a dotted
 * path, and flatten turns the nested result into a set.
 */
package org.lorranex.rm.EN13606.datatypes.quantity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.lorranex.rm.EN13606.datatypes.char_string_multimedia.CharacterString;

public class RatioTest {

    /**
     * Every path is checked for identity in original and copy, so each level of nesting must be
     * deep-copied, not shared.
     */
    private static final String[] PARTS = {"numerator", "numerator.value", "numerator.value.realLiteral",
            "numerator.unit", "denominator", "denominator.value", "denominator.value.realLiteral", "denominator.unit"};

    /** Follows a dotted path of private fields; the quantity types have no setters for their parts. */
    private static Object part(Object o, String path) throws Exception {
        // The dot is escaped because split takes a regular expression.
        for (String name : path.split("\\.")) {
            // getDeclaredField sees only the fields the runtime class declares itself, so a field
            // inherited from a superclass would throw here.
            Field field = o.getClass().getDeclaredField(name);
            field.setAccessible(true);
            o = field.get(o);
        }
        return o;
    }

    private static String text(Object o, String path) throws Exception {
        return ((CharacterString) part(o, path)).getCharacterString();
    }

    /**
     * The field-path result may nest collections within collections. Flattening into a set lets
     * the comparison ignore both nesting and order.
     */
    private static void flatten(Object o, Set<Object> into) {
        if (o instanceof Collection)
            for (Object each : (Collection<?>) o)
                flatten(each, into);
        else
            into.add(o);
    }

    @Test
    public void deepCopyAndDetailedFieldPaths() throws Exception {
        Ratio ratio = new Ratio();
        ratio.setId(7);
        ((CharacterString) part(ratio, "numerator.value.realLiteral")).setCharacterString("120");
        ((CharacterString) part(ratio, "numerator.unit")).setCharacterString("mm[Hg]");
        ((CharacterString) part(ratio, "denominator.value.realLiteral")).setCharacterString("1");

        Ratio copy = (Ratio) ratio.copiaIgual();

        assertNotSame(ratio, copy);
        assertEquals(7, copy.getId());
        for (String path : PARTS)
            assertNotSame(path, part(ratio, path), part(copy, path));
        assertEquals("120", text(copy, "numerator.value.realLiteral"));
        assertEquals("mm[Hg]", text(copy, "numerator.unit"));
        assertEquals("1", text(copy, "denominator.value.realLiteral"));
        // The denominator unit was never set and reads as the empty string in the copy.
        assertEquals("", text(copy, "denominator.unit"));

        Set<Object> paths = new HashSet<Object>();
        flatten(copy.montaListaCamposDetallados(true, "obs."), paths);
        // Each path is the prefix, then every field and type tag down to a string leaf. Two values
        // and two units give four paths.
        assertEquals(new HashSet<Object>(Arrays.asList(
                "obs.RTO.numerator.PQ.value.REAL.realLiteral.ST.characterString",
                "obs.RTO.numerator.PQ.unit.ST.characterString",
                "obs.RTO.denominator.PQ.value.REAL.realLiteral.ST.characterString",
                "obs.RTO.denominator.PQ.unit.ST.characterString")), paths);
    }
}
