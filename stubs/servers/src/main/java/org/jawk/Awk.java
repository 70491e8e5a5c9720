package org.jawk;

/**
 * Stand-in for the classic Jawk entry point org.jawk.Awk (not served by Maven Central): hands the
 * command line (-f script file ...) on to the served Jawk, org.sentrysoftware.jawk.Main.
 */
public class Awk {

	public static void main(String[] args) throws Exception {
		org.sentrysoftware.jawk.Main.main(args);
	}
}
