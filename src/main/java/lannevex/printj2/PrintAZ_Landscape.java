package lannevex.printj2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.StringTokenizer;

import lannevex.PSAuftrag;
import lannevex.PSEnvironment;
import lannevex.PSO;
import lannevex.PSUser;

 /** 
  * Enables printing in landscape format and in differing size
  * Uses PrintAZ.java as base class
  * 
  * @see PrintAZ
  */
public class PrintAZ_Landscape extends PrintAZ{

	/**
	 * Item size used 
	 */
	public enum ItemSize {SIZE_A5, SIZE_A6};
	
	/**
	 * The size to be printed
	 */
	private ItemSize selectedSize;
	
	/**
	 * Used by the form drawing routines to multiply the horizontal dimensions when using A5 format
	 */
	protected int horizontalScale = 1;

	/**
	 * Call the constructor of the parent class
	 * The page data string is parsed later on
	 */
	public PrintAZ_Landscape(String pageData) {
		// pageData is parsed again on every print call, not here.
		super(pageData);
	}

	/** 
	 * Controls the printing process, determines if a form or an extra text (freetext) sheet
	 * must be printed and called the right routines   
	 */
	@Override
	public int print(Graphics g, PageFormat pf, int actPage) throws PrinterException {
		int Seite = 0;
		
		// Adds a 20-unit margin; every coordinate below is relative to it.
		g.translate(20, 20);
		
		// The first "+" token is the page number, and each remaining token is one form, so
		// as_maxparse counts forms, not tokens.
		StringTokenizer tmain = new StringTokenizer(pageData,"+");
		Seite=PSEnvironment.getIntValue(tmain.nextToken());
		int as_maxparse =  tmain.countTokens();
		
		// With free text, forms only use the left quarters (0 and 2) and the free text fills the
		// right quarters (1 and 3); otherwise up to four forms fill all quarters.
		boolean twoPerPage = (PSUser.isFreitextAktiv() && PSAuftrag.getActFreiText().trim().length()>0);
		 
		
		if  (as_maxparse>0 ) // Auf jeden Fall Format A drucken!
			Formular_A(g, 0, tmain.nextToken(), printModus);
		
		
		// The second form goes below the first when free text takes the right column, and to the
		// right of it otherwise.
		if  (as_maxparse>1 ) // zweites Format A drucken!
			Formular_A(g, (twoPerPage)? 2 : 1, tmain.nextToken(), printModus);
		
		// freitext drucken
		
		if (!twoPerPage) { // kein Freitextausdruck - alle vier Positionen mit Format A belegen
			if  (as_maxparse>2 )  // drittes Format A drucken!
				Formular_A(g, 2, tmain.nextToken(), printModus);
		
			if  (as_maxparse>3)  // viertes Format A drucken!
				Formular_A(g, 3, tmain.nextToken(), printModus);
		}
		else { // Freitext immer r. o.+r. u. bei den 2-Bogenlayouts
			Formular_A_Freitext(g, 1, PSAuftrag.getActFreiText(), printModus);  // Druck von Freitext
			// Free text is printed a second time only when a second form exists beside it.
			if (as_maxparse>1)
				Formular_A_Freitext(g, 3, PSAuftrag.getActFreiText(), printModus);  // Druck von Freitext
		}
	
		// Seitennummer
		g.setFont(Arial6);
		if (Seite > 0 && printModus==0) {
			String tmp = "- "+String.valueOf(Seite)+" -";
			int w = getFontWidth(tmp, g);
			// Centres the page number on x 395 (10+375+10), 12 units above y 570; page 0 prints no
			// number.
			g.drawString(tmp, 10 + 375 + 10 - w / 2, 570 - 12);
		}
		
		// The Graphics is disposed here, so all drawing for the page has to come before this line.
		g.dispose();
		
		return (PAGE_EXISTS);
	}
	
	/** 
	 * Formular A is used from the print() routine to print a half sheet
	 * of available information
	 * 
	 */
	@Override
	protected void Formular_A(Graphics g, int position, String value, int printmodus) {
		String laufzeit = "E+4";
		
		String einlieferer="";
		String e_strasse="";
		String absender="";
		String a_strasse="";
		String e_annahme="";
		String e_bezeichnung="";
		String e_verpackung_start = "";
		String e_verpackung_end="";
		String e_verpackungeinheit="";
		String e_gesamtsendungen="";
		String e_abrunden="";
		String e_an="";
		String e_tarif="";
		String e_nach="";
		String e_Zusatz="";
		String e_janein="";
		String e_bnr = "";
		String palette_nr="";
		String zustell_termin="";
		String bundleId = "";
		String tmp = "";
		
		if (printmodus == 5 || printmodus==7) {
			
			if (PSAuftrag.cbformulare.cb_abs_einl) {
				einlieferer = PSAuftrag.absender.KDNR;
				if (PSAuftrag.absender.usesPFAddress())
					e_strasse = "/" + PSAuftrag.absender.Name + ", " + PSAuftrag.absender.PFPLZ + " "
						+ PSAuftrag.absender.PFOrt;
				else
					e_strasse = "/" + PSAuftrag.absender.Name + ", " + PSAuftrag.absender.PLZ + " "
					+ PSAuftrag.absender.Ort;
				// When sender and consignor are the same, both fields take the sender's number and
				// address.
				absender = einlieferer;
				a_strasse = e_strasse;
			} else {
				einlieferer = PSAuftrag.einlieferer.KDNR;
				if (PSAuftrag.einlieferer.usesPFAddress())
					e_strasse = "/" + PSAuftrag.einlieferer.Name + ", " + PSAuftrag.einlieferer.PFPLZ + " "
					+ PSAuftrag.einlieferer.PFOrt;
				else
				e_strasse = "/" + PSAuftrag.einlieferer.Name + ", " + PSAuftrag.einlieferer.PLZ + " "
					+ PSAuftrag.einlieferer.Ort;
				absender = PSAuftrag.absender.KDNR;
				
				if (PSAuftrag.absender.usesPFAddress())
					a_strasse = "/" + PSAuftrag.absender.Name + ", " + PSAuftrag.absender.PFPLZ + " "
					+ PSAuftrag.absender.PFOrt;
				else
				a_strasse = "/" + PSAuftrag.absender.Name + ", " + PSAuftrag.absender.PLZ + " "
				+ PSAuftrag.absender.Ort;
			}
		}
		
		// Fields are positional and "|"-separated; a value that ends early leaves the remaining
		// fields empty. Modes 5 and 7 were filled above and are not overwritten here.
		if (printmodus < 4) {
			StringTokenizer t = new StringTokenizer(value, "|");
			if  (t.hasMoreTokens()) einlieferer=t.nextToken();
			// The street field takes three tokens in a row (name, postcode, town), so once the
			// first is present the value must also supply the other two; "Name|12345|Town" gives
			// "/Name, 12345 Town".
			if  (t.hasMoreTokens()) e_strasse="/" + t.nextToken() + ", "+t.nextToken()+" "+t.nextToken();
			if  (t.hasMoreTokens()) absender=t.nextToken();
			if  (t.hasMoreTokens()) a_strasse="/" + t.nextToken() + ", "+t.nextToken()+" "+t.nextToken();
			if  (t.hasMoreTokens()) e_annahme=t.nextToken();
			if  (t.hasMoreTokens()) tmp=t.nextToken();
			// "+" separates forms in pageData, so "//;" in the description is turned back into "+"
			// here; with the flag off the description stays empty even though the token is
			// consumed.
			if (flgDruckAuftragsbezeichnung) e_bezeichnung=tmp.replaceAll("//;","+");
			if  (t.hasMoreTokens()) e_verpackung_start=t.nextToken();
			if  (t.hasMoreTokens()) e_verpackung_end=t.nextToken();
			if  (t.hasMoreTokens()) e_verpackungeinheit=t.nextToken();
			if  (t.hasMoreTokens()) e_gesamtsendungen=t.nextToken();
			if  (t.hasMoreTokens()) e_abrunden=t.nextToken();
			if  (t.hasMoreTokens()) e_an=t.nextToken();
			if  (t.hasMoreTokens()) e_tarif=t.nextToken();
			if  (t.hasMoreTokens()) e_nach="ZSP "+t.nextToken()+" "+t.nextToken();
			if  (t.hasMoreTokens()) e_Zusatz=t.nextToken();
			if  (t.hasMoreTokens()) e_janein=t.nextToken();
			if  (t.hasMoreTokens()) e_bnr=t.nextToken();
			if  (t.hasMoreTokens()) palette_nr=t.nextToken();
			if  (t.hasMoreTokens()) zustell_termin=t.nextToken();
			if  (t.hasMoreTokens()) bundleId=t.nextToken();
		}
		
		int offsetX = 0;
		int offsetY = 0;
		
		// Quarters: 0 top left, 1 top right (x 400), 2 bottom left (y 277), 3 bottom right; any
		// other position draws like 0.
		switch (position) {
			case 1: offsetX = 400;
			break;
			case 2: offsetY = 277;
			break;
			case 3: offsetX = 400; offsetY = 277;
			default:
		}

		// draw the frame
		drawFrame(offsetX, offsetY, g);

		// draw the text labels
		drawLabels(offsetX, offsetY, g);
		
		// write the values for Absender/Einlieferer
		if (printmodus == 5 || printModus==0) {
			g.setFont(Arial5n);
			g.drawString(PSAuftrag.absender.Name,   offsetX + 3, offsetY +  12);
			g.drawString(PSAuftrag.absender.Strasse, offsetX + 3, offsetY + 18);
			g.drawString(PSAuftrag.absender.PLZ + " " + PSAuftrag.absender.Ort, offsetX + 3, offsetY + 24);
			g.drawString(absender,  offsetX +  93 * horizontalScale, offsetY +  12);
			
			if (PSAuftrag.cbformulare.cb_abs_einl) { // gleich
				g.drawString(PSAuftrag.absender.Name,   offsetX + 3, offsetY + 38);
				g.drawString(PSAuftrag.absender.Strasse, offsetX + 3, offsetY + 44);
				g.drawString(PSAuftrag.absender.PLZ + " " + PSAuftrag.absender.Ort, offsetX + 3, offsetY + 50);
				g.drawString(einlieferer,  offsetX +  93 * horizontalScale, offsetY +  38);
			} else {
				g.drawString(PSAuftrag.einlieferer.Name,   offsetX + 3, offsetY + 38);
				g.drawString(PSAuftrag.einlieferer.Strasse, offsetX + 3, offsetY + 44);
				g.drawString(PSAuftrag.einlieferer.PLZ + " " + PSAuftrag.einlieferer.Ort, offsetX + 3, offsetY + 50);
				g.drawString(einlieferer,  offsetX +  93 * horizontalScale, offsetY +  38);
			}
			g.setFont(Arial6n);
			
			tmp=PSAuftrag.getAMNummer();
			int width=getFontWidth(tmp, g);
			g.drawString(tmp,  offsetX +  150 * horizontalScale-width, offsetY + 208 );
		}
		
		if (printmodus==0) { 
			// write the other values
			g.setFont(Arial6n);
			g.drawString(setRightFontSize(g, e_bezeichnung, 105, 0), offsetX +  183 * horizontalScale, offsetY +  12);
			
			g.setFont(Arial6n);
			
			// Only "A" (any case) counts as core area; anything else, including an empty value,
			// prints as outer area.
			String tz=(e_tarif.equalsIgnoreCase("A"))? "- Kerngebiet -": "- Randgebiet -";
			
			g.drawString(tz, offsetX +  183 * horizontalScale, offsetY + 38);
			
			// big numbers from right to left
			g.setFont(Arial12);
			int w=getFontWidth(e_verpackungeinheit, g);
			// Centres on x 338, scaled like the columns; with w=20 and scale 1 the text starts
			// at offsetX+328.
			g.drawString(e_verpackungeinheit, offsetX +  (338 * horizontalScale - w/2), offsetY + 22);
			g.setFont(Arial14);
			w=getFontWidth(laufzeit, g);
			g.drawString(laufzeit, offsetX +  (338 * horizontalScale - w/2), offsetY + 49);
			
			///////////////////////////////////////////////////////////////////////////////
			// Drucken der Stapelkleberflächennummern
			///////////////////////////////////////////////////////////////////////////////
			
			if (flgDruckStapel)
				drawStapelNumbers(g, offsetX - 5, offsetY - 5, String.valueOf(position + 1));
		    
			// Only the values 1, 0 and 3 print an audience line; any other value leaves the line
			// blank.
			if (PSO.mainpanel.AE.postwurfan==1) {
				g.setFont(Arial14);
				g.drawString("An Haushalte mit Tagespost", offsetX + 5, offsetY + 115);
			}
			else if (PSO.mainpanel.AE.postwurfan==0) {
				g.setFont(Arial14);
				g.drawString("An alle Haushalte", offsetX + 5, offsetY + 115);
			}
			else if (PSO.mainpanel.AE.postwurfan==3) {
				g.setFont(Arial14);
				g.drawString("An sämtliche Haushalte", offsetX + 5, offsetY + 115);
				g.setFont(Arial9);
				g.drawString("incl. Werbeverweigerer", offsetX + 5, offsetY + 125);
				g.setFont(Arial18); 
			}
			///////////////////////////////////////////////////////////////////////////////
			// Tourennähe mit größerem Font darstellen
			///////////////////////////////////////////////////////////////////////////////    
		    
			g.setFont(Arial18.deriveFont(26f));
			w=getFontWidth(e_nach, g);
			// darf das Feld nicht überdrucken
			float stdSize=26f;
			// Shrinks the font one point at a time until "ZSP ..." fits in 250 units; an empty
			// value keeps size 26.
			while (w>250)  {
				g.setFont(Arial14.deriveFont(--stdSize));
				w=getFontWidth(e_nach, g);
			}    		

			g.drawString(e_nach,offsetX + 5,((PSO.mainpanel.AE.postwurfan==3)? offsetY+160: offsetY+160 ));
		
			g.setFont(Arial6n);
    	    
    	  drawPaDates(g, offsetX+52 * horizontalScale, offsetY+197); 
        
			g.setFont(Arial6n);
			 
			tmp=e_verpackung_start+"/"+e_verpackung_end+"   " +e_verpackungeinheit.trim();
			int width=getFontWidth(tmp, g);
			g.drawString(tmp, offsetX +150 * horizontalScale-width, offsetY +213+8 );  
			// A blank rounding value is printed as 0, so "1200" and "" give "1200 / 0".
			tmp = e_gesamtsendungen+((e_abrunden.trim().length()>0)? (" / "+e_abrunden) : " / 0");
			width=getFontWidth(tmp, g);
			g.drawString(tmp, offsetX + 150 * horizontalScale-width, offsetY +226+7 );  
			
			// Bund-Nr. / Palette
			tmp=(bundleId) + (PSAuftrag.getPaletteDone() 
		    		? (" / "+palette_nr)
		    		: "    "); 
			// Without a finished palette, four spaces stand in for the suffix, which moves the
			// right-aligned bundle ID slightly to the left.
			width=getFontWidth(tmp, g);
			g.drawString(tmp, offsetX + 150 * horizontalScale-width, offsetY +238+7 ); 
			
			width=getFontWidth(e_Zusatz, g);
			g.drawString(e_Zusatz, offsetX + 150 * horizontalScale-width, offsetY +250+7 );  
		
			// "1" crosses the "ja" box (y 115 to 127) and prints the processing number next to it,
			// and "0" crosses the "nein" box (y 95 to 107); any other value marks neither.
			if (PSO.Modus<3) {
				if (e_janein.equals("1")) {
					g.drawString( e_bnr, offsetX + 294 * horizontalScale, offsetY + 123);
					g.drawLine(offsetX + 224 * horizontalScale, offsetY + 116, offsetX + 224 * horizontalScale + 10, offsetY + 116 + 10);
					g.drawLine(offsetX + 224 * horizontalScale, offsetY + 126, offsetX + 224 * horizontalScale + 10, offsetY + 126 - 10);
				}
				if (e_janein.equals("0")) {
					g.drawLine(offsetX + 224 * horizontalScale, offsetY + 96, offsetX + 224 * horizontalScale + 10, offsetY + 96 + 10);
					g.drawLine(offsetX + 224 * horizontalScale, offsetY + 106, offsetX + 224 * horizontalScale + 10, offsetY + 106 - 10);
				}
			}
		}
	}
	
	/** 
	 * Draws the frame of a form
	 * 
	 * @param offsetX the horizontal position
	 * @param offsetY the vertical position
	 * @param g the graphics object to be used
	 */
	protected void drawFrame(int offsetX, int offsetY, Graphics g) {
		// At scale 2 the frame is 780 wide, and every column position below is scaled the same
		// way.
		int frameWidth = 390 * horizontalScale;
		int frameHeight = 265;
		
		// draw the frame
		g.drawRect(offsetX, offsetY, frameWidth, frameHeight);

		// draw the horizontal lines
		g.drawLine(offsetX, offsetY + 27  , offsetX +  frameWidth, offsetY + 27);
		g.drawLine(offsetX, offsetY + 54  , offsetX +  frameWidth, offsetY + 54);
		g.drawLine(offsetX, offsetY + 176 , offsetX +  frameWidth, offsetY + 176);
		// The lower-left grid rows stop at the vertical divider at 152, which separates them from
		// the postal area.
		g.drawLine(offsetX, offsetY + 198 , offsetX +  152 * horizontalScale, offsetY + 198);
		g.drawLine(offsetX, offsetY + 214 , offsetX +  152 * horizontalScale, offsetY + 214);
		g.drawLine(offsetX, offsetY + 226 , offsetX +  152 * horizontalScale, offsetY + 226);
		g.drawLine(offsetX, offsetY + 238 , offsetX +  152 * horizontalScale, offsetY + 238);
		g.drawLine(offsetX, offsetY + 250 , offsetX +  152 * horizontalScale, offsetY + 250);

		// draw the vertical lines
		g.drawLine(offsetX +  90 * horizontalScale, offsetY,       offsetX +  90 * horizontalScale, offsetY + 54);
		g.drawLine(offsetX + 180 * horizontalScale, offsetY,       offsetX + 180 * horizontalScale, offsetY + 54);
		g.drawLine(offsetX + 285 * horizontalScale, offsetY,       offsetX + 285 * horizontalScale, offsetY + 54);
		g.drawLine(offsetX + 152 * horizontalScale, offsetY + 176, offsetX + 152 * horizontalScale, offsetY + 265);

		// draw the vertical lines which are not needed for ZSP - Versand (Modus >2)
		if (!PSAuftrag.isZspPackaging() && PSO.Modus<3) {
			g.drawLine(offsetX + 207 *  horizontalScale, offsetY +  54, offsetX + 207 *  horizontalScale, offsetY + 176);
			g.drawLine(offsetX + 286 *  horizontalScale, offsetY +  62, offsetX + 286 *  horizontalScale, offsetY + 176);
		}
	}

	/** 
	 * Draws the labels to the information boxes on the form
	 * 
	 * @param offsetX the horizontal position
	 * @param offsetY the vertical position
	 * @param g the graphics object to be used
	 */
	public void drawLabels(int offsetX, int offsetY, Graphics g) {
		// draw labels to each box
		// write the descriptions to the boxes
		g.setFont(Arial5);
		// Indented further when stack numbers are printed, because they are drawn 5 units above
		// and to the left of the frame corner.
		g.drawString("Absender:",  offsetX + ((flgDruckStapel) ? 10 : 3), offsetY +  5);
		g.drawString("Einlieferer:", offsetX + 3, offsetY + 32);
		g.drawString("Kunden-Nr. Absender:",  offsetX +  93 * horizontalScale, offsetY +  5);
		g.drawString("Kunden-Nr. Einlieferer:", offsetX + 93 * horizontalScale, offsetY + 32);
		g.drawString("Auftrags-/Aktionsbezeichnung:", offsetX + 183 * horizontalScale, offsetY +  5);
		g.drawString("Tarif:", offsetX + 183 * horizontalScale, offsetY +  32);
		g.drawString("Anzahl Sendungen:",  offsetX + 288 * horizontalScale, offsetY +  5);
		g.drawString("Laufzeit:", offsetX + 288 * horizontalScale, offsetY +  32);

		// write the box for Verteilhinweis if needed
		if (PSO.Modus<3) {
			if (PSAuftrag.isZspPackaging()) {
	           g.drawString("Verteilhinweis für POSTAKTUELL", offsetX +  223 * horizontalScale, offsetY +  90);
	           g.setColor(Color.black);
	           g.drawRect(offsetX + 223 * horizontalScale, offsetY + 95, 12, 12);
	           g.drawString("nein" , offsetX + 239 * horizontalScale, offsetY +  103);
	           g.drawRect(offsetX + 223 * horizontalScale, offsetY + 115, 12, 12);
	           g.drawString("ja, Bearbeitungs-Nr.", offsetX + 239 * horizontalScale, offsetY +  123);
			}
			else {
				g.drawString("Ortsteile / Verteilinformation:", offsetX + 210 * horizontalScale , offsetY + 60);
			}
		}
		
		// draw the other labels
		g.drawString("Einlieferungsdatum:", offsetX + 2, offsetY + 182);
		g.drawString("Bereich für postalische Zwecke", offsetX + 155 * horizontalScale, offsetY + 182);
		g.drawString("AM-Auftragsnummer:", offsetX + 2, offsetY + 206);
		g.drawString("Verteileinheit (VE) / Sendungen je VE:", offsetX + 2, offsetY + 220);
		g.drawString("Sendungen (VS) / abgerundet:", offsetX + 2, offsetY + 232);
		g.drawString("Bund-Nr. (Gebinde-ID) / Bunde auf Palette:", offsetX + 2, offsetY + 244);
		g.drawString("Bezirks-Zusatzfeld (Händlerkennung):", offsetX + 2, offsetY + 256);

		// write the label "POSTAKTUELL"
		g.setFont(Arial18.deriveFont(26f));
		g.drawString("POSTAKTUELL" , offsetX + 5, offsetY +  78);

		// write the copyright information
		g.setFont(Arial4);
		
		String versionCopyright = "(c) 2023 POSTAKTUELL MANAGER Version 99.7.0 Stand der Haushaltszahlen: " + 
				PSEnvironment.DB_HOUSEHOLDS;
		// The width of this text right-aligns the footer so it ends at offsetX+387, just inside a
		// 390-wide frame.
		int w=getFontWidth(versionCopyright, g);
		
		// ensures that the copyright information is printed at the bottom of each sheet
		drawVersionAndCopyright(g, offsetX + 387 - w, offsetY + 271, true);
	}
	

	@Override
	protected void Formular_A_Freitext(Graphics g, int position, String value, int printmodus) {
		int offsetX = 0;
		int offsetY = 0;
		String locFreitext = "";
		String tmp = "";
		
		// For modes 4 and above the free text is left empty, so nothing is drawn.
		if (printmodus < 4) 
			locFreitext = value;
		
		switch (position) {
			case 1: offsetX = 400;
			break;
			case 2: offsetY = 277;
			break;
			case 3: offsetX = 400; offsetY = 277;
			default:
		}
	    
	       // Freitext drucken
	    g.setFont(freitextFont);
	    // Free text starts 15 units in and 128 units down within its quarter.
	    offsetX+=15;
	    offsetY+=128;
	    
	    // Zeilenumbruch abhängig von der verfügbaren Breite
	    if (this instanceof PrintAZ_Einzeln) locFreitext = insertCRLFSequence(locFreitext, 130, freitextFont);
	    else locFreitext = insertCRLFSequence(locFreitext, 260, freitextFont);
	    // Lines are wrapped to 130 units for single forms and 260 otherwise, and each line is
	    // drawn 15 units below the previous one.
	    StringTokenizer t=new StringTokenizer(locFreitext, "\n");
	    // Text that is empty or only line breaks has no tokens and is drawn unchanged in one call.
	    if (t.countTokens()!=0) {
	    	while(t.hasMoreTokens()) {
	    		tmp=t.nextToken();
	    		g.drawString(tmp, offsetX, offsetY);
	    		offsetY+=15;
	    	}
	    }
	    else g.drawString(locFreitext, offsetX, offsetY);
	}

	
	/** 
	 * @return the selectedSize
	 */
	public ItemSize getSelectedSize() {
		return selectedSize;
	}

	/**
	 * @param selectedSize the selectedSize to set
	 */
	public void setSelectedSize(ItemSize selectedSize) {
		this.selectedSize = selectedSize;
		// A5 doubles the horizontal scale, A6 sets it back to 1.
		horizontalScale=(selectedSize==ItemSize.SIZE_A5)? 2: 1;
	}
}
