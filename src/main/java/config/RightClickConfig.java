package config;

import java.util.List;

import org.jdom.Element;

/*
 * Class that houses the configuration for the ActionMenu (i.e. right-click pop up menu). At the moment this
 * can only disable items
 */
public class RightClickConfig
{
	//Main XML element
	private final Element root;
	
	//Whether or not these options are active
	private boolean clickOnSpace = true;
	private boolean clickOnNode = true;
	private boolean clickOnEdge = true;
	
	//Options active on a click on space
	private boolean shake = true;
	private boolean motion = true;
	
	//Options active on a click on a node
	private boolean nodeHide = true;
	private boolean nodeFocus = true;
	private boolean nodeStick = true;
	private boolean nodeLabel = true;
	private boolean nodeInfo = true;
	
	//Options active on a click on an edge
	private boolean edgeHide = true;
	private boolean edgeSpring = true;
	private boolean edgeInfo = true;
	
	public RightClickConfig(Element root)
	{
		this.root = root;
		configure();
	}
	
	/**
	 * Each section is handled independently, and a missing section leaves its options at true.
	 */
	private void configure()
	{
		//If there is a right click config element
		if(hasChild(root, XmlConstants.RIGHTCLICK.xml))
		{
			Element rightClickElem = root.getChild(XmlConstants.RIGHTCLICK.xml);
			
			if(hasAttribute(rightClickElem, "enable"))
			{
				// At this level any enable value other than exactly "true" turns every option off.
				// The onNode, onEdge and onSpace children disable only on exactly "false".
				if(hasAttributeSet(rightClickElem, "enable", "true"))
				{
					//Runs configuration for subelements
					runSeparateClickConfig(rightClickElem);
				}
				//If the element is disabled, turn off all options
				else
				{
					onRightClickSetAllFalse();
				}
			}
			//If there is no enable/disable attribute set, revert to runSeparateClickConfig
			else
			{
				// A missing enable attribute behaves the same as enable="true".
				runSeparateClickConfig(rightClickElem);
			}
		}
	}
	
	//Method that runs configurations for subelements (onSpace, onNode, onEdge)
	private void runSeparateClickConfig(Element rightClickElem)
	{
		//If there's an definition for onNode
		if(hasChild(rightClickElem, XmlConstants.RIGHTCLICK_ONNODE.xml))
		{
			Element nodeClickElem = rightClickElem.getChild(XmlConstants.RIGHTCLICK_ONNODE.xml);
			//If there's an enable/disable attribute set
			if(hasAttribute(nodeClickElem, "enable"))
			{
				// Any value other than "false" falls through to per-item configuration.
				if(hasAttributeSet(nodeClickElem, "enable", "false"))
					nodeClickSetAllFalse();
				else
					nodeClickConfig(nodeClickElem);
			}
			//If there's no enabling/disabling needed, go straight into the manual configuration
			else
				nodeClickConfig(nodeClickElem);
		}
		
		//If there's a definition for onEdge
		if(hasChild(rightClickElem, XmlConstants.RIGHTCLICK_ONEDGE.xml))
		{
			Element edgeClickElem = rightClickElem.getChild(XmlConstants.RIGHTCLICK_ONEDGE.xml);
			//If there's an enable/disable attribute set
			if(hasAttribute(edgeClickElem, "enable"))
			{
				if(hasAttributeSet(edgeClickElem, "enable", "false"))
					edgeClickSetAllFalse();
				else
					edgeClickConfig(edgeClickElem);
			}
			//If there's no enabling/disabling needed, go straight into the manual configuration
			else
				edgeClickConfig(edgeClickElem);
		}
		
		//If there's a definition for onSpace
		if(hasChild(rightClickElem, XmlConstants.RIGHTCLICK_ONSPACE.xml))
		{
			Element spaceClickElem = rightClickElem.getChild(XmlConstants.RIGHTCLICK_ONSPACE.xml);
			//If there's an enable/disable attribute set
			if(hasAttribute(spaceClickElem, "enable"))
			{
				if(hasAttributeSet(spaceClickElem, "enable", "false"))
					spaceClickSetAllFalse();
				else
					spaceClickConfig(spaceClickElem);
			}
			//If there's no enabling/disabling needed, go straight into the manual configuration
			else
				spaceClickConfig(spaceClickElem);
		}
	}
	
	//Method that determines which items to disable in a onNode click
	private void nodeClickConfig(Element nodeClickElem)
	{
		List<Element> toDisableElems;
		//If there are items to disable
		if((toDisableElems = nodeClickElem.getChildren()) != null)
		{
			//For those items
			for(Element toDisableElem : toDisableElems)
			{
				String toDisable = toDisableElem.getValue();
				if(toDisable != null)
				{
					// Values that are unknown or differ in case are ignored.
					if(toDisable.equals("hide"))
						nodeHide = false;
					else if(toDisable.equals("focus"))
						nodeFocus = false;
					else if(toDisable.equals("stick"))
						nodeStick = false;
					else if(toDisable.equals("label"))
						nodeLabel = false;
					else if(toDisable.equals("info"))
						nodeInfo = false;
				}
			}
		}
	}
	
	//Method that determines which items should be disabled on an onEdge click
	private void edgeClickConfig(Element edgeClickElem)
	{
		List<Element> toDisableElems;
		if((toDisableElems = edgeClickElem.getChildren()) != null)
		{
			for(Element toDisableElem : toDisableElems)
			{
				String toDisable = toDisableElem.getValue();
				if(toDisable != null)
				{
					if(toDisable.equals("hide"))
						edgeHide = false;
					else if(toDisable.equals("info"))
						edgeInfo = false;
					else if(toDisable.equals("spring"))
						edgeSpring = false;
				}
			}
		}
	}
	
	//Method that determines which items should be disabled on an onSpace click
	private void spaceClickConfig(Element spaceClickElem)
	{
		List<Element> toDisableElems;
		if((toDisableElems = spaceClickElem.getChildren()) != null)
		{
			for(Element toDisableElem : toDisableElems)
			{
				String toDisable = toDisableElem.getValue();
				if(toDisable != null)
				{
					if(toDisable.equals("motion"))
						motion = false;
					else if(toDisable.equals("shake"))
						shake = false;
				}
			}
		}
	}
	
	private boolean hasChild(Element elem, String name)
	{
		if(elem.getChild(name) != null)
			return true;
		return false;
	}
	
	private boolean hasAttribute(Element elem, String name)
	{
		if(elem.getAttribute(name) != null)
			return true;
		return false;
	}
	
	//Turns off all enabled RightClick options
	private void onRightClickSetAllFalse()
	{
		clickOnEdge = false;
		clickOnNode = false;
		clickOnSpace = false;
		edgeHide = false;
		edgeInfo = false;
		edgeSpring = false;
		motion = false;
		nodeFocus = false;
		nodeHide = false;
		nodeInfo = false;
		nodeLabel = false;
		nodeStick = false;
		shake = false;
	}
	
	//Turns off all enabled onNode click options
	private void nodeClickSetAllFalse() 
	{
		clickOnNode = false;
		nodeFocus = false;
		nodeHide = false;
		nodeInfo = false;
		nodeLabel = false;
		nodeStick = false;
	}
	
	//Turns off all enabled onEdge click options
	private void edgeClickSetAllFalse()
	{
		clickOnEdge = false;
		edgeHide = false;
		edgeInfo = false;
		edgeSpring = false;
	}
	
	//Turns off all enabled onSpace click options
	private void spaceClickSetAllFalse()
	{
		clickOnSpace = false;
		shake = false;
		motion = false;
	}
	
	//Methods that return if a given element is enabled
	public boolean enableClickOnSpace()
	{
		return clickOnSpace;
	}
	
	public boolean enableClickOnNode()
	{
		return clickOnNode;
	}
	
	public boolean enableClickOnEdge()
	{
		return clickOnEdge;
	}
	
	public boolean enableShake()
	{
		return shake;
	}
	
	public boolean enableMotion()
	{
		return motion;
	}
	
	public boolean enableNodeHide()
	{
		return nodeHide;
	}
	
	public boolean enableNodeFocus()
	{
		return nodeFocus;
	}
	
	public boolean enableNodeStick()
	{
		return nodeStick;
	}
	
	public boolean enableNodeLabel()
	{
		return nodeLabel;
	}
	
	public boolean enableNodeInfo()
	{
		return nodeInfo;
	}
	
	public boolean enableEdgeHide()
	{
		return edgeHide;
	}
	
	public boolean enableEdgeSpring()
	{
		return edgeSpring;
	}
	
	public boolean enableEdgeInfo()
	{
		return edgeInfo;
	}
	
	/**
	 * The comparison is case-sensitive, so "False" does not count as "false".
	 */
	private boolean hasAttributeSet(Element elem, String name, String value)
	{
		if(elem.getAttributeValue(name) != null && elem.getAttributeValue(name).equals(value))
			return true;
		return false;
	}
}
