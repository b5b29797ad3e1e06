package lannevex;

/**
 * Adresse eines Absenders oder Einlieferers.
 */
public class PSAdresse {

	public String KDNR = "";
	public String Name = "";
	public String Strasse = "";
	public String PLZ = "";
	public String Ort = "";
	public String PFPLZ = "";
	public String PFOrt = "";

	/** Die Postfachadresse gilt, sobald eine Postfach-PLZ angegeben ist */
	public boolean usesPFAddress() {
		return PFPLZ.trim().length() > 0;
	}
}
