/*
 * Declares the program's text field type, a JTextField that adds no behavior of its own.
 */
package lannevex.textfield;

import javax.swing.JTextField;

/**
 * Textfeld des Programms.
 */
public class PSJTextField extends JTextField {

	private static final long serialVersionUID = 1L;
}
