/*
 * Renders job list rows and colours them by lock state, taken from an array parallel to the list.
 * PSTreeCellRenderer shares setLockColor.
 */
package lannevex.base;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Listenzeilen der Aufträge: gesperrte ("1") und eingelieferte ("-1") Aufträge in eigener Farbe.
 */
public class PSCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private final String[] locks;

	public PSCellRenderer(String[] locks) {
		this.locks = locks;
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// The lock array is indexed by row, so it must follow the same order and length as the
		// list model.
		setLockColor(this, locks[index]);
		return this;
	}

	/** Farbe für gesperrte und eingelieferte Aufträge */
	static void setLockColor(Component c, String lock) {
		// Any other value, such as "0", keeps the foreground that the super call has just set for
		// this row, so no colour carries over from an earlier row.
		if (lock.equals("1")) {
			c.setForeground(Color.RED);
		} else if (lock.equals("-1")) {
			c.setForeground(Color.GRAY);
		}
	}
}
