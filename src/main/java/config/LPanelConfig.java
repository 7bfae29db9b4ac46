package config;

import org.jdom.Element;

/*
 * Class that houses the configuration for the layout panel. At the moment, the only element
 * is whether or not the layout panel is enabled
 */
public class LPanelConfig
{
	private boolean enabled;
	
	public LPanelConfig(Element root)
	{
		// Without an lPanelConfig element, enabled keeps its field default of false.
		if(root.getChild("lPanelConfig") != null)
		{
			// Only the exact value "false" disables the panel. A missing enable attribute, or any
			// other value, enables it.
			if(hasAttributeSet(root.getChild("lPanelConfig"), "enable", "false"))
			{
				setEnabled(false);
			}
			else
			{
				setEnabled(true);
			}
		}	
	}
	
	
	//Method that checks if the given XML element has an attribute with
	//a given name and value
	private boolean hasAttributeSet(Element elem, String name, String value)
	{
		if(elem.getAttributeValue(name) != null && elem.getAttributeValue(name).equals(value))
			return true;
		return false;
	}
	
	//Method that returns true if the layout panel should be enabled
	public boolean isEnabled()
	{
		return enabled;
	}
	
	private void setEnabled(boolean enable)
	{
		enabled = enable;
	}
}
