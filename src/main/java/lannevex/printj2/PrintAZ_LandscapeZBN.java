/*
 * Draws one order slip (Auftragszettel) at one of four positions on a landscape page, and can add
 * a list of OT groups to it. For ZSP packaging with PSO.Modus below 3, Formular_A hands the job
 * unchanged to PrintAZ_Landscape. In other cases it collects sender and deliverer data, either
 * from PSAuftrag (print mode 5) or from a '|'-separated data line (print modes below 4). It then
 * picks the page quarter from the position and draws frame, labels and text through inherited
 * helpers. The OT group list comes from the data line and is only parsed and drawn outside ZSP
 * packaging with PSO.Modus below 3.
 */
package lannevex.printj2;

import java.awt.Font;
import java.awt.Graphics;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import lannevex.PSAuftrag;
import lannevex.PSEnvironment;
import lannevex.PSO;

/**
 *
 * Druckt die Auftragszettel im Querformat,
 * zusätzlich mit der Liste der OT Gruppen
 *
 */
public class PrintAZ_LandscapeZBN extends PrintAZ_Landscape {
    /**
     * Separator of the OT group list, for the tokenizer and the longest-entry search alike.
     */
    protected String otTokenizer = "#";
    public PrintAZ_LandscapeZBN(String data) {
        super(data);
    }

    /**
     * Only printmodus 0 draws the order data and the OT groups. The address block is drawn for
     * printmodus 5, or when the inherited printModus field is 0. Every other mode gets only frame
     * and labels.
     */
    protected void Formular_A(Graphics g, int position, String value,
                            int printmodus) {
        // Fixed delivery time text, printed centered under the packaging unit; it is not taken
        // from the data line.
        String laufzeit = "E+4";
        int offsetX = 0;
        int offsetY = 0;
        String einlieferer = "";
        String e_strasse = "";
        String absender = "";
        String a_strasse = "";
        String e_annahme = "";
        String e_bezeichnung = "";
        String e_verpackung_start = "";
        String e_verpackung_end = "";
        String e_verpackungeinheit = "";
        String e_gesamtsendungen = "";
        String e_abrunden = "";
        String e_an = "";
        String e_tarif = "";
        String e_nach = "";
        String e_Zusatz = "";
        String e_janein = "";
        String e_bnr = "";
        String bezirk = "";
        String zb_zusatz = "";
        String palette_nr="";
        String otList = "";
        String zustell_termin = "";
        String tmp="";
        // Holds the last measured text width, reused by every right-aligned or centered draw
        // below.
        int w=0;

        // Returns before any drawing, so the OT group code further down only ever runs in the
        // opposite case.
        if (PSAuftrag.isZspPackaging() && PSO.Modus<3) {
            super.Formular_A(g, position, value, printmodus);
            return;
        }

        if (printmodus == 5) {
            // With cb_abs_einl set, the sender also serves as deliverer, so both the number and
            // the address string come from PSAuftrag.absender.
            if (PSAuftrag.cbformulare.cb_abs_einl) {
                // einlieferer = absender (eigenes Formular)
                einlieferer = PSAuftrag.absender.KDNR;
                // einlieferer Adresse
                if (PSAuftrag.absender.usesPFAddress()) {
                    // The PF postcode and town replace the street postcode and town whenever
                    // usesPFAddress is true, and the name gets a leading slash: name Muster,
                    // 12345, Ort gives "/Muster, 12345 Ort".
                    e_strasse = "/"+PSAuftrag.absender.Name + ", " +
                            PSAuftrag.absender.PFPLZ + " " + PSAuftrag.absender.PFOrt;
                }
                else {
                e_strasse = "/"+PSAuftrag.absender.Name + ", " +
                        PSAuftrag.absender.PLZ + " " + PSAuftrag.absender.Ort;
                }
                // absender
                absender = einlieferer;
                a_strasse = e_strasse;
            }
            else {
                // einlieferer
                einlieferer = PSAuftrag.einlieferer.KDNR;
                // einlieferer Adresse
                if (PSAuftrag.einlieferer.usesPFAddress()) {
                   e_strasse = "/"+PSAuftrag.einlieferer.Name + ", " +
                         PSAuftrag.einlieferer.PFPLZ + " " + PSAuftrag.einlieferer.PFOrt;
                }
                else {
                    e_strasse = "/"+PSAuftrag.einlieferer.Name + ", " +
                            PSAuftrag.einlieferer.PLZ + " " + PSAuftrag.einlieferer.Ort;
                }
                // absender
                absender = PSAuftrag.absender.KDNR;
                // absender Adresse
                if (PSAuftrag.absender.usesPFAddress()) {
                    a_strasse = "/"+PSAuftrag.absender.Name + ", " +
                            PSAuftrag.absender.PFPLZ + " " + PSAuftrag.absender.PFOrt;
                }
                else {
                a_strasse = "/"+PSAuftrag.absender.Name + ", " +
                        PSAuftrag.absender.PLZ + " " + PSAuftrag.absender.Ort;
                }
            }
        }

        // Token order is fixed: deliverer number, name, postcode and town, then sender number,
        // name, postcode and town, then the order fields. A line with fewer required tokens throws
        // NoSuchElementException. StringTokenizer skips empty tokens, so an empty field between
        // two '|' shifts every later field by one.
        if (printmodus<4) {
            // "Lange" Zeile zerlegen
            StringTokenizer t = new StringTokenizer(value, "|");
            // einlieferer
            einlieferer = t.nextToken();
            // einlieferer Adresse
            e_strasse = "/"+t.nextToken() + ", " + t.nextToken() +
                    " " + t.nextToken();
            // absender
            absender = t.nextToken();
            // absender Adresse
            a_strasse = "/"+t.nextToken() + ", " + t.nextToken() +
                    " " + t.nextToken();
            e_annahme = t.nextToken();
            // The designation token is always consumed to keep the order, but it is only used when
            // flgDruckAuftragsbezeichnung is set; otherwise an empty designation is printed. Each
            // "//;" in it becomes "+".
            tmp = t.nextToken();
            if (flgDruckAuftragsbezeichnung)
                e_bezeichnung = tmp.replaceAll("//;","+");
            e_verpackung_start = t.nextToken();
            e_verpackung_end = t.nextToken();
            e_verpackungeinheit = t.nextToken();
            e_gesamtsendungen = t.nextToken();
            e_abrunden = t.nextToken();
            e_an = t.nextToken(); //zeile 1
            e_tarif = t.nextToken(); // tarif
            // Postcode and town come from two tokens, e.g. "12345" and "Ort" give "ZSP 12345 Ort".
            e_nach = "ZSP "+t.nextToken()+ " "+t.nextToken(); // Postleitzahl Ort
            e_Zusatz = t.nextToken(); // zusatz
            e_janein = t.nextToken();
            e_bnr = t.nextToken();
            // From here every token is optional and is read only while tokens remain.
            if(t.hasMoreTokens()) bezirk = t.nextToken(); // bezirk
            if(t.hasMoreTokens()) {
                zb_zusatz= t.nextToken();
                // Here "//;" becomes "#", not "+" as in the designation.
                zb_zusatz = zb_zusatz.replaceAll("//;","#");
            }
            // The OT list token is expected only under the same test that guards the OT drawing
            // below. In every other case the token in this slot is read as the palette number.
            if (!PSAuftrag.isZspPackaging() && PSO.Modus<3){
                if (t.hasMoreTokens()) otList= t.nextToken();
            }
            if(t.hasMoreTokens()) palette_nr = t.nextToken();
            if(t.hasMoreTokens()) zustell_termin = t.nextToken();
            // bundleCnt is an inherited field and is not reset here, so without these tokens it
            // keeps its earlier value. If the first token is read as 0 and one more exists, that
            // next token is used instead: 0 followed by 12 leaves 12.
            if(t.hasMoreTokens()) bundleCnt = PSEnvironment
                    .getIntValue(t.nextToken());
            if(t.hasMoreTokens() && bundleCnt == 0) bundleCnt = PSEnvironment
                    .getIntValue(t.nextToken());
        }

        // Blattposition bestimmen
        switch (position) {
        // Positions 1 to 3 move the slip right by 400, down by 277, or both. Position 0 and any
        // other value keep it at the origin.
        case 1:
            offsetX=400;
            break;
        case 2:
            offsetY=277;
            break;
        case 3:
            offsetX=400;
            offsetY=277;
            break;
        }

        // Rahmen zeichnen
        drawFrame(offsetX, offsetY, g);

        // Beschriftungen zeichnen
        drawLabels(offsetX, offsetY, g);

        // aktuellen Absender+Einlieferer und AMNummer eintragen
        if ((printmodus == 5)||(printModus==0)) {
            // The left column shows the live PSAuftrag addresses, not the parsed tokens. Customer
            // numbers start at x 93 scaled.
            g.setFont(Arial5n);
            g.drawString(PSAuftrag.absender.Name, offsetX+3, offsetY+12);
            g.drawString(PSAuftrag.absender.Strasse, offsetX+3, offsetY+18);
            g.drawString(""+PSAuftrag.absender.PLZ+" "+
                          PSAuftrag.absender.Ort,offsetX+3, offsetY+24);
            g.drawString(absender, offsetX+93*horizontalScale, offsetY+12);
            if (PSAuftrag.cbformulare.cb_abs_einl) {
                g.drawString(PSAuftrag.absender.Name, offsetX + 3, offsetY + 38);
                g.drawString(PSAuftrag.absender.Strasse, offsetX + 3, offsetY + 44);
                g.drawString("" + PSAuftrag.absender.PLZ + " " +
                             PSAuftrag.absender.Ort, offsetX + 3, offsetY + 50);
                g.drawString(einlieferer, offsetX + 93 * horizontalScale, offsetY + 38);
            }
            else {
                g.drawString(PSAuftrag.einlieferer.Name, offsetX + 3, offsetY + 38);
                g.drawString(PSAuftrag.einlieferer.Strasse, offsetX + 3, offsetY + 44);
                g.drawString("" + PSAuftrag.einlieferer.PLZ + " " +
                             PSAuftrag.einlieferer.Ort, offsetX + 3, offsetY + 50);
                g.drawString(einlieferer, offsetX + 93 * horizontalScale, offsetY + 38);
            }
            // AMNummer schreiben
            g.setFont(Arial6n);
            // Right-aligned by subtracting the measured width, so the text ends at x 150 scaled:
            // width 30 at scale 1 starts at 120.
            tmp = PSAuftrag.getAMNummer();
            w = getFontWidth(tmp,g);
            g.drawString(tmp,offsetX + 150*horizontalScale-w,offsetY + 208);
        }

        // Auftragsdaten der Zeile
        if (printmodus==0) {
            // Auftragsbezeichnung
            g.setFont(Arial6n);
            // What gets printed is the string returned by setRightFontSize for width 105, not
            // e_bezeichnung itself.
            g.drawString(setRightFontSize(g, e_bezeichnung,105,0),
                         offsetX + 183 * horizontalScale,offsetY+12);
            // Tarif
            String tz;
            // Only tariff "A", in either case, prints Kerngebiet; every other value, including an
            // empty one, prints Randgebiet.
            if (e_tarif.equalsIgnoreCase("A")) {
                tz = "- Kerngebiet -";
            }
            else {
                tz = "- Randgebiet -";
            }
            g.drawString(tz, offsetX + 183 * horizontalScale, offsetY + 38);

            // Postwurfeinheit
            g.setFont(Arial12);
            w = getFontWidth(e_verpackungeinheit,g);
            // Centered on x 338, scaled like the columns, e.g. w 20 and scale 1 start the text
            // at 328.
            g.drawString(e_verpackungeinheit, offsetX+(338*horizontalScale -(w/2)), offsetY+22);
            g.setFont(Arial14);
            w = getFontWidth(laufzeit,g);
            g.drawString(laufzeit, offsetX+(338*horizontalScale -(w/2)), offsetY+49);

            // Stapel Nummer drucken
            if (flgDruckStapel) {
                // The stack number is one-based, so position 0 prints "1" and position 3 prints
                // "4". It is drawn from an origin 5 left of and 5 above the slip.
                drawStapelNumbers(g,offsetX-5,offsetY-5,String.valueOf(position+1));
            }
            // Postwurfan
            if (PSO.mainpanel.AE.postwurfan==1) {
                g.setFont(Arial14);
                g.drawString("An Haushalte mit Tagespost",offsetX+5, offsetY+100);
            }
            else if (PSO.mainpanel.AE.postwurfan==0){
                g.setFont(Arial14);
                g.drawString("An alle Haushalte",offsetX+5, offsetY+100);
            }
            else if (PSO.mainpanel.AE.postwurfan==3 ){
                g.setFont(Arial14);
                g.drawString("An sämtliche Haushalte",offsetX+5, offsetY+100);
                g.setFont(Arial9);
                g.drawString("incl. Werbeverweigerer",offsetX+5, offsetY+110);
                g.setFont(Arial18);
            }

            // Bezirk
            g.setFont(Arial18.deriveFont(26.0f));
            w = getFontWidth(bezirk,g);
            // Centered on x 103 without horizontalScale, so width 40 starts at 83. It sits at y
            // 140 instead of 135 when postwurfan is 3, clearing the second recipient line.
            g.drawString(bezirk, offsetX+(103 - w/2), (PSO.mainpanel.AE.postwurfan==3 ? offsetY+140 : offsetY+135));

            // Restliche Adresse
            g.setFont(Arial14);
            w = getFontWidth(e_nach,g);
            float stdSize = 14f;
            // Shrinks the font one point at a time until the text fits in 197: a width of 210 at
            // 14pt is remeasured at 13pt, and so on. The text is then right-aligned to end at x
            // 202.
            while (w>197) {
                g.setFont(Arial14.deriveFont(stdSize-1f));
                stdSize=stdSize-1f;
                w = getFontWidth(e_nach,g);
            }
            g.drawString(e_nach, offsetX+202-w, offsetY+160);

            // Datum
            g.setFont(Arial6n);
            drawPaDates(g,offsetX + 52*horizontalScale,offsetY+197);

            // Gleich wichtige Ausschnitte in der Breite anpassen.

            g.setFont(Arial6n);
            // Verpackungsstart/ende
            tmp = e_verpackung_start+"/"+e_verpackung_end+"   "+e_verpackungeinheit.trim();
            // Start 1, end 500 and unit " A4 " give "1/500   A4", which ends at x 150 scaled like
            // the AM number. The following rows step down by 12.
            w = getFontWidth(tmp,g);
            g.drawString(tmp,offsetX + 150*horizontalScale-w,offsetY + 221);
            // Gesamtstückzahl und abrunden
            tmp = e_gesamtsendungen+(e_abrunden.trim().length()>0 ? " / "+e_abrunden: " / 0");
            // A blank rounding value prints as 0, so a total of 1200 with empty rounding gives
            // "1200 / 0".
            w = getFontWidth(tmp,g);
            g.drawString(tmp,offsetX + 150*horizontalScale-w,offsetY + 233);

            // Bundle Details
            // PaletteNummer
            tmp = bundleCnt + (PSAuftrag.getPaletteDone() ? " / "+palette_nr : "    ");
            // The palette number is appended only once PSAuftrag reports palettes done. Otherwise
            // four spaces pad the right edge, e.g. "3    ".
            w = getFontWidth(tmp,g);
            g.drawString(tmp, offsetX + 150*horizontalScale-w,offsetY + 245);
            // Zusatz Arbeiter ZB weiterbehandlung
            w = getFontWidth(zb_zusatz,g);
            g.drawString(zb_zusatz, offsetX + 150*horizontalScale-w,offsetY + 257);


            //ZBN OT Gruppen Tags verarbeiten
            if(!PSAuftrag.isZspPackaging() && PSO.Modus<3) {
                // Tokens are drawn in list order, filling one column top to bottom before the next
                // one starts.
                StringTokenizer st = new StringTokenizer(otList, this.otTokenizer);
                int yPos = offsetY + 74;
                // Columns begin at x 209 scaled and lie 79 apart.
                int xPos = offsetX + 209 * horizontalScale;
                int colMulti = 0;
                int yPosAdd = 6;
                int colAdd = 79;
                g.setFont(PrintableObject.Arial6);
                g.setFont(PrintableObject.Arial6n);
                // The starting font and line step depend on the token count: up to 10 gives
                // Arial10 with step 11, up to 15 Arial9 with step 10, up to 20 Arial7 with step 8
                // and a start 3 lower, under 30 Arial5 with step 6, and more gives Arial4 with
                // step 5.
                if (st.countTokens() <= 10) {
                    g.setFont(PrintableObject.Arial10);
                    yPosAdd = 11;
                } else if (st.countTokens() <= 15) {
                    g.setFont(PrintableObject.Arial9);
                    yPosAdd = 10;
                } else if (st.countTokens() <= 20) {
                    yPos = offsetY + 77;
                    g.setFont(PrintableObject.Arial7);
                    yPosAdd = 8;
                }
                else if (st.countTokens() < 30) {
                    yPos = offsetY + 74;
                    g.setFont(PrintableObject.Arial5);
                    yPosAdd = 6;
                }
                else if (st.countTokens() >= 30) {
                    yPos = offsetY + 74;
                    g.setFont(PrintableObject.Arial4);
                    yPosAdd = 5;
                }
                // The split entries serve only for the longest entry and the wrap height. split
                // counts empty fields between separators, which the tokenizer skips, so
                // entries.length can exceed the drawn count.
                String [] entries = otList.split(this.otTokenizer);
                String longest = "";
                for (int i = 0; i < entries.length; i++) {
                    if (entries[i].length()>longest.length())
                        longest = entries[i];
                }
                while (st.hasMoreTokens()) {
                    String entry = st.nextToken();
                    // setRightFontSize is called before every entry with the longest entry and
                    // width 76, not with the entry itself. The line step is then read back as font
                    // size plus 1, from PDFPrinterGraphics when g is one, which replaces the step
                    // chosen above from the first entry on.
                    setRightFontSize(g, longest, 76, 0);
                    if (g instanceof PDFPrinterGraphics) {
                        PDFPrinterGraphics pdfg = (PDFPrinterGraphics) g;
                        yPosAdd = pdfg.getFontSize() + 1;
                    } else {
                        Font OTFont = g.getFont();
                        yPosAdd = OTFont.getSize() + 1;
                    }
                    // Shortens each entry by replacing "OT Gruppe" with "OTG".
                    g.drawString(entry.replaceAll("OT Gruppe", "OTG"), xPos, yPos);
                    yPos += yPosAdd;
                    Logger.getLogger("PrintAZ_LandscapeZBN").info("Entry="+entry+", yPos = " +yPos);
                    // Once y reaches offsetY plus 172, a new column starts. y goes back to 74, or
                    // to 77 when split gave 20 or fewer entries, and x moves by 79, so the second
                    // column starts at x 209 scaled plus 79.
                    if (yPos >= offsetY + 172) {
                        yPos = offsetY + (entries.length>20 ? 74 : 77);
                        colMulti++;
                        xPos = colAdd * colMulti + offsetX + 209 * horizontalScale;
                    }
                }
            }
        }
    }
}
