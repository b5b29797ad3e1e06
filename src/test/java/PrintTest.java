/*
 * Prints each form of the main window's menu for a job loaded through message 64 and reads the PDF
 * back with PDFBox. print stores the page count, the extracted text and each extracted line's font
 * size in fields that the tests then check. A print counts as done once the log named by
 * XDG_OPEN_LOG mentions the PDF, which is read from the program's data folder under the menu
 * item's name.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.jupiter.api.Test;

/** Each print of the main window's menu, for a loaded job, read back from its PDF */
class PrintTest extends GuiTest {

	/**
	 * Set by print and replaced by the next call.
	 */
	String text;
	int pages;
	/** the font size of each line of text, as read back */
	Map<String, Float> sizes = new HashMap<String, Float>();

	void print(String menuItem, String jobID, String bezeichnung) throws Exception {
		pso.cc.SendMessage(64, jobID);
		waitFor("the loaded job", () -> pso.AE.getBezeichnung().equals(bezeichnung));
		Path pdf = home.resolve("data/" + menuItem + ".pdf");
		// The old PDF and log are removed first, so the waits only see this print's output.
		Files.deleteIfExists(pdf);
		Files.deleteIfExists(OPENED);
		// sizes is emptied, while text and pages are simply replaced.
		sizes.clear();
		click(pso, menuItem);
		// The wait ends when the log of opened files names this menu item's PDF.
		waitFor("the opened PDF", () -> Files.exists(OPENED) && Files.readString(OPENED).contains(menuItem + ".pdf"));
		try (PDDocument doc = Loader.loadPDF(pdf.toFile())) {
			pages = doc.getNumberOfPages();
			text = new PDFTextStripper() {
				@Override
				protected void writeString(String line, List<TextPosition> positions) throws java.io.IOException {
					// The size of a line's first glyph stands for the whole line; a line that
					// occurs twice keeps the later size.
					sizes.put(line, positions.get(0).getFontSizeInPt());
					super.writeString(line, positions);
				}
			}.getText(doc);
		}
	}

	@Test
	void auftragszettelWithOtGroupsAndFreeText() throws Exception {
		print("Auftragszettel", AuftragsManagerTest.FRUEHJAHR, "Frühjahrsaktion 2026");
		assertEquals(2, pages);
		for (String s : new String[] { "An alle Haushalte", "- Kerngebiet -", "OTG 1: Altstadt [4000]", "OTG 12: Küdinghoven [300]",
				"Bezirk 12", "ZSP 53111 Bonn", "20.03.2026", "AM-2026-0815", "- 2 -", "Bitte die Prospekte",
				"Stand der Haushaltszahlen: 01.07.2026" }) {
			assertTrue(text.contains(s), s);
		}
	}

	@Test
	void einzeldruckWithVerteilhinweisenForZspPackaging() throws Exception {
		// The ID is user 004711 at 15.04.2026 10:30:00, the Stadtteilzeitung job.
		print("Einzeldruck", "00471115042026103000", "Stadtteilzeitung");
		assertEquals(2, pages);
		for (String s : new String[] { "An Haushalte mit Tagespost", "ja, Bearbeitungs-Nr.", "B-77", "Ortsteil 8 [107]",
				"53227 Bonn" }) {
			assertTrue(text.contains(s), s);
		}
	}

	@Test
	void einzeldruckFitsOtGroupsLikeAuftragszettel() throws Exception {
		print("Auftragszettel", AuftragsManagerTest.FRUEHJAHR, "Frühjahrsaktion 2026");
		// Kept in a local variable, as the next print clears sizes.
		float size = sizes.get("OTG 1: Altstadt [4000]");
		print("Einzeldruck", AuftragsManagerTest.FRUEHJAHR, "Frühjahrsaktion 2026");
		for (String group : new String[] { "OTG 1: Altstadt [4000]", "OTG 12: Küdinghoven [300]" }) {
			// Both groups must use the size that Auftragszettel gives the first group.
			assertEquals(size, sizes.get(group), group);
		}
	}

	@Test
	void verteilhinweiseWithASecondColumnAndMark() throws Exception {
		print("Verteilhinweise", AuftragsManagerTest.FRUEHJAHR, "Frühjahrsaktion 2026");
		assertEquals(1, pages);
		// the second column's heading only on the form with more than 23 rows
		assertEquals(3, text.split("Ort-Ortsteil \\[Stück\\]", -1).length - 1);
		for (String s : new String[] { "Ortsteil 23 [122]", "Ortsteil 26 [125]", "Ortsteil 5 [104]", "- 1 -" }) {
			assertTrue(text.contains(s), s);
		}
		assertFalse(text.contains("abgerundet um:"));
	}

	@Test
	void palettenlabelPerPalette() throws Exception {
		print("Palettenlabel", AuftragsManagerTest.FRUEHJAHR, "Frühjahrsaktion 2026");
		assertEquals(2, pages);
		// Three palettes are numbered 1 / 3 and 2 / 3 and so on, each label carrying the job's
		// name, dates and weight.
		for (String s : new String[] { "1 / 3", "2 / 3", "Palette nicht stapeln", "AM-2026-0815", "20.03.2026", "480 kg",
				"Frühjahrsaktion 2026", "Einlieferungsdatum:" }) {
			assertTrue(text.contains(s), s);
		}
	}
}
