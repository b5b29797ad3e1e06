package lannevex;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Fügt dem System-Klassenpfad zur Laufzeit ein Jar (Pfad relativ zum Programmverzeichnis) hinzu. Unter Java 17 braucht das
 * "--add-opens java.base/jdk.internal.loader=ALL-UNNAMED" (siehe bin/pso).
 */
public class ClassPathHacker {

	public static void addFile(String s) throws Exception {
		ClassLoader loader = ClassLoader.getSystemClassLoader();
		Method m = loader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", String.class);
		m.setAccessible(true);
		m.invoke(loader, new File(PSEnvironment.getPSStdPath(), s).getAbsolutePath());
	}
}
