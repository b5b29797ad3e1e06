/*
 * Connects to the server host and port from the settings when constructed, sends message 1 with
 * the user ID, and then runs as a thread that reads "nr|data" lines and passes each one to
 * PSO.messageReceived on the Swing thread. If the connection fails, out stays null and SendMessage
 * drops every message. Sending is synchronized, so the extra 62 line and the save message that
 * follows it go out together without interleaving.
 */
package lannevex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.swing.SwingUtilities;

/**
 * Verbindung zum Server: eine Nachricht je Zeile, "nr|daten". Antworten werden auf einem eigenen
 * Thread gelesen und im Swing-Thread an das Hauptfenster übergeben.
 */
public class PSMessageClient extends Thread {

	private final PSO pso;
	private Socket socket;
	private PrintWriter out;

	public PSMessageClient(PSO pso) {
		this.pso = pso;
		// As a daemon, the reader thread does not keep the JVM running once the window exits.
		setDaemon(true);
		try {
			socket = new Socket(PSEnvironment.getProperty("ServerHost", "localhost"),
					PSEnvironment.getIntValue(PSEnvironment.getProperty("ServerPort", "4711")));
			// Auto-flush sends each println at once, which the line-per-message protocol needs.
			out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
			SendMessage(1, PSUser.getUserID());
			// The reader starts only after the socket and writer exist.
			start();
		} catch (IOException ex) {
			System.err.println("Keine Verbindung zum Server: " + ex.getMessage());
		}
	}

	public synchronized void SendMessage(int nr, String value) {
		if (out != null) {
			if (nr == 63 || nr == 65) {
				// vor jedem Speichern die Werte der Auftragserfassung, die der Server in den Auftrag übernimmt
				out.println("62|Bezeichnung=" + pso.AE.getBezeichnung() + "|PostwurfAn=" + pso.AE.postwurfan + "|UseAM="
						+ pso.AE.isUseAM());
			}
			out.println(nr + "|" + value);
		}
	}

	public void run() {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				int pos = line.indexOf('|');
				// A line without '|' is read whole as the number with an empty value. For example,
				// "64|a=b" gives nr 64 and value "a=b"; a non-numeric prefix gives 0, which no
				// case in messageReceived handles.
				final int nr = PSEnvironment.getIntValue(pos < 0 ? line : line.substring(0, pos));
				final String value = pos < 0 ? "" : line.substring(pos + 1);
				SwingUtilities.invokeLater(() -> pso.messageReceived(nr, value));
			}
		} catch (IOException ex) {
			System.err.println("Verbindung zum Server beendet: " + ex.getMessage());
		}
	}
}
