/*
 * Drives the handheld app under Robolectric from a cold boot to the main menu: device activation,
 * password login, tag-plus-PIN login, offline login with a kept token, the password reset request
 * and menu navigation. Before every test a back-office server and a new PhoneHost are assigned.
 * Each step is a PhoneHost tap, key press or list pick addressed by view id or button label.
 * Assertions check the foreground activity's name, on-screen text and the rows the server stored.
 * activate and serverCount are shortcuts: the first boots and enters an activation code, and the
 * second reads a single count from the server.
 */
package ie.telrelix.gticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import ie.telrelix.backoffice.BackOfficeServer;
import ie.telrelix.gticket.data.PreferencesHelper;
import ie.telrelix.gticket.host.PhoneHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start-up jobs, from the launcher, against the back-office replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

	/**
	 * Its base URL is what the phone boots and logs in against, and its store is what serverCount
	 * and the logo check read.
	 */
	private BackOfficeServer server;
	private PhoneHost phone;

	@Before
	public void startServer() throws Exception {
		server = PhoneHost.backOffice();
		phone = new PhoneHost();
	}

	/**
	 * Leaves the phone on LoginActivity only when the code is accepted, so callers pass a code the
	 * server accepts, such as QB1; a refused one leaves it on activation.
	 */
	private void activate(String code) {
		phone.boot(server.getBaseUrl());
		phone.tap("edit_activation_code");
		phone.keys(code);
		phone.tap("button_activate_device");
	}

	/**
	 * Returns the first value of the one row queryOne gives back, so the SQL must select a single
	 * numeric column, as COUNT(*) does; the Number cast accepts whichever numeric type the store
	 * returns.
	 */
	private long serverCount(String sql, Object... args) throws Exception {
		return ((Number) server.getStore().queryOne(sql, args).values().iterator().next()).longValue();
	}

	@Test
	public void withNoNetworkTheSplashSaysSo() throws Exception {
		// Network is off before boot, so the splash screen stays in front with its offline message
		// rather than moving on to activation.
		phone.network(false);
		phone.boot(server.getBaseUrl());

		assertEquals("StartupSplash", phone.topName());
		// The whole screen text is also the assertion message, so a failure prints what was
		// actually shown.
		assertTrue(phone.screen(null), phone.screen(null).contains("There is no internet connection"));
	}

	@Test
	public void anUnknownHandheldIsActivatedWithTheRightCodeAndReachesLoginWithLogoAndDetails() throws Exception {
		phone.boot(server.getBaseUrl());
		assertEquals("DeviceActivationActivity", phone.topName());

		phone.tap("edit_activation_code");
		phone.keys("QB7");
		phone.tap("button_activate_device");
		// QB7 is refused: the phone stays on activation and the error text view is filled in.
		assertEquals("DeviceActivationActivity", phone.topName());
		assertFalse(phone.text("textview_device_activation_error").isEmpty());

		phone.tap("edit_activation_code");
		// Three deletes clear the three characters of the refused code before the accepted one is
		// typed.
		for (int i = 0; i < 3; i++) {
			phone.tap("keyDEL");
		}
		phone.keys("QB1");
		phone.tap("button_activate_device");

		assertEquals("LoginActivity", phone.topName());
		assertEquals("Harbour Events | BACKOFFICE | LiveQA 2.20.23", phone.text("text_login_bottom_info"));
		// The organisation's own logo, fetched once phone home has told the app where the back office is.
		byte[] logo = (byte[]) server.getStore().queryOne("SELECT logo FROM bo_organisation WHERE org_id = ?", PreferencesHelper.getLogoOrgId()).get("logo");
		// The preferences hold the logo as standard Base64 of the exact bytes the server stores
		// for the organisation id the app kept.
		assertEquals(java.util.Base64.getEncoder().encodeToString(logo), PreferencesHelper.getLogoBase64String());
		// A drawable on the ImageView shows that the logo was decoded and displayed, not only
		// stored.
		assertNotNull(((ImageView) phone.view("logoImage")).getDrawable());
	}

	@Test
	public void aUserLogsInWithPasswordAndTheReplicatedAppOpensTheMainMenu() throws Exception {
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");

		assertEquals("MainMenuActivity", phone.topName());
		assertEquals("Joan Murphy", phone.text("text_menu_top_title"));
		// Login must have pointed the replication web service URL at the server's replication
		// endpoint.
		assertEquals(server.getReplicationUrl(), Consts.REPLICATION_WEBSERVICE_URL);
		// A non-empty list of QA types in the local data source shows that replication brought
		// reference data down.
		assertFalse(ie.telrelix.gticket.application.GApplication.getDataSource().getQATypes().isEmpty());
		// At least one handheld event for person 1001 must have reached the server.
		assertTrue(serverCount("SELECT COUNT(*) FROM HandheldEvent WHERE PersonID = 1001") > 0);

		// Another of the user's modes, the roster handheld's, brings its own menu.
		phone.start("AppModeSelectionActivity", "userLoginPassword=ward2024");
		// Item 1 of the mode spinner selects the second mode; the top-left button label below is
		// what tells its menu apart.
		phone.item("spinnerAppMode", 1); // configuration 30
		phone.tap("CONTINUE");
		assertEquals("MainMenuActivity", phone.topName());
		assertEquals("CHECK PERSON", phone.text("main_menu_top_left_button"));
	}

	@Test
	public void aUserLogsInWithTagAndPin() throws Exception {
		activate("QB1");
		// The tag read picks the account, so only the PIN field is typed, with no user name or
		// password.
		phone.nfc("04A1B2C3D4E5F6", null);
		phone.type("edit_login_pincode_login", "1234");
		phone.tap("button_login");

		assertEquals("MainMenuActivity", phone.topName());
		assertEquals("Joan Murphy", phone.text("text_menu_top_title"));

		// Offline, the kept token lets the card in only with its PIN.
		phone.tap("LOGOUT");
		// LOGOUT asks for confirmation; the positive button of the two-button dialog confirms it.
		phone.tap("button_two_buttons_fragment_positive");
		phone.network(false);
		phone.nfc("04A1B2C3D4E5F6", null);
		// A wrong PIN keeps the phone on login, and the right one then opens the menu with the
		// network still off.
		phone.type("edit_login_pincode_login", "9999");
		phone.tap("button_login");
		assertEquals("LoginActivity", phone.topName());
		phone.type("edit_login_pincode_login", "1234");
		phone.tap("button_login");
		assertEquals("MainMenuActivity", phone.topName());
	}

	@Test
	public void wrongCredentialsAreRefusedAndEmptyOnesCaughtBeforeAnyCall() throws Exception {
		activate("QB1");
		phone.tap("button_login");
		assertEquals("LoginActivity", phone.topName());
		// With nothing entered, tapping login opened no dialog at all.
		assertEquals(null, ShadowDialog.getLatestDialog());

		phone.type("edit_user_login_name_login", "jmurphy");
		phone.type("edit_user_password_login", "wrong");
		phone.tap("button_login");
		assertEquals("LoginActivity", phone.topName());
		assertTrue(phone.toast(), phone.toast().contains("incorrect"));

		phone.nfc("04A1B2C3D4E5F6", null);
		phone.type("edit_login_pincode_login", "9999");
		phone.tap("button_login");
		assertEquals("LoginActivity", phone.topName());
		assertTrue(phone.toast(), phone.toast().contains("PIN"));
	}

	@Test
	public void logoutThenOfflineLoginWithTheKeptTokenUntilItExpires() throws Exception {
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
		phone.tap("LOGOUT");
		phone.tap("button_two_buttons_fragment_positive");
		assertEquals("LoginActivity", phone.topName());
		// The server records the logout as a handheld event whose description contains 'out'.
		assertTrue(serverCount("SELECT COUNT(*) FROM HandheldEvent WHERE EventDescription LIKE '%out%'") > 0);

		phone.network(false);
		phone.type("edit_user_login_name_login", "jmurphy");
		phone.type("edit_user_password_login", "ward2024");
		phone.tap("button_login");
		assertEquals("MainMenuActivity", phone.topName());

		// Nine hours on, the eight-hour offline session has run out.
		phone.tap("LOGOUT");
		phone.tap("button_two_buttons_fragment_positive");
		ie.telrelix.gticket.models.AppUserOfflineToken token = PreferencesHelper.getAppUserOfflineToken();
		// 9 * 3,600,000 ms = 32,400,000 ms, more than the 28,800,000 ms of eight hours, so the
		// token's session counts as expired.
		token.setSessionStart(new java.sql.Timestamp(System.currentTimeMillis() - 9 * 3600_000L));
		// Written back, so the login screen reads the aged token from preferences.
		PreferencesHelper.setAppUserOfflineToken(token);
		phone.type("edit_user_login_name_login", "jmurphy");
		phone.type("edit_user_password_login", "ward2024");
		phone.tap("button_login");
		assertEquals("LoginActivity", phone.topName());
		assertTrue(phone.toast(), phone.toast().contains("must be online"));
	}

	@Test
	public void forgotPasswordSendsTheSmsRequestForAKnownNumber() throws Exception {
		activate("QB1");
		phone.type("edit_user_login_name_login", "jmurphy");
		phone.tap("text_forgot_password_login");
		assertEquals("ResetPasswordStep1StartActivity", phone.topName());
		phone.tap("button_reset_password_step1_next");
		// Next with an empty number fails the length check on the first step.
		assertTrue(phone.screen(null), phone.screen(null).contains("Phone number is too short"));

		phone.tap("edit_reset_password_step1_mobile_phone");
		phone.keys("0871234567");
		phone.tap("button_reset_password_step1_next");

		assertEquals("ResetPasswordStep2VerifyCodeActivity", phone.topName());
		// The LIKE pattern omits the leading 0, so any prefix before 871234567 in the stored
		// number still matches.
		assertTrue(serverCount("SELECT COUNT(*) FROM bo_sms_outbox WHERE phone_number LIKE '%871234567'") > 0);
	}

	@Test
	public void theMenusOpenTheirScreens() throws Exception {
		phone.login(server.getBaseUrl(), "QB1", "jmurphy", "ward2024");
		phone.tap("GENERAL QA");
		// GENERAL QA leaves the phone on the main menu.
		assertEquals("MainMenuActivity", phone.topName());

		phone.tap("OTHER");
		assertEquals("OtherMenuLiveQActivity", phone.topName());
		phone.tap("PHONE STATUS");
		assertEquals("PhoneInfo", phone.topName());
		// Back returns to the other menu, where SEARCH is offered.
		phone.back();
		phone.tap("SEARCH");
		assertEquals("SearchMenu", phone.topName());

		// Started directly rather than through a menu; each only has to come to the front.
		phone.start("AboutUs");
		assertEquals("AboutUs", phone.topName());
		phone.start("ErrorActivity");
		assertEquals("ErrorActivity", phone.topName());
	}
}
