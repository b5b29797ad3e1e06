/*
 * Plain stand-in for the web-map renderer, which is not part of this program. It only keeps the
 * arguments it was started with.
 */
package de.codesolutions.pam.map;

public class WebMapPanel {

	private static String[] args = new String[0];

	public static void init(String[] value) {
		args = value;
	}
}
