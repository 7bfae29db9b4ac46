/*
 * Holds the text of each child under the root's element named by forElem, in document order; if
 * that element is missing, the list stays empty and includeAll returns true.
 */
package config;

import java.util.List;
import java.util.Vector;

import org.jdom.Element;

public class ElementConfig extends Vector<String>
{
	
	private boolean includeAll = false;
	private final XmlConstants forElem;
	
	public ElementConfig(Element root, XmlConstants forElem)
	{
		this.forElem = forElem;
		setElements(root);
	}
	
	private void setElements(Element root)
	{
		Element selection;
		if((selection = root.getChild(forElem.xml)) != null)
		{
			List<Element> elemList = selection.getChildren();
			for(Element elem : elemList)
				add(elem.getValue());
		}
		else
			includeAll = true;
	}
	
	public boolean includeAll()
	{
		return includeAll;
	}


}
