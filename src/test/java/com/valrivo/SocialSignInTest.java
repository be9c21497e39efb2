/*
 * Tests Facebook and Google+ sign-in from the login screen, plus the share and postCoupon modes of
 * Facebookconnect. Facebook.setAccount and PlusClient.setAccount decide which account, if any, the
 * sign-in finds. Facebookconnect is started either from the intent the login screen sends or from
 * one built with a Mode extra. Its result is passed back to LoginActivity through receiveResult.
 * The After method clears both accounts so that later tests start with no account.
 */
package com.valrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.android.Facebook;
import com.facebook.android.Facebookconnect;
import com.google.android.gms.plus.PlusClient;
import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.activities.HomeActivity;
import com.valrivo.activities.LoginActivity;
import com.valrivo.entity.SignUp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SocialSignInTest extends AppTestBase {

	@After
	public void clearAccounts() {
		Facebook.setAccount(null, null, null);
		PlusClient.setAccount(null, null);
	}

	private static Facebookconnect runFacebook(Intent intent) {
		Facebookconnect fb = start(Facebookconnect.class, intent);
		// Facebookconnect finishes itself after doing its mode, so isFinishing marks completion.
		waitFor(fb::isFinishing);
		return fb;
	}

	private static Intent modeIntent(String mode) {
		return new Intent(context(), Facebookconnect.class).putExtra("Mode", mode);
	}

	private static void assertSignedIn(LoginActivity login, String email, String name) {
		// Landing on Home and the username preferences show the sign-in. The state is expected to
		// be MAHARASHTRA even though the social account supplies none.
		started(login, HomeActivity.class);
		SharedPreferences prefs = context().getSharedPreferences("username", 0);
		assertEquals(email, prefs.getString("username", null));
		assertEquals(name, prefs.getString("name", null));
		assertEquals("MAHARASHTRA", prefs.getString("state", null));
	}

	/** Taps l_fb, runs Facebookconnect with the intent LoginActivity sent and hands its result back. */
	private static Facebookconnect facebookLogin(LoginActivity login) {
		click(login, R.id.l_fb);
		Intent sent = shadowOf(login).getNextStartedActivity();
		assertEquals("login", sent.getStringExtra("Mode"));
		Facebookconnect fb = runFacebook(sent);
		// Handing back the activity's own result code and intent lets LoginActivity's result
		// handling run as it would on a device.
		shadowOf(login).receiveResult(sent, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
		return fb;
	}

	// Facebook login: no account closes Facebookconnect and keeps login; an account signs up as "fb" and opens Home.
	@Test
	public void facebookLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		// With no account, the result is RESULT_CANCELED and the login screen neither moves on nor
		// closes.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(facebookLogin(login)).getResultCode());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		Facebook.setAccount("Ravi Kumar Patil", "ravi@fb.example", "1001");
		assertEquals(Activity.RESULT_OK, shadowOf(facebookLogin(login)).getResultCode());
		assertSignedIn(login, "ravi@fb.example", "Ravi Kumar Patil");
		// Signing up again with the same email fails with status 0, which shows the Facebook login
		// created the account.
		SignUp again = (SignUp) new DataFetchServices().signup("Signup", "Ravi", "ravi@fb.example", "9800000000",
				"secret", "MAHARASHTRA", "Pune", "Other", "x", null, null, null, "web", 7, context());
		assertEquals("0", again.status);
	}

	// Facebookconnect "share" hands back the friends list; "postCoupon" posts to the wall and logs out.
	@Test
	public void facebookShareAndPostCoupon() {
		Facebook.setAccount("Ravi Patil", "ravi@fb.example", "1001");
		Facebookconnect share = runFacebook(modeIntent("share"));
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
		// With no friends, the share mode returns an empty data array as JSON.
		assertEquals("{\"data\":[]}", shadowOf(share).getResultIntent().getStringExtra("Friends"));

		Facebookconnect post = runFacebook(modeIntent("postCoupon").putExtra("FriendNames", " Asha")
				.putExtra("ShareBuissinessName", "Patil Traders"));
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		assertEquals("Message posted to your facebook wall!", ShadowToast.getTextOfLatestToast());
	}

	// Google+ login: no account leaves tapping l_google on the login screen; an account connects in onStart and opens Home.
	@Test
	public void googleLogin() {
		LoginActivity none = start(LoginActivity.class);
		waitFor(() -> true);
		click(none, R.id.l_google);
		assertNull(shadowOf(none).getNextStartedActivity());
		assertFalse(none.isFinishing());

		PlusClient.setAccount("Asha Rao", "asha@gmail.example");
		// With an account set, a fresh login screen signs in without any tap.
		assertSignedIn(start(LoginActivity.class), "asha@gmail.example", "Asha Rao");
	}
}
