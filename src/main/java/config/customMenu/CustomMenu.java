/*
 * Builds one Swing menu from a custom-menu XML element. The constructor reads the element's label
 * and enable flag first, then adds a separator or a CustomMenuItem for each menu-item child in
 * document order. Only the filter items are also kept in a list, which callers read through
 * getCustomMenuItems.
 */
package config.customMenu;

import config.XmlConstants;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.jdom.Element;

public class CustomMenu extends JMenu
{
	private final Element customMenuElem;
	private ArrayList<CustomMenuItem> menuItems;
	
	public CustomMenu(Element customMenuElem)
	{
		this.customMenuElem = customMenuElem;
		
		this.setInitial();
		this.setMenuItems();
	}
	
	private void setInitial() 
	{
		// Without a name attribute, both the component name and the label fall back to "Preset
		// Views". With one, the component name comes from the "custom" attribute instead.
		if(this.hasAttribute(customMenuElem, "name"))
		{
			this.setName(customMenuElem.getAttributeValue("custom"));
			this.setText(customMenuElem.getAttributeValue("name"));
		}else
		{
			this.setName("Preset Views");
			this.setText("Preset Views");
		}
		
		// Only the exact, case-sensitive value "false" hides and disables the menu; a missing or
		// different value leaves it shown.
		if(this.hasAttributeSet(customMenuElem, "enable", "false"))
		{
			this.setEnabled(false);
			this.setVisible(false);
		}else
		{
			this.setEnabled(true);
			this.setVisible(true);
		}
		this.menuItems = new ArrayList<CustomMenuItem>();
	}

	private void setMenuItems()
	{
		List<Element> menuItemElems = customMenuElem.getChildren(XmlConstants.MENU_ITEM.xml);
		
		for(Element menuItemElem : menuItemElems)
		{
			this.addMyMenuItem(menuItemElem);
		}
	}
	
	private void addMyMenuItem(Element menuItemElem)
	{
		// Children whose type is neither separator nor filter add nothing, and separators never
		// enter menuItems.
		if(menuItemElem.getAttributeValue("type").equals("separator")){
			this.addSeparator();
		}else if(menuItemElem.getAttributeValue("type").equals("filter")){
			CustomMenuItem cmi = new CustomMenuItem(menuItemElem);
			this.add(cmi);
			this.menuItems.add(cmi);
		}
	}

	private boolean hasAttribute(Element elem, String name)
	{
		if(elem.getAttribute(name) != null) {return true;}
		return false;
	}
	
	private boolean hasAttributeSet(Element elem, String name, String value)
	{
		if((elem.getAttributeValue(name) != null) && elem.getAttributeValue(name).equals(value)) {return true;}
		return false;
	}
	
	
	public ArrayList<CustomMenuItem> getCustomMenuItems()
	{
		return menuItems;
	}
}
