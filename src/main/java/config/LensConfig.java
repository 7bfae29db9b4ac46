package config;

import org.jdom.Element;

/*
 * Class that houses the configuration for the Lens panel. At the moment, this only includes 
 * enabling pre-set zoom/rotation values
 */
public class LensConfig extends Config
{
	//Zoom and rotation preset values
	private int zoom = 0;
	private int rotation = 0;
	
	//Boolean values, true if a preset value is being used
	private boolean zoomConfig = false;
	private boolean rotateConfig = false;
	
	/**
	 * This class extends Config, so the implicit Config() call runs first and the inherited
	 * isDefaultConfig() returns true here.
	 */
	public LensConfig(Element root)
	{	
		//If a lens element exists in the config file
		if(hasChild(root, "lens"))
		{
			Element lensElem = root.getChild("lens");
			
			//Finds the value given for zoom
			if(hasAttribute(lensElem, "zoom"))
			{
				// parseInt throws NumberFormatException for a non-integer value such as "1.5", and
				// the exception leaves this constructor.
				zoom = Integer.parseInt(lensElem.getAttributeValue("zoom"));
				// The flag separates an explicit zoom of 0 from no zoom given, since both leave
				// zoom at 0.
				zoomConfig = true;
			}
			
			//Finds the value given for rotation
			if(hasAttribute(lensElem, "rotate"))
			{
				rotation = Integer.parseInt(lensElem.getAttributeValue("rotate"));
				rotateConfig = true;
			}
		}
	}
	
	public boolean hasZoomConfig(){
		return zoomConfig;
	}
	
	public boolean hasRotateConfig(){
		return rotateConfig;
	}
	
	private boolean hasAttribute(Element elem, String name)
	{
		if(elem.getAttribute(name) != null)
			return true;
		return false;
	}
	
	private boolean hasChild(Element elem, String name)
	{
		if(elem.getChild(name) != null)
			return true;
		return false;
	}
	
	public int getZoom(){
		return zoom;
	}
	
	public int getRotation(){
		return rotation;
	}
}
