/*
 * Runs a modal dialog that lists, loads, saves, deletes and renames jobs by exchanging string
 * messages through pso.cc. The constructor builds a filter panel and a null-layout panel with the
 * job tree and buttons, sets them up for the mode it is given, and asks for the job list. Replies
 * come back through the public Yo... methods, which rebuild the tree, fill the history pane, or
 * carry a save or delete forward. Filter and sort controls send their setting and then ask for the
 * list again, so the tree shows the result only once YoJobs receives the reply. The delok flag
 * links an accepted overwrite in YoCheckName to the save that YoDeleteAuftrag then sends.
 */
package lannevex.dialog;

import com.standbysoft.component.date.event.DateSelectionAdapter;
import com.standbysoft.component.date.event.DateSelectionEvent;
import com.standbysoft.component.date.swing.JDatePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import lannevex.Feedback;
import lannevex.PSAuftrag;
import lannevex.PSEnvironment;
import lannevex.PSO;
import lannevex.PSUser;
import lannevex.base.BrowserLauncher;
import lannevex.base.PSCellRenderer;
import lannevex.base.PSJobTreeNode;
import lannevex.base.PSTreeCellRenderer;
import lannevex.textfield.JTextFieldFilter;
import lannevex.textfield.PSJTextField;

/**
 * Each instance keeps the mode its constructor was given. That mode decides the layout, how
 * getActTreePath finds a node, and whether message 63 or 65 follows a successful name check or
 * delete.
 */
public class frmAuftragsManager extends JDialog {

	private static final long serialVersionUID = 3256720680371500343L;

	/**
	 * Filter type codes. Each is sent as the first field of a 457 payload, for example
	 * "2|dd.MM.yyyy;dd.MM.yyyy" for the creation range. The text filters send only the code with
	 * 458 when their field is emptied.
	 */
	public static final int DATE_FILTER_SUBMISSION = 1;
	public static final int DATE_FILTER_CREATE = 2;
	public static final int STR_FILTER_JOB = 3;
	public static final int STR_FILTER_ABS = 4;
	public static final int STR_FILTER_EINL = 5;
	public static final int AMOUNT_FILTER = 6;

	/**
	 * Minimum and default size. componentResized pushes any narrower width back to WIDTH, and the
	 * history toggle switches between WIDTH and 757.
	 */
	private static final int WIDTH = 457;
	private static final int HEIGHT = 570;

	/**
	 * Dialog modes. AM_LOAD and AM_DELETE share one layout, and AM_SAVE and AM_SAVEAS share the
	 * other.
	 */
	public final static int AM_LOAD = 0;
	public final static int AM_SAVE = 1;
	public final static int AM_SAVEAS = 2;
	public final static int AM_DELETE = 3;

	/**
	 * Static field, reassigned by every constructor with the bundle for the current user's
	 * language. A key missing from the bundle makes getString throw MissingResourceException.
	 */
	private static ResourceBundle localProperty;
	/**
	 * Static, unlike the other buttons, so every instance refers to the button made by the most
	 * recent constructor.
	 */
	private static javax.swing.JButton cmdSave;
	private PSO pso;

	private JList listBox = new JList();
	private PSJTextField txtBezeichnung;
	private JTextArea txtHistory;

	private javax.swing.JButton cmdLaden;
	private javax.swing.JButton cmdZuruck;
	private javax.swing.JButton cmdHistory;
	private javax.swing.JButton cmdDel;
	private javax.swing.JButton cmdHelp;
	private javax.swing.JButton cmdRename;
	private javax.swing.JPanel ladenpanel;
	/**
	 * Parallel arrays indexed by record position in the last list reply. YoJobs replaces all
	 * three, while YoAuftrag replaces only data_id and data_locked.
	 */
	private String[] data_id;
	private String[] data_locked;
	private String[] data_mid;
	/**
	 * Last job name in use. Save paths set it from the trimmed name field, LoadAuftrag sets it
	 * from the node name, and declining an overwrite writes it back into the name field.
	 */
	private String mainname = "";
	private javax.swing.JScrollPane scroller;
	private javax.swing.JScrollPane historyscroller;
	/**
	 * Set to true only when an overwrite is accepted in YoCheckName. A blank delete reply then
	 * finishes the save instead of reloading the list, and every delete error reply clears it.
	 */
	private boolean delok = false;
	/**
	 * True while the dialog is widened to show the history pane. While it is true, every single
	 * click on a node also requests that node's history.
	 */
	private boolean History_On = false;
	private JTree treeView;
	private int amModus = -1;
	private int oldIndex = -1;
	/**
	 * Hidden root of the job tree. YoJobs empties and refills it in place, so LoadAuftrag can
	 * recognise top-level jobs by comparing their parent with this node.
	 */
	private PSJobTreeNode rootNode;

	/** Erzeugt den Auftragsmanager-Dialog im angegebenen Modus */
	public frmAuftragsManager(PSO mainpanel, int value) {
		// Modal dialog owned by the main panel, which also supplies the message client and the
		// current file state used throughout.
		super(mainpanel, true);
		pso = mainpanel;
		amModus = value;

		// Sprache holen
		localProperty = ResourceBundle.getBundle("properties.frmAuftragsManager", PSUser.getLanguage());

		getContentPane().setLayout(new BorderLayout());

		setResizable(true);

		setTitle(localProperty.getString("Title"));

		// On Linux every button is placed one pixel further left and drawn one pixel narrower.
		int diff = 0;
		if (System.getProperty("os.name").startsWith("Linux")) {
			diff = 1;
		}

		JPanel filterPanel = buildFilterPanel();
		getContentPane().add(filterPanel, BorderLayout.NORTH);

		ladenpanel = new javax.swing.JPanel();
		ladenpanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());
		// With a null layout every child needs setBounds. All positions and sizes below are
		// absolute pixels inside this panel.
		ladenpanel.setLayout(null);

		txtBezeichnung = new PSJTextField();
		txtBezeichnung.setDocument(new JTextFieldFilter(
				"abcdefghijklmnopqrstuvwxyzäöüßABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÜ0123456789 .,-():;_@+&"));
		txtBezeichnung.setBounds(10, 275, 310, 20);
		txtBezeichnung.setHorizontalAlignment(JTextField.LEFT);
		ladenpanel.add(txtBezeichnung);
		// Save is enabled only while the trimmed name is non-empty. The check runs on key release
		// and on focus loss, because setText calls made by the code fire neither event.
		txtBezeichnung.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (txtBezeichnung.getText().trim().length() > 0) {
					cmdSave.setEnabled(true);
				} else {
					cmdSave.setEnabled(false);
				}
			}
		});
		txtBezeichnung.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (txtBezeichnung.getText().trim().length() > 0) {
					cmdSave.setEnabled(true);
				} else {
					cmdSave.setEnabled(false);
				}
			}
		});		

		// Single selection with the root hidden, so jobs appear at top level and slave jobs appear
		// under their master once YoJobs has regrouped them.
		treeView = new JTree();
		treeView.setEditable(false);
		treeView.setRootVisible(false);
		treeView.setShowsRootHandles(true);
		treeView.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		rootNode = new PSJobTreeNode("Aufträge");
		DefaultTreeModel dtm = (DefaultTreeModel) treeView.getModel();
		dtm.setRoot(rootNode);

		scroller = new javax.swing.JScrollPane();
		scroller.getViewport().add(treeView);
		scroller.setBounds(10, 10, 310, 260);
		ladenpanel.add(scroller);
		// Acts on the current selection path, not on the point clicked. A single click requests
		// history (when the pane is open) and expands a node that has children; a double click
		// loads the selected job.
		treeView.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				TreePath selPath = treeView.getSelectionPath();
				if (selPath != null) {
					if (e.getClickCount() == 1) {
						PSJobTreeNode dmtn = (PSJobTreeNode) selPath.getLastPathComponent();
						if (History_On) {
							pso.cc.SendMessage(288, dmtn.getNodeAID());
						}
						if (dmtn.getChildCount() > 0) {
							treeView.expandPath(selPath);
						}
					}
					if (e.getClickCount() == 2) {
						LoadAuftrag();
					}
				}
			}
		});

		// Each selection change runs toggleButtons, which also copies the selected node's name
		// into txtBezeichnung.
		treeView.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				toggleButtons();
			}
		});

		// MyButton sets the first character of the ...Key string as the mnemonic. An empty key
		// string would make charAt throw during construction.
		cmdLaden = MyButton(localProperty.getString("cmdLaden"), localProperty.getString("cmdLadenKey").charAt(0),
				324 - diff, 10, 115 - diff, 25);
		cmdLaden.setEnabled(false);
		ladenpanel.add(cmdLaden);
		cmdLaden.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				LoadAuftrag();
			}
		});

		cmdHistory = MyButton(localProperty.getString("cmdHistory1"), localProperty.getString("cmdHistoryKey")
				.charAt(0), 324 - diff, 40, 115 - diff, 25);
		cmdHistory.setEnabled(false);
		ladenpanel.add(cmdHistory);
		cmdHistory.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				if (!History_On) {
					// The history pane sits at x = 450 in a null layout, so it only shows once the
					// dialog is widened past WIDTH to 757. The history is requested for the selected
					// job.
					setSize(757, HEIGHT);
					txtHistory.setText("");
					TreePath selPath = treeView.getSelectionPath();
					if (selPath != null) {						
						pso.cc.SendMessage(288, ((PSJobTreeNode) selPath.getLastPathComponent()).getNodeAID());
					}
					cmdHistory.setText(localProperty.getString("cmdHistory2"));
				} else {
					// Returns to the default width, which pushes the history pane at x = 450 out
					// of view again.
					setSize(WIDTH, HEIGHT);
					cmdHistory.setText(localProperty.getString("cmdHistory1"));
				}
				// Re-centres over the main panel after the size change. The flag is flipped last
				// so that both branches above test its old value.
				setLocationRelativeTo(pso);
				History_On = !History_On;
			}
		});

		cmdDel = MyButton(localProperty.getString("cmdDel"), localProperty.getString("cmdDelKey").charAt(0), 324 - diff,
				70, 115 - diff, 25);
		cmdDel.setEnabled(false);
		ladenpanel.add(cmdDel);
		cmdDel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {				
				DeleteAuftrag(true);				
			}
		});

		cmdRename = MyButton(localProperty.getString("cmdRename"), localProperty.getString("cmdRenameKey").charAt(0),
				324 - diff, 100, 115 - diff, 25);
		cmdRename.setEnabled(false);
		ladenpanel.add(cmdRename);
		cmdRename.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// showInputDialog returns null on cancel, and only that skips the rename. An empty
				// entry is still passed on to renameAuftrag.
				String newName = JOptionPane.showInputDialog(pso, localProperty.getString("enterNewName"),
						localProperty.getString("renameDlgTitle"), JOptionPane.QUESTION_MESSAGE);
				if (newName != null) {
					renameAuftrag(newName);
				}
			}
		});

		cmdZuruck = MyButton(localProperty.getString("cmdZurueck"), localProperty.getString("cmdZurueckKey")
				.charAt(0), 324 - diff, 240, 115 - diff, 25);
		ladenpanel.add(cmdZuruck);
		cmdZuruck.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// dispose is overridden below, so closing also sends 459.
				dispose();
			}
		});

		cmdHelp = MyButton(localProperty.getString("cmdHelp"), localProperty.getString("cmdHelpKey").charAt(0),
				324 - diff, 130, 115 - diff, 25);
		ladenpanel.add(cmdHelp);
		cmdHelp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {				
				try {
					// Opens a help page under the standard path. An IOException is only printed,
					// and the dialog stays as it was.
					BrowserLauncher.openURL(PSEnvironment.getPSStdPath() + "hilfe/out_3-3.html");
				} catch (IOException e) {					
					e.printStackTrace();
				}
			}
		});

		cmdSave = MyButton(localProperty.getString("cmdSave1"), localProperty.getString("cmdSaveKey").charAt(0),
				324 - diff, 270, 115 - diff, 25);
		ladenpanel.add(cmdSave);
		cmdSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The name is sent untrimmed, while the enabling checks and YoCheckName work with
				// the trimmed text.
				pso.cc.SendMessage(66, txtBezeichnung.getText());
			}
		});

		txtHistory = new JTextArea();
		txtHistory.setBackground(ladenpanel.getBackground());
		txtHistory.setLineWrap(true);
		txtHistory.setWrapStyleWord(true);
		txtHistory.setEditable(false);
		historyscroller = new javax.swing.JScrollPane();
		historyscroller.getViewport().add(txtHistory);
		// At x = 450 the history area lies outside the default 457-pixel width and is reachable
		// only once the dialog is widened to 757.
		historyscroller.setBounds(450, 10, 285, 285);
		ladenpanel.add(historyscroller);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				dispose();
			}
		});

		// Only the width is clamped, so the dialog can be made shorter than HEIGHT but not
		// narrower than WIDTH.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (getSize().width < WIDTH) {
					setSize(new Dimension(WIDTH, getSize().height));
				}
			}
		});

		// Load and delete modes hide the name field and Save button. The tree grows to 285 pixels
		// and Zurück moves to y = 270, where Save would otherwise be. An amModus outside 0 to 3
		// matches neither case and keeps the default bounds.
		switch (amModus) {
		case AM_LOAD:
		case AM_DELETE:
			scroller.setSize(310, 285);
			cmdZuruck.setLocation(324 - diff, 270);
			cmdLaden.setEnabled(false);
			cmdSave.setVisible(false);
			txtBezeichnung.setVisible(false);
			break;
		case AM_SAVEAS:
		case AM_SAVE:
			scroller.setSize(310, 260);
			cmdZuruck.setLocation(324 - diff, 240);
			cmdLaden.setEnabled(false);
			cmdSave.setVisible(true);
			txtBezeichnung.setVisible(true);

			// The first save takes the name typed in pso.AE. Later saves use the main job name
			// when there is more than one TA, and the current file name otherwise.
			if (pso.saveforfirsttime) {
				txtBezeichnung.setText(pso.AE.txtBezeichnung.getText().trim());
			} else {
				txtBezeichnung.setText(PSAuftrag.getNumTAs() > 1 ? PSAuftrag.getMainJobName() : pso.actuell_filename);
			}

			if (txtBezeichnung.getText().length() > 0) {
				cmdSave.setEnabled(true);
			} else {
				cmdSave.setEnabled(false);
			}			
			break;
		}
		// The same button is labelled cmdSave1 in save mode and cmdSave2 in save-as mode.
		if (amModus == AM_SAVE) {
			cmdSave.setText(localProperty.getString("cmdSave1"));
		}
		if (amModus == AM_SAVEAS) {
			cmdSave.setText(localProperty.getString("cmdSave2"));
		}

		// Auftragsliste neu auslesen
		pso.cc.SendMessage(264, " ");

		getContentPane().add(ladenpanel, BorderLayout.CENTER);

		setSize(WIDTH, HEIGHT);
		setLocationRelativeTo(pso);
		// Shows the glass pane with a wait cursor and a mouse listener, which keeps mouse clicks
		// from reaching the dialog's components until setWaitCursor(false) is called.
		setWaitCursor(true);
	}

	/**
	 * <p>Lösche den aktuellen Job.</p>
	 * 
	 * @param showQuestion <p>Soll angezeigt werden, ob es den Auftrag wirklich löschen soll?</p>
	 */
	public void DeleteAuftrag(boolean showQuestion) {
		String payload = "";

		if (showQuestion) {
			// Asks Feedback question 5.
			int fb = Feedback.showQuestion(this, 5);
			// No and closing the question cancel; any other answer goes on to delete.
			if (fb == JOptionPane.NO_OPTION || fb == JOptionPane.CLOSED_OPTION) {
				return;
			}
		}

		// In the save modes the node is found by the name in txtBezeichnung, which is how an
		// overwrite accepted in YoCheckName finds the existing job. In other modes the current
		// selection is used.
		TreePath tp = getActTreePath(txtBezeichnung.getText());
		if (tp != null) {
			PSJobTreeNode jtn = (PSJobTreeNode) tp.getLastPathComponent();
			payload = jtn.getNodeAID();
			// The payload is the node ID alone, or "ID|masterID" when the master ID is not "0".
			// For example, ID "X" with master ID "Y" gives "X|Y".
			if (!jtn.getNodeMID().equals("0")) {
				payload += "|" + jtn.getNodeMID();
			}
			// The node is removed from its parent locally before any reply arrives.
			PSJobTreeNode parent = (PSJobTreeNode) jtn.getParent();
			parent.remove(jtn);
		}

		// TA löschen
		if (payload.length() > 0) {
			pso.cc.SendMessage(67, payload);
		}
	}

	/** Auswertung der Auftragsliste */
	public void YoJobs(String value) {
		
		// Rebuilds the tree from a job list reply. data_id, data_locked and data_mid are replaced
		// as parallel arrays in reply order; each node keeps its own ID, master ID and lock.
		String currMID = "";
		int firstMidIndex = -1;		
		
		try {
			// A blank reply installs a fresh model with a plain DefaultMutableTreeNode root, so
			// rootNode is no longer displayed until a non-blank reply comes in.
			if (value.trim().length() > 0) {
				// Erzeugung des stTok Objekts
				StringTokenizer t = new StringTokenizer(value, "|");
				// Anzahl benutzer Variablen holen und Array erzeugen
				int countrecord = t.countTokens() / 4; // Array der Namen
				// Each record is four tokens: name, ID, lock, master ID. Tokens left over beyond a
				// multiple of four are ignored. StringTokenizer skips empty fields, so an empty
				// field shifts every later field into the wrong slot.
				String[] data = new String[countrecord];
				// Array der ID's
				data_id = new String[countrecord];
				// Array der Sperrungen
				data_locked = new String[countrecord];
				// Array der MasterIDs
				data_mid = new String[countrecord];

				// rootNode is cleared and wrapped in a new model rather than replaced, so
				// references to it stay valid.
				rootNode.removeAllChildren();
				
				DefaultTreeModel dtm = new DefaultTreeModel(rootNode);									
				
				for (int i = 0; i < countrecord; i++) {
					// Variablen aus Messageclient einlesen

					// Bezeichnung
					data[i] = t.nextToken();
					// ID
					data_id[i] = t.nextToken();
					// Sperre
					data_locked[i] = t.nextToken();
					// MasterID
					data_mid[i] = t.nextToken();
					
					// When the name contains both "(" and ")" and the lock is not "-1", the ID
					// without its last 14 characters is compared with the user ID, and any
					// mismatch forces the lock to "1". An ID shorter than 14 characters makes
					// substring throw, and the tree is left as built so far.
					if (data[i].trim().length() > 0 && data[i].indexOf("(") > -1 && data[i].indexOf(")") > -1
							&& !data_locked[i].equals("-1")) {
						String uid = PSUser.getUserID();
						int len = data_id[i].length();
						len = len - 14;
						String checkUID = data_id[i].substring(0, len);
						if (!checkUID.equals(uid)) {
							data_locked[i] = "1";
						}
					}
					
					// All records are first added at top level in reply order, which the
					// regrouping pass below relies on when it indexes by i - moveCnt.
					PSJobTreeNode jtn = new PSJobTreeNode(data[i]);
					jtn.setNodeAID(data_id[i]);
					jtn.setNodeMID(data_mid[i]);
					jtn.setJobRelease(data_locked[i]);
					rootNode.add(jtn);					
				}				
				
				// Slavejobs unter ihren Masterjob hängen
				int moveCnt = 0;
				// Second pass that moves every record with a non-zero master ID under the
				// top-level node whose ID equals that master ID. Each removal shifts the later
				// children left by one, so record i sits at child i - moveCnt. For example,
				// "A|1|0|0|B|2|0|1" gives two records, and B ends up under A. A slave whose master
				// is not among the remaining top-level nodes is removed and never re-added, so it
				// drops out of the tree, also when no top-level node is left. A non-numeric master
				// ID makes parseLong throw, and the catch below handles it.
				for (int i = 0; i < data_mid.length; i++) {
					if (Long.parseLong(data_mid[i]) != 0) {									
						PSJobTreeNode node = (PSJobTreeNode)rootNode.getChildAt(i - moveCnt);
						rootNode.remove(node);
						moveCnt++;
						
						int numJobs = rootNode.getChildCount();
						// Walks only the top-level children in order and attaches the slave to the
						// first one whose ID equals the master ID.
						PSJobTreeNode searchNode = numJobs > 0 ? (PSJobTreeNode)rootNode.getFirstChild() : null;												
						for (int j = 0; j < numJobs; j++) {							
							if (searchNode.getNodeAID().equals(data_mid[i])) {								
								searchNode.add(node);
								break;
							}						
							searchNode = (PSJobTreeNode)rootNode.getChildAfter(searchNode);
						}								
					}
				}				
				
				// The new model is installed only after regrouping, so the view never shows the
				// flat intermediate list.
				treeView.setModel(dtm);
				
				// Re-evaluates the button states against the selection after the model has been
				// replaced.
				if (countrecord > 0) {
					toggleButtons();
				}
			} else {
				DefaultMutableTreeNode mtn = new DefaultMutableTreeNode("Aufträge");
				DefaultTreeModel dtm = new DefaultTreeModel(mtn);
				treeView.setModel(dtm);				
			}		
			// Runs for both the filled and the empty model.
			treeView.setCellRenderer(new PSTreeCellRenderer());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Auswertung der Auftragsliste */
	public void YoAuftrag(String value) {
		// Same four-token records and lock override as YoJobs, but the result fills listBox. The
		// fourth token is read and discarded, and data_mid is left unchanged.
		if (value.trim().length() > 0) {
			StringTokenizer t = new StringTokenizer(value, "|");
			int countrecord = t.countTokens() / 4;
			String[] data = new String[countrecord];
			data_id = new String[countrecord];
			data_locked = new String[countrecord];
			for (int i = 0; i < countrecord; i++) {
				// Namen
				data[i] = t.nextToken();
				// ID
				data_id[i] = t.nextToken();
				// Sperre
				data_locked[i] = t.nextToken();
				/*
				 * Achung Hack --> eigene Jobs nicht sperren
				 */
				if (data[i].indexOf("(") > -1 && data[i].indexOf(")") > -1 && !data_locked[i].equals("-1")) {
					String uid = PSUser.getUserID();
					int len = data_id[i].length();
					len = len - 14;
					String checkUID = data_id[i].substring(0, len);

					if (!checkUID.equals(uid)) {
						data_locked[i] = "1";
					}
				}
				// Name der TAs
				t.nextToken();
			}
			listBox.setListData(data);
			// The renderer receives the lock array, so it matches the list entries by index.
			listBox.setCellRenderer(new PSCellRenderer(data_locked));
			if (countrecord > 0) {
				toggleButtons();
			}
		} else {
			// On a blank reply the list is emptied, and the renderer gets whatever data_locked
			// last held, which may still be null.
			String[] data = new String[0];
			listBox.setListData(data);
			listBox.setCellRenderer(new PSCellRenderer(data_locked));
		}
	}

	/** Auswertung der History */
	public void YoHistory(String value) {

		// replaceAll treats its first argument as a regular expression and its replacement as a
		// pattern in which "$" and "\" are special.
		value = value.replaceAll("Auftrag erzeugt", localProperty.getString("Auftrag erzeugt"));
		value = value.replaceAll("Auftrag gespeichert", localProperty.getString("Auftrag gespeichert"));

		StringTokenizer t = new StringTokenizer(value, "|");
		// Each history entry is six tokens, joined as "f1 history1 f2 history2 f3 f4, f5 f6" plus
		// CRLF. With 13 tokens two entries are written and the thirteenth is dropped.
		int countrecord = t.countTokens() / 6;

		String tmp = "";
		for (int i = 0; i < countrecord; i++) {

			if (t.hasMoreTokens()) {
				tmp += t.nextToken().trim();
			}

			if (t.hasMoreTokens()) {
				tmp += " " + localProperty.getString("history1") + " " + t.nextToken().trim();
			}

			if (t.hasMoreTokens()) {
				tmp += " " + localProperty.getString("history2") + " " + t.nextToken().trim();
			}

			if (t.hasMoreTokens()) {
				tmp += " " + t.nextToken().trim();
			}

			if (t.hasMoreTokens()) {
				tmp += ", " + t.nextToken().trim();
			}

			if (t.hasMoreTokens()) {
				tmp += " " + t.nextToken().trim();
			}

			tmp += "\r\n";
		}
		txtHistory.setText(tmp);
	}

	/** Auswertung der Namensmeldung */
	public void YoCheckName(String value) {

		int result = -1;

		// ERROR1 asks whether to overwrite. Yes sets delok and deletes the existing job without
		// asking again; any other answer writes the previous name back into the field.
		if (value.equals("ERROR1")) {
			// Ausgabe Dialogbox --> Feedback:
			result = Feedback.showQuestion(pso, 2);

			// Falls die Aufträge überschrieben werden sollen
			if (result == JOptionPane.YES_OPTION) {
				delok = true;
				// Auftrag löschen --> nach dem Löschen wird der neue
				// gespeichert !!!
				DeleteAuftrag(false);
			}

			// Stehen geblieben --> Auswahlfenster
			else {
				txtBezeichnung.setText(mainname);
			}
		}

		else if (value.equals("ERROR2")) {
			/*
			 * + sogar bei gleichem Namen kann über "Auftrag sichern unter" unter anderem ein neuer erstellt werden beim
			 * Vorgang muss man von Hand den alten deaktivieren
			 */
			if (amModus != AM_SAVEAS) {
				// Ausgabe Dialogbox --> Feedback:
				delok = false;
				Feedback.showMessage(getParent(), 5);
			}
			// aber nicht bei "Auftrag speichern
			else {
				mainname = txtBezeichnung.getText().trim();
				if (mainname.equals(pso.actuell_filename)) {
					if (Feedback.showQuestion(getParent(), 2) == JOptionPane.YES_OPTION) {
						pso.cc.SendMessage(63, mainname);
						dispose();
					}
				}
			}
		}

		else if (value.equals("ERROR3")) {
			Feedback.showMessage(this, null, localProperty.getString("Error_TA"), "stop.gif");
		}

		else {
			mainname = txtBezeichnung.getText().trim();
			pso.setActuellFilename(mainname);
			PSAuftrag.setMainJobName(mainname);
			pso.saveforfirsttime = false;
			if (amModus == AM_SAVE) {
				pso.cc.SendMessage(63, mainname);
			}
			if (amModus == AM_SAVEAS) {
				pso.cc.SendMessage(65, mainname);
			}
			dispose();
		}
	}

	/** Auswertung der Löschen-Nachricht */
	public void YoDeleteAuftrag(String value) {

		// OK
		if (value.trim().equals("")) {
			if (delok) {
				delok = false;
				// The name is taken untrimmed here. setVisible(false) only hides the dialog, so
				// the overridden dispose and its 459 message do not run on this path.
				mainname = txtBezeichnung.getText();
				pso.setActuellFilename(mainname);
				if (amModus == AM_SAVE) {
					pso.cc.SendMessage(63, mainname);
				}
				if (amModus == AM_SAVEAS) {
					pso.cc.SendMessage(65, mainname);
				}
				pso.saveforfirsttime = false;
				setVisible(false);
			} else {
				// Auftragsliste neu auslesen
				pso.cc.SendMessage(264, " ");
			}
		}

		// Each error code clears delok, so a failed delete never turns into a save, and shows its
		// own Feedback message. Other non-blank replies do nothing.
		if (value.equals("ERROR2")) {
			delok = false;
			// Ausgabe Dialogbox --> Feedback:
			Feedback.showMessage(getParent(), 5);
		}

		if (value.equals("ERROR3")) {
			delok = false;
			// Ausgabe Dialogbox --> Feedback:
			Feedback.showMessage(getParent(), 24);
		}

		if (value.equals("ERROR4")) {
			delok = false;
			// Ausgabe Dialogbox --> Feedback:
			Feedback.showMessage(getParent(), 61);
		}

		if (value.equals("ERROR5")) {
			delok = false;
			// Ausgabe Dialogbox --> Feedback:
			Feedback.showMessage(getParent(), 62);
		}
	}

	private JButton MyButton(String caption, char shortkey, int x, int y, int w, int h) {
		JButton mybutton = new JButton(caption);
		// A space as shortkey means no mnemonic. The bounds are absolute because ladenpanel uses a
		// null layout.
		if (shortkey != ' ') {
			mybutton.setMnemonic(shortkey);
		}
		mybutton.setBounds(x, y, w, h);
		return mybutton;
	}

	/** Lade einen Eintrag */
	public void LoadAuftrag() {
		TreePath tp = treeView.getSelectionPath();		
		
		// Without a selection nothing happens and the dialog stays visible.
		if (tp != null) {
			PSJobTreeNode jtn = (PSJobTreeNode)tp.getLastPathComponent();
			String tmp = jtn.toString();
			mainname = tmp.trim();
			
			PSJobTreeNode parent = (PSJobTreeNode)jtn.getParent();
			// For a node under a master, every child of that master is recorded as a TA in child
			// order. The main job name becomes the first child's name, not the master's. A
			// top-level node records zero TAs.
			if (!parent.equals(rootNode)) {
				int numTAs = parent.getChildCount();
				PSAuftrag.setNumTAs(numTAs);
				String[] ids = new String[numTAs];
				String[] names = new String[numTAs];
				PSJobTreeNode child = (PSJobTreeNode)parent.getFirstChild();
				for (int i = 0; i < ids.length; i++) {
					ids[i] = child.getNodeAID();
					names[i] = child.toString().trim();
					child = (PSJobTreeNode)parent.getChildAfter(child);
				}
				PSAuftrag.setTAIDs(ids);
				PSAuftrag.setTANames(names);
				PSAuftrag.setMainJobName(parent.getFirstChild().toString());
			} else {
				PSAuftrag.setNumTAs(0);
			}
			
			// A node with children is marked as a master job before the TA button is refreshed.
			PSAuftrag.setMasterJob(jtn.getChildCount() > 0);
			pso.updateTAButton();

			// Falls der Auftrag gesperrt ist, nehmen wir seinen Namen ohne Username
			if (tmp.indexOf("(") > -1 && tmp.indexOf(")") > -1 && jtn.getJobRelease().equals("1")) {
				int endPos = tmp.indexOf("(");
				pso.setActuellFilename(tmp.substring(0, endPos).trim());
			} else {
				pso.setActuellFilename(mainname);
			}

			// 459 is sent before the load request 64 with the node ID, and the same ID becomes the
			// current job ID. The dialog is hidden, not disposed.
			pso.cc.SendMessage(459, " ");
			pso.cc.SendMessage(64, jtn.getNodeAID());
			PSAuftrag.setCurrentJobID(jtn.getNodeAID());			
			
			setVisible(false);
		}
	}

	/** Renames an order */
	public void renameAuftrag(String newName) {
		// The payload is the node ID plus "|" and the new name. The main job name follows the new
		// name only when the renamed job carries it, before any reply arrives.
		String tmp = "";
		TreePath tp = treeView.getSelectionPath();
		if (tp != null) {
			PSJobTreeNode jtn = (PSJobTreeNode)tp.getLastPathComponent();			
			tmp = jtn.getNodeAID() + "|" + newName;
			if (jtn.toString().equals(PSAuftrag.getMainJobName())) {
				PSAuftrag.setMainJobName(newName);
			}
		}
		// Sent even without a selection, in which case the payload is empty.
		pso.cc.SendMessage(81, tmp);
	}

	/**
	 * A visible glass pane that has a mouse listener receives the mouse events, so the components
	 * beneath get none; the empty adapter exists only for that.
	 */
	private final MouseAdapter dmyMouseAdapter = new MouseAdapter() {
	};

	/**
	 * The adapter that true adds is the one that false removes.
	 */
	public void setWaitCursor(boolean value) {
		Component glasspane = this.getGlassPane();
		if (value) {
			glasspane.addMouseListener(dmyMouseAdapter);
			glasspane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			glasspane.setVisible(true);
		} else {
			glasspane.removeMouseListener(dmyMouseAdapter);
			glasspane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			glasspane.setVisible(false);
		}
	}

	/**
	 * Load and History need any selection. Rename and Delete also need a name that does not start
	 * with a space and a release that is not "-1". With no selection all four are disabled.
	 */
	public void toggleButtons() {
		TreePath tp = treeView.getSelectionPath();		
		boolean enabled = tp != null;
		cmdHistory.setEnabled(enabled);
		cmdLaden.setEnabled(enabled);		
		if (tp != null) {			
			enabled = !treeView.getSelectionPath().getLastPathComponent().toString().startsWith(" ")
					&& !((PSJobTreeNode) tp.getLastPathComponent()).getJobRelease().equals("-1");
			// Copies the node name into the name field, so in the save modes selecting a job
			// replaces the typed name and Save targets that job.
			txtBezeichnung.setText(treeView.getSelectionPath().getLastPathComponent().toString());
		}
		cmdRename.setEnabled(enabled);
		cmdDel.setEnabled(enabled);
	}
	
	/**
	 * <p>Sucht im Auftragsbaum nach dem Node, der dem übergebenen Namen entspricht.</p>
	 * Achtung: Diese Funktion funktioniert NUR, solange der Baum den Namen zum Anzeigen verwendet.
	 * @param name Zu suchender Name
	 * @return TreePath für den gegebenen Namen
	 */
	public TreePath getActTreePath(String name) {
		// In the save modes the path is the first row whose whole name equals the given one,
		// ignoring case and surrounding spaces. Otherwise it is the current selection.
		TreePath result = null;		
		
		if (amModus == AM_SAVE || amModus == AM_SAVEAS) {			
			// getRowCount counts only visible rows, so a slave job under a collapsed master is not
			// found by name.
			for (int i = 0; i < treeView.getRowCount() && result == null; i++) {
				if (treeView.getPathForRow(i).getLastPathComponent().toString().trim().equalsIgnoreCase(name.trim())) {
					result = treeView.getPathForRow(i);
				}
			}
			return result;
		} 
		
		result = treeView.getSelectionPath();
				
		return result;
	}
	
	private JPanel buildFilterPanel() {
		JPanel filterPanel = new JPanel();
		// Rows are stacked vertically, and glue at the end of each row keeps its fixed-size
		// controls left-aligned.
		filterPanel.setLayout(new BoxLayout(filterPanel, BoxLayout.PAGE_AXIS));
		filterPanel.setBorder(new TitledBorder(localProperty.getString("filterTitle")));

		JPanel sortPanel = new JPanel();
		sortPanel.setLayout(new BoxLayout(sortPanel, BoxLayout.LINE_AXIS));

		JLabel lblSortField = new JLabel(localProperty.getString("lblSortBy"));
		sortPanel.add(lblSortField);
		sortPanel.add(Box.createRigidArea(new Dimension(32, 0)));

		final JComboBox<String> cmbSortField = new JComboBox<String>();
		// The four sort choices come from keys sortField1 to sortField4, and updateSortOrder maps
		// their indexes to field codes.
		for (int i = 1; i < 5; i++) {
			cmbSortField.addItem(localProperty.getString("sortField" + i));
		}
		cmbSortField.setPreferredSize(new Dimension(100, 22));
		cmbSortField.setMinimumSize(new Dimension(100, 22));
		cmbSortField.setMaximumSize(new Dimension(100, 22));
		cmbSortField.setSelectedIndex(0);
		
		// Created before the combo listener so that the listener can capture it. The descending
		// button's listener also reads this button.
		final JRadioButton optAsc = new JRadioButton(localProperty.getString("sortDirUp"));
		cmbSortField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {				
				updateSortOrder(cmbSortField, optAsc);
			}
		});
		sortPanel.add(cmbSortField);
		sortPanel.add(Box.createRigidArea(new Dimension(5, 0)));

		ButtonGroup bg = new ButtonGroup();

		optAsc.setSelected(true);
		optAsc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateSortOrder(cmbSortField, optAsc);
			}
		});
		bg.add(optAsc);
		sortPanel.add(optAsc);
		sortPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		final JRadioButton optDesc = new JRadioButton(localProperty.getString("sortDirDown"));
		// Reads optAsc, which the ButtonGroup has just deselected, so this sends direction "1".
		optDesc.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateSortOrder(cmbSortField, optAsc);
			}			
		});
		bg.add(optDesc);
		sortPanel.add(optDesc);
		sortPanel.add(Box.createHorizontalGlue());

		filterPanel.add(sortPanel);
		filterPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		
		JPanel createPanel = new JPanel();
		createPanel.setLayout(new BoxLayout(createPanel, BoxLayout.LINE_AXIS));

		JLabel lblCreation1 = new JLabel(localProperty.getString("lblCreation1"));
		createPanel.add(lblCreation1);
		createPanel.add(Box.createRigidArea(new Dimension(20, 0)));

		// Each date pair sends its range only when both dates are set, as "code|start;end" in
		// dd.MM.yyyy, and then asks for the list again. dp2 is created early so that dp1's
		// listener can refer to it.
		final JDatePicker dp1 = new JDatePicker();
		dp1.setPreferredSize(new Dimension(100, 22));
		dp1.setMinimumSize(new Dimension(100, 22));
		dp1.setMaximumSize(new Dimension(100, 22));
		final JDatePicker dp2 = new JDatePicker();
		dp1.setDateFormat("dd.MM.yyyy");

		dp1.addDateSelectionListener(new DateSelectionAdapter() {
			public void dateSelectionChanged(DateSelectionEvent event) {
				Date d = dp1.getSelectedDate();
				Date d2 = dp2.getSelectedDate();
				if (d != null && d2 != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
					pso.cc.SendMessage(457, "" + DATE_FILTER_CREATE + "|"
							+ sdf.format(d) + ";" + sdf.format(d2));
					pso.cc.SendMessage(264, " ");
				}
			}
		});
		// Starts empty. Any event caused by this reset finds a null date and sends nothing.
		dp1.setSelectedDate(null);
		createPanel.add(dp1);

		createPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		JLabel lblCreation2 = new JLabel(localProperty.getString("lblCreation2"));
		createPanel.add(lblCreation2);
		createPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		dp2.setDateFormat("dd.MM.yyyy");
		dp2.setPreferredSize(new Dimension(100, 22));
		dp2.setMinimumSize(new Dimension(100, 22));
		dp2.setMaximumSize(new Dimension(100, 22));
		dp2.addDateSelectionListener(new DateSelectionAdapter() {
			public void dateSelectionChanged(DateSelectionEvent event) {
				Date d = dp1.getSelectedDate();
				Date d2 = dp2.getSelectedDate();
				if (d != null && d2 != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
					pso.cc.SendMessage(457, "" + DATE_FILTER_CREATE + "|"
							+ sdf.format(d) + ";" + sdf.format(d2));
					pso.cc.SendMessage(264, " ");
				}
			}
		});
		dp2.setSelectedDate(null);
		createPanel.add(dp2);
		createPanel.add(Box.createHorizontalGlue());

		filterPanel.add(createPanel);

		JPanel submitPanel = new JPanel();
		submitPanel.setLayout(new BoxLayout(submitPanel, BoxLayout.LINE_AXIS));
		JLabel lblSubmission1 = new JLabel(localProperty.getString("lblSubmission"));
		submitPanel.add(lblSubmission1);
		submitPanel.add(Box.createRigidArea(new Dimension(12, 0)));
		final JDatePicker dp3 = new JDatePicker();
		final JDatePicker dp4 = new JDatePicker();
		dp3.setPreferredSize(new Dimension(100, 22));
		dp3.setMinimumSize(new Dimension(100, 22));
		dp3.setMaximumSize(new Dimension(100, 22));
		dp3.setSelectedDate(null);
		dp3.setDateFormat("dd.MM.yyyy");
		dp3.addDateSelectionListener(new DateSelectionAdapter() {
			public void dateSelectionChanged(DateSelectionEvent event) {
				Date d = dp3.getSelectedDate();
				Date d2 = dp4.getSelectedDate();
				if (d != null && d2 != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
					pso.cc.SendMessage(457, "" + DATE_FILTER_SUBMISSION + "|"
							+ sdf.format(d) + ";" + sdf.format(d2));
					pso.cc.SendMessage(264, " ");
				}
			}
		});

		submitPanel.add(dp3);
		submitPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		// Reuses the lblCreation2 text between the two submission dates.
		JLabel lblSubmission2 = new JLabel(localProperty.getString("lblCreation2"));
		submitPanel.add(lblSubmission2);
		submitPanel.add(Box.createRigidArea(new Dimension(10, 0)));

		dp4.setPreferredSize(new Dimension(100, 22));
		dp4.setMinimumSize(new Dimension(100, 22));
		dp4.setMaximumSize(new Dimension(100, 22));
		dp4.setDateFormat("dd.MM.yyyy");
		dp4.setSelectedDate(null);
		dp4.addDateSelectionListener(new DateSelectionAdapter() {
			public void dateSelectionChanged(DateSelectionEvent event) {
				Date d = dp3.getSelectedDate();
				Date d2 = dp4.getSelectedDate();
				if (d != null && d2 != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
					pso.cc.SendMessage(457, "" + DATE_FILTER_SUBMISSION + "|"
							+ sdf.format(d) + ";" + sdf.format(d2));
					pso.cc.SendMessage(264, " ");
				}
			}
		});
		submitPanel.add(dp4);
		submitPanel.add(Box.createHorizontalGlue());
		filterPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		filterPanel.add(submitPanel);

		JPanel jobPanel = new JPanel();
		jobPanel.setLayout(new BoxLayout(jobPanel, BoxLayout.LINE_AXIS));
		JLabel lblJobName = new JLabel(localProperty.getString("lblJobName"));
		jobPanel.add(lblJobName);
		jobPanel.add(Box.createRigidArea(new Dimension(37, 0)));
		final JTextField txtJobName = new JTextField();
		txtJobName.setMaximumSize(new Dimension(300, 20));
		txtJobName.setMinimumSize(new Dimension(300, 20));
		txtJobName.setPreferredSize(new Dimension(300, 20));
		// Sends on every key release: the untrimmed text with 457 when the field is not empty, or
		// only the code with 458 when it is. The list is requested again each time.
		txtJobName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (txtJobName.getText().length() > 0) {
					pso.cc.SendMessage(457, "" + STR_FILTER_JOB + "|"
							+ txtJobName.getText());
				} else {
					pso.cc.SendMessage(458, "" + STR_FILTER_JOB);
				}
				pso.cc.SendMessage(264, " ");
			}
		});
		jobPanel.add(txtJobName);
		jobPanel.add(Box.createHorizontalGlue());
		filterPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		filterPanel.add(jobPanel);

		JPanel absPanel = new JPanel();
		absPanel.setLayout(new BoxLayout(absPanel, BoxLayout.LINE_AXIS));
		JLabel lblOriginator = new JLabel(localProperty.getString("lblOriginator"));
		absPanel.add(lblOriginator);
		absPanel.add(Box.createRigidArea(new Dimension(27, 0)));
		final JTextField txtOriginator = new JTextField();
		txtOriginator.setPreferredSize(new Dimension(300, 20));
		txtOriginator.setMinimumSize(new Dimension(300, 20));
		txtOriginator.setMaximumSize(new Dimension(300, 20));
		txtOriginator.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (txtOriginator.getText().length() > 0) {
					pso.cc.SendMessage(457, "" + STR_FILTER_ABS + "|"
							+ txtOriginator.getText());
				} else {
					pso.cc.SendMessage(458, "" + STR_FILTER_ABS);
				}
				pso.cc.SendMessage(264, " ");
			}
		});
		absPanel.add(txtOriginator);
		absPanel.add(Box.createHorizontalGlue());
		filterPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		filterPanel.add(absPanel);

		JPanel einlPanel = new JPanel();
		einlPanel.setLayout(new BoxLayout(einlPanel, BoxLayout.LINE_AXIS));
		JLabel lblSubmitter = new JLabel(localProperty.getString("lblSubmitter"));
		einlPanel.add(lblSubmitter);
		einlPanel.add(Box.createRigidArea(new Dimension(27, 0)));
		final JTextField txtSubmitter = new JTextField();
		txtSubmitter.setPreferredSize(new Dimension(300, 20));
		txtSubmitter.setMinimumSize(new Dimension(300, 20));
		txtSubmitter.setMaximumSize(new Dimension(300, 20));
		txtSubmitter.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				if (txtSubmitter.getText().length() > 0) {
					pso.cc.SendMessage(457, "" + STR_FILTER_EINL + "|"
							+ txtSubmitter.getText());
				} else {
					pso.cc.SendMessage(458, "" + STR_FILTER_EINL);
				}
				pso.cc.SendMessage(264, " ");
			}
		});
		einlPanel.add(txtSubmitter);
		einlPanel.add(Box.createHorizontalGlue());
		filterPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		filterPanel.add(einlPanel);

		JPanel amountPanel = new JPanel();
		amountPanel.setLayout(new BoxLayout(amountPanel, BoxLayout.LINE_AXIS));
		JLabel lblAmount = new JLabel(localProperty.getString("lblAmount"));
		amountPanel.add(lblAmount);
		amountPanel.add(Box.createRigidArea(new Dimension(25, 0)));

		final JComboBox<String> cmbAmount = new JComboBox<String>();
		for (int i = 1; i < 6; i++) {
			cmbAmount.addItem(localProperty.getString("amountItem" + i));
		}
		cmbAmount.setPreferredSize(new Dimension(300, 22));
		cmbAmount.setMinimumSize(new Dimension(300, 22));
		cmbAmount.setMaximumSize(new Dimension(300, 22));
		// Starts with no selection, and the listener ignores index -1.
		cmbAmount.setSelectedIndex(-1);
		cmbAmount.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				int selIndex = cmbAmount.getSelectedIndex();
				if (selIndex > -1) {
					String data = "";
					// Index to amount range, for example index 1 gives "6|10001;50000". The last
					// choice sends only a lower bound, "500001".
					switch(selIndex) {
					case 0:
						data = "0;10000";
						break;
					case 1:
						data = "10001;50000";
						break;
					case 2:
						data = "50001;100000";
						break;
					case 3:
						data = "100001;500000";
						break;
					case 4:
						data = "500001";
						break;
					}
					if (data.length() > 0) {
						pso.cc.SendMessage(457, "" + AMOUNT_FILTER + "|" + data);
						pso.cc.SendMessage(264, " ");
					}
				}				
			}
		});
		amountPanel.add(cmbAmount);
		amountPanel.add(Box.createHorizontalGlue());
		filterPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		filterPanel.add(amountPanel);

		JPanel resetPanel = new JPanel();
		resetPanel.setLayout(new BoxLayout(resetPanel, BoxLayout.LINE_AXIS));
		JButton btnResetFilters = new JButton(localProperty.getString("lblResetFilters"));
		// Clearing the controls makes their listeners send nothing: setText fires no key events,
		// the dates are null, and the index is -1. So 459 and 264 are the only messages sent.
		btnResetFilters.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dp1.setSelectedDate(null);
				dp2.setSelectedDate(null);
				dp3.setSelectedDate(null);
				dp4.setSelectedDate(null);
				txtJobName.setText("");
				txtOriginator.setText("");
				txtSubmitter.setText("");
				cmbAmount.setSelectedIndex(-1);
				pso.cc.SendMessage(459, " ");
				pso.cc.SendMessage(264, " ");
			}
		});
		resetPanel.add(Box.createHorizontalGlue());
		resetPanel.add(btnResetFilters);
		resetPanel.add(Box.createHorizontalGlue());
		filterPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		filterPanel.add(resetPanel);

		return filterPanel;
	}
	
	@Override
	public void dispose() {
		// Sends 459 before the window is released, on every dispose path, including Zurück, window
		// closing and a successful save.
		pso.cc.SendMessage(459, " ");
		super.dispose();
	}
	
	private void updateSortOrder(final JComboBox<String> cmbSortField, final JRadioButton optAsc) {
		String params = "";			
		int selIndex = cmbSortField.getSelectedIndex();
		// Maps the combo index to a field code, then appends the direction. For example, index 2
		// with descending selected gives "5|1", and index -1 falls back to "3|".
		switch(selIndex) {
			case 0:
				params = "3|";
				break;
			case 1:
				params = "4|";
				break;
			case 2:
				params = "5|";
				break;
			case 3:
				params = "1|";
				break;
			default:
				params = "3|";
			}			
			
			params += optAsc.isSelected() ? "0" : "1";
			pso.cc.SendMessage(461, params);
			pso.cc.SendMessage(264, " ");
	}
}
