/*
 * Numeric comparison operators for double annotations. Each carries an operator symbol and a
 * display phrase, reports DOUBLE as its annotation type, and evaluate applies the operator with
 * the annotation value on the left and the limit on the right.
 */
package monkey;

/**
 * An enumeration of query types for double values.
 */
public enum DoubleType {
    
    EQUAL("==", "is equal to"),
    NOTEQUAL("!=", "is not equal to"),
    GREATERTHAN(">", "is greater than"),
    GREATERTHAN_OR_EQUALTO(">=", "is greater than or equal to"),
    LESSTHAN("<", "is less than"),
    LESSTHAN_OR_EQUALTO("<=", "is less than or equal to");

    private final String type;
    private final String description;
    private final AnnotType annotType = AnnotType.DOUBLE;
    
    private DoubleType(String type, String description) {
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
    public boolean evaluate(double limit, double annot) {
        // GREATERTHAN.evaluate(5.0, 7.5) tests 7.5 > 5.0 and returns true; swapping the arguments
        // returns false.
        switch (this) {
            
            // Equality is exact, so 0.1 + 0.2 does not equal 0.3 here. If either value is NaN,
            // every case returns false except NOTEQUAL, which returns true.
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
