package lannevex;

import java.util.Locale;

/**
 * Der angemeldete Benutzer, aus den Einstellungen (im Terminalserver-Betrieb aus der Datei im
 * Home-Verzeichnis des Benutzers).
 */
public class PSUser {

	public static Locale getLanguage() {
		String lang = PSEnvironment.getProperty("UserLanguage", "");
		return lang.length() > 0 ? new Locale(lang) : PSEnvironment.getEnvironmentLanguage();
	}

	public static String getUserID() {
		return PSEnvironment.getProperty("UserID", "");
	}

	public static boolean isFreitextAktiv() {
		return Boolean.parseBoolean(PSEnvironment.getProperty("FreitextAktiv", "false"));
	}
}
