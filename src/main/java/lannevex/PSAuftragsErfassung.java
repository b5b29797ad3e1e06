/*
 * Panel in the main window for the job name, target group and AM flag. Loading a job sets these
 * controls, and PSMessageClient reads them to send a 62 line ahead of messages 63 and 65.
 */
package lannevex;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Auftragserfassung im Hauptfenster: Bezeichnung, Zielgruppe und AM-Auftrag.
 */
public class PSAuftragsErfassung extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Zielgruppen und ihre Werte für postwurfan: 0 alle, 1 Tagespost, 3 sämtliche Haushalte */
	private static final String[] POSTWURF_AN = { "An alle Haushalte", "An Haushalte mit Tagespost",
			"An sämtliche Haushalte incl. Werbeverweigerer" };
	/**
	 * This array runs parallel to POSTWURF_AN: combo index i sends POSTWURF_WERTE[i], so index 2
	 * sends 3. Both arrays must keep the same length and order.
	 */
	private static final int[] POSTWURF_WERTE = { 0, 1, 3 };

	public JTextField txtBezeichnung = new JTextField();
	private JCheckBox chkUseAM = new JCheckBox("AM-Auftrag");
	private JComboBox<String> cmbPostwurfAn = new JComboBox<String>(POSTWURF_AN);
	/**
	 * Only the combo's action listener updates this field; its start value 0 matches the default
	 * selection at index 0.
	 */
	public int postwurfan = 0;

	public PSAuftragsErfassung() {
		setLayout(new GridLayout(3, 2, 5, 5));
		add(new JLabel("Auftragsbezeichnung:"));
		add(txtBezeichnung);
		add(new JLabel("Postwurf an:"));
		add(cmbPostwurfAn);
		add(new JLabel(""));
		add(chkUseAM);
		cmbPostwurfAn.addActionListener(e -> postwurfan = POSTWURF_WERTE[cmbPostwurfAn.getSelectedIndex()]);
	}

	public String getBezeichnung() {
		return txtBezeichnung.getText().trim();
	}

	public boolean isUseAM() {
		return chkUseAM.isSelected();
	}

	public void setUseAM(boolean value) {
		chkUseAM.setSelected(value);
	}

	public void setPostwurfAn(int value) {
		// This reverses the value mapping: server value 3 selects index 2, while 0 and 1 select
		// themselves. setSelectedIndex fires the combo's action listener, which keeps postwurfan
		// in step.
		cmbPostwurfAn.setSelectedIndex(value == 3 ? 2 : value);
	}
}
