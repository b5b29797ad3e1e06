package lannevex.printj2;

import java.awt.Color;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.function.Function;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2D;
import de.rototor.pdfbox.graphics2d.PdfBoxGraphics2DFontTextDrawerDefaultFonts;

/**
 * Graphics2D, das eine Seite in ein PDF zeichnet.
 */
public class PDFPrinterGraphics extends PdfBoxGraphics2D {

	public PDFPrinterGraphics(PDDocument document, PDRectangle size) throws IOException {
		super(document, size);
		setFontTextDrawer(new PdfBoxGraphics2DFontTextDrawerDefaultFonts());
		// wie beim Drucker wird ohne eigene Farbe schwarz gezeichnet
		setColor(Color.BLACK);
	}

	public int getFontSize() {
		return getFont().getSize();
	}

	/** Druckt jede Seite einmal mit der Druckklasse in die PDF-Datei (A4) */
	public static void printPDF(String file, boolean landscape, String[] pages, Function<String, Printable> printClass)
			throws IOException, PrinterException {
		PDRectangle size = landscape ? new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth())
				: PDRectangle.A4;
		PageFormat pf = new PageFormat();
		pf.setOrientation(landscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		try (PDDocument doc = new PDDocument()) {
			for (int i = 0; i < pages.length; i++) {
				PDPage page = new PDPage(size);
				doc.addPage(page);
				PDFPrinterGraphics g = new PDFPrinterGraphics(doc, size);
				// print() gibt das Graphics am Ende selbst frei
				printClass.apply(pages[i]).print(g, pf, i);
				try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
					cs.drawForm(g.getXFormObject());
				}
			}
			doc.save(file);
		}
	}
}
