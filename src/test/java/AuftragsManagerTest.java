/*
 * Drives the job manager dialog through GuiTest's helpers. Each test opens the dialog from a
 * main-window menu item and acts on it as a user would. It answers the option panes that appear,
 * then checks the rows, the nodes and the job loaded into the main window. The rows come from a
 * PSServer that GuiTest starts afresh for each test, so every test begins with the same sample
 * data, while the main window and its fields carry over. Expected messages are read from the
 * program's resource bundles, not written as literals. Some steps bypass the dialog and send
 * messages straight through pso.cc, such as 64 with an ID to load that job.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import com.standbysoft.component.date.swing.JDatePicker;

import lannevex.PSAuftrag;
import lannevex.dialog.frmAuftragsManager;
import lannevex.textfield.PSJTextField;

/** Each action of the job manager, opened from the main window's menu, against the stand-in server */
class AuftragsManagerTest extends GuiTest {

	/**
	 * Job IDs are the user ID followed by ddMMyyyyHHmmss, as PSServer.newJob builds them: this one
	 * is user 004711 at 01.03.2026 09:00:00. The tests load the job by message 64 with it and
	 * check whether a save kept or changed it.
	 */
	static final String FRUEHJAHR = "00471101032026090000";
	/**
	 * Same layout: user 004711 at 01.09.2025 12:00:00; the delete test sends it with message 67
	 * through the client, past the dialog's disabled button.
	 */
	static final String HERBST = "00471101092025120000";
	/**
	 * The top-level rows of an unfiltered list in the server's default order, names compared
	 * case-insensitively (sort field 3 falls through to the name). Child rows such as the TAs of
	 * Stadtteilzeitung appear only once their parent is expanded, so they are not in it.
	 */
	static final List<String> ALL = List.of("Frühjahrsaktion 2026", "Herbstkatalog", "Sommerfest", "Stadtteilzeitung",
			"Weihnachtsprospekt (mueller)");

	/**
	 * Takes the program's own message text, so the assertions hold whatever the wording in the
	 * Feedback bundle; a missing key throws MissingResourceException.
	 */
	static String feedback(String key) {
		return ResourceBundle.getBundle("properties.Feedback").getString(key);
	}

	static void setName(frmAuftragsManager am, String name) throws Exception {
		onEdt(() -> {
			// Writes into the first PSJTextField found depth-first in the dialog, used here as the
			// name to save under; the Name: filter field is reached by its label instead.
			type(find(am, PSJTextField.class, x -> true), name);
			return null;
		});
	}

	static void waitForRows(frmAuftragsManager am, List<String> expected) throws Exception {
		// Compares with equals, so both the rows and their order must match before waitFor's limit
		// runs out.
		waitFor("rows " + expected, () -> rows(am).equals(expected));
	}

	@Test
	void loadShowsTheTreeAndPutsTheJobIntoTheMainWindow() throws Exception {
		frmAuftragsManager am = openManager("Laden");
		assertEquals(ALL, rows(am));
		// node selects the row, expanding rows until it is visible, so the TA is found below its
		// parent.
		assertEquals("Stadtteilzeitung", node(am, "Stadtteilzeitung TA Nord").getParent().toString());
		// the server keeps it free, but another user created it
		assertEquals("1", node(am, "Weihnachtsprospekt (mueller)").getJobRelease());
		select(am, "Stadtteilzeitung TA Nord");
		click(am, "Laden");
		// Loading happens after the queued click, so the test polls the order entry until it shows
		// the name.
		waitFor("the loaded job", () -> pso.AE.getBezeichnung().equals("Stadtteilzeitung TA Nord"));
		assertEquals("POSTAKTUELL MANAGER - Stadtteilzeitung TA Nord", pso.getTitle());
		// 1 is also the value that the first-save test gets back after choosing "An Haushalte mit
		// Tagespost".
		assertEquals(1, pso.AE.postwurfan);
		// The button is found by the start of its text because the count after "TAs: " depends on
		// the job.
		JButton ta = find(pso, JButton.class, x -> x.getText().startsWith("TAs"));
		assertEquals("TAs: 2", ta.getText());
		assertTrue(ta.isEnabled());
		// Each click loads the next TA of the group, Nord, then Süd, then Nord again, so with two
		// TAs the button cycles.
		click(pso, "TAs: 2");
		waitFor("the next TA", () -> pso.AE.getBezeichnung().equals("Stadtteilzeitung TA Süd"));
		assertEquals("POSTAKTUELL MANAGER - Stadtteilzeitung TA Süd", pso.getTitle());
		click(pso, "TAs: 2");
		waitFor("the first TA again", () -> pso.AE.getBezeichnung().equals("Stadtteilzeitung TA Nord"));
		// After the cycle, the current file name is the TA that was loaded last.
		assertEquals("Stadtteilzeitung TA Nord", pso.actuell_filename);
	}

	static void setPostwurfAn(String item) throws Exception {
		onEdt(() -> {
			// The first combo box found depth-first in the main window is the Postwurf choice; the
			// item must match a list entry's text exactly.
			find(pso, JComboBox.class, x -> true).setSelectedItem(item);
			return null;
		});
	}

	@Test
	void firstSaveTakesTheNameFromTheOrderEntry() throws Exception {
		onEdt(() -> {
			// With saveforfirsttime set, Speichern saves under the order entry's name, which the
			// title then shows; the assertions below expect the flag to be cleared afterwards.
			pso.saveforfirsttime = true;
			// The spaces around the name make the title check show that the trimmed name is used.
			pso.AE.txtBezeichnung.setText(" Osteraktion ");
			pso.AE.setUseAM(true);
			return null;
		});
		// The panel values chosen here travel with the save; the server keeps the last values of
		// message 62 and copies them into the job it saves.
		setPostwurfAn("An Haushalte mit Tagespost");
		frmAuftragsManager am = openManager("Speichern");
		click(am, "Speichern");
		// The click runs later on the event thread, so the test waits for the dialog to close
		// before it reads the title.
		waitFor("the dialog to close", () -> !am.isShowing());
		assertEquals("POSTAKTUELL MANAGER - Osteraktion", pso.getTitle());
		assertFalse(pso.saveforfirsttime);
		// the panel's values come back with the saved job
		onEdt(() -> {
			// Blanking the entry, clearing the AM flag and picking another Postwurf means the
			// checks after the reload can only pass if the values came from the saved job.
			pso.AE.txtBezeichnung.setText("");
			pso.AE.setUseAM(false);
			return null;
		});
		setPostwurfAn("An alle Haushalte");
		frmAuftragsManager list = openManager("Laden");
		// The server builds a new ID from the connection's user and the save time, so the ID
		// starts with the user 004711.
		assertTrue(node(list, "Osteraktion").getNodeAID().startsWith("004711"));
		select(list, "Osteraktion");
		click(list, "Laden");
		waitFor("the loaded job", () -> pso.AE.getBezeichnung().equals("Osteraktion"));
		assertEquals(1, pso.AE.postwurfan);
		assertTrue(pso.AE.isUseAM());
	}

	@Test
	void savingUnderAnExistingNameAsksAndOverwrites() throws Exception {
		frmAuftragsManager am = openManager("Speichern");
		// the job to overwrite is the only row
		type(am, "Name:", "jahrs");
		// The Name: filter keeps jobs whose name contains the text, ignoring case, which cuts the
		// list to one row; waiting for that row also shows the filter has reached the server.
		waitForRows(am, List.of("Frühjahrsaktion 2026"));
		setName(am, "Frühjahrsaktion 2026");
		click(am, "Speichern");
		// For a name that already exists, the server's name check does not answer OK, so the
		// program asks question2, and YES overwrites the job.
		assertEquals(feedback("question2"), answer(JOptionPane.YES_OPTION));
		waitFor("the dialog to close", () -> !am.isShowing());
		// After overwriting, the row with that name is expected to carry an ID other than
		// FRUEHJAHR.
		assertNotEquals(FRUEHJAHR, node(openManager("Laden"), "Frühjahrsaktion 2026").getNodeAID());
	}

	@Test
	void savingUnderALockedOrATaNameIsRefused() throws Exception {
		frmAuftragsManager am = openManager("Speichern");
		setName(am, "Sommerfest");
		click(am, "Speichern");
		// The name check and the delete both answer ERROR2 only for a job whose lock is 1, and
		// message5 is expected in either case.
		assertEquals(feedback("message5"), answer(JOptionPane.OK_OPTION));
		// A TA's record has a master ID other than 0, so the name check answers ERROR3, shown with
		// the Error_TA text from the dialog's own bundle.
		setName(am, "Stadtteilzeitung TA Nord");
		click(am, "Speichern");
		assertEquals(ResourceBundle.getBundle("properties.frmAuftragsManager").getString("Error_TA"),
				answer(JOptionPane.OK_OPTION));
		// A refused save leaves the dialog open for another name.
		assertTrue(am.isShowing());
	}

	@Test
	void saveAsStoresACopyUnderTheNewName() throws Exception {
		// Message 64 with an ID loads that job directly, without the dialog; the server also makes
		// it the connection's current job, the one a later 65 copies.
		pso.cc.SendMessage(64, FRUEHJAHR);
		waitFor("the loaded job", () -> pso.AE.getBezeichnung().equals("Frühjahrsaktion 2026"));
		onEdt(() -> {
			// Sets the TA count to 0 and the current file name, which the dialog then proposes as
			// the name, as the assertion below checks.
			PSAuftrag.setNumTAs(0);
			pso.setActuellFilename("Frühjahrsaktion 2026");
			return null;
		});
		// This Postwurf choice comes back as 3 when the copy is loaded; the original keeps 0.
		setPostwurfAn("An sämtliche Haushalte incl. Werbeverweigerer");
		frmAuftragsManager am = openManager("Speichern unter");
		assertEquals("Frühjahrsaktion 2026", find(am, PSJTextField.class, x -> true).getText());
		setName(am, "Frühjahrsaktion Kopie");
		// Message 65 makes a new record from the current job's data and pages, with the panel
		// values on top, so the copy gets a new ID and the original is left unchanged.
		click(am, "Speichern unter");
		waitFor("the dialog to close", () -> !am.isShowing());
		frmAuftragsManager list = openManager("Laden");
		assertEquals(FRUEHJAHR, node(list, "Frühjahrsaktion 2026").getNodeAID());
		assertNotEquals(FRUEHJAHR, node(list, "Frühjahrsaktion Kopie").getNodeAID());
		// the changed Postwurf goes into the copy only
		pso.cc.SendMessage(64, FRUEHJAHR);
		// The original is loaded again by ID; waiting for postwurfan 0 shows its value was not
		// overwritten.
		waitFor("the original with its Postwurf", () -> pso.AE.postwurfan == 0);
		// The list dialog opened above is still showing, so the copy's ID is read from its tree.
		pso.cc.SendMessage(64, node(list, "Frühjahrsaktion Kopie").getNodeAID());
		waitFor("the copy with the changed Postwurf", () -> pso.AE.postwurfan == 3);
	}

	@Test
	void deleteAsksAndRemovesTheJob() throws Exception {
		frmAuftragsManager am = openManager("Löschen");
		select(am, "Frühjahrsaktion 2026");
		click(am, "Löschen");
		// Answering NO keeps the job, as the next assertion checks in the open list.
		assertEquals(feedback("question5"), answer(JOptionPane.NO_OPTION));
		assertTrue(rows(am).contains("Frühjahrsaktion 2026"));
		click(am, "Löschen");
		answer(JOptionPane.YES_OPTION);
		// ALL without its first element: the four other jobs, still in name order.
		waitForRows(am, ALL.subList(1, 5));
		click(am, "Zurück");
		waitFor("the dialog to close", () -> !am.isShowing());
		// Reopening reads the list from the server again, which shows the delete reached the
		// server and not only the tree.
		assertEquals(ALL.subList(1, 5), rows(openManager("Laden")));
	}

	@Test
	void deleteReportsTheServersRefusals() throws Exception {
		frmAuftragsManager am = openManager("Löschen");
		select(am, "Sommerfest");
		click(am, "Löschen");
		// The confirmation comes first; the server's refusal follows as a second message box.
		answer(JOptionPane.YES_OPTION);
		assertEquals(feedback("message5"), answer(JOptionPane.OK_OPTION));
		select(am, "Stadtteilzeitung");
		click(am, "Löschen");
		answer(JOptionPane.YES_OPTION);
		// Stadtteilzeitung has TAs whose master ID is its own ID, so the server answers ERROR4 and
		// message61 is shown.
		assertEquals(feedback("message61"), answer(JOptionPane.OK_OPTION));
		// another user deletes it first
		try (Socket s = new Socket("localhost", port); PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
			// Message 1 sets this connection's user; 67 with the ID then deletes the job on the
			// same server the program uses.
			out.println("1|000815");
			out.println("67|" + FRUEHJAHR);
			// Blocks until the server's reply to 67 arrives, so the job is gone before the dialog
			// tries to delete it.
			s.getInputStream().read();
		}
		select(am, "Frühjahrsaktion 2026");
		click(am, "Löschen");
		answer(JOptionPane.YES_OPTION);
		// The tree still shows the job, but the server finds no such ID and answers ERROR3, shown
		// as message24.
		assertEquals(feedback("message24"), answer(JOptionPane.OK_OPTION));
		// a submitted job cannot be deleted
		select(am, "Herbstkatalog");
		// With Löschen disabled for this job, the refusal is drawn out by sending 67 through the
		// client directly.
		assertFalse(onEdt(() -> find(am, JButton.class, x -> x.getText().equals("Löschen")).isEnabled()));
		// The server splits the payload at | and takes the first part as the ID; for this job it
		// refuses, and the program shows message62.
		pso.cc.SendMessage(67, HERBST);
		assertEquals(feedback("message62"), answer(JOptionPane.OK_OPTION));
	}

	@Test
	void renameGivesTheJobANewName() throws Exception {
		frmAuftragsManager am = openManager("Laden");
		select(am, "Sommerfest");
		click(am, "Umbenennen");
		// Umbenennen asks for the new name in an input pane, which appears after the queued click.
		waitFor("the name question", () -> optionPane() != null);
		onEdt(() -> {
			// setInputValue stands where the typed input would be, and setValue with OK closes the
			// pane as pressing OK does.
			optionPane().setInputValue("Sommerfest 2027");
			optionPane().setValue(JOptionPane.OK_OPTION);
			return null;
		});
		// The server answers a rename (81) with a fresh list (264), so the new name appears as a
		// row.
		waitFor("the renamed job", () -> rows(am).contains("Sommerfest 2027"));
	}

	@Test
	void historyShowsWhoCreatedAndSavedTheJob() throws Exception {
		frmAuftragsManager am = openManager("Laden");
		select(am, "Weihnachtsprospekt (mueller)");
		click(am, "Historie");
		// Built from the history entry action|user|date|time|name|id; the ID 00081501122025080000
		// is user 000815 at 01.12.2025 08:00:00, matching the entry's date and time, and each line
		// ends with CR LF.
		waitFor("the history", () -> find(am, JTextArea.class, x -> true).getText().equals(
				"Auftrag erzeugt von 000815 am 01.12.2025 08:00, Weihnachtsprospekt (mueller) 00081501122025080000\r\n"));
	}

	@Test
	void dateFiltersAndTheirReset() throws Exception {
		frmAuftragsManager am = openManager("Laden");
		// The pickers are collected depth-first; 0 and 1 form one from–to pair, 2 and 3 another.
		List<JDatePicker> dp = findAll(am, JDatePicker.class);
		SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy");
		onEdt(() -> {
			dp.get(0).setSelectedDate(f.parse("01.03.2026"));
			dp.get(1).setSelectedDate(f.parse("15.04.2026"));
			return null;
		});
		// The server keeps a job only when its date lies within the range, both ends included; a
		// job with no such date is dropped.
		waitForRows(am, List.of("Frühjahrsaktion 2026", "Stadtteilzeitung"));
		// Resetting brings back the full list before the second pair is tried alone.
		click(am, "Filter zurücksetzen");
		waitForRows(am, ALL);
		onEdt(() -> {
			dp.get(2).setSelectedDate(f.parse("10.12.2025"));
			dp.get(3).setSelectedDate(f.parse("20.03.2026"));
			return null;
		});
		// The second pair filters on another date of the jobs, so a different pair of rows
		// remains.
		waitForRows(am, List.of("Frühjahrsaktion 2026", "Weihnachtsprospekt (mueller)"));
	}

	@Test
	void textFiltersMatchNameAbsenderAndEinlieferer() throws Exception {
		frmAuftragsManager am = openManager("Laden");
		// Upper case is used here because the server lowercases both the name and the filter
		// before the substring test.
		type(am, "Name:", "ZEITUNG");
		waitForRows(am, List.of("Stadtteilzeitung"));
		// Emptying the field removes the name restriction before the next filter is tried alone.
		type(am, "Name:", "");
		// The Absender and Einlieferer filters test the job data's Absender.Name and
		// Einlieferer.Name; a job without the key counts as empty text.
		type(am, "Absender:", "krause");
		waitForRows(am, List.of("Frühjahrsaktion 2026", "Sommerfest"));
		type(am, "Absender:", "");
		type(am, "Einlieferer:", "Schmitz");
		waitForRows(am, List.of("Herbstkatalog", "Weihnachtsprospekt (mueller)"));
	}

	@Test
	void amountFilterKeepsJobsInTheRange() throws Exception {
		frmAuftragsManager am = openManager("Laden");
		onEdt(() -> {
			// The amount choice is the only combo box with five items, and index 4 is its last
			// range. The server drops a job whose Sendungen lie below the lower bound or above an
			// upper bound, if one is given; only Herbstkatalog remains here.
			find(am, JComboBox.class, x -> x.getItemCount() == 5).setSelectedIndex(4);
			return null;
		});
		waitForRows(am, List.of("Herbstkatalog"));
	}

	@Test
	void sortOrdersTheListByTheChosenField() throws Exception {
		frmAuftragsManager am = openManager("Laden");
		onEdt(() -> {
			// The sort choice is the combo box with four items; the server sorts
			// case-insensitively on the chosen key, and absteigend reverses that order.
			find(am, JComboBox.class, x -> x.getItemCount() == 4).setSelectedIndex(3);
			return null;
		});
		click(am, "absteigend");
		waitForRows(am, List.of("Sommerfest", "Stadtteilzeitung", "Frühjahrsaktion 2026", "Weihnachtsprospekt (mueller)",
				"Herbstkatalog"));
		// the row no longer matches the reply order, the submitted job stays undeletable
		select(am, "Herbstkatalog");
		assertFalse(onEdt(() -> find(am, JButton.class, x -> x.getText().equals("Löschen")).isEnabled()));
	}

	@Test
	void helpOpensTheHelpPage() throws Exception {
		// The log of opened files is removed first, so the wait cannot succeed on a page opened by
		// an earlier test.
		Files.deleteIfExists(OPENED);
		click(openManager("Laden"), "Hilfe");
		// The page must be opened as the file URI of hilfe/out_3-3.html in the program's home,
		// where startProgram copied it.
		waitFor("the help page", () -> Files.exists(OPENED)
				&& Files.readString(OPENED).trim().equals(home.resolve("hilfe/out_3-3.html").toFile().toURI().toString()));
	}
}
