package monkey;

import java.util.EnumSet;
import java.util.Vector;

/**
 * The constraints an annotation filter can put on a value. Declaration order matters:
 * AnnotType.getQueryTypeEnumSet takes the numeric and the string constraints as ranges.
 */
public enum QueryType {

    TRUE("is true", "is true", 2),
    FALSE("is false", "is false", 2),

    EQUAL("==", "is equal to", 1),
    NOTEQUAL("!=", "is not equal to", 1),
    GREATERTHAN(">", "is greater than", 1),
    GREATERTHAN_OR_EQUALTO(">=", "is greater than or equal to", 1),
    LESSTHAN("<", "is less than", 1),
    LESSTHAN_OR_EQUALTO("<=", "is less than or equal to", 1),

    STRINGEQUAL("equals", "is the text", 0),
    STRINGNOTEQUAL("does not equal", "is not the text", 0),
    STRINGCONTAINS("contains", "contains the text", 0),
    STRINGNOTCONTAINS("does not contain", "does not contain the text", 0);

    /**
     * Text shown in the constraint combo box, and read back by getQueryType.
     */
    private final String comboDesc;
    private final String description;
    /**
     * 0 for text, 1 for numbers, 2 for booleans.
     */
    private final int alphaNumericType;

    private QueryType(String comboDesc, String description, int alphaNumericType) {
        this.comboDesc = comboDesc;
        this.description = description;
        this.alphaNumericType = alphaNumericType;
    }

    public String getComboDesc() {
        return comboDesc;
    }

    public String getDescription() {
        return description;
    }

    public int getAlphaNumericType() {
        return alphaNumericType;
    }

    /**
     * The constant whose combo text is s; null if none is.
     */
    public static QueryType getQueryType(String s) {
        for (QueryType qt : EnumSet.allOf(QueryType.class)) {
            if (qt.comboDesc.equals(s)) {
                return qt;
            }
        }
        return null;
    }

    /**
     * Whether value meets this constraint with limit, read as "value op limit". Numbers are
     * compared as numbers (text that is not a number never passes), booleans by BooleanType, the
     * limit being ignored.
     */
    public boolean evaluate(String limit, String value) {
        switch (alphaNumericType) {
            case 2:
                return BooleanType.valueOf(name()).evaluate(value);
            case 1:
                try {
                    return DoubleType.valueOf(name()).evaluate(Double.parseDouble(limit),
                            Double.parseDouble(value));
                } catch (NumberFormatException e) {
                    return false;
                }
            default:
                switch (this) {
                    case STRINGEQUAL:
                        return value.equals(limit);
                    case STRINGNOTEQUAL:
                        return !value.equals(limit);
                    case STRINGCONTAINS:
                        return value.contains(limit);
                    default:
                        return !value.contains(limit);
                }
        }
    }

    /**
     * A multi valued annotation passes when any one of its values does.
     */
    public boolean evaluate(String limit, Vector values) {
        for (Object value : values) {
            if (evaluate(limit, value.toString())) {
                return true;
            }
        }
        return false;
    }
}
