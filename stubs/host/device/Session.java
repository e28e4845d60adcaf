// Device/host stand-in for running the app under Robolectric (not part of the app): the Robolectric
// session that device.Main runs. It launches the app, then reads one action a line (standard input,
// or the file in system property device.script) and prints the screen after each.
package device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Session {

	@Test
	public void run() throws Exception {
		PrintStream out = System.out;
		System.setOut(System.err); // what the app prints goes with its log, not with the screens
		if (System.getProperty("device.log") != null) {
			ShadowLog.stream = System.err;
		}
		String script = System.getProperty("device.script");
		boolean echo = script != null || System.console() == null;
		BufferedReader in = script != null ? Files.newBufferedReader(Paths.get(script))
				: new BufferedReader(new InputStreamReader(System.in));
		Device device = new Device();
		try {
			out.print(device.launch().screen());
		} catch (RuntimeException e) {
			fault(out, e);
		}
		for (String line; prompt(out, echo) && (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.startsWith("#")) {
				continue;
			}
			if (echo) {
				out.println("> " + line);
			}
			if (line.equals("quit")) {
				break;
			}
			try {
				out.print(device.run(line));
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				out.println("! " + e.getMessage());
			} catch (RuntimeException e) {
				fault(out, e);
			}
		}
		device.close();
		System.setOut(out);
	}

	private static boolean prompt(PrintStream out, boolean echo) {
		if (!echo) {
			out.print("> ");
			out.flush();
		}
		return true;
	}

	/** Prints an exception the app (or the host) threw, with the top of each cause's stack. */
	private static void fault(PrintStream out, Throwable t) {
		out.println("! fault:");
		for (Throwable c = t; c != null; c = c.getCause()) {
			out.println("  " + (c == t ? "" : "caused by ") + c);
			StackTraceElement[] st = c.getStackTrace();
			for (int i = 0; i < Math.min(st.length, 12); i++) {
				out.println("      at " + st[i]);
			}
		}
	}
}
