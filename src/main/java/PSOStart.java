import de.codesolutions.pam.map.WebMapPanel;

import java.io.File;
import java.io.PrintStream;
import java.util.ResourceBundle;

import lannevex.ClassPathHacker;
import lannevex.PSEnvironment;
import lannevex.PSO;

/**
 * Main application launcher - this is where it all begins...
 */
public class PSOStart {
   /**
    * Controls both the file logging and PSEnvironment.DEBUG.
    */
   static private boolean dbgVersion = false;

   static private final String DBG_FILE_MAC = "../../../pamdbg.log";
   static private final String DBG_FILE_WIN = "%USERPROFILE%/Desktop/pamdbg.log";
   /**
    * Starts the application.
    * @param args an array of command-line arguments, passed on to the map panel
    */
   public static void main(String[] args) {
      // Any failure in this block is only printed; startup still goes on to the map panel and main
      // window.
      try {
         // detect a terminal server running environment to find the
         // home directory
         adjustPath();
         if (dbgVersion) {
            // print everything into a file onto your desktop to check for errors
            // when running in real (non-development) environment
            File f = new File(DBG_FILE_WIN.replace("%USERPROFILE%", System.getProperty("user.home")));
            // Creates or truncates the log file; stdout and stderr then share this one stream.
            PrintStream ps = new PrintStream(f);
            System.setOut(ps);
            System.setErr(ps);
         }

         // output to console for debugging purposes
         System.out.println("POSTAKTUELL MANAGER - Version " + PSEnvironment.getPSVersionProperty("PS.Client.Version"));
         System.out.println("(c) 2023 Example Vendor Ltd");
         System.out.println("Running on jvm " + System.getProperty("java.version"));

         // setup default LAF
         PSEnvironment.setLookAndFeel();

         // install a debug hook for 'real' apps
         PSEnvironment.setEmergencyDeathHotkey(PSEnvironment.hotkey, PSEnvironment.hkModifiers);

         // add the js.jar to the system classpath dynamically for JavaScripting support
         ClassPathHacker.addFile("./classes/js.jar");
      }
      catch (Exception ex) {
         // can't handle this error...
         ex.printStackTrace();
      }

      // enable developer functions if running a debug version
      PSEnvironment.DEBUG = dbgVersion;

      // report Mac OS when running a debug version
      if (PSEnvironment.isMacOSPlatform() && PSEnvironment.DEBUG) {
         System.out.println("Oh my god, it's a MAC!!!");
      }

      // initialize the map panel
      WebMapPanel.init(args);

      // done with console debugging, let's rock
      PSO mainWindow = new PSO(ResourceBundle.getBundle("properties.PSO", PSEnvironment.getEnvironmentLanguage()).getString("Title"));

      // work around a modal window issue on Mac OS
      if (PSEnvironment.isMacOSPlatform()) {
         // Needs the constructed window, so it must follow the PSO constructor.
         PSEnvironment.fixOSXModalWndBug(mainWindow);
      }
   }

   private static void adjustPath() {
      File f = new File("");

      // check the current pathname e.g. /var/bin or similar meaning
      // a properly set up terminal server environment
      String cwd = f.getAbsolutePath();
      // Example: "/opt/pam/bin" or "/opt/pam/bin/" becomes "/opt/pam/", keeping the trailing
      // separator; any other working directory leaves user.dir unchanged.
      if (cwd.endsWith(PSEnvironment.FILE_SEPARATOR + "bin")
            || cwd.endsWith(PSEnvironment.FILE_SEPARATOR + "bin" + PSEnvironment.FILE_SEPARATOR)) {
         // delete final separator if present
         if (cwd.endsWith(PSEnvironment.FILE_SEPARATOR)) {
            cwd = cwd.substring(0, cwd.length() - 1);
         }
         // cut the last section of the path, modify the application
         // home directory so all resources can be found easily
         int endPos = cwd.lastIndexOf(PSEnvironment.FILE_SEPARATOR);
         // With no separator left, only the trailing one is dropped and the rest is kept.
         if (endPos > -1) {
            endPos++;
            cwd = cwd.substring(0, endPos);
         }
         System.setProperty("user.dir", cwd);
      }
      // Runs after user.dir is adjusted, whether or not it changed.
      PSEnvironment.init();

      // check whether we are meant to run as a terminal server
      PSEnvironment.checkTerminalServerMode();
   }
}
