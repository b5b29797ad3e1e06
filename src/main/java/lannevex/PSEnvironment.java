package lannevex;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * Umgebung des Programms: Programmverzeichnis, Einstellungen (pam.properties), Version und
 * kleine Hilfsfunktionen.
 */
public class PSEnvironment {

	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	public static final String SETTINGS_FILE = "pam.properties";

	/** Entwicklerfunktionen an/aus */
	public static boolean DEBUG = false;

	/** Notfall-Taste: Strg+Umschalt+F12 beendet das Programm sofort */
	public static int hotkey = KeyEvent.VK_F12;
	public static int hkModifiers = InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK;

	private static final Properties version = new Properties();
	private static final Properties settings = new Properties();

	static {
		try (InputStream in = PSEnvironment.class.getResourceAsStream("/version.properties")) {
			version.load(in);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/** Stand der Haushaltszahlen, auf jedem Formular gedruckt */
	public static String DB_HOUSEHOLDS = getPSVersionProperty("PS.DB.Households");

	/** Liest die Einstellungen aus dem Programmverzeichnis */
	public static void init() {
		settings.clear();
		loadSettings(new File(getPSStdPath() + SETTINGS_FILE));
	}

	/** Im Terminalserver-Betrieb gelten die Einstellungen des Benutzers aus seinem Home-Verzeichnis */
	public static void checkTerminalServerMode() {
		if (Boolean.parseBoolean(getProperty("TerminalServer", "false"))) {
			loadSettings(new File(System.getProperty("user.home"), SETTINGS_FILE));
		}
	}

	private static void loadSettings(File f) {
		if (f.exists()) {
			try (InputStreamReader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				settings.load(in);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	public static String getProperty(String key, String defaultValue) {
		return settings.getProperty(key, defaultValue).trim();
	}

	public static String getPSVersionProperty(String key) {
		return version.getProperty(key);
	}

	public static String getPSStdPath() {
		String path = System.getProperty("user.dir");
		return path.endsWith(FILE_SEPARATOR) ? path : path + FILE_SEPARATOR;
	}

	public static void setLookAndFeel() throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	}

	/** Die Tastenkombination beendet das Programm aus jedem seiner Fenster */
	public static void setEmergencyDeathHotkey(final int key, final int modifiers) {
		Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
			KeyEvent ke = (KeyEvent) e;
			if (ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == key
					&& (ke.getModifiersEx() & modifiers) == modifiers) {
				System.exit(1);
			}
		}, AWTEvent.KEY_EVENT_MASK);
	}

	public static boolean isMacOSPlatform() {
		return System.getProperty("os.name").startsWith("Mac");
	}

	/** Unter Mac OS bleiben modale Dialoge sonst hinter dem Hauptfenster */
	public static void fixOSXModalWndBug(Window wnd) {
		if (isMacOSPlatform()) {
			wnd.toFront();
		}
	}

	public static Locale getEnvironmentLanguage() {
		return Locale.getDefault();
	}

	/** @return der Zahlenwert oder 0, wenn der Text keine Zahl ist */
	public static int getIntValue(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	/** @return das Datum oder null, wenn der Text nicht dem Format entspricht */
	public static Date getDate(String value, String format) {
		try {
			return new SimpleDateFormat(format).parse(value);
		} catch (ParseException ex) {
			return null;
		}
	}
}
