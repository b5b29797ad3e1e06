package lannevex.printj2;

import java.awt.Font;
import java.awt.Graphics;
import java.text.SimpleDateFormat;

import lannevex.PSAuftrag;

/**
 * Basis der Auftragszettel: Seitendaten, Druckoptionen und das Einlieferungsdatum.
 */
public abstract class PrintAZ extends PrintableObject {

	/** Daten einer Seite, Formulare mit + getrennt */
	protected String pageData;
	protected int bundleCnt = 0;

	protected boolean flgDruckAuftragsbezeichnung = true;
	protected boolean flgDruckStapel = false;
	protected boolean flgDruckOhneGrafik = false;
	/** nur die variablen Angaben drucken (vorgedruckte Formulare) */
	protected static boolean flgDruckVariableAngaben = false;

	protected Font freitextFont = Arial10n;

	public PrintAZ(String data) {
		pageData = data;
	}

	/** Ein Formular A an einer der vier Positionen des Blatts */
	protected abstract void Formular_A(Graphics g, int position, String value, int printmodus);

	/** Der Freitext an einer der vier Positionen des Blatts */
	protected abstract void Formular_A_Freitext(Graphics g, int position, String value, int printmodus);

	/** Einlieferungsdatum in das Datumsfeld des Formulars */
	protected void drawPaDates(Graphics g, int x, int y) {
		if (PSAuftrag.getCommitalDate() != null) {
			g.setFont(Arial14);
			g.drawString(new SimpleDateFormat("dd.MM.yyyy").format(PSAuftrag.getCommitalDate()), x, y - 2);
		}
	}
}
