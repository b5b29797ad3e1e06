/*
 * Document for text fields that accepts an insertion only when every one of its characters is in
 * the allowed set.
 */
package lannevex.textfield;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dokument für Textfelder, das nur die angegebenen Zeichen annimmt.
 */
public class JTextFieldFilter extends PlainDocument {

	private static final long serialVersionUID = 1L;

	private final String acceptedChars;

	public JTextFieldFilter(String acceptedChars) {
		this.acceptedChars = acceptedChars;
	}

	public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
		if (str == null) {
			return;
		}
		for (int i = 0; i < str.length(); i++) {
			// One disallowed character rejects the whole string; with "0123456789", pasting "12a"
			// inserts nothing. Removals are not filtered.
			if (acceptedChars.indexOf(str.charAt(i)) < 0) {
				return;
			}
		}
		super.insertString(offset, str, attr);
	}
}
