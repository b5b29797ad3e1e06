/*
 * Main window that builds the Auftrag and Drucken menus, the entry panel and the TA button, then
 * opens the server connection. Auftrag items open a frmAuftragsManager in a given mode, and
 * Drucken items send a print request number. messageReceived handles the server's replies: list,
 * history, name-check and delete replies go to the most recently opened manager; a job load (64)
 * fills PSAuftrag and the panel; print replies 301 to 304 become PDFs. The static mainpanel points
 * to this window.
 */
package lannevex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.print.Printable;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import lannevex.base.BrowserLauncher;
import lannevex.dialog.frmAuftragsManager;
import lannevex.printj2.PDFPrinterGraphics;
import lannevex.printj2.PrintAZ_Einzeln;
import lannevex.printj2.PrintAZ_LandscapeZBN;
import lannevex.printj2.PrintPalette;
import lannevex.printj2.PrintVH;

/**
 * Hauptfenster: Auftragserfassung, Menü Auftrag (Auftragsmanager) und Drucken.
 */
public class PSO extends JFrame {

	private static final long serialVersionUID = 1L;

	/** das Hauptfenster */
	public static PSO mainpanel;
	/** Programmmodus aus den Einstellungen, ab 3 ZSP-Versand */
	public static int Modus = 0;

	public PSMessageClient cc;
	public PSAuftragsErfassung AE = new PSAuftragsErfassung();
	/** true, bis der Auftrag gespeichert oder geladen wurde */
	public boolean saveforfirsttime = true;
	public String actuell_filename = "";

	private final String title;
	private final JButton cmdTA = new JButton();
	/** der offene Auftragsmanager, an den die Antworten des Servers gehen */
	private frmAuftragsManager am;

	public PSO(String title) {
		super(title);
		this.title = title;
		mainpanel = this;
		// Modus comes from the settings loaded at this point; a missing or non-numeric value gives
		// 0.
		Modus = PSEnvironment.getIntValue(PSEnvironment.getProperty("Modus", "0"));
		setDefaultCloseOperation(EXIT_ON_CLOSE);

		JMenuBar menuBar = new JMenuBar();
		JMenu menuAuftrag = new JMenu("Auftrag");
		addAMItem(menuAuftrag, "Laden", frmAuftragsManager.AM_LOAD);
		addAMItem(menuAuftrag, "Speichern", frmAuftragsManager.AM_SAVE);
		addAMItem(menuAuftrag, "Speichern unter", frmAuftragsManager.AM_SAVEAS);
		addAMItem(menuAuftrag, "Löschen", frmAuftragsManager.AM_DELETE);
		menuAuftrag.addSeparator();
		JMenuItem itemBeenden = new JMenuItem("Beenden");
		itemBeenden.addActionListener(e -> System.exit(0));
		menuAuftrag.add(itemBeenden);
		menuBar.add(menuAuftrag);

		JMenu menuDrucken = new JMenu("Drucken");
		addPrintItem(menuDrucken, "Auftragszettel", 301);
		addPrintItem(menuDrucken, "Einzeldruck", 302);
		addPrintItem(menuDrucken, "Verteilhinweise", 303);
		addPrintItem(menuDrucken, "Palettenlabel", 304);
		menuBar.add(menuDrucken);
		setJMenuBar(menuBar);

		AE.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(AE, BorderLayout.CENTER);
		JPanel taPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		cmdTA.addActionListener(e -> loadNextTA());
		taPanel.add(cmdTA);
		getContentPane().add(taPanel, BorderLayout.SOUTH);
		// The button shows PSAuftrag's TA count at startup; each job load (64) updates it again.
		updateTAButton();

		// The client is created after AE, because SendMessage reads AE whenever it sends 63 or 65.
		cc = new PSMessageClient(this);

		setSize(520, 220);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void addAMItem(JMenu menu, String text, final int modus) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> {
			// Each use of a menu item replaces am, so server replies go to the manager opened
			// last.
			am = new frmAuftragsManager(this, modus);
			am.setVisible(true);
		});
		menu.add(item);
	}

	private void addPrintItem(JMenu menu, String text, final int nr) {
		JMenuItem item = new JMenuItem(text);
		// The request carries a single space as data; the server's reply with the same number
		// triggers the matching print case.
		item.addActionListener(e -> cc.SendMessage(nr, " "));
		menu.add(item);
	}

	public void setActuellFilename(String value) {
		actuell_filename = value;
		setTitle(title + " - " + value);
	}

	/** Anzahl der TAs des geladenen Auftrags; nur mit TAs bedienbar */
	public void updateTAButton() {
		cmdTA.setText("TAs: " + PSAuftrag.getNumTAs());
		cmdTA.setEnabled(PSAuftrag.getNumTAs() > 0);
	}

	/** Lädt den nächsten TA der Gruppe, wie frmAuftragsManager.LoadAuftrag */
	private void loadNextTA() {
		String[] ids = PSAuftrag.getTAIDs();
		// For ids {A,B,C} with current B: 1+1=2 selects C; with current C, 3%3=0 wraps to A; if
		// the current ID is not in the list, indexOf gives -1 and the result is 0, the first TA.
		int next = (Arrays.asList(ids).indexOf(PSAuftrag.getCurrentJobID()) + 1) % ids.length;
		String id = ids[next];
		setActuellFilename(PSAuftrag.getTANames()[next]);
		// Message 459 goes out before the load request 64 for the new ID, and the current ID is
		// set locally before the server's 64 reply arrives.
		cc.SendMessage(459, " ");
		cc.SendMessage(64, id);
		PSAuftrag.setCurrentJobID(id);
	}

	/** Antwort des Servers, im Swing-Thread */
	public void messageReceived(int nr, String value) {
		switch (nr) {
		case 264:
			am.YoJobs(value);
			am.setWaitCursor(false);
			break;
		case 288:
			am.YoHistory(value);
			break;
		case 66:
			am.YoCheckName(value);
			break;
		case 67:
			am.YoDeleteAuftrag(value);
			break;
		case 64:
			// setJobData returns the whole map, so the entry-form keys Bezeichnung, PostwurfAn and
			// UseAM come from the same message.
			Map<String, String> data = PSAuftrag.setJobData(value);
			AE.txtBezeichnung.setText(data.getOrDefault("Bezeichnung", ""));
			AE.setPostwurfAn(PSEnvironment.getIntValue(data.getOrDefault("PostwurfAn", "0")));
			AE.setUseAM(Boolean.parseBoolean(data.get("UseAM")));
			// After a load, the job no longer counts as unsaved.
			saveforfirsttime = false;
			updateTAButton();
			break;
		case 301:
			// Auftragszettel and Palettenlabel print in landscape; Einzeldruck and Verteilhinweise
			// print in portrait.
			print(value, "Auftragszettel", true, PrintAZ_LandscapeZBN::new);
			break;
		case 302:
			print(value, "Einzeldruck", false, PrintAZ_Einzeln::new);
			break;
		case 303:
			print(value, "Verteilhinweise", false, PrintVH::new);
			break;
		case 304:
			print(value, "Palettenlabel", true, PrintPalette::new);
			break;
		}
	}

	/** Jede Seite (mit TAB getrennt) einmal in ein PDF in data/ drucken und anzeigen */
	private void print(String value, String name, boolean landscape, Function<String, Printable> printClass) {
		// An empty reply produces no file.
		if (value.length() > 0) {
			try {
				String file = PSEnvironment.getPSStdPath() + "data/" + name + ".pdf";
				// The file name depends only on the print type, so each print overwrites the
				// previous PDF of that type; "a\tb" yields two pages.
				PDFPrinterGraphics.printPDF(file, landscape, value.split("\t"), printClass);
				BrowserLauncher.openURL(file);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
