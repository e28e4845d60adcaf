// Device/host stand-in for running the app under Robolectric (not part of the app): command-line
// entry. Runs device.Session in Robolectric; with no system property roomchecker.server it first
// starts the backend stand-in on a free local port and points the app at it.
// Usage: device.Main [action-file]   (without a file, actions are read from standard input)
package device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import backend.BackendServer;

public class Main {

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			System.setProperty("device.script", args[0]);
		}
		BackendServer server = null;
		if (System.getProperty("roomchecker.server", "").isEmpty()) {
			server = BackendServer.start(0);
			System.setProperty("roomchecker.server", "http://127.0.0.1:" + server.port());
		}
		System.out.println("(app server: " + System.getProperty("roomchecker.server") + ")");
		Result result = new JUnitCore().run(Request.method(Session.class, "run"));
		for (Failure f : result.getFailures()) {
			System.out.println("! " + f.getTrace());
		}
		if (server != null) {
			server.stop();
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
