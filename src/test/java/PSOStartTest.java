/*
 * Checks start-up: the shared main window and its title, the rule by which PSOStart picks its home
 * folder, terminal server mode and PSEnvironment.getIntValue. The home rule depends on the working
 * folder at start, and startProgram has already started the program in this JVM, so it is tested
 * in child JVMs. Each child runs this class's main, which calls PSOStart's private adjustPath by
 * reflection and prints the resulting path.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

import lannevex.PSEnvironment;
import lannevex.PSO;
import lannevex.PSUser;

class PSOStartTest {

	/** Run in a JVM of its own: takes the home as PSOStart does and prints it */
	public static void main(String[] args) throws Exception {
		// getDeclaredMethod finds the private method and setAccessible allows the call; the target
		// is null because the method is static.
		Method adjustPath = PSOStart.class.getDeclaredMethod("adjustPath");
		adjustPath.setAccessible(true);
		adjustPath.invoke(null);
		// print, not println, so the parent can compare the output without a line break.
		System.out.print(PSEnvironment.getPSStdPath());
	}

	static String homeWhenStartedIn(String dir) throws Exception {
		// Surefire keeps the test class path in its own property; without it, the JVM's class path
		// is used.
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// Runs the current JDK's java in the given repository folder; error output goes into the
		// same stream, so any error makes the comparison fail.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, "PSOStartTest")
				.directory(GuiTest.REPO.resolve(dir).toFile()).redirectErrorStream(true).start();
		// readAllBytes returns once the child closes its output.
		return new String(p.getInputStream().readAllBytes());
	}

	@Test
	void startOpensTheMainWindowTitledFromTheBundle() throws Exception {
		PSO pso = GuiTest.startProgram();
		assertTrue(GuiTest.onEdt(pso::isShowing));
		assertTrue(pso.getTitle().startsWith(ResourceBundle.getBundle("properties.PSO").getString("Title")));
	}

	@Test
	void homeIsTheFolderAboveBinOrElseTheWorkingFolder() throws Exception {
		// Started in bin, the home is the folder above it, the repository; started in stubs, a
		// folder not named bin, it is that folder itself. Both paths end with the separator.
		assertEquals(GuiTest.REPO + File.separator, homeWhenStartedIn("bin"));
		assertEquals(GuiTest.REPO.resolve("stubs") + File.separator, homeWhenStartedIn("stubs"));
	}

	@Test
	void terminalServerModeTakesTheUsersKeysFromHisHomeFolder() throws Exception {
		String userDir = System.getProperty("user.dir");
		String userHome = System.getProperty("user.home");
		Path home = Files.createTempDirectory("home");
		Path user = Files.createTempDirectory("user");
		// The two settings files differ only in UserID, so the ID read shows which file was used:
		// the working folder's with TerminalServer=false, the user's home with true.
		Files.writeString(user.resolve("pam.properties"), "UserID=222222\n");
		System.setProperty("user.dir", home.toString());
		System.setProperty("user.home", user.toString());
		try {
			Files.writeString(home.resolve("pam.properties"), "UserID=111111\nTerminalServer=false\n");
			PSEnvironment.init();
			PSEnvironment.checkTerminalServerMode();
			assertEquals("111111", PSUser.getUserID());
			Files.writeString(home.resolve("pam.properties"), "UserID=111111\nTerminalServer=true\n");
			PSEnvironment.init();
			PSEnvironment.checkTerminalServerMode();
			assertEquals("222222", PSUser.getUserID());
		} finally {
			System.setProperty("user.dir", userDir);
			System.setProperty("user.home", userHome);
			PSEnvironment.init();
		}
	}

	@Test
	void getIntValueGivesZeroForNoNumber() {
		// Surrounding spaces are ignored, and text that is not a whole number gives 0 instead of
		// an exception.
		assertEquals(42, PSEnvironment.getIntValue(" 42 "));
		assertEquals(0, PSEnvironment.getIntValue("4x2"));
	}
}
