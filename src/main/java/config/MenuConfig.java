package config;

import config.customMenu.CustomMenuConfig;

import java.util.List;

import org.jdom.Element;

/*
 * Class that houses the configuration for the standard menu bar. All items
 * that are part of the standard config file are configured using this class,
 * and any custom menu items
 */
public class MenuConfig
{
	//Standard menu items
	private boolean fileMenu = true;
	private boolean modeMenu = true;
	private boolean displayMenu = true;
	private boolean subgroupsMenu = true;
	private boolean helpMenu = true;
	
	//Subgroup menu items
	private boolean createSubgroups = true;
	private boolean investigateSubgroups = true;
	
	//Subgroup statistics menu items
	private boolean sgStats = true;
	private boolean sgFishers = true;
	private boolean sgEdits = true;
	private boolean sgCreateAnnot = true;
	
	//Custom menu items
	private CustomMenuConfig customMenuConfig;
	
	/**
	 * Every option defaults to true and is only ever switched off. With no menuConfig element
	 * nothing changes, and getCustomMenuConfig() returns null.
	 */
	public MenuConfig(Element root)
	{
		//If there is a menu config element
		if(hasChild(root, XmlConstants.MENU_CONFIG.xml))
		{
			Element menuConfigElem = root.getChild(XmlConstants.MENU_CONFIG.xml);
			
			//Reads the values of all config elements
			runMenuConfig(menuConfigElem);
			
			//Enables custom menu items
			if(hasChild(menuConfigElem, XmlConstants.CUSTOM_MENU.xml))
			{
				// The whole menuConfig element is passed here, not its customMenu child.
				customMenuConfig = new CustomMenuConfig(menuConfigElem);
			}
		}
	}
	
	//Finds if there are any values given for the standard menu options
	private void runMenuConfig(Element menuConfigElem)
	{
		if(hasChild(menuConfigElem, XmlConstants.FILE_MENU.xml))
		{
			Element menuElem = menuConfigElem.getChild(XmlConstants.FILE_MENU.xml);
			// Only the exact, case-sensitive value "false" disables a menu. Any other value, or
			// none, leaves it on.
			if(hasAttributeSet(menuElem, "enable", "false"))
			{
				fileMenu = false;
			}
		}
		
		if(hasChild(menuConfigElem, XmlConstants.MODE_MENU.xml))
		{
			Element menuElem = menuConfigElem.getChild(XmlConstants.MODE_MENU.xml);
			if(hasAttributeSet(menuElem, "enable", "false"))
			{
				modeMenu = false;
			}
		}
		
		if(hasChild(menuConfigElem, XmlConstants.DISPLAY_MENU.xml))
		{
			Element menuElem = menuConfigElem.getChild(XmlConstants.DISPLAY_MENU.xml);
			if(hasAttributeSet(menuElem, "enable", "false"))
			{
				displayMenu = false;
			}
		}
		
		if(hasChild(menuConfigElem, XmlConstants.SUBGROUPS_MENU.xml))
		{
			Element menuElem = menuConfigElem.getChild(XmlConstants.SUBGROUPS_MENU.xml);
			if(hasAttributeSet(menuElem, "enable", "false"))
			{
				// Subgroup child options are read only while the subgroups menu stays enabled.
				// Disabling it leaves createSubgroups and the statistics options at true.
				subgroupsMenu = false;
			}
			//If the subgroupMenu is enabled
			else
			{
				List<Element> subgroupConfigElems;
				if((subgroupConfigElems = menuElem.getChildren()) != null)
					configureSubgroupMenu(subgroupConfigElems);
			}
		}
		
		if(hasChild(menuConfigElem, XmlConstants.HELP_MENU.xml))
		{
			Element menuElem = menuConfigElem.getChild(XmlConstants.HELP_MENU.xml);
			if(hasAttributeSet(menuElem, "enable", "false"))
			{
				helpMenu = false;
			}
		}
	}
	
	//Finds values for subgroup submenus
	private void configureSubgroupMenu(List<Element> subgroupConfigElems)
	{
		//For each subgroup element config
		for(Element e : subgroupConfigElems)
		{
			
			// Children are matched by exact tag name, and unrecognized tags are ignored.
			if(e.getName().equals(XmlConstants.CREATE_SUBGROUPS.xml))
			{
				if(hasAttributeSet(e, "enable", "false"))
				{
					createSubgroups = false;
				}
			}
			
			else if(e.getName().equals(XmlConstants.INVESTIGATE_SUBGROUPS.xml))
			{
				if(hasAttributeSet(e, "enable", "false"))
				{
					investigateSubgroups = false;
				}
				else
				{
					List<Element> investigateConfigElems;
					if((investigateConfigElems = e.getChildren()) != null)
					{
						configureInvestigateMenu(investigateConfigElems);
					}
				}
			}
		}
	}
	
	private void configureInvestigateMenu(List<Element> investigateConfigElems)
	{
		for(Element e : investigateConfigElems)
		{
			// The tag name is compared ignoring case, but the disable text must match exactly. For
			// example, "Stats" disables nothing.
			if(e.getName().equalsIgnoreCase("disable"))
			{
				// getValue returns the text content untrimmed, so surrounding whitespace stops a
				// match.
				String toDisable = e.getValue();
				if(toDisable != null)
				{
					if(toDisable.equals("stats"))
					{
						sgStats = false;
					}
					else if(toDisable.equals("statsTest"))
					{
						sgFishers = false;
					}
					else if(toDisable.equals("edit"))
					{
						sgEdits = false;
					}
					else if(toDisable.equals("createAnnot"))
					{
						sgCreateAnnot = false;
					}
				}
			}
		}
	}
	
	//Checks if a given XML element has a child with a given name
	private boolean hasChild(Element elem, String name)
	{
		if(elem.getChild(name) != null)
			return true;
		return false;
	}
	
	//Checks if a given XML element has a given attribute
	private boolean hasAttribute(Element elem, String name)
	{
		if(elem.getAttribute(name) != null)
			return true;
		return false;
	}
	
	private boolean hasAttributeSet(Element elem, String name, String value)
	{
		if(elem.getAttributeValue(name) != null && elem.getAttributeValue(name).equals(value))
			return true;
		return false;
	}
	
	
	public boolean enableFileMenu()
	{
		return fileMenu;
	}
	
	public boolean enableModeMenu()
	{
		return modeMenu;
	}
	
	public boolean enableDisplayMenu()
	{
		return displayMenu;
	}
	
	public boolean enableSubgroupsMenu()
	{
		return subgroupsMenu;
	}
	
	public boolean enableHelpMenu()
	{
		return helpMenu;
	}
	
	public boolean enableCreateSubgroups()
	{
		return createSubgroups;
	}
	
	public boolean enableInvestigateSubgroups()
	{
		return investigateSubgroups;
	}
	
	public boolean enableSgStats()
	{
		return sgStats;
	}
	
	public boolean enableSgFishers()
	{
		return sgFishers;
	}
	
	public boolean enableSgEdits()
	{
		return sgEdits;
	}
	
	public boolean enableSgCreateAnnot()
	{
		return sgCreateAnnot;
	}
	
	public CustomMenuConfig getCustomMenuConfig()
	{
		// This is null unless menuConfig had a customMenu child.
		return customMenuConfig;
	}
}
