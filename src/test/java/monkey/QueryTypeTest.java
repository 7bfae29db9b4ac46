/*
 * Checks how each QueryType compares a constraint with a value. evaluate takes the limit or
 * pattern first and the value second, and it also accepts a Vector of values. Each AnnotType
 * offers only the query types of its own kind.
 */
package monkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;
import java.util.Vector;

import org.junit.Test;

public class QueryTypeTest {

    @Test
    public void numericComparisonsReadValueOpLimit() {
        // The value 7 is greater than the limit 6, so the test passes. Equal values fail a strict
        // greater-than.
        assertTrue(QueryType.GREATERTHAN.evaluate("6", "7"));
        assertFalse(QueryType.GREATERTHAN.evaluate("6", "6"));
        // a value that is no number never passes, whatever the constraint
        assertFalse(QueryType.NOTEQUAL.evaluate("2", "two"));
    }

    @Test
    public void stringAndBooleanComparisons() {
        assertTrue(QueryType.STRINGEQUAL.evaluate("kinase", "kinase"));
        assertFalse(QueryType.STRINGEQUAL.evaluate("kinase", "Kinase"));
        assertTrue(QueryType.STRINGNOTEQUAL.evaluate("kinase", "receptor"));
        // Contains looks for the first argument inside the second, so "go:" is found in "go:123".
        assertTrue(QueryType.STRINGCONTAINS.evaluate("go:", "go:123"));
        assertTrue(QueryType.STRINGNOTCONTAINS.evaluate("x", "go:123"));
        // TRUE and FALSE look only at the value, so a null or empty first argument makes no
        // difference.
        assertTrue(QueryType.TRUE.evaluate(null, "true"));
        assertFalse(QueryType.TRUE.evaluate(null, "false"));
        assertTrue(QueryType.FALSE.evaluate("", "false"));
    }

    @Test
    public void anyValueOfAVectorPasses() {
        Vector<String> values = new Vector<String>();
        values.add("go:1");
        values.add("go:22");
        // With a Vector, one matching element is enough. "go:3" fails because matching is
        // whole-string, not prefix.
        assertTrue(QueryType.STRINGEQUAL.evaluate("go:22", values));
        assertFalse(QueryType.STRINGEQUAL.evaluate("go:3", values));
    }

    @Test
    public void typesOfferOnlyConstraintsOfTheirKind() {
        assertEquals(EnumSet.of(QueryType.TRUE, QueryType.FALSE), AnnotType.BOOLEAN.getQueryTypeEnumSet());
        for (AnnotType at : AnnotType.values()) {
            for (QueryType qt : at.getQueryTypeEnumSet()) {
                // A query type has alphaNumericType 1 exactly when the annotation type offering it
                // is numeric.
                assertEquals(at.isNumeric(), qt.getAlphaNumericType() == 1);
            }
        }
    }
}
