/*
 * Parses an XML configuration from a URL with JDOM and splits it into section objects for nodes,
 * edges, annotations, the right-click menu, the menu bar, the layout panel and the lens. The URL
 * constructor parses first, then hands the shared root element to each section class, which reads
 * its own child element. The no-argument constructor parses nothing, so every getter then returns
 * null.
 */
package config;

import java.io.IOException;
import java.net.URL;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class Config {
	
	private final boolean defaultConfig;
	private URL sourceURL;
	private SAXBuilder sb;
	private Document inputXML = null;
	private Element rootElement;
	private ElementConfig nodeConfig;
	private ElementConfig edgeConfig;
	private ElementConfig annotConfig;
	private RightClickConfig rightClickConfig;
	private MenuConfig menuConfig;
	private LPanelConfig lPanelConfig;
	private LensConfig lensConfig;
	
	/**
	 * LensConfig extends Config and calls this constructor implicitly, so each LensConfig reports
	 * isDefaultConfig as true.
	 */
	public Config(){
		defaultConfig = true;
	}
	
	public Config(URL sourceURL) throws JDOMException, IOException
	{
		this.sourceURL = sourceURL;
		defaultConfig = false;
		// Must run before the section constructors, since each of them reads rootElement, which
		// stays null until the parse succeeds.
		buildDocument();
		nodeConfig = new ElementConfig(rootElement, XmlConstants.NODES);
		edgeConfig = new ElementConfig(rootElement, XmlConstants.EDGES);
		annotConfig = new ElementConfig(rootElement, XmlConstants.ANNOT);
		rightClickConfig = new RightClickConfig(rootElement);
		menuConfig = new MenuConfig(rootElement);
		lPanelConfig = new LPanelConfig(rootElement);
		lensConfig = new LensConfig(rootElement);
	}
	
	private void buildDocument() throws JDOMException, IOException
	{
		sb = new SAXBuilder();
		//Do not resolve external entities in the config file
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// Parse and I/O failures reach the caller, which shows them.
		inputXML = sb.build(sourceURL);
		rootElement = inputXML.getRootElement();
	}
	
	public boolean isDefaultConfig()
	{
		return defaultConfig;
	}
	
	public Element getRootElement()
	{
		return rootElement;
	}
	
	public ElementConfig getNodeConfig()
	{
		return nodeConfig;
	}
	
	public ElementConfig getEdgeConfig()
	{
		return edgeConfig;
	}
	
	public ElementConfig getAnnotConfig()
	{
		return annotConfig;
	}
	
	public RightClickConfig getRightClickConfig()
	{
		return rightClickConfig;
	}
	
	public MenuConfig getMenuConfig()
	{
		return menuConfig;
	}
	
	public LPanelConfig getLPanelConfig()
	{
		return lPanelConfig;
	}
	
	public LensConfig getLensConfig(){
		return lensConfig;
	}
	
	
	
	
}
