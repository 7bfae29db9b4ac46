package monkey;

/**
 * Names of the XGMML document's root element and namespaces.
 */
public enum XmlConstants {

    ROOT_NAME("graph"),
    ROOT_NS("http://www.cs.rpi.edu/XGMML"),
    SCHEMA_INS_NAME("xsi"),
    SCHEMA_INS_VALUE("http://www.w3.org/2001/XMLSchema-instance");

    private final String xgmml;

    private XmlConstants(String xgmml) {
        this.xgmml = xgmml;
    }

    public String getXgmml() {
        return xgmml;
    }
}
