package lannevex;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Fragen und Meldungen an den Benutzer, die Texte nummeriert in properties.Feedback.
 */
public class Feedback {

	private static ResourceBundle getBundle() {
		return ResourceBundle.getBundle("properties.Feedback", PSUser.getLanguage());
	}

	/** @return 0 ja, 1 nein, -1 geschlossen */
	public static int showQuestion(Component parent, int nr) {
		ResourceBundle rb = getBundle();
		return JOptionPane.showConfirmDialog(parent, rb.getString("question" + nr), rb.getString("questionTitle"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	public static void showMessage(Component parent, int nr) {
		ResourceBundle rb = getBundle();
		JOptionPane.showMessageDialog(parent, rb.getString("message" + nr), rb.getString("messageTitle"),
				JOptionPane.ERROR_MESSAGE);
	}

	/** Meldung mit eigenem Symbol aus images/; ohne Titel der allgemeine */
	public static void showMessage(Component parent, String title, String text, String icon) {
		JOptionPane.showMessageDialog(parent, text, title != null ? title : getBundle().getString("messageTitle"),
				JOptionPane.ERROR_MESSAGE, new ImageIcon(PSEnvironment.getPSStdPath() + "images/" + icon));
	}
}
