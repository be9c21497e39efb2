/*
 * Drives the login, registration, password-reset and logout screens under Robolectric against the
 * local web service that AppTestBase starts and resets before each test. Most tests first create
 * an account with register(), which calls the data layer directly. They then work the UI through
 * the base class's type, click, pick and toastOf helpers, and check toasts, started intents, and
 * what the server or shared preferences hold afterwards. serverDown() in the middle of a test
 * points the app's endpoints at a closed port to reach the no-response branch; the next test's
 * setup points them back.
 */
package com.valrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.google.android.gms.plus.PlusClient;
import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.activities.ForgotPasswordActivity;
import com.valrivo.activities.HomeActivity;
import com.valrivo.activities.LoginActivity;
import com.valrivo.activities.MyAccountActivity;
import com.valrivo.activities.RegistrationActivity;
import com.valrivo.activities.SplaceActivity;
import com.valrivo.constant.Constants;
import com.valrivo.entity.Login;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

	/**
	 * One address shared by register(), signIn and the UI steps, so every step refers to the same
	 * server record.
	 */
	private static final String EMAIL = "ravi@mail.Site-2.co.in";
	/**
	 * The exact toast the screens show when a web call gets no response; it must match the app's
	 * text character for character.
	 */
	private static final String NO_RESPONSE = "Please check your database or internet.No responce from server.";

	@After
	public void signOutOfGoogle() {
		// The Google account set through PlusClient is static, so it is cleared after every test;
		// the logout test shows that a Login started with an account set goes straight to Home.
		PlusClient.setAccount(null, null);
	}

	@Test // no stored user -> Login, stored user -> Home
	public void splashRoutesByStoredUser() {
		started(start(SplaceActivity.class), LoginActivity.class);
		// signIn only writes the preferences; no server call is involved in the splash treating
		// the user as logged in.
		signIn(EMAIL, "Ravi", "GUJRAT");
		started(start(SplaceActivity.class), HomeActivity.class);
	}

	@Test // a registered user's login opens Home and stores email, name and state
	public void loginOpensHomeAndStoresUser() {
		register();
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edtUserName, EMAIL);
		type(login, R.id.edtPasswrd, "pass1");
		click(login, R.id.btnSubmit);
		started(login, HomeActivity.class);
		// Name and state are not typed at login; they come from the server record register()
		// created, Ravi in GUJRAT.
		SharedPreferences prefs = context().getSharedPreferences("username", 0);
		assertEquals(EMAIL, prefs.getString("username", null));
		assertEquals("Ravi", prefs.getString("name", null));
		assertEquals("GUJRAT", prefs.getString("state", null));
	}

	@Test // field messages; offline the click only toasts, online it reaches the server's "Invalid Credential"; server down: no response
	public void loginChecksFieldsNetworkAndPassword() {
		register();
		LoginActivity login = start(LoginActivity.class);
		// Each message is checked after one field changes, so the order of the screen's checks
		// matters: both fields empty, then password empty, then email empty, then email format.
		assertEquals("Please Enter Email and Password", toastOf(login, R.id.btnSubmit));
		type(login, R.id.edtUserName, EMAIL);
		assertEquals("Please Enter Password", toastOf(login, R.id.btnSubmit));
		type(login, R.id.edtUserName, "");
		type(login, R.id.edtPasswrd, "wrong");
		assertEquals("Please Enter Email Address", toastOf(login, R.id.btnSubmit));
		type(login, R.id.edtUserName, "ravi@site");
		assertEquals("Please Enter Valid Email Address", toastOf(login, R.id.btnSubmit));
		type(login, R.id.edtUserName, EMAIL);
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so it can be restored; a null active network is how the
		// offline branch is reached.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("Please check your Internet Connection.", toastOf(login, R.id.btnSubmit));
		// Offline, the progress bar stays hidden, meaning no request was started.
		assertFalse(shown(login, R.id.progressBar2));
		shadowOf(cm).setActiveNetworkInfo(network);
		click(login, R.id.btnSubmit);
		waitForToast("Invalid Credential");
		// With the network back, the wrong password reaches the server, and the login neither
		// opens another screen nor finishes.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
		// The network is still connected here; only the request fails, because the endpoints now
		// point at a closed port.
		serverDown();
		click(login, R.id.btnSubmit);
		waitForToast(NO_RESPONSE);
	}

	@Test // sign-up from Login with picked purpose, state and fetched city; OK opens Login; server holds the purpose detail
	public void registrationSignsUpWithPickedValues() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.clickhere);
		// open() builds whatever class the intent names, so the test follows the app's own
		// navigation from Login.
		Activity reg = open(shadowOf(login).getNextStartedActivity());
		fill(reg, "9876543210", EMAIL, "pass1", "pass1");
		pick(reg, R.id.tv_purpose, "I have machines, looking for work");
		// The changed hint shows that the picked purpose was applied when the picker's result came
		// back.
		assertEquals("Type of machine available with you", ((TextView) reg.findViewById(R.id.edttypeofmachine)).getHint());
		type(reg, R.id.edttypeofmachine, "Backhoe Loader");
		pick(reg, R.id.tv_state, "GUJRAT");
		// Picking a state starts a city fetch behind a dialog; waiting for that dialog to close
		// means the cities have arrived before tv_city is tapped.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// pick returns what the picker offered, so this checks the four cities the server holds
		// for GUJRAT, in order.
		assertEquals(List.of("Ahmedabad", "Surat", "Vadodara", "Rajkot"), pick(reg, R.id.tv_city, "Surat"));
		assertEquals("Surat", text(reg, R.id.tv_city));
		click(reg, R.id.btn_signup);
		// The success dialog is recognised by its OK button, so an earlier alert dialog without
		// one is not mistaken for it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok) != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Registration Successful!", ((TextView) done.findViewById(R.id.textView1)).getText().toString());
		done.findViewById(R.id.btn_ok).performClick();
		assertTrue(reg.isFinishing());
		started(reg, LoginActivity.class);
		JSONObject profile = new JSONObject(new DataFetchServices().getDataFromWebCall(new JSONObject().put("email_id", EMAIL),
				Constants.commonurl + "profile.php", context())).getJSONArray("profile").getJSONObject(0);
		// The server stores the code Machine Owner, not the picker's label.
		assertEquals("Machine Owner", profile.getString("purpose"));
		assertEquals("Backhoe Loader", profile.getString("type_of_work_available"));
		assertEquals("GUJRAT", profile.getString("working_state"));
		assertEquals("Surat", profile.getString("working_city"));
		// a spare-parts seller's shop address is sent too
		RegistrationActivity shop = start(RegistrationActivity.class);
		// A different mobile number and email keep this signup from being refused as a taken
		// account.
		fill(shop, "9876543211", "shop@site.in", "pass1", "pass1");
		pick(shop, R.id.tv_purpose, "I sell spare parts, lubricants etc.");
		type(shop, R.id.edttypeofmachine, "Shree Spares");
		type(shop, R.id.edtadd, "12 MG Road, Pune");
		click(shop, R.id.btn_signup);
		// Waits for any alert dialog newer than the first success dialog, which marks the end of
		// the shop signup.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != done);
		assertEquals("12 MG Road, Pune", new JSONObject(new DataFetchServices().getDataFromWebCall(new JSONObject().put("email_id",
				"shop@site.in"), Constants.commonurl + "profile.php", context())).getJSONArray("profile").getJSONObject(0).getString("shop_address"));
	}

	@Test // city before state, field checks in order, email patterns, taken email shows the server's message, server down: no response
	public void registrationChecksFieldsAndTakenEmail() {
		register();
		RegistrationActivity reg = start(RegistrationActivity.class);
		// With no state picked, tapping city only shows a toast and starts no picker.
		assertEquals("Please select state first", toastOf(reg, R.id.tv_city));
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertEquals("Please enter details", toastOf(reg, R.id.btn_signup));
		// 98765 has five digits, so with every other field filled the mobile check is the first to
		// fail.
		fill(reg, "98765", EMAIL, "pass1", "pass1");
		type(reg, R.id.edttypeofmachine, "Crane");
		assertEquals("Enter valid mobile number", toastOf(reg, R.id.btn_signup));
		fill(reg, "9876543210", "ravi@site", "pass1", "pass1");
		assertEquals("Enter valid email address", toastOf(reg, R.id.btn_signup));
		fill(reg, "9876543210", "ravi@mail.co.in", "pass1", "pass2");
		// The expected text ends with a space, matching the screen's toast.
		assertEquals("Password Mismatch ", toastOf(reg, R.id.btn_signup));
		fill(reg, "9876543210", "ravi@mail.co.in", "abc", "abc");
		// abc is three characters, one short of the minimum of four.
		assertEquals("Password must be at least 4 characters long.", toastOf(reg, R.id.btn_signup));
		fill(reg, "9876543210", EMAIL, "pass1", "pass1");
		click(reg, R.id.btn_signup);
		waitForToast("This email id is already registered");
		// The server refuses the email taken by register(); the button must be enabled again so
		// the user can retry, both here and after the server-down attempt.
		assertTrue(reg.findViewById(R.id.btn_signup).isEnabled());
		serverDown();
		click(reg, R.id.btn_signup);
		waitForToast(NO_RESPONSE);
		assertTrue(reg.findViewById(R.id.btn_signup).isEnabled());
	}

	@Test // reset from Login: the old password stops working and the dialog's OK opens Login
	public void forgotPasswordResetsAndReturnsToLogin() throws Exception {
		register();
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.txtForgetPasswrd);
		Activity forgot = open(shadowOf(login).getNextStartedActivity());
		type(forgot, R.id.edtEmail, EMAIL);
		click(forgot, R.id.btnSubmit);
		// Waits for the reset request to return and its dialog to appear; the expected text below
		// keeps the screen's spelling.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Password Reset Succesfull !", ((TextView) done.findViewById(R.id.textView2)).getText().toString());
		done.findViewById(R.id.btn_ok).performClick();
		started(forgot, LoginActivity.class);
		// Logging in with the original password now gets status 0 from the server, showing that
		// the reset replaced it.
		assertEquals("0", ((Login) new DataFetchServices().login("Dologin", EMAIL, "pass1", context())).status);
	}

	@Test // blank and malformed emails are refused before any request; an unknown one gets the server's error
	public void forgotPasswordChecksEmail() {
		ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
		type(forgot, R.id.edtEmail, "  ");
		// Two spaces count as blank, so the field is trimmed before the check.
		assertEquals("Field cannot be blank", toastOf(forgot, R.id.btnSubmit));
		type(forgot, R.id.edtEmail, "ravi.site.com");
		assertEquals("Please Enter Valid Email Address", toastOf(forgot, R.id.btnSubmit));
		assertTrue(forgot.findViewById(R.id.btnSubmit).isEnabled());
		type(forgot, R.id.edtEmail, "asha@site.co.in");
		click(forgot, R.id.btnSubmit);
		waitForToast("This email id is not registered");
		// The unknown-email error is only a toast; no result dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test // Google-signed-in user logs out: prefs cleared, Login on a cleared task, Google signed out, splash -> Login
	public void logoutClearsUserAndGoogleSignIn() throws Exception {
		PlusClient.setAccount("Ravi Kumar", "ravi@gmail.com");
		// With a Google account set, Login signs in without typed credentials and goes straight to
		// Home.
		started(start(LoginActivity.class), HomeActivity.class);
		MyAccountActivity account = start(MyAccountActivity.class);
		assertTrue(plusClient().isConnected());
		click(account, R.id.tv_logout);
		// Logout asks for confirmation, and the positive button carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = started(account, LoginActivity.class);
		// These two flags exactly, so Login starts a new task with nothing left on the back stack.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
		assertTrue(account.isFinishing());
		assertTrue(context().getSharedPreferences("username", 0).getAll().isEmpty());
		assertFalse(plusClient().isConnected());
		open(next);
		// Opening the new Login and idling the looper once checks that it does not reconnect
		// Google by itself.
		waitFor(() -> true);
		assertFalse(plusClient().isConnected());
		started(start(SplaceActivity.class), LoginActivity.class);
	}

	private static PlusClient plusClient() throws Exception {
		// mPlusClient is read by reflection; get(null) works because it is a static field.
		Field client = LoginActivity.class.getDeclaredField("mPlusClient");
		client.setAccessible(true);
		return (PlusClient) client.get(null);
	}

	private static void register() {
		// Creates the shared account through the data layer, skipping the registration UI; any
		// exception becomes an AssertionError, so the test stops there.
		try {
			new DataFetchServices().signup("Signup", "Ravi", EMAIL, "9876543210", "pass1", "GUJRAT", "Surat",
					"I am a mechanic", "Cranes", null, null, null, "web", 0, context());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static void fill(Activity reg, String mobile, String email, String password, String confirm) {
		// Fills name, mobile, email and both password fields; the first name is always Ravi.
		type(reg, R.id.edtFirstName, "Ravi");
		type(reg, R.id.edtMobileNumber, mobile);
		type(reg, R.id.edtEmail, email);
		type(reg, R.id.edtPassword, password);
		type(reg, R.id.edtConfirmPassword, confirm);
	}

	private static String toastOf(Activity activity, int id) {
		// Resetting first means that a toast from an earlier click is never returned as this
		// click's toast.
		ShadowToast.reset();
		click(activity, id);
		return ShadowToast.getTextOfLatestToast();
	}

	private static Activity open(Intent intent) {
		try {
			// Builds the activity named in the intent's component with that intent and runs it
			// through setup(), so it is created, started and resumed as in a real launch.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}


}
