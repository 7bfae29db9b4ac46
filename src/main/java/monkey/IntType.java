/*
 * Numeric comparison operators for int annotations, listed in the same order as in DoubleType.
 * Each carries an operator symbol and a display phrase and reports INT as its annotation type.
 * evaluate applies the operator with the annotation value on the left and the limit on the right.
 */
package monkey;

/**
 * An enumeration of query types for integer values.
 */
public enum IntType {
    
    EQUAL("==", "is equal to"),
    NOTEQUAL("!=", "is not equal to"),
    GREATERTHAN(">", "is greater than"),
    GREATERTHAN_OR_EQUALTO(">=", "is greater than or equal to"),
    LESSTHAN("<", "is less than"),
    LESSTHAN_OR_EQUALTO("<=", "is less than or equal to");

    private final String type;
    private final String description;
    private final AnnotType annotType = AnnotType.INT;
    
    private IntType(String type, String description) {
        this.type = type;
        this.description = description;
    }
    
    public String getType(){
        return type;
    }
    
    public String getDescription(){
        return description;
    }
    
    public AnnotType getAnnotType(){
        return annotType;
    }
    
    // @todo - limit to TypeAnnotation to NumericAnnotation
    public boolean evaluate(int limit, int annot) {
        // LESSTHAN.evaluate(10, 3) tests 3 < 10 and returns true, while evaluate(3, 10) returns
        // false; all comparisons are exact integer comparisons.
        switch (this) {
            
            case EQUAL:
                if (annot == limit)
                    return true;
                else
                    return false;

            case NOTEQUAL:
                if (annot != limit)
                    return true;
                else
                    return false;
                
            case GREATERTHAN:
                if (annot > limit)
                    return true;
                else
                    return false;
                
            case LESSTHAN:
                if (annot < limit)
                    return true;
                else
                    return false;
                   
            case GREATERTHAN_OR_EQUALTO:
                if (annot >= limit)
                    return true;
                else
                    return false;
                    
            case LESSTHAN_OR_EQUALTO:
                if (annot <= limit)
                    return true;
                else
                    return false;
                    
            // Only a constant without its own case would reach this.
            default: throw new AssertionError("Unknown op: " + this);
        }
    
    }
}
