/*
 * Checks PrintBarcodes: how the barcode message is built from fixed-width fields, and that the
 * three barcode images are written into the data folder under user.dir.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import lannevex.printj2.PrintBarcodes;

class PrintBarcodesTest {

	@Test
	void messageIsPaddedAndCutToItsFields() {
		PrintBarcodes pb = new PrintBarcodes();
		pb.setDate("15.02.2026");
		pb.setPLZ("531119");
		pb.setSubmitter("5012345678");
		pb.setIdSubmitter("4711");
		pb.setIdParticipation("1234");
		// a job ID as the server makes them: user ID and ddMMyyyyHHmmss
		pb.setCustomerID("00471101032026090000");
		// Each value is fitted to its field. The 9-digit submitter ID is zero-padded on the left,
		// the submitter cut to its first 8 digits, the participation ID to its last 2 and the PLZ
		// to its first 5. 15.02.2026 becomes 0460, and the job ID gives 15 characters after the ~.
		assertEquals("DEAJ" + "34" + "000004711" + "50123456" + "00111" + "018" + "0460" + "02040" + "53111" + "~"
				+ "004711060009000", pb.getBarcodeMessage());
	}

	@Test
	void shortValuesAndADateThatDoesNotParse() {
		PrintBarcodes pb = new PrintBarcodes();
		pb.setDate("31.02.");
		pb.setPLZ("531");
		pb.setIdParticipation("123");
		pb.setCustomerID("12345");
		// Unset values give zeros and a short PLZ is zero-padded on the left (531 to 00531); a
		// date that does not parse gives 0000 and a 5-character job ID 15 zeros.
		assertEquals("DEAJ" + "23" + "000000000" + "00000000" + "00111" + "018" + "0000" + "02040" + "00531" + "~"
				+ "000000000000000", pb.getBarcodeMessage());
	}

	@Test
	void theThreeBarcodesAreWrittenToData() throws Exception {
		String userDir = System.getProperty("user.dir");
		Path home = Files.createTempDirectory("barcodes");
		Files.createDirectories(home.resolve("data"));
		// The images go to data under user.dir, so it points at a temporary folder here and is
		// restored in finally.
		System.setProperty("user.dir", home.toString());
		try {
			PrintBarcodes pb = new PrintBarcodes();
			// A fresh object's default message feeds both message barcodes.
			assertNotNull(pb.CreatePaletteBarcode("53111", true));
			assertNotNull(pb.CreateAZBarcode(pb.getBarcodeMessage(), true));
			assertNotNull(pb.createELBarcode(pb.getBarcodeMessage(), true));
			for (String name : new String[] { "barcode_palette.jpg", "barcode_az.jpg", "barcode_el.jpg" }) {
				File f = home.resolve("data").resolve(name).toFile();
				// ImageIO.read gives null for a file it cannot read, which ends the test with an
				// exception rather than this assertion.
				assertTrue(ImageIO.read(f).getWidth() > 0, name);
			}
		} finally {
			System.setProperty("user.dir", userDir);
		}
	}
}
