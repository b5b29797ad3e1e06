package lannevex.printj2;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import lannevex.PSEnvironment;

/**
 * Basis der Druckklassen: Schriften und Hilfen zum Zeichnen.
 * Schriften ohne Endung sind fett, mit "n" normal.
 */
public abstract class PrintableObject implements Printable {

	public static final Font Arial4 = new Font("Arial", Font.BOLD, 4);
	public static final Font Arial5 = new Font("Arial", Font.BOLD, 5);
	public static final Font Arial5n = new Font("Arial", Font.PLAIN, 5);
	public static final Font Arial6 = new Font("Arial", Font.BOLD, 6);
	public static final Font Arial6n = new Font("Arial", Font.PLAIN, 6);
	public static final Font Arial7 = new Font("Arial", Font.BOLD, 7);
	public static final Font Arial8 = new Font("Arial", Font.BOLD, 8);
	public static final Font Arial9 = new Font("Arial", Font.BOLD, 9);
	public static final Font Arial9n = new Font("Arial", Font.PLAIN, 9);
	public static final Font Arial10 = new Font("Arial", Font.BOLD, 10);
	public static final Font Arial10n = new Font("Arial", Font.PLAIN, 10);
	public static final Font Arial12 = new Font("Arial", Font.BOLD, 12);
	public static final Font Arial12n = new Font("Arial", Font.PLAIN, 12);
	public static final Font Arial14 = new Font("Arial", Font.BOLD, 14);
	public static final Font Arial18 = new Font("Arial", Font.BOLD, 18);
	public static final Font Arial90 = new Font("Arial", Font.BOLD, 90);

	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	/** 0 Druck aller Angaben, ab 4 ohne variable Angaben, 5 nur mit Adressen des Auftrags */
	protected int printModus = 0;

	/** Bild (Pfad im Programmverzeichnis) in das Rechteck zeichnen */
	protected void drawImage(int x, int y, int w, int h, String file, Graphics g) {
		try {
			g.drawImage(ImageIO.read(new File(PSEnvironment.getPSStdPath() + file)), x, y, w, h, null);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	protected int getFontWidth(String text, Graphics g) {
		return g.getFontMetrics().stringWidth(text);
	}

	/** Setzt die größte Schrift bis zur aktuellen, in der der Text in die Breite passt */
	protected String setRightFontSize(Graphics g, String text, int width, int style) {
		Font f = g.getFont().deriveFont(style);
		g.setFont(f);
		for (float size = f.getSize2D(); size > 1 && getFontWidth(text, g) > width; size--) {
			g.setFont(f.deriveFont(size - 1));
		}
		return text;
	}

	/** Kürzt den Text, bis er in die Breite passt */
	protected String cutText(String text, Graphics g, int width) {
		while (text.length() > 0 && getFontWidth(text, g) > width) {
			text = text.substring(0, text.length() - 1);
		}
		return text;
	}

	/** Bricht den Text an Wortgrenzen um, so dass jede Zeile in die Breite passt */
	protected String insertCRLFSequence(String text, int width, Font font) {
		StringBuilder result = new StringBuilder();
		for (String paragraph : text.split("\n", -1)) {
			String line = "";
			for (String word : paragraph.split(" ")) {
				String test = line.length() > 0 ? line + " " + word : word;
				if (line.length() > 0 && font.getStringBounds(test, FRC).getWidth() > width) {
					result.append(line).append("\n");
					test = word;
				}
				line = test;
			}
			result.append(line).append("\n");
		}
		return result.substring(0, result.length() - 1);
	}

	/** Version und Copyright in der aktuellen Schrift, mit dem Stand der Haushaltszahlen */
	protected void drawVersionAndCopyright(Graphics g, int x, int y, boolean mitHaushalten) {
		String text = "(c) 2023 POSTAKTUELL MANAGER Version " + PSEnvironment.getPSVersionProperty("PS.Client.Version");
		if (mitHaushalten) {
			text += " Stand der Haushaltszahlen: " + PSEnvironment.DB_HOUSEHOLDS;
		}
		g.drawString(text, x, y);
	}

	/** Version und Copyright, dahinter der Schriftzug Lannevex */
	protected void drawVersionCopyrightAndLogo(Graphics g, int x, int y, boolean mitHaushalten) {
		drawVersionAndCopyright(g, x, y, mitHaushalten);
		Font f = g.getFont();
		g.setFont(Arial8);
		g.drawString("Lannevex", x + 390, y);
		g.setFont(f);
	}

	/** Nummer der Stapelkleberfläche in einem Kästchen an der Ecke des Formulars */
	protected void drawStapelNumbers(Graphics g, int x, int y, String nr) {
		Font f = g.getFont();
		g.drawRect(x, y, 12, 12);
		g.setFont(Arial8);
		g.drawString(nr, x + 4, y + 9);
		g.setFont(f);
	}
}
