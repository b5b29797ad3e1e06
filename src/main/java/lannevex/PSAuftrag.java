/*
 * Holds the loaded job as static state shared by the whole client: the sender and consignor
 * addresses, the form options, the TA list, the current job ID and the values parsed from the
 * server's job message. setJobData handles a job message: it splits the pipe-separated key=value
 * text, fills the fields and both addresses, and returns the full map so the caller can read
 * further keys such as the entry-form values. The TA list and the current job ID come in through
 * their own setters, and the main window reads them to step from one TA to the next.
 */
package lannevex;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Daten des geladenen Auftrags.
 */
public class PSAuftrag {

	/** Formularoptionen */
	public static class Formulare {
		/** Absender ist zugleich Einlieferer */
		public boolean cb_abs_einl = false;
	}

	/**
	 * These address objects keep the same instances for the program's lifetime; setAdresse
	 * overwrites their fields in place, so any holder of a reference sees the newly loaded job.
	 */
	public static PSAdresse absender = new PSAdresse();
	public static PSAdresse einlieferer = new PSAdresse();
	public static Formulare cbformulare = new Formulare();

	private static int numTAs = 0;
	private static String mainJobName = "";
	private static String[] taIDs = new String[0];
	private static String[] taNames = new String[0];
	private static boolean masterJob = false;
	private static String currentJobID = "";
	private static String amNummer = "";
	private static String freiText = "";
	private static String freiTextPalette = "";
	private static boolean zspPackaging = false;
	private static boolean paletteDone = false;
	private static Date commitalDate = null;
	private static Date storageEnd = null;
	private static int pageSinglePrint = 0;

	/**
	 * Übernimmt die Auftragsdaten (key=value, mit | getrennt) vom Server.
	 * @return alle Werte, auch die für die Auftragserfassung
	 */
	public static Map<String, String> setJobData(String value) {
		Map<String, String> data = new HashMap<String, String>();
		// The pipe is escaped because split takes a regular expression; an unescaped "|" would
		// split between every character.
		for (String pair : value.split("\\|")) {
			// Only the first '=' separates key from value, so "Name=A=B" gives key "Name" with
			// value "A=B".
			int pos = pair.indexOf('=');
			// A pos of 0 or -1 skips pairs with an empty key or no '=' at all; when a key repeats,
			// the later value wins.
			if (pos > 0) {
				data.put(pair.substring(0, pos), pair.substring(pos + 1));
			}
		}
		amNummer = data.getOrDefault("AMNummer", "");
		freiText = data.getOrDefault("Freitext", "");
		freiTextPalette = data.getOrDefault("FreitextPalette", "");
		// parseBoolean gives false for a missing key (null) and true only for "true" in any case,
		// so a missing flag counts as off.
		zspPackaging = Boolean.parseBoolean(data.get("ZspPackaging"));
		paletteDone = Boolean.parseBoolean(data.get("PaletteDone"));
		// A missing or malformed date becomes null through getDate; drawPaDates checks for null
		// before it prints the date.
		commitalDate = PSEnvironment.getDate(data.getOrDefault("Einlieferungsdatum", ""), "dd.MM.yyyy");
		storageEnd = PSEnvironment.getDate(data.getOrDefault("Auslagerungsdatum", ""), "dd.MM.yyyy");
		cbformulare.cb_abs_einl = Boolean.parseBoolean(data.get("AbsenderGleichEinlieferer"));
		// The prefix selects the key group, for example "Absender.PLZ" or "Einlieferer.PLZ"; a key
		// that is absent clears the field to "".
		setAdresse(absender, "Absender.", data);
		setAdresse(einlieferer, "Einlieferer.", data);
		return data;
	}

	private static void setAdresse(PSAdresse a, String prefix, Map<String, String> data) {
		a.KDNR = data.getOrDefault(prefix + "KDNR", "");
		a.Name = data.getOrDefault(prefix + "Name", "");
		a.Strasse = data.getOrDefault(prefix + "Strasse", "");
		a.PLZ = data.getOrDefault(prefix + "PLZ", "");
		a.Ort = data.getOrDefault(prefix + "Ort", "");
		a.PFPLZ = data.getOrDefault(prefix + "PFPLZ", "");
		a.PFOrt = data.getOrDefault(prefix + "PFOrt", "");
	}

	public static int getNumTAs() {
		return numTAs;
	}

	public static void setNumTAs(int value) {
		numTAs = value;
	}

	public static String getMainJobName() {
		return mainJobName;
	}

	public static void setMainJobName(String value) {
		mainJobName = value;
	}

	public static String[] getTAIDs() {
		return taIDs;
	}

	public static void setTAIDs(String[] value) {
		taIDs = value;
	}

	public static String[] getTANames() {
		return taNames;
	}

	public static void setTANames(String[] value) {
		taNames = value;
	}

	public static void setMasterJob(boolean value) {
		masterJob = value;
	}

	public static String getCurrentJobID() {
		return currentJobID;
	}

	public static void setCurrentJobID(String value) {
		currentJobID = value;
	}

	public static String getAMNummer() {
		return amNummer;
	}

	public static String getActFreiText() {
		return freiText;
	}

	public static String getActFreiTextPalette() {
		return freiTextPalette;
	}

	public static boolean isZspPackaging() {
		return zspPackaging;
	}

	public static boolean getPaletteDone() {
		return paletteDone;
	}

	public static Date getCommitalDate() {
		return commitalDate;
	}

	public static Date getStorageEnd() {
		return storageEnd;
	}

	public static void setpageSinglePrint(int value) {
		pageSinglePrint = value;
	}
}
