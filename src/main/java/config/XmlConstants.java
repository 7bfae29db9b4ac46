/*
 * Maps each configuration concept to the XML element name the config classes look up; for example,
 * MenuConfig finds its section with root.getChild(MENU_CONFIG.xml), which searches for menuConfig.
 */
package config;

public enum XmlConstants
{
	ID ("id"),
	NODES ("nodes"),
	EDGES ("edges"),
	ANNOT ("annots"),
	
	RIGHTCLICK ("rightClickConfig"),
	RIGHTCLICK_ONSPACE ("onSpace"),
	RIGHTCLICK_ONNODE ("onNode"),
	RIGHTCLICK_ONEDGE ("onEdge"),
	
	MENU_CONFIG ("menuConfig"),
	MENU_ITEM ("menuItem"),
	RESET_ITEM ("resetItem"),
	CUSTOM_MENU ("customMenu"),
	AUTO_FILTER ("autoFilter"),
	MANUAL_FILTER ("manualFilter"),
	NODE_FILTER ("nodeFilter"),
	EDGE_FILTER ("edgeFilter"),
	OPEN_BRACKET ("openBracket"),
	CLOSE_BRACKET ("closeBracket"),
	
	FILE_MENU ("fileMenu"),
	MODE_MENU ("modeMenu"),
	DISPLAY_MENU ("displayMenu"),
	SUBGROUPS_MENU ("subgroupsMenu"),
	HELP_MENU ("helpMenu"),
	
	CREATE_SUBGROUPS ("createSubgroups"),
	/**
	 * The element name differs from the constant name; MenuConfig matches child names against
	 * subgroupActions to find the investigate submenu.
	 */
	INVESTIGATE_SUBGROUPS ("subgroupActions"),
	
	HIDDEN_GROUP ("hideGroup"),
	
	DEGREE_CUTOFF ("degreeCutoff");
	
	public final String xml;
	
	private XmlConstants(String xml)
	{
		this.xml = xml;
	}
}
