package ie.telrelix.gticket.host;

import ie.telrelix.backoffice.BackOfficeServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the back-office replacement on 127.0.0.1, boots the app from
 * its launcher in Robolectric and reads one thing a person does a line from standard input,
 * printing after each what the screen shows and saving a picture of it under target/screens.
 */
public class PhoneHostMain {

	public static void main(String[] args) throws Exception {
		BackOfficeServer server = BackOfficeServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.setProperty("phonehost.backoffice", server.getBaseUrl());
		Result result = JUnitCore.runClasses(Session.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Whether the app's code threw it, not the host's reading of the line: the first frame of this program's in its cause. */
	private static boolean crashed(Throwable e) {
		while (e.getCause() != null) {
			e = e.getCause();
		}
		for (StackTraceElement frame : e.getStackTrace()) {
			if (frame.getClassName().startsWith("ie.telrelix.")) {
				return !frame.getClassName().startsWith(PhoneHost.class.getPackage().getName());
			}
		}
		return false;
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Session {

		@Test
		public void run() throws Exception {
			File pictures = new File("target/screens");
			PhoneHost phone = new PhoneHost().boot(System.getProperty("phonehost.backoffice"));
			System.out.println(phone.screen(pictures));
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = in.readLine()) != null) {
				String[] words = line.trim().split("\\s+", 3);
				if (words[0].isEmpty()) {
					continue;
				}
				System.out.println("> " + line.trim());
				try {
					switch (words[0]) {
						case "tap": phone.tap(line.trim().substring(4).trim()); break;
						case "type": phone.type(words[1], words.length > 2 ? words[2] : ""); break;
						case "item": phone.item(words[1], Integer.parseInt(words[2])); break;
						case "back": phone.back(); break;
						case "nfc": phone.nfc(words[1], words.length > 2 ? words[2] : null); break;
						case "card": phone.card(words[1], words.length > 2 ? words[2] : "classic"); break;
						case "fab": phone.tap(phone.floatingButton(Integer.parseInt(words[1]))); break;
						case "popup": phone.popup(Integer.parseInt(words[1])); break;
						case "gps": phone.gps(Double.parseDouble(words[1]), Double.parseDouble(words[2])); break;
						case "photo": phone.photo(words[1]); break;
						case "start": phone.start(words[1], words.length > 2 ? words[2].split("\\s+") : new String[0]); break;
						case "network": phone.network("on".equals(words[1])); break;
						case "wait": phone.idle(Integer.parseInt(words[1])); break;
						case "wifi": {
							String[] network = line.trim().split("\\s+");
							phone.wifi(network[1], network[2], Integer.parseInt(network[3]));
							break;
						}
						case "power": phone.power("on".equals(words[1])); break;
						case "screen": break;
						default: System.out.println("unknown: " + words[0]); continue;
					}
				} catch (RuntimeException e) {
					System.out.println("! " + e);
					// What the app's own code lets escape on the main thread reaches the thread's default handler, as on a phone.
					if (crashed(e) && Thread.getDefaultUncaughtExceptionHandler() != null) {
						Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
					}
				}
				System.out.println(phone.screen(pictures));
			}
		}
	}
}
