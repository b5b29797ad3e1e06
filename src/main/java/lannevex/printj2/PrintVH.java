/*
 * Prints distribution notes for POSTAKTUELL mail, up to two forms per page. The '+'-separated page
 * data holds a page number and then one string per form. Formular_V draws each form, the second
 * one 395 lower, splitting its string on '|' into header fields and PLZ/place rows. Three static
 * flags, shared by all instances, decide whether the fixed layout and the images are drawn.
 */
package lannevex.printj2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.StringTokenizer;

import lannevex.PSEnvironment;

public class PrintVH extends PrintableObject {

	private static final int	MAX_ROWS_VH = 23; // maximale Anzahl Zeilen pro Spalte
	private String		pageData;
	private int			numPages;
	
	/**
	 * Static switches read by Formular_V; set through the setters below, they apply to every
	 * instance.
	 */
	private static boolean flgDruckVariableAngaben;
	private static boolean isDruckOhneGrafik;
	private static boolean flgDruckStapel;
	
	public PrintVH(String data) {
		this.pageData = data;
	}

	public int print(Graphics g, PageFormat pf, int actPage) throws PrinterException {
		int Seite = 0;
		g.translate(20, 20);
		// The first token is the page number, and each further token is a whole form.
		StringTokenizer tmain = new StringTokenizer(pageData, "+");
		Seite = PSEnvironment.getIntValue(tmain.nextToken());
		// Only the first two forms are drawn; further tokens are ignored.
		int vh_maxparse = tmain.countTokens();
		if (vh_maxparse > 0)
			Formular_V(g, 0, false, tmain.nextToken(), printModus);
		if (vh_maxparse > 1)
			Formular_V(g, 1, false, tmain.nextToken(), printModus);
		g.setFont(Arial6);
		if ((Seite > 0) && (printModus == 0)) {
			// Centred on x 276: a text 20 wide starts at 266.
			String tmp = "- " + String.valueOf(Seite) + " -";
			int w = getFontWidth(tmp, g);
			g.drawString(tmp, 276-w/2, 766);
		}
		g.dispose();
		return PAGE_EXISTS;
	}
	
	/**
	 * Reads tokens in a fixed order: three header numbers, order number, distribution point, piece
	 * count, the optional rounding value, then two tokens per row (PLZ range and place) and an
	 * optional trailing mark.
	 */
	private void Formular_V(Graphics g, int position, boolean einzelprint, String value, int printmodus) {
		int i,x1,x2;
		int OffSet = 0;
		StringTokenizer t = new StringTokenizer(value, "|");
		// The seven fixed fields are subtracted and the rest halved. For example, 18 tokens (7
		// fixed, 5 rows, 1 mark) give (18-7)/2 = 5, since integer division drops the odd mark
		// token.
		int vh_maxzeile =(t.countTokens()-7)/2;
		g.setColor(Color.black);
				// The second form on a page is moved 395 down.
				if (position == 1)
					OffSet = 395;
		// When the flag is set, only the variable data below is drawn, without frame, captions or
		// images.
		if (!flgDruckVariableAngaben) {
			if (!PrintVH.isDruckOhneGrafik()) {
				drawImage(5 , 10 + OffSet, 30 , 353, "images/rleft.bmp", g);
				drawImage(35 ,340 + OffSet, 475, 23, "images/rdown.bmp", g);
				drawImage(510,10 + OffSet, 30 , 353, "images/rright.bmp", g);
			}
	
			g.drawLine(40 ,69 + OffSet, 225,69 + OffSet);
			g.drawRect(35 ,80 + OffSet, 472,30);
			g.drawLine(35 ,127 + OffSet, 507, 127 + OffSet);
			g.drawLine(90 ,115 + OffSet, 90, 340 + OffSet);
			
			// Captions for a second column appear only when rows overflow the first column's 23.
			if (vh_maxzeile > MAX_ROWS_VH) {
				g.drawLine(340,115 + OffSet, 340,340 + OffSet);
				g.setFont(Arial8);
				g.drawString("PLZ-Bereich", 290, 125 + OffSet);
				g.drawString("Ort-Ortsteil [Stück]",385,125 + OffSet);
			}

			g.setFont(Arial12);
			g.drawString("Verteilhinweis für POSTAKTUELL", 40, 25 + OffSet);
			g.setFont(Arial6);
			g.drawString("Bearbeitungs-",280,20 + OffSet);
			g.drawString("Nr:"          ,280,27 + OffSet);
			g.drawString("lfd.",370,20 + OffSet);
			g.drawString("Nr:",370,27 + OffSet);
			g.drawString("Blatt",430,20 + OffSet);
			
			g.drawString("(Postleitzahl)" ,40,76 + OffSet);
			g.drawString("Verteilstelle",100,76 + OffSet);
			
			drawVersionCopyrightAndLogo(g, 10, OffSet + 371, PrintVH.isFlgDruckStapel());
			
			g.setFont(Arial8);
			g.drawString("Diesen Verteilhinweis in die Sendung einlegen !!  Die Verteilung erfolgt beim Zustellstützpunkt", 100,94 + OffSet);
			g.drawString("nach untenstehenden Angaben mit Hilfe der Verteilkarte für POSTAKTUELL Sendungen.", 100,104 + OffSet);
			
			g.drawString("PLZ-Bereich",40,125 + OffSet);
			g.drawString("Ort-Ortsteil [Stück]",135,125 + OffSet);
			
			if (!PrintVH.isDruckOhneGrafik()) 
				drawImage(50, 81 + OffSet, 28, 28, "images/hand.bmp", g);

			// This logo is drawn whenever the fixed layout is, even without graphics.
			drawImage(460, 365 + OffSet, 70, 15, "images/dpost256.bmp", g);
		}
		
		// Modes 4 and up draw no variable data.
		if (printmodus < 4) {
			g.setFont(Arial9);
	        g.drawString(t.nextToken(),330,25 + OffSet);//B1aS1
	        g.drawString(t.nextToken(),390,25 + OffSet);//B2aS1
	        g.drawString(t.nextToken(),450,25 + OffSet);//lfdNrs1
			g.drawString(t.nextToken(),40,40 + OffSet); //Auftragsnr
			g.setFont(Arial10);
			g.drawString(t.nextToken(),40,66 + OffSet);  //Verteilstelle
			g.setFont(Arial9);
			g.drawString("nach",40,53 + OffSet);
			g.drawString("Stückzahl insgesamt",250,48 + OffSet);
			g.drawString("für diese Verteilstelle:",250,57 + OffSet);
			g.setFont(Arial12);
			g.drawString(t.nextToken(),355,57 + OffSet); //Stückzahl für diese Verteilstelle
			g.setFont(Arial8);
			if(t.hasMoreTokens())
			{
			  String tmp=t.nextToken();
			  // A single space means no rounding, so the "abgerundet um" line is skipped.
			  if(!tmp.equals(" "))
			  {
			    g.drawString("abgerundet um:",275,75 + OffSet);
			    g.drawString(tmp,360,75 + OffSet);
			  }
			  x1=40;
			  x2=95;
			  int hFactor = 0;
			  for (i = 1; i <= vh_maxzeile; i++) {
				// Reset on each row so that a font size set for a long place name does not carry
				// over.
				g.setFont(Arial8);
				// Rows after 23 restart at the top of the second column: row 24 gets hFactor 1 at
				// y 140, with x moved 250 to the right.
				hFactor = (i <= MAX_ROWS_VH) ? i : i - MAX_ROWS_VH; 
				g.drawString(t.nextToken(),x1,140 + OffSet + ((hFactor-1) * 9));
				String ortsteil = t.nextToken();
				int width =	getFontWidth(ortsteil, g);
				// Place names 195 or wider are handed to setRightFontSize with that limit before
				// drawing.
				if (width >= 195) {
					setRightFontSize(g, ortsteil, 195, Font.PLAIN);
				}
				g.drawString(ortsteil,x2,140 + OffSet + ((hFactor-1) * 9));
			  	if (i == MAX_ROWS_VH) {
                	x1+=250;
			  		x2+=250;
			  	}
			  }
			}
			
			// A token left after the rows is printed over the mark image in the top left corner.
			if(t.hasMoreTokens()) {
				drawImage(5,10 + OffSet,30,30, "images/mark.bmp",g);
				g.setFont(Arial12);
				g.drawString(t.nextToken(),22,34 + OffSet);
	        }
		}
	}

	public static boolean isFlgDruckVariableAngaben() {
		return flgDruckVariableAngaben;
	}

	/**
	 * This setter and the ones after it write static fields, so they change the output of every
	 * PrintVH.
	 */
	public static void setFlgDruckVariableAngaben(boolean flgDruckVariableAngaben) {
		PrintVH.flgDruckVariableAngaben = flgDruckVariableAngaben;
	}

	public static boolean isDruckOhneGrafik() {
		return isDruckOhneGrafik;
	}

	public static void setDruckOhneGrafik(boolean isDruckOhneGrafik) {
		PrintVH.isDruckOhneGrafik = isDruckOhneGrafik;
	}

	public static boolean isFlgDruckStapel() {
		return flgDruckStapel;
	}

	public static void setFlgDruckStapel(boolean flgDruckStapel) {
		PrintVH.flgDruckStapel = flgDruckStapel;
	}
}
