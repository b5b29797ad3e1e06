/*
 * Opens a URL or local file with the system's handler, trying Desktop.browse first and otherwise
 * running open, rundll32 or xdg-open depending on the operating system.
 */
package lannevex.base;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;

import lannevex.PSEnvironment;

/**
 * Öffnet eine Seite oder Datei im Browser des Systems.
 */
public class BrowserLauncher {

	public static void openURL(String url) throws IOException {
		// Text starting with a scheme of two or more characters, such as "http:", is used as is;
		// anything else becomes a file URI. A drive path like "C:\x.pdf" has only one letter
		// before the colon, so it is treated as a file.
		String uri = url.matches("^[a-zA-Z][a-zA-Z+.-]+:.*") ? url : new File(url).toURI().toString();
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(URI.create(uri));
		} else if (PSEnvironment.isMacOSPlatform()) {
			Runtime.getRuntime().exec(new String[] { "open", uri });
		} else if (System.getProperty("os.name").startsWith("Windows")) {
			Runtime.getRuntime().exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", uri });
		} else {
			Runtime.getRuntime().exec(new String[] { "xdg-open", uri });
		}
	}
}
