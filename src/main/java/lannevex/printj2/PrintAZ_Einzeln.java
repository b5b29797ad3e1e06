package lannevex.printj2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.util.StringTokenizer;

import lannevex.PSAuftrag;
import lannevex.PSO;
import lannevex.PSUser;

//*******************************************************************************
// Lannevex
// Druck eines Verteilhinweises
//*******************************************************************************
public class PrintAZ_Einzeln extends PrintAZ_LandscapeZBN {

  private String[] splitData;
  private int numPages = 0;


  /**
   * konstruktor
   *
   * @param data String wobei die Teile mit + getrennt sind
	 */
  public PrintAZ_Einzeln(String data) {
    super(data);
    otTokenizer = ";";
  }

  /**
   * ausdruck der dokumente
   * Zunächst wird der allgemeine Teil (erster Teil von pageData) gedruckt, ggf. der Freitext,
	 * anschließend die Verteilhinweise.
   */
  @Override
  public int print(Graphics g, PageFormat pf, int actPage) throws PrinterException {
    boolean printFreitext=(PSUser.isFreitextAktiv() && PSAuftrag.getActFreiText().trim().length()>0);
	//Offset der Gesamten Seite:
    g.translate(20, 20);
    bundleCnt = 4 *  actPage;
    StringTokenizer tmain = new StringTokenizer(pageData, "+");
    // The first '+' part is the general section, so an input without '+' gives zero
    // Verteilhinweise.
    int anz_vh = tmain.countTokens() - 1; // der erste Teil ist der allgemeine Teil, der Rest sind Verteilhinweise

    if (PSO.Modus!=5) {
  		if (PSAuftrag.isZspPackaging() || PSO.Modus >=3) {
        Formular_A(g,0,tmain.nextToken(),printModus);
      } else {
        Formular_A(g,0,tmain.nextToken(),printModus);
     }
	}else {
		Formular_A(g,0,tmain.nextToken(),printModus);
	}

    if (printFreitext) Formular_A_Freitext(g,1,PSAuftrag.getActFreiText(),printModus);

    if (anz_vh > 0) {
      if (PSAuftrag.isZspPackaging()) {
        Formular_V(g, 1, true, tmain.nextToken(),printModus); // 1. Verteilhinweis
        if (anz_vh > 1) { // wenn 2 oder mehr
          // Translations accumulate on g, so each later form is shifted 20/20 further than the
          // previous one.
          g.translate(20, 20);
          if (anz_vh == 2) Formular_V(g, 0, true, tmain.nextToken(),printModus);
          if (anz_vh == 3) Formular_V(g, 1, true, tmain.nextToken(),printModus);

          if (anz_vh > 3) {
            g.translate(20, 20);
            if (anz_vh == 4) Formular_V(g, 0, true, tmain.nextToken(),printModus);
            if (anz_vh == 5) Formular_V(g, 1, true, tmain.nextToken(),printModus);
          }
        }
      }
    } // anzVh >0
    // The counter follows actPage, so a second call for the same page leaves it as it is.
    PSAuftrag.setpageSinglePrint(actPage + 1);

    g.dispose();
    // This method always reports a page, so the caller must limit the page count.
    return PAGE_EXISTS;
  }

  /**
   * druckt Verteilhinweis
   * @param g
   */
  private void Formular_V(Graphics g,int position,boolean einzelprint,String value,int printmodus) {
    int MAX_ROWS_VH = 23;
    int OffSet=0;
    StringTokenizer t = new StringTokenizer(value, "|");
    // Seven fixed fields come first, then PLZ/Ortsteil pairs, e.g. 54 tokens give (54-7)/2 = 23
    // rows; integer division drops an odd trailing marker token.
    int vh_maxzeile=(t.countTokens()-7)/2;

    g.setColor(Color.black);
    // Position 1 draws the form in the lower half of the sheet, 395 units down; position 0 uses
    // the top.
    if (position == 1) OffSet = 395; // Position unten

    if (!flgDruckVariableAngaben) {
      if (!flgDruckOhneGrafik) {
        drawImage(5, 10 + OffSet, 30, 353, "images/rleft.bmp", g);   // linker Rand
        drawImage(35, 340 + OffSet, 475, 23, "images/rdown.bmp", g);  // unterer Rand
        drawImage(510, 10 + OffSet, 30, 353, "images/rright.bmp", g); // rechter Rand
      }
      g.drawLine( 40, 69 + OffSet, 225, 69 + OffSet); // Linie Lannevex Verteilhinweis/(PLZ)
      g.drawRect( 35, 80 + OffSet, 472, 30);          // Rahmen PLZ/VerteilEinrichtung
      g.drawLine( 35, 127 + OffSet, 507, 127 + OffSet); // unterteilung unter PLZ/OrtOT
      g.drawLine( 90, 115 + OffSet, 90, 340 + OffSet); // PLZ-Bereich / ORT-Ortsteil

      // The second-column header and divider appear only when rows overflow the 23 of the first
      // column.
      if (vh_maxzeile > MAX_ROWS_VH){
        g.drawLine( 340, 115 + OffSet, 340, 340 + OffSet); // PLZ-Bereich / ORT-Ortsteil zweite Spalte
        g.setFont(Arial8);
        g.drawString("PLZ-Bereich", 290, 125 + OffSet);   // Beschriftung PLZ-Bereich
        g.drawString("Ort-Ortsteil [Stück]", 385, 125 + OffSet); // Beschriftung Ort-Ortsteil
      }

      g.setFont(Arial12);
      g.drawString("Verteilhinweis für POSTAKTUELL", 40, 25 + OffSet);
      g.setFont(Arial6);          // Bearbeitungsnr. und lfd. Nr. im Verteilhinweis
      g.drawString("Bearbeitungs-", 280, 20 + OffSet);
      g.drawString("Nr:", 280, 27 + OffSet);
      g.drawString("lfd.", 370, 20 + OffSet);
      g.drawString("Nr:", 370, 27 + OffSet);
      g.drawString("Blatt", 430, 20 + OffSet);
      g.drawString("(Postleitzahl)", 40, 76 + OffSet);
      g.drawString("Verteilstelle", 100, 76 + OffSet);
      drawVersionCopyrightAndLogo(g, 10, OffSet + 371, flgDruckStapel);
      g.setFont(Arial8);
      g.drawString("Diesen Verteilhinweis in die Sendung einlegen !!  Die Verteilung erfolgt beim Zustellstützpunkt", 100, 94 + OffSet);
      g.drawString("nach untenstehenden Angaben mit Hilfe der Verteilkarte für POSTAKTUELL Sendungen.", 100, 104 + OffSet);
      g.drawString("PLZ-Bereich", 40, 125 + OffSet);      // Beschriftung PLZ-Bereich
      g.drawString("Ort-Ortsteil [Stück]", 135, 125 + OffSet); // Beschriftung Ort-Ortsteil
      if (!flgDruckOhneGrafik) drawImage(50, 81 + OffSet, 28, 28, "images/hand.bmp", g);  // post hand
      drawImage(460, 365 + OffSet, 70, 15, "images/dpost256.bmp", g);    // e-Post
    }

    // Variable data is only drawn for print modes below 4.
    if (printmodus<4)  {
      // Druck der Variablen
      g.setFont(Arial9);
      g.drawString(t.nextToken(), 330, 25 + OffSet);  //A
      g.drawString(t.nextToken(), 390, 25 + OffSet);  // AKUPro
      g.drawString(t.nextToken(), 450, 25 + OffSet);  // LSID
      g.drawString(t.nextToken(), 40, 40 + OffSet); // WOCHE

      g.setFont(Arial10); // Beginn PLZ
      g.drawString(t.nextToken(), 40, 66 + OffSet);

      g.setFont(Arial9);
      g.drawString("nach", 40, 53 + OffSet);
      g.drawString("Stückzahl insgesamt", 250, 48 + OffSet);
      g.drawString("für diese Verteilstelle:", 250, 57 + OffSet);
      g.setFont(Arial12); // Beginn Kopien f. diese Verteilstelle.
      g.drawString(t.nextToken(), 355, 57 + OffSet);

      g.setFont(Arial8); // Beginn abgerundet um:
      String tmp = t.nextToken();
      // A single space stands for "not rounded"; StringTokenizer skips empty fields, so a blank
      // field would shift every later token.
      if (!tmp.equals(" ")) {                           // abgerundet um: mit Nummer dahinter
        g.drawString("abgerundet um:", 275, 75 + OffSet);
        g.drawString(tmp, 360, 75 + OffSet);
      }
      // Zeilen mit PLZ-Bereich und Ortsteil
      int x1 = 40;
      int x2 = 95;

      for (int i = 1; i <= vh_maxzeile; i++) {
        g.setFont(Arial8);
        // nach der 23. Zeile geht es in der zweiten Spalte weiter
        int hFactor = i<=MAX_ROWS_VH ? i:i-MAX_ROWS_VH;
        g.drawString(t.nextToken(), x1, 140 + OffSet + (hFactor -1) * 9);

        String ortsteil = t.nextToken();
        int width = getFontWidth(ortsteil, g);
        // The smaller font applies only to this Ortsteil; the next row resets to Arial8.
        if (width >= 195) g.setFont(Arial6); // Schriftgröße anpassen, damit der OT in die Spalte passt
        g.drawString(ortsteil, x2, 140 + OffSet + (hFactor -1) * 9);
        // After row 23 both x positions move 250 to the right, into the second column.
        if (i==MAX_ROWS_VH){
          x1 += 250;
          x2+= 250;
        }
      }

      // A token is left over only when the count after the fixed part is odd; it marks delivery by
      // the Zustellstützpunkt.
      if (t.hasMoreTokens()) { // Markierung für Nachliefern durch Zustellstützpunkt
        drawImage(5, 10 + OffSet, 30, 30, "images/mark.bmp", g);
        g.setFont(Arial12);
        g.drawString(t.nextToken(), 22, 34 + OffSet);
      }
      return;
    } // printmodus
  }

  public void setPageCount(int cnt) {
    numPages = cnt;
  }

}
