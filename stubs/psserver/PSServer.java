/*
 * Stand-in for the job server, which is not part of the program and cannot be had here. It keeps
 * the jobs in memory, read at start from a data file, and answers the client's messages (one per
 * line, "nr|payload", UTF-8) as ../shared/DESIGN.md says. It stores and answers; it does not compute
 * distributions or forms.
 *
 * Start: java -cp target/classes psserver.PSServer <port> <data file>
 *
 * Data file, one line each, fields separated by TAB; "job" starts a new job:
 *   job      name, ID, lock, master ID
 *   data     job data, key=value pairs joined by |
 *   history  one entry: action|user|dd.MM.yyyy|HH:mm|job name|job ID
 *   301..304 one print page of that kind
 */
package psserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PSServer {

	static class Job {
		String name, id, lock, mid;
		Map<String, String> data = new LinkedHashMap<String, String>();
		List<String> history = new ArrayList<String>();
		Map<Integer, List<String>> pages = new HashMap<Integer, List<String>>();
	}

	private final List<Job> jobs = new ArrayList<Job>();

	public PSServer(String dataFile) throws IOException {
		Job job = null;
		for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			String[] f = line.split("\t", 2);
			if (line.startsWith("#") || f.length < 2) {
				continue;
			}
			if (f[0].equals("job")) {
				String[] j = f[1].split("\t");
				job = new Job();
				job.name = j[0];
				job.id = j[1];
				job.lock = j[2];
				job.mid = j[3];
				jobs.add(job);
			} else if (f[0].equals("data")) {
				putData(job.data, f[1]);
			} else if (f[0].equals("history")) {
				job.history.add(f[1]);
			} else {
				job.pages.computeIfAbsent(Integer.parseInt(f[0]), k -> new ArrayList<String>()).add(f[1]);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		PSServer server = new PSServer(args[1]);
		try (ServerSocket ss = new ServerSocket(Integer.parseInt(args[0]))) {
			System.out.println("PSServer: port " + args[0] + ", " + server.jobs.size() + " Aufträge");
			while (true) {
				server.serve(ss.accept());
			}
		}
	}

	/** Serves one connection on its own thread */
	public void serve(final Socket socket) {
		new Thread(() -> {
			Connection c = new Connection();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
					PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true)) {
				String line;
				while ((line = in.readLine()) != null) {
					int pos = line.indexOf('|');
					String reply;
					synchronized (jobs) {
						reply = c.handle(Integer.parseInt(line.substring(0, pos)), line.substring(pos + 1));
					}
					if (reply != null) {
						out.println(reply);
					}
				}
			} catch (IOException | RuntimeException ex) {
				System.err.println("PSServer: " + ex);
			}
		}).start();
	}

	/** key=value pairs joined by | into the map */
	private static void putData(Map<String, String> data, String value) {
		for (String pair : value.split("\\|")) {
			String[] kv = pair.split("=", 2);
			data.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
	}

	private Job find(String id) {
		for (Job j : jobs) {
			if (j.id.equals(id)) {
				return j;
			}
		}
		return null;
	}

	/** dd.MM.yyyy as yyyyMMdd, so that dates compare as text; "" for no date */
	private static String dateKey(String value) {
		String[] d = value == null ? new String[0] : value.trim().split("\\.");
		return d.length == 3 ? d[2] + d[1] + d[0] : "";
	}

	/** One client: its user, current job, filters and sort order */
	class Connection {
		String user = "";
		Job current;
		/** the order-entry panel's values (62) for the next save */
		Map<String, String> panel = new HashMap<String, String>();
		Map<Integer, String> filters = new HashMap<Integer, String>();
		int sortField = 3;
		boolean descending = false;

		String handle(int nr, String value) {
			switch (nr) {
			case 1:
				user = value.trim();
				return null;
			case 264:
				return "264|" + list();
			case 457:
				String[] f = value.split("\\|", 2);
				filters.put(Integer.parseInt(f[0]), f[1]);
				return null;
			case 458:
				filters.remove(Integer.parseInt(value.trim()));
				return null;
			case 459:
				filters.clear();
				return null;
			case 461:
				String[] s = value.split("\\|");
				sortField = Integer.parseInt(s[0]);
				descending = s[1].equals("1");
				return null;
			case 288:
				Job h = find(value);
				return "288|" + (h == null ? "" : String.join("|", h.history));
			case 66:
				return "66|" + checkName(value);
			case 62:
				panel.clear();
				putData(panel, value);
				return null;
			case 63:
				if (current == null || !jobs.contains(current)) {
					current = newJob(value, current);
				}
				current.name = value;
				current.data.putAll(panel);
				addHistory(current, "Auftrag gespeichert");
				return null;
			case 65:
				current = newJob(value, current);
				current.data.putAll(panel);
				addHistory(current, "Auftrag gespeichert");
				return null;
			case 64:
				current = find(value);
				return "64|" + (current == null ? "" : current.data.entrySet().stream()
						.map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("|")));
			case 67:
				return "67|" + delete(value.split("\\|")[0]);
			case 81:
				String[] r = value.split("\\|", 2);
				Job job = find(r[0]);
				if (job != null) {
					job.name = r[1];
				}
				return "264|" + list();
			case 301:
			case 302:
			case 303:
			case 304:
				return nr + "|" + (current == null ? "" : String.join("\t", current.pages.getOrDefault(nr, new ArrayList<String>())));
			default:
				return null;
			}
		}

		private String list() {
			Comparator<Job> order = Comparator.comparing(j -> sortKey(j), String.CASE_INSENSITIVE_ORDER);
			return jobs.stream().filter(this::passes).sorted(descending ? order.reversed() : order)
					.map(j -> j.name + "|" + j.id + "|" + j.lock + "|" + j.mid).collect(Collectors.joining("|"));
		}

		private String sortKey(Job j) {
			switch (sortField) {
			case 4:
				return j.data.getOrDefault("Absender.Name", "");
			case 5:
				return j.data.getOrDefault("Einlieferer.Name", "");
			case 1:
				return dateKey(j.data.get("Einlieferungsdatum"));
			default:
				return j.name;
			}
		}

		private boolean passes(Job j) {
			for (Map.Entry<Integer, String> e : filters.entrySet()) {
				String v = e.getValue();
				String[] range = v.split(";");
				switch (e.getKey()) {
				case 1:
				case 2:
					String d = dateKey(j.data.get(e.getKey() == 1 ? "Einlieferungsdatum" : "Erstellt"));
					if (d.isEmpty() || d.compareTo(dateKey(range[0])) < 0 || d.compareTo(dateKey(range[1])) > 0) {
						return false;
					}
					break;
				case 3:
				case 4:
				case 5:
					String text = e.getKey() == 3 ? j.name
							: j.data.getOrDefault(e.getKey() == 4 ? "Absender.Name" : "Einlieferer.Name", "");
					if (!text.toLowerCase().contains(v.toLowerCase())) {
						return false;
					}
					break;
				case 6:
					long n = Long.parseLong(j.data.getOrDefault("Sendungen", "0").trim());
					if (n < Long.parseLong(range[0]) || (range.length > 1 && n > Long.parseLong(range[1]))) {
						return false;
					}
					break;
				}
			}
			return true;
		}

		private String checkName(String name) {
			for (Job j : jobs) {
				if (j != current && j.name.equalsIgnoreCase(name.trim())) {
					if (j.lock.equals("1")) {
						return "ERROR2";
					}
					return j.mid.equals("0") ? "ERROR1" : "ERROR3";
				}
			}
			return "OK";
		}

		private String delete(String id) {
			Job j = find(id);
			if (j == null) {
				return "ERROR3";
			}
			if (j.lock.equals("1")) {
				return "ERROR2";
			}
			if (j.lock.equals("-1")) {
				return "ERROR5";
			}
			for (Job ta : jobs) {
				if (ta.mid.equals(id)) {
					return "ERROR4";
				}
			}
			jobs.remove(j);
			return "";
		}

		/** A new record under the name, a copy of the given job's data and pages if there is one */
		private Job newJob(String name, Job from) {
			Job j = new Job();
			long time = System.currentTimeMillis();
			do {
				j.id = user + new SimpleDateFormat("ddMMyyyyHHmmss").format(new Date(time));
				time += 1000;
			} while (find(j.id) != null);
			j.name = name;
			j.lock = "0";
			j.mid = "0";
			if (from != null) {
				j.data.putAll(from.data);
				j.pages.putAll(from.pages);
			}
			j.data.put("Erstellt", new SimpleDateFormat("dd.MM.yyyy").format(new Date()));
			jobs.add(j);
			addHistory(j, "Auftrag erzeugt");
			return j;
		}

		private void addHistory(Job j, String action) {
			j.history.add(action + "|" + user + "|" + new SimpleDateFormat("dd.MM.yyyy|HH:mm").format(new Date())
					+ "|" + j.name + "|" + j.id);
		}
	}
}
