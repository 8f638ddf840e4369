package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.gticket.host.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-up jobs, from the launcher, against the back-office replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

	/** One back office for the whole run: the app's Retrofit clients keep their address, as in one process. */
	private static BackOfficeServer server;
	private PhoneHost phone;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = BackOfficeServer.start(0);
		}
		phone = new PhoneHost();
	}

	private void activate() {
		phone.tap("edit_activation_code");
		for (String key : new String[] {"keyLetterQ", "keyLetterB", "keyDigit1", "keyACCEPT"}) {
			phone.tap(key);
		}
		phone.tap("button_activate_device");
	}

	@Test
	public void anUnknownHandheldIsActivatedWithTheRightCodeAndReachesLogin() throws Exception {
		phone.boot(server.getBaseUrl());
		assertEquals("DeviceActivationActivity", phone.top().getClass().getSimpleName());

		activate();

		assertEquals("LoginActivity", phone.top().getClass().getSimpleName());
		assertEquals("Harbour Events | BACKOFFICE | LiveQA ", ((TextView) phone.view("text_login_bottom_info")).getText().toString());
	}
}
