package shark.touchgraph.linkbrowser;

import java.awt.Desktop;
import java.net.URI;

/**
 * Opens a web page in the desktop's browser.
 */
public class BrowserLauncher {

    public static void openURL(String url) throws Exception {
        Desktop.getDesktop().browse(new URI(url));
    }
}
