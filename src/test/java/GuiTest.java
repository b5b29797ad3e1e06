/*
 * Keeps one running program per JVM in static fields, shared by all subclasses and by
 * PSOStartTest. Before each test it points that program at a new PSServer loaded from the sample
 * file. The helpers find components depth-first and read or change Swing state on the event
 * dispatch thread through onEdt. They poll with waitFor, because clicks are queued and their
 * effects appear later. After each test every open dialog is disposed, so no pane or job manager
 * carries over.
 */
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import lannevex.PSEnvironment;
import lannevex.PSMessageClient;
import lannevex.PSO;
import lannevex.base.PSJobTreeNode;
import lannevex.dialog.frmAuftragsManager;
import psserver.PSServer;

/**
 * Starts the program once, in a home of its own, and gives each test a fresh stand-in server with
 * the sample data. Helpers drive the windows as a user would.
 */
abstract class GuiTest {

	/**
	 * The working folder as it was when the class loaded; the sample data, images, help pages and
	 * settings are read from it.
	 */
	static final Path REPO = Paths.get("").toAbsolutePath();
	/**
	 * The file named by the environment variable XDG_OPEN_LOG, which the tests read to see what
	 * file or page the program asked to open.
	 */
	static final Path OPENED = Paths.get(System.getenv("XDG_OPEN_LOG"));
	/**
	 * Static, so the program, its home and the current server port last from one test class to the
	 * next in the same JVM.
	 */
	static Path home;
	static PSO pso;
	static int port;

	/**
	 * Synchronized and guarded by pso, so the home is built and PSOStart.main runs once per JVM;
	 * later calls return the same main window.
	 */
	static synchronized PSO startProgram() throws Exception {
		if (pso == null) {
			home = Files.createTempDirectory("pso");
			Files.createDirectories(home.resolve("data"));
			for (String dir : new String[] { "images", "hilfe" }) {
				Files.createDirectories(home.resolve(dir));
				// Copies the entries directly inside each repository folder, so the program finds
				// its images and help pages under the new home.
				for (File f : REPO.resolve(dir).toFile().listFiles()) {
					Files.copy(f.toPath(), home.resolve(dir).resolve(f.getName()));
				}
			}
			// The program then takes this folder as its home, by the rule that PSOStartTest
			// checks.
			System.setProperty("user.dir", home.toString());
			// A first server only for the start; connect replaces it for each test.
			writeSettings(startServer(), "");
			PSOStart.main(new String[0]);
			// The main window is read from PSO.mainpanel after main returns.
			pso = PSO.mainpanel;
		}
		return pso;
	}

	static void writeSettings(int port, String extra) throws Exception {
		// The repository's settings with the port swapped in; the text must contain
		// ServerPort=4711 exactly, or the port stays as it was. The extra text is appended at the
		// end.
		String settings = Files.readString(REPO.resolve("pam.properties")).replace("ServerPort=4711", "ServerPort=" + port);
		Files.writeString(home.resolve("pam.properties"), settings + extra);
	}

	static int startServer() throws Exception {
		// Each server reads the sample file anew, so its jobs start unchanged.
		final PSServer server = new PSServer(REPO.resolve("stubs/psserver/auftraege.txt").toString());
		// Port 0 lets the system pick a free port, which is returned for the settings.
		final ServerSocket ss = new ServerSocket(0);
		Thread t = new Thread(() -> {
			try {
				while (true) {
					// serve starts a thread for each connection and returns at once, so this loop
					// goes straight back to accept.
					server.serve(ss.accept());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		});
		// A daemon thread, so the endless accept loop does not keep the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		return ss.getLocalPort();
	}

	@BeforeEach
	void connect() throws Exception {
		startProgram();
		// A new server per test gives fresh data; its port is written to the settings before
		// PSEnvironment.init and before the new PSMessageClient replaces the main window's
		// connection.
		port = startServer();
		writeSettings(port, "");
		PSEnvironment.init();
		pso.cc = new PSMessageClient(pso);
	}

	@AfterEach
	void closeDialogs() throws Exception {
		onEdt(() -> {
			// Every JDialog is disposed, including the job manager and any option pane a failed
			// test left open; the main frame stays.
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog) {
					w.dispose();
				}
			}
			return null;
		});
	}

	static <T> T onEdt(Callable<T> c) throws Exception {
		// A list carries the result out of the lambda, since a local variable cannot be assigned
		// inside it. An exception from c reaches the caller wrapped, as the cause of the
		// InvocationTargetException that invokeAndWait throws.
		List<T> result = new ArrayList<T>();
		// invokeAndWait throws when called on the event thread itself, which is why rows checks
		// the thread first.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(c.call());
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		});
		return result.get(0);
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Up to 200 checks 50 ms apart, about ten seconds; each check runs on the event thread, so
		// the condition may read Swing state.
		for (int i = 0; i < 200; i++) {
			if (onEdt(condition)) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out waiting for " + what);
	}

	@SuppressWarnings("unchecked")
	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && p.test((T) child)) {
				return (T) child;
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, p);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static <T extends Component> List<T> findAll(Container c, Class<T> type) {
		List<T> all = new ArrayList<T>();
		// The predicate adds each component and returns false, since add on a list gives true, so
		// the search never stops early and collects every instance in depth-first order.
		find(c, type, x -> !all.add(x));
		return all;
	}

	/** Clicks a button or menu item of the window, later, as a modal dialog may open */
	static void click(Container c, String text) throws Exception {
		AbstractButton b = onEdt(() -> {
			// Menus are searched only when the container is the main window, and then only their
			// direct items; getItem gives null for entries that are not menu items, such as
			// separators, so those are skipped.
			for (int i = 0; c == pso && i < pso.getJMenuBar().getMenuCount(); i++) {
				JMenu m = pso.getJMenuBar().getMenu(i);
				for (int j = 0; j < m.getItemCount(); j++) {
					if (m.getItem(j) != null && m.getItem(j).getText().equals(text)) {
						return m.getItem(j);
					}
				}
			}
			// Otherwise the first button in the container whose text is exactly the given one.
			return find(c, AbstractButton.class, x -> text.equals(x.getText()));
		});
		// Nothing has happened yet when click returns; callers wait for the effect with waitFor or
		// answer.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Opens the job manager from the main window's menu and waits for the job list */
	static frmAuftragsManager openManager(String menuItem) throws Exception {
		click(pso, menuItem);
		// The list counts as loaded once a showing job manager exists and its glass pane is hidden
		// again.
		waitFor("the job list", () -> {
			frmAuftragsManager am = showing(frmAuftragsManager.class);
			return am != null && !am.getGlassPane().isVisible();
		});
		frmAuftragsManager am = showing(frmAuftragsManager.class);
		return am;
	}

	/**
	 * Hidden or disposed windows are skipped, so a dialog closed earlier is not returned.
	 */
	static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	static List<String> rows(frmAuftragsManager am) throws Exception {
		Callable<List<String>> rows = () -> rows(find(am, JTree.class, x -> true));
		// Conditions passed to waitFor already run on the event thread, where onEdt would throw,
		// so there the lambda is called directly.
		return SwingUtilities.isEventDispatchThread() ? rows.call() : onEdt(rows);
	}

	static List<String> rows(JTree tree) {
		List<String> rows = new ArrayList<String>();
		// Only the rows now shown count; the children of a collapsed node are left out.
		for (int i = 0; i < tree.getRowCount(); i++) {
			rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
		}
		return rows;
	}

	static void select(frmAuftragsManager am, String name) throws Exception {
		onEdt(() -> {
			JTree tree = find(am, JTree.class, x -> true);
			// Expanding row i can insert its children right after it and raise the row count, so
			// the loop reaches them too and stops once the name is shown.
			for (int i = 0; !rows(tree).contains(name) && i < tree.getRowCount(); i++) {
				tree.expandRow(i);
			}
			// Selects the first row with that name.
			tree.setSelectionRow(rows(tree).indexOf(name));
			return null;
		});
	}

	static PSJobTreeNode node(frmAuftragsManager am, String name) throws Exception {
		select(am, name);
		// Reads the node behind the selection; the cast expects the tree to be built of
		// PSJobTreeNode.
		return onEdt(() -> (PSJobTreeNode) find(am, JTree.class, x -> true).getSelectionPath().getLastPathComponent());
	}

	static void type(frmAuftragsManager am, String label, String text) throws Exception {
		onEdt(() -> {
			// The field is the first JTextField in the container holding the label with exactly
			// that text, so the label and its field must share a parent.
			type(find(find(am, JLabel.class, x -> label.equals(x.getText())).getParent(), JTextField.class, x -> true), text);
			return null;
		});
	}

	/** Sets the field's text and lets its listeners see a key, as typing does */
	static void type(JTextField field, String text) {
		field.setText(text);
		// A KEY_RELEASED event with VK_UNDEFINED; a listener that reads the field gets the text
		// setText put there.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_UNDEFINED, 'x'));
	}

	static JOptionPane optionPane() {
		for (Window w : Window.getWindows()) {
			// Hidden windows are skipped, so a pane that was answered and closed is not found
			// again.
			JOptionPane pane = w.isShowing() ? find(w, JOptionPane.class, x -> true) : null;
			if (pane != null) {
				return pane;
			}
		}
		return null;
	}

	/** Waits for a question or message, answers it and returns its text */
	static String answer(Object option) throws Exception {
		waitFor("a message box", () -> optionPane() != null);
		return onEdt(() -> {
			JOptionPane pane = optionPane();
			// Setting the value closes the pane's dialog as pressing that button would.
			pane.setValue(option);
			return pane.getMessage().toString();
		});
	}
}
