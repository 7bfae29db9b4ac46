/*
 * Turns one menu-item XML element into a Swing menu item that carries the filter settings for
 * building a subgraph. The constructor does all the parsing in a fixed order: label and enable
 * flag, then either an automatic or a manual filter, then hidden group names, then an optional
 * degree cutoff. Either filter path fills an ordered list of BuildCommand objects and sets integer
 * output and input type codes. Callers read the results through the getters.
 */
package config.customMenu;

import config.XmlConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import monkey.QueryType;
import monkey.subgraph.SubgraphBuildCommand;
import monkey.subgraph.subgraphBuilder.BuildCommand;
import monkey.subgraph.subgraphBuilder.ElemFilterData;

import org.jdom.Element;

public class CustomMenuItem extends JMenuItem 
{
	private final Element menuItemElem;
	private boolean defaultView;
	private boolean automatic;
	
	private final ArrayList<BuildCommand> buildCommands;
	
	private String trueNodeGroup;
	private String falseNodeGroup;
	private String trueEdgeGroup;
	private String falseEdgeGroup;
	private int outputType;
	private int inputType;
	private String groupName;
	
	private Vector<String> toHide;
	private final boolean hasHiddenGroups;
	
	private final boolean hasDegreeCutoff;
	private int degreeCutoff = 0;
	
	public CustomMenuItem(Element menuItemElem)
	{
		this.menuItemElem = menuItemElem;
		buildCommands = new ArrayList<BuildCommand>();
		
		setInitial();
		
		// An autoFilter child wins when both filter kinds are present. With neither, buildCommands
		// stays empty, automatic stays false and both type codes stay 0.
		if(this.hasChild(menuItemElem, XmlConstants.AUTO_FILTER.xml))
		{
			Element auto = menuItemElem.getChild(XmlConstants.AUTO_FILTER.xml);
			// The output code stored here is overwritten by autoFilter below, which reads the same
			// attribute with different rules.
			this.setOutputType(auto);
			this.setInputType(auto);
			this.autoFilter(auto);
			this.automatic = true;
		}else if(this.hasChild(menuItemElem, XmlConstants.MANUAL_FILTER.xml)){
			Element manual =menuItemElem.getChild(XmlConstants.MANUAL_FILTER.xml);
			this.setOutputType(manual);
			this.setInputType(manual);
			this.manualFilter(menuItemElem.getChild(XmlConstants.MANUAL_FILTER.xml));
			this.automatic = false;
		}
		
		// Without hiddenGroup children, toHide is never created and getToHide returns null, so
		// callers check hasHiddenGroups first.
		if(this.hasChild(menuItemElem, XmlConstants.HIDDEN_GROUP.xml))
		{
			this.hasHiddenGroups = true;
			this.setHidden(menuItemElem);
		}else
		{
			this.hasHiddenGroups = false;
		}
		
		if(this.hasChild(menuItemElem, XmlConstants.DEGREE_CUTOFF.xml))
		{
			this.hasDegreeCutoff = true;
			this.setDegreeCutoff(menuItemElem);
		}else
		{
			this.hasDegreeCutoff = false;
		}
	}
	
	private void setHidden(Element menuItemElem)
	{
		this.toHide = new Vector<String>();
		List<Element> hideList = menuItemElem.getChildren(XmlConstants.HIDDEN_GROUP.xml);
		
		for(Element hidden : hideList)
		{
			this.toHide.add(hidden.getValue());
		}
	}
	
	private void setDegreeCutoff(Element menuItemElem)
	{
		Element e = menuItemElem.getChild(XmlConstants.DEGREE_CUTOFF.xml);
		// Only the first degree-cutoff child is read. Its text must parse as an int, or
		// Integer.parseInt throws NumberFormatException out of the constructor.
		this.degreeCutoff = Integer.parseInt(e.getValue().toString());
	}
	
	// Output type codes: 1 = nodes, 2 = edges, 3 = both
	private void setOutputType(Element e)
	{
		// A missing output attribute is read as an empty string. It then falls to code 1, as does
		// any other unrecognised value, such as "nodes".
		String outputTypeStr = "";
		if(e.getAttribute("output") != null)
		{
			outputTypeStr = e.getAttributeValue("output");
		}
		
		if(outputTypeStr.equalsIgnoreCase("both"))
		{
			outputType = 3;
		}else if(outputTypeStr.equalsIgnoreCase("edge"))
		{
			outputType = 2;
		}else
		{
			outputType = 1;
		}
	}
	
	// Input type codes: 4 = node group, 5 = edge group, 6 = neither
	private void setInputType(Element e)
	{
		// Only node or edge input, in any letter case, records the inputGroup name; any other
		// value leaves groupName untouched, normally null.
		String inputTypeStr = "";
		if(e.getAttribute("input") != null)
		{
			inputTypeStr = e.getAttributeValue("input");
		}
		
		if(inputTypeStr.equalsIgnoreCase("edge"))
		{
			inputType = 5;
			setGroupName(e);
		}else if(inputTypeStr.equalsIgnoreCase("node"))
		{
			inputType = 4;
			setGroupName(e);
		}else
		{
			inputType = 6;
		}
	}
	
	private void setGroupName(Element e)
	{
		if(e.getAttribute("inputGroup") != null)
		{
			groupName = e.getAttributeValue("inputGroup");
		}
	}
	
	private void setInitial()
	{
		// The name attribute supplies both the component name and the visible text.
		this.setName(menuItemElem.getAttributeValue("name"));
		this.setText(menuItemElem.getAttributeValue("name"));
		
		// Unlike CustomMenu, nothing is set when enable is absent or not "false", so the JMenuItem
		// defaults of enabled and visible remain.
		if(this.hasAttributeSet(menuItemElem, "enable", "false"))
		{
			this.setEnabled(false);
			this.setVisible(false);
		}
	}
	
	private void autoFilter(Element autoFilterElem)
	{
		String forElem = autoFilterElem.getAttributeValue("output");
		ElemFilterData data = new ElemFilterData();
		
		// Plural forms are accepted here, and any other value becomes 3. So output="edges" gets 1
		// from setOutputType(Element) and then 2 here, while an unrecognised value gets 1 there
		// but 3 here.
		if(forElem.equalsIgnoreCase("node") || forElem.equalsIgnoreCase("nodes"))
		{
			data.setOutputType(1);
			this.setOutputType(1);
		}else if(forElem.equalsIgnoreCase("edge") || forElem.equalsIgnoreCase("edges")){
			data.setOutputType(2);
			this.setOutputType(2);
		}else
		{
			data.setOutputType(3);
			this.setOutputType(3);
		}
		
		Element filterElem = null;
		// A nodeFilter child takes precedence over the edge filter child. Only the chosen filter's
		// annotId is kept, giving an automatic item a single ElemFilterData in buildCommands.
		if(this.hasChild(autoFilterElem, XmlConstants.NODE_FILTER.xml))
		{
			filterElem = autoFilterElem.getChild(XmlConstants.NODE_FILTER.xml);
			data.setForNode(true);
		}else
		{
			filterElem = autoFilterElem.getChild(XmlConstants.EDGE_FILTER.xml);
			data.setForNode(false);
		}
		
		data.setAnnotId(filterElem.getAttributeValue("annotId"));
		buildCommands.add(data);
	}
	
	private void manualFilter(Element manualFilterElem)
	{
		// The order of the child elements determines the order of the build commands
		// Each group attribute may be absent, which leaves the matching field null.
		this.setTrueNodeGroup(manualFilterElem.getAttributeValue("trueNodeGroup"));
		this.setTrueEdgeGroup(manualFilterElem.getAttributeValue("trueEdgeGroup"));
		this.setFalseNodeGroup(manualFilterElem.getAttributeValue("falseNodeGroup"));
		this.setFalseEdgeGroup(manualFilterElem.getAttributeValue("falseEdgeGroup"));
		
		// Child names are compared case-insensitively, and children with names other than the six
		// handled below add no command.
		List<Element> manualFilterChildren = manualFilterElem.getChildren();
		
		for(Element child : manualFilterChildren)
		{
			if(child.getName().equalsIgnoreCase(XmlConstants.NODE_FILTER.xml))
			{
				ElemFilterData data = new ElemFilterData();
				
				data.setForNode(true);
				data.setAnnotId(child.getAttributeValue("annotId"));
				// Both manual filter kinds set input code 6 (neither group) here, regardless of
				// the item's own inputType.
				data.setInputType(6);
		
				// limit is stored as the raw attribute string, and the constraint text is mapped
				// through QueryType.getQueryType.
				data.setLimit(child.getAttributeValue("limit"));
				data.setQueryType(QueryType.getQueryType(child.getAttributeValue("constraint")));
				
				buildCommands.add(data);
			}else if(child.getName().equalsIgnoreCase(XmlConstants.EDGE_FILTER.xml))
			{
				ElemFilterData data = new ElemFilterData();
			
				data.setForNode(false);
				data.setAnnotId(child.getAttributeValue("annotId"));
				data.setInputType(6);
		
				data.setLimit(child.getAttributeValue("limit"));
				data.setQueryType(QueryType.getQueryType(child.getAttributeValue("constraint")));
				
				buildCommands.add(data);
				
			}else if(child.getName().equalsIgnoreCase("and"))
			{
				// The and/or and bracket children become operator commands between filters. For
				// example, open, nodeFilter, or, edgeFilter, close, and, nodeFilter produces seven
				// commands in exactly that order.
				buildCommands.add(SubgraphBuildCommand.AND);
			}else if(child.getName().equalsIgnoreCase("or"))
			{
				buildCommands.add(SubgraphBuildCommand.OR);
			}else if(child.getName().equalsIgnoreCase(XmlConstants.OPEN_BRACKET.xml))
			{
				buildCommands.add(SubgraphBuildCommand.OPEN);
			}else if(child.getName().equalsIgnoreCase(XmlConstants.CLOSE_BRACKET.xml))
			{
				buildCommands.add(SubgraphBuildCommand.CLOSE);
			}
		}
	}
	
	@SuppressWarnings("unused")
	private ElemFilterData setElemFilterDataOutputType(String forElem, ElemFilterData data)
	{
		if(forElem.equalsIgnoreCase("node") || forElem.equalsIgnoreCase("nodes"))
		{
			data.setOutputType(1);
		}else if(forElem.equalsIgnoreCase("edge") || forElem.equalsIgnoreCase("edges")){
			data.setOutputType(2);
		}else
		{
			data.setOutputType(3);
		}
		
		return data;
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
	
	private boolean hasChild(Element elem, String name)
	{
		if(elem.getChild(name) != null) {return true;}
		return false;
	}
	
	@SuppressWarnings("unused")
	private void configError(String error)
	{
		JOptionPane.showMessageDialog(this, error, "Warning", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * True only when the item was built from an autoFilter child.
	 */
	public boolean isAutomatic()
	{
		return this.automatic;
	}
	
	public void setTrueNodeGroup(String trueNodeGroup){
		this.trueNodeGroup = trueNodeGroup;
	}
	
	public void setFalseNodeGroup(String falseNodeGroup){
		this.falseNodeGroup = falseNodeGroup;
	}
	
	public void setTrueEdgeGroup(String trueEdgeGroup){
		this.trueEdgeGroup = trueEdgeGroup;
	}
	
	public void setFalseEdgeGroup(String falseEdgeGroup){
		this.falseEdgeGroup = falseEdgeGroup;
	}
	
	public String getTrueNodeGroup(){
		return trueNodeGroup;
	}
	
	public String getFalseNodeGroup(){
		return falseNodeGroup;
	}
	
	public String getTrueEdgeGroup(){
		return trueEdgeGroup;
	}
	
	public String getFalseEdgeGroup(){
		return falseEdgeGroup;
	}
	
	/**
	 * Returns the list itself, not a copy, so any change a caller makes is seen by this item.
	 */
	public ArrayList<BuildCommand> getBuildCommands()
	{
		return this.buildCommands;
	}
	
	/**
	 * 1 means nodes, 2 edges and 3 both, or 0 when there was no filter child. For automatic items
	 * this is the value autoFilter stored last.
	 */
	public int getOutputType()
	{
		return outputType;
	}
	
	private void setOutputType(int outputType)
	{
		this.outputType = outputType;
	}
	
	public Vector<String> getToHide()
	{
		return this.toHide;
	}
	
	public boolean hasHiddenGroups()
	{
		return this.hasHiddenGroups;
	}
	
	/**
	 * 4 means node group, 5 edge group and 6 neither, or 0 when the element had no filter child.
	 */
	public int getInputType()
	{
		return this.inputType;
	}
	
	/**
	 * Null unless input was node or edge and an inputGroup attribute was present.
	 */
	public String getGroupName()
	{
		return this.groupName;
	}
	
	public boolean hasDegreeCutoff()
	{
		return this.hasDegreeCutoff;
	}
	
	/**
	 * 0 unless a degree-cutoff child was present; hasDegreeCutoff tells a configured 0 apart from
	 * none.
	 */
	public int getDegreeCutoff()
	{
		return this.degreeCutoff;
	}
	
}
