/*
 * Tree node that carries the job ID, master ID and lock state next to its display object;
 * PSTreeCellRenderer reads the lock state to colour the node.
 */
package lannevex.base;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Knoten im Auftragsbaum: Auftrags-ID, Master-ID ("0" ohne Master) und Sperre ("0" frei, "1"
 * gesperrt, "-1" eingeliefert).
 */
public class PSJobTreeNode extends DefaultMutableTreeNode {

	private static final long serialVersionUID = 1L;

	private String nodeAID = "";
	private String nodeMID = "0";
	/**
	 * The default "0" matches neither case in setLockColor, so a node with no lock state set
	 * renders in normal colours.
	 */
	private String jobRelease = "0";

	public PSJobTreeNode(Object userObject) {
		super(userObject);
	}

	public String getNodeAID() {
		return nodeAID;
	}

	public void setNodeAID(String value) {
		nodeAID = value;
	}

	public String getNodeMID() {
		return nodeMID;
	}

	public void setNodeMID(String value) {
		nodeMID = value;
	}

	public String getJobRelease() {
		return jobRelease;
	}

	public void setJobRelease(String value) {
		jobRelease = value;
	}
}
