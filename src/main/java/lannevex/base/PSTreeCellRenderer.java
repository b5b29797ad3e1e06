/*
 * Colours job tree nodes by their lock state in the same way as the job list.
 */
package lannevex.base;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Knoten des Auftragsbaums: gesperrte und eingelieferte Aufträge wie in PSCellRenderer.
 */
public class PSTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		// Nodes of other types keep the colours that the super call sets for each row.
		if (value instanceof PSJobTreeNode) {
			PSCellRenderer.setLockColor(this, ((PSJobTreeNode) value).getJobRelease());
		}
		return this;
	}
}
