package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;

import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.gticket.host.PhoneHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-up jobs, from the launcher, against the back-office replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

	private BackOfficeServer server;
	private PhoneHost phone;

	@Before
	public void startServer() throws Exception {
		server = BackOfficeServer.start(0);
		phone = new PhoneHost();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void anUnknownHandheldIsActivatedWithTheRightCodeAndReachesLogin() throws Exception {
		phone.boot(server.getBaseUrl());
		assertEquals("DeviceActivationActivity", phone.top().getClass().getSimpleName());

		phone.tap("edit_activation_code");
		for (String key : new String[] {"keyLetterQ", "keyLetterB", "keyDigit1", "keyACCEPT"}) {
			phone.tap(key);
		}
		phone.tap("button_activate_device");
		System.out.println(phone.screen(null));

		assertEquals("LoginActivity", phone.top().getClass().getSimpleName());
	}
}
