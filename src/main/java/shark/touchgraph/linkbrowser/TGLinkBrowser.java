/*
 * Opens pages in an external browser through BrowserLauncher, either from a full URL or from a
 * string resolved against the document base set in the constructor; any failure is printed rather
 * than thrown to the caller.
 */
package shark.touchgraph.linkbrowser;

import java.net.URL;
import java.util.Stack;

import javax.swing.JApplet;
import javax.swing.JFrame;

import shark.touchgraph.graphlayout.TGPanel;

public class TGLinkBrowser {
	TGPanel tgPanel;

	String xmlFileName;

	String initialNodeName;

	String targetFrame, externalFrame;

	String proxyServlet;

	class UrlAndBase {
		public String url;

		public URL base;

		public UrlAndBase(String u, URL b) {
			url = u;
			base = b;
		}
	}

	final Stack graphsVisited = new Stack();
	
	/** Base URL against which relative links are resolved **/
	private URL documentBase;

	private JApplet enclosingApplet = null;
	private JFrame  enclosingFrame = null;

	public TGLinkBrowser(TGPanel tgp) {
		tgPanel = tgp;
		try {
				documentBase = new URL(
					"http://webapp.example:8080/browser/");
			} catch (Exception e) {}
	}
	
	public URL getDocumentBase() {
		return documentBase;
	}
	
 

	public void processURL(URL url) {
			try {
				BrowserLauncher.openURL(url.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void processString(String hint) {
			try {
				// A relative hint such as "page.html" resolves onto the base directory's path,
				// while an absolute URL in hint replaces the base entirely.
				BrowserLauncher.openURL(new URL(documentBase, hint).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
