package monkey;

import java.util.EnumSet;

/**
 * An enumeration of different annotation types, providing a convenience
 * interface for getting actual types from the input data.
 */
public enum AnnotType{
    
    BOOLEAN("boolean", false),
    STRING("string", false),
    INT("int", true),
    DOUBLE("double", true);
    //@todo add datastring types?

    private final String xmlDescription;
    /**
     * Used to tell INT and DOUBLE apart from BOOLEAN and STRING.
     */
    private final boolean numeric;
    
    AnnotType(String xmlDescription, boolean numeric){
        this.xmlDescription = xmlDescription;
        this.numeric = numeric;
    }
    
    public String getXmlDesc(){
        return xmlDescription;
    }
    
    public boolean isNumeric(){
        return numeric;
    }
    
    /**
     * Return an enum object of the specified string description.
     * 
     * @param description
     * @return 
     */
    public static AnnotType getAnnotTypeEnumObj(String description){
        // Matching is exact and case-sensitive. An unknown description gives null, and a null
        // description throws NullPointerException.
        for (AnnotType at : EnumSet.allOf(AnnotType.class)){
            if (description.equals(at.getXmlDesc())){
                return at;
            }
        }
        
        return null;
    }
    
    public EnumSet<QueryType> getQueryTypeEnumSet(){
        //@note - not set up for Vector data at the moment
        switch (this) {
            case BOOLEAN:
                return EnumSet.of(QueryType.FALSE, QueryType.TRUE);

            case STRING:
                // EnumSet.range includes both ends and follows QueryType declaration order, so
                // reordering QueryType changes these sets.
                return EnumSet.range(QueryType.STRINGEQUAL, QueryType.STRINGNOTCONTAINS);
            
            case INT:
                return EnumSet.range(QueryType.EQUAL, QueryType.LESSTHAN_OR_EQUALTO);
                
            case DOUBLE:
                return EnumSet.range(QueryType.EQUAL, QueryType.LESSTHAN_OR_EQUALTO);
                
            default:
                return EnumSet.range(QueryType.EQUAL, QueryType.LESSTHAN_OR_EQUALTO);
        }
    }
    
    /**
     * Returns true if String contains only numeric characters except for '/'.
     * This can be used to check whether a String can be safely parsed into
     * an Integer or Double. Does NOT tolerate the use of commas for numbers
     * over three digits. 
     * 
     * @param input the String to be checked
     * @return <b>true</b> if String contains numeric characters only; 
     * <b>false</b> if String contains non-numerical characters
     */
    public static boolean checkNumeric(String input){
        boolean okay = true;
        
        // This checks one character at a time and does not parse. Accepted characters are '-', '.'
        // and the digits 0 to 9. For example, "-1.5" passes and "1,000" fails. An empty string
        // passes because no character is rejected.
        for (int i = 0; i < input.length(); i++){
            if (input.charAt(i) < '-' || 
                    input.charAt(i) > '9' || 
                    input.charAt(i) == '/') {
                okay = false;
            }
        }
        
        return okay;
    }
    
    /**
     * Returns true if the String can be safely parsed into a Boolean.
     * 
     * @param input the String to be checked
     * @return <b>true</b> if String contains 'true' or 'false' exactly, regardless
     * of case; <b>false</b> in all other cases.
     */
    public static boolean checkBool(String input){
        // Case-insensitive, so "TRUE" passes here, while BooleanType.evaluate compares exactly.
        if (input.equalsIgnoreCase("true") || input.equalsIgnoreCase("false")){
            return true;
        }
        
        return false;
    }
    
}
