/*
 * Boolean query operators, each with a symbol, a display phrase and a fixed BOOLEAN annotation
 * type, which test an annotation string.
 */
package monkey;

/**
 * An enumeration of boolean query types.
 */
public enum BooleanType {
    
    TRUE("true", "is true"),
    FALSE("false", "is false");
    
    // @todo extend query types to enable alternate wording
    
    private final String type;
    private final String description;
    private final AnnotType annotType = AnnotType.BOOLEAN;
    
    private BooleanType(String type, String description) {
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
    
    // @todo - limit to TypeAnnotation to BooleanAnnotation
    public boolean evaluate(String annot) {
        // Matching is exact and case-sensitive: "true" passes TRUE, but "True" fails both
        // constants, and a null string throws NullPointerException.
        switch (this) {
            
            case TRUE:
                if (annot.equals("true"))
                    return true;
                else
                    return false;
                
            case FALSE:
                if (annot.equals("false"))
                    return true;
                else
                    return false;
                    
            default: throw new AssertionError("Unknown op: " + this);
        }
    
    }
}
