/*
 * Prints one or more palette labels onto the same page from a '|'-separated list of records, each
 * record being a ';'-separated field list. For each record, print draws a fixed grid with German
 * captions, then reads fields in a set order; how many it reads depends on printModus. It also
 * pulls order data from static state in PSAuftrag and PSO.mainpanel. The free-text block uses the
 * class-wide freitextFont, which setFreitextFont can replace for all later prints.
 */
package lannevex.printj2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import lannevex.PSAuftrag;
import lannevex.PSEnvironment;
import lannevex.PSO;

public class PrintPalette extends PrintableObject {

	/**
	 * Raw page data: records separated by '|' and fields within a record by ';'.
	 */
	private String	pageData;
	/**
	 * Static, so one font setting is shared by every PrintPalette instance.
	 */
	private static Font freitextFont;
	
	/**
	 * Sets freitextFont to Arial10n only when none has been set yet, so a font chosen earlier
	 * through setFreitextFont is kept.
	 */
	public PrintPalette(String data) {
		this.pageData = data;
		if (freitextFont == null)
			freitextFont = Arial10n;
	}

	/**
	 * Always returns PAGE_EXISTS whatever actPage is, so the caller has to limit the
	 * page count. The Graphics is disposed at the end.
	 */
	public int print(Graphics g, PageFormat pf, int actPage) throws PrinterException {
		// Every box edge and text position below is measured from this corner, after the 20,20
		// translate.
		final int offset = 42;
		g.translate(20, 20);
		g.setColor(Color.black);
		String freitext = PSAuftrag.getActFreiTextPalette();
		// Wraps the free text to a width of 275 in freitextFont; the lines are split again on '\n'
		// further down.
		freitext = insertCRLFSequence(freitext, 275, freitextFont);
		
		// Each record is drawn at the same coordinates on the same Graphics.
		StringTokenizer tMain = new StringTokenizer(pageData, "|");
		while (tMain.hasMoreTokens()) {
			String data = tMain.nextToken();
			// Outer frame is 708 by 487. Two 54-high rows at the top are split into four columns
			// at x 200, 350 and 539. Below them, the band from y 108 to 306 and the lower left
			// column up to x 283 hold the later entries.
			g.drawRect(offset, offset, 708, 487);
			g.drawLine(offset, offset + 54, offset + 708, offset + 54);
			g.drawLine(offset, offset + 108, offset + 708, offset + 108);
			g.drawLine(offset + 200, offset, offset + 200, offset + 108);
			g.drawLine(offset + 350, offset, offset + 350, offset + 108);
			g.drawLine(offset + 539, offset, offset + 539, offset + 108);
			g.drawLine(offset + 401, offset + 108, offset + 401, offset + 306);
			g.drawLine(offset, offset + 306, offset + 708, offset + 306);
			g.drawLine(offset+ 539, offset +118, offset + 539, offset + 306);
			
			g.drawLine(offset + 283, offset + 306, offset + 283, offset + 487);
			g.drawLine(offset, offset + 356, offset + 283, offset + 356);
			g.drawLine(offset, offset + 381, offset + 283, offset + 381);
			g.drawLine(offset, offset + 406, offset + 283, offset + 406);
			g.drawLine(offset, offset + 431, offset + 283, offset + 431);
			g.drawLine(offset, offset + 456, offset + 283, offset + 456);
      
      g.setFont(Arial10);
      g.drawString("Absender:", offset + 2, offset + 11);
      g.drawString("Kunden-Nr. Absender:", offset + 202, offset + 11);
      g.drawString("Einlieferer:", offset + 2, offset + 65);
			g.drawString("Kunden-Nr. Einlieferer:", offset + 202, offset + 65);
			g.drawString("Auftrags- / Aktionsbezeichnung:", offset + 352, offset + 11);
			g.drawString("Interne Zwecke:", offset + 352, offset + 65);
			g.drawString("Paletten-Nr von Gesamtzahl:", offset + 542, offset + 11);
			g.drawString("Laufzeit:", offset + 542, offset + 65);
      
      g.setFont(Arial10n.deriveFont(40f));
      g.drawString("POSTAKTUELL", offset + 75, offset + 165);
      
      g.setFont(Arial9n);
      g.drawString("Bereich für postalische Zwecke:", offset + 403, offset + 117);
			g.setFont(Arial10n);
			// The caption is drawn only when there is free text to show under it.
			if (freitext.length() > 0)
				g.drawString("Zusätzliche Angaben:", offset + 445, offset + 245);
      
			g.setFont(Arial10);

			g.drawString("Feld für Palettenlabel", offset + 286, offset + 315);
			// The caption follows the same choice as drawPaDates: storage end date if set,
			// otherwise committal date.
			g.drawString(PSAuftrag.getStorageEnd() != null ? "Auslagerungsdatum:" : "Einlieferungsdatum:", offset + 2, offset + 315);
			g.setFont(Arial10n);
			g.drawString("Auftragsnummer:", offset + 2, offset + 365);
			g.drawString("Gewicht der Palette:", offset + 2, offset + 390);
			g.drawString("Anzahl Gebinde auf Palette:", offset + 2, offset + 415);
			g.drawString("Anzahl Sendungen auf Palette:", offset + 2, offset + 440);
			
			// Field order is sender name, sender customer number, consignor name, consignor
			// customer number (these four only in modes 0 and 5), then palette number and PLZ. In
			// mode 0 these are followed by shipments, containers, weight, palette total and an
			// optional delivery date.
			StringTokenizer t = new StringTokenizer(data, ";");
			
			g.setFont(Arial12n);
			// In any other mode, these tokens are not read, so the first field of the record is
			// taken as the palette number.
			if ((printModus == 5) || (printModus == 0)) {
				String tmp = t.nextToken();
				tmp = cutText(tmp, g, 190);
				g.drawString(tmp, offset + 2, offset + 24);
				g.drawString(cutText(PSAuftrag.absender.Strasse , g, 190),offset + 2, offset + 37);
				g.drawString(cutText(PSAuftrag.absender.PLZ + " " + PSAuftrag.absender.Ort, g, 190),offset + 2, offset + 50);
				g.drawString(t.nextToken(), offset + 202, offset + 37);
				tmp = cutText(PSO.mainpanel.AE.getBezeichnung(), g, 180);
				g.drawString(tmp, offset + 355, offset + 37);
			}
			
			g.setFont(Arial12n);
			if ((printModus == 5) || (printModus == 0)) {
				String tmp = t.nextToken();
				tmp = cutText(tmp, g, 190);
				g.drawString(tmp, offset + 2, offset + 79);
				g.drawString(cutText(PSAuftrag.einlieferer.Strasse, g, 190), offset + 2, offset + 92);
				g.drawString(cutText(PSAuftrag.einlieferer.PLZ + " " + PSAuftrag.einlieferer.Ort, g, 190), offset + 2, offset + 105);
					g.drawString(t.nextToken(), offset + 202, offset + 92);
				if (PSO.mainpanel.AE.isUseAM())
					g.drawString(PSAuftrag.getAMNummer(), offset + 170, offset + 365);
			}
			
			g.setFont(Arial18);
			// Always read, whatever the mode; actPalNr is only used to build the mode 0 "n /
			// total" text.
			String palNr = t.nextToken();
			int actPalNr = PSEnvironment.getIntValue(palNr);
			String plz = t.nextToken();
			g.setFont(Arial90.deriveFont(Font.BOLD, 120f));
			// A PLZ of one or two characters is drawn further right and lower than a longer one,
			// at 120 pt bold.
			if (plz.length() <= 2) {
				g.drawString(plz, offset + 121, offset + 273);
				g.setFont(Arial18);
				g.setFont(Arial10n);
			} else {
				g.drawString(plz, offset + 67, offset + 263);
			}
			
			// The three values are drawn in reverse of their caption order (shipments at y 440,
			// containers at 415, weight at 390), matching the field order of the record.
			if (printModus == 0) {
				g.setFont(Arial10);
				g.setFont(Arial10n);
				g.drawString(t.nextToken(), offset + 170, offset + 440);
				g.drawString(t.nextToken(), offset + 170, offset + 415);
				g.drawString(t.nextToken(), offset + 170, offset + 390);
				int anzPalette = PSEnvironment.getIntValue(t.nextToken());
				// For example, palette field "3" and total "12" give "3 / 12".
				palNr = actPalNr + " / " + anzPalette;
				g.setFont(Arial18);
				getFontWidth(palNr, g);
				g.drawString(palNr, offset + 589, offset + 43);
				g.drawString("E+4", offset + 599, offset + 92);
				g.setFont(Arial10n);
				drawPaDates(g, offset, offset);
				String zustell_termin = "";
				if (t.hasMoreTokens())
					zustell_termin = t.nextToken();
				g.setFont(Arial6);
				drawVersionAndCopyright(g, offset + 450, offset + 495, true);
				g.setFont(freitextFont);
				StringTokenizer st = new StringTokenizer(freitext, "\n");
				// With a 10 pt font, lines start at 257 and step by 11. Lines are drawn at 257,
				// 268, 279 and 290, and the step to 301 then stops the loop, so at most four lines
				// are shown.
				int textPosY = 257 + freitextFont.getSize() - 10;
				// No tokens means the text is empty or holds only newlines; it is then drawn as
				// is, at x 435.
				if (st.countTokens() == 0) {
					g.drawString(freitext, offset + 435, offset + textPosY);
				} else {
					while (st.hasMoreTokens()) {
						String tmp = st.nextToken();
						g.drawString(tmp, offset + 445, offset + textPosY);
						textPosY += freitextFont.getSize() + 1;
						if (textPosY > 300)
							break;
					}
				}
			}
		}
		g.dispose();
		return PAGE_EXISTS;
	}

	/**
	 * Replaces the free-text font for every instance, including ones already created.
	 */
	public static void setFreitextFont(Font f) {
		freitextFont = f; 
	}
	
	public static Font getFreitextFont() {
		return freitextFont;
	}
	
	/**
	 * Draws the storage end date when one is set, otherwise the committal date, as dd.MM.yyyy at
	 * 30 pt. Nothing is drawn when both are null.
	 */
	protected void drawPaDates(Graphics g, int offSetX, int offSetY) {
		Date d = PSAuftrag.getStorageEnd() == null ? PSAuftrag.getCommitalDate() : PSAuftrag.getStorageEnd();
		if (d != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
			String value = formatter.format(d);
			g.setFont(Arial14.deriveFont(30f));			
			g.drawString(value, offSetX + 100, offSetY + 345);						
		}
	}
}
