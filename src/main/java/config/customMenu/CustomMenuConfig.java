/*
 * Creates one CustomMenu for each custom-menu child of the given element, in document order, and
 * returns them from getCustomMenus; with no such children the list is empty.
 */
package config.customMenu;

import config.XmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

public class CustomMenuConfig 
{
	private final ArrayList<CustomMenu> customMenus;
	
	public CustomMenuConfig(Element configMenuElem)
	{
		customMenus = new ArrayList<CustomMenu>();
		for(Element customMenuElem : (List<Element>) configMenuElem.getChildren(XmlConstants.CUSTOM_MENU.xml))
		{
			customMenus.add(new CustomMenu(customMenuElem));
		}
	}
	
	public ArrayList<CustomMenu> getCustomMenus()
	{
		return customMenus;
	}
}
