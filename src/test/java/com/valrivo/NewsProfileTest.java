/*
 * Covers the news, notification, profile, password, user-search, About and Help screens. Each is
 * reached by clicking through from Home, My Account or Profile_Home and starting the activity that
 * the click launched. Users are created with register, which gives mobiles 9822000001, 9822000002
 * and so on in call order and signs each user in. News images are checked by sampling a pixel of
 * the loaded bitmap, which is why native graphics mode is on. The After method clears static ids
 * on HomeActivity and Constants so that one test's sign-in does not carry into the next.
 */
package com.valrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbera.help.PreviewScreen;
import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.activities.*;
import com.valrivo.constant.Constants;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.Login;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsProfileTest extends AppTestBase {

	private final DataFetchServices dft = new DataFetchServices();
	/**
	 * This is the suffix for each mobile number. JUnit creates a new instance for each test
	 * method, so every test starts it at 1.
	 */
	private int users = 1;

	@After
	public void clearStatics() {
		HomeActivity.regId = "";
		HomeActivity.userid = "";
		Constants.userId = null;
	}

	/** Home -> News: rows with title, date and loaded image; a row opens DetailNews; share sends the short text. */
	@Test
	public void newsListDetailAndShare() {
		HomeActivity home = home("asha@x.in");
		NewsActivity news = open(home, R.id.rlt5, NewsActivity.class);
		ListView list = news.findViewById(R.id.lv_newsList);
		// getChildCount counts rows that have been laid out, so waiting for 4 means the fetched
		// news has been bound, not just received.
		waitFor(() -> list.getChildCount() == 4);
		assertEquals("Equipment rental demand rises ahead of monsoon works", text(list.getChildAt(0), R.id.tv_title));
		assertEquals("10-12-2026", text(list.getChildAt(0), R.id.tv_date));
		// The image loads asynchronously, and pixel returns 0 until a bitmap is set, so the wait
		// continues until the sampled pixel takes the expected colour.
		waitFor(() -> pixel(list.getChildAt(0).findViewById(R.id.imgDefault)) == 0xFFE65100);
		DetailNews detail = row(news, list, 1, DetailNews.class);
		assertEquals("State clears 1,200 km of rural road upgrades", text(detail, R.id.tv_title));
		assertEquals("06-12-2026", text(detail, R.id.tv_date));
		assertTrue(text(detail, R.id.tv_desc).startsWith("The state cabinet approved upgrades to 1,200 km of rural roads"));
		waitFor(() -> pixel(detail.findViewById(R.id.img_news)) == 0xFF2E7D32);
		click(detail, R.id.img_share);
		Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The description is cut raw, markup included, to its first 25 characters followed by two
		// dots, and then the store link is added.
		assertEquals("News: State clears 1,200 km of rural road upgrades\n<p>The state cabinet appr..\nRead full news at: "
				+ "https://play.google.com/store/apps/details?id=com.valrivo&hl=en", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Server down: News and Notifications say there was no reply, and the loading dialog closes. */
	@Test
	public void newsAndNotificationsWithServerDown() {
		String noReply = "Please check your database or internet.No responce from server.";
		serverDown();
		start(NewsActivity.class);
		waitForToast(noReply);
		// Clearing the toasts makes the next wait see the notification screen's own toast and not
		// the one left by News.
		ShadowToast.reset();
		NotificationActivitry notes = start(NotificationActivitry.class);
		waitForToast(noReply);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The empty message stays hidden, so a failed fetch is not treated as an empty list.
		assertFalse(shown(notes, R.id.txtShowMsg));
	}

	/** My Account -> Profile: View and Edit fill from the server; city needs a state; saving updates server and prefs; server down: no response. */
	@Test
	public void profileViewEditAndSave() throws Exception {
		register("Asha", "asha@x.in", "I am a mechanic");
		MyAccountActivity account = start(MyAccountActivity.class);
		Profile_Home menu = open(account, R.id.rltProfile, Profile_Home.class);
		open(menu, R.id.rlt2, ViewProfile.class);
		// rlt2 and rlt3 both open ViewProfile; the second one is the form that gets edited and
		// checked.
		ViewProfile profile = open(menu, R.id.rlt3, ViewProfile.class);
		// The order follows the field ids in profileTexts. JCB comes from the machine field that
		// register passes.
		String[] shown = { "Asha", "9822000001", "MAHARASHTRA", "Pune", "I am a mechanic", "JCB" };
		assertEquals(Arrays.asList(shown), profileTexts(profile));
		click(profile, R.id.tv_city);
		// The state filled in from the server does not count: the city picker still wants a state
		// picked on this screen.
		assertEquals("Please select state first", ShadowToast.getTextOfLatestToast());
		type(profile, R.id.edtFirstName, "Asha Rao");
		type(profile, R.id.edtMobileNumber, "9822000009");
		pick(profile, R.id.tv_state, "GUJRAT");
		waitFor(() -> !shown(profile, R.id.progressBar2));
		pick(profile, R.id.tv_city, "Surat");
		click(profile, R.id.btn_signup);
		waitForToast("Profile updated successfully");
		SharedPreferences prefs = context().getSharedPreferences("username", 0);
		// Saving also rewrites the username preferences, so the name and state read from there
		// change with it.
		assertEquals("Asha Rao GUJRAT", prefs.getString("name", "") + " " + prefs.getString("state", ""));
		String[] saved = { "Asha Rao", "9822000009", "GUJRAT", "Surat", "I am a mechanic", "JCB" };
		// A fresh ViewProfile reloads from the server, which shows the update was stored and not
		// just kept on screen.
		assertEquals(Arrays.asList(saved), profileTexts(start(ViewProfile.class)));
		serverDown();
		click(profile, R.id.btn_signup);
		waitForToast("Please check your database or internet.No responce from server.");
		assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	/** Profile -> Change password: the right old password changes it for login. */
	@Test
	public void changePassword() throws Exception {
		register("Asha", "asha@x.in", "Other");
		Profile_Home menu = start(Profile_Home.class);
		ChangePasswrd screen = open(menu, R.id.rlt4, ChangePasswrd.class);
		submitPassword(screen, "secret1", "newpass", "newpass");
		waitForToast("Password changed successfully");
		// A successful login carries a StatusMsg and a refused one has status 0, so the old
		// password stops working after the change.
		assertEquals("Login Successful", login("newpass").StatusMsg);
		assertEquals("0", login("secret1").status);
	}

	/** Profile -> Change password: the right old password changes it for login. */
	/** Mismatched confirm is refused on the phone; a wrong old password gets the server's message; server down: no response. */
	@Test
	public void changePasswordRules() throws Exception {
		register("Asha", "asha@x.in", "Other");
		ChangePasswrd screen = start(ChangePasswrd.class);
		// The mismatch toast is read at once without waiting, because no request is made.
		submitPassword(screen, "secret1", "newpass", "newpas");
		assertEquals("Confirm Password is not same.", ShadowToast.getTextOfLatestToast());
		submitPassword(screen, "wrong", "newpass", "newpass");
		waitForToast("Old password is incorrect");
		// The failed attempt with a wrong old password leaves secret1 working.
		assertEquals("Login Successful", login("secret1").StatusMsg);
		serverDown();
		submitPassword(screen, "secret1", "newpass", "newpass");
		waitForToast("Please check your database or internet.No responce from server.");
	}

	/** My Account -> User search: only users of the picked purpose; a row opens their details; server down: no response. */
	@Test
	public void userSearchListAndDetail() throws Exception {
		register("Asha", "asha@x.in", "I am a mechanic");
		register("Ravi", "ravi@x.in", "I have machines, looking for work");
		MyAccountActivity account = start(MyAccountActivity.class);
		UserSearch search = open(account, R.id.rltUserSearch, UserSearch.class);
		// Only Asha's purpose matches Mechanic, so Ravi is left out and exactly one row appears.
		// That row's tv_mobile holds the address, not the number.
		pick(search, R.id.relativeLayout3, "Mechanic");
		ListView list = search.findViewById(R.id.lv_UserSearch);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("Asha", text(list.getChildAt(0), R.id.txtFirstName));
		assertEquals("Pune , MAHARASHTRA", text(list.getChildAt(0), R.id.tv_mobile));
		DetailUserdetail detail = row(search, list, 0, DetailUserdetail.class);
		assertEquals(Arrays.asList("Asha", "asha@x.in", "9822000001", "Pune , MAHARASHTRA"),
				texts(detail, R.id.txtName, R.id.txtEmail, R.id.txtMobile, R.id.txtAddress));
		serverDown();
		// Picking the same choice again runs a new search, and that is how the server failure is
		// reached.
		pick(search, R.id.relativeLayout3, "Mechanic");
		waitForToast("Please check your database or internet.No responce from server.");
	}

	/** No users for a purpose, no comments on my postings: txtShowMsg. */
	@Test
	public void emptyListsShowMessage() throws Exception {
		register("Asha", "asha@x.in", "I am a mechanic");
		UserSearch search = start(UserSearch.class);
		// Nobody registered with the Operator purpose, and Asha has posted nothing, so both lists
		// come back empty.
		pick(search, R.id.relativeLayout3, "Operator");
		waitFor(() -> shown(search, R.id.txtShowMsg));
		NotificationActivitry notes = start(NotificationActivitry.class);
		waitFor(() -> shown(notes, R.id.txtShowMsg));
	}

	/** Home -> Notifications: others' comments on my machine and work, their details, and the count cleared. */
	@Test
	public void notificationsListDetailAndCount() throws Exception {
		register("Asha", "asha@x.in", "I am a mechanic");
		register("Ravi", "ravi@x.in", "Other");
		// Ravi comments once on Asha's machine and once on her work, so Home counts 2. Ravi was
		// registered second, so his mobile is 9822000002.
		dft.postMachine("DoPostMachine", "JCB 3DX", "Backhoe", "3DX", "2019", "1500", "MAHARASHTRA", "Pune", "asha@x.in", context());
		dft.postWork("DoPostWork", "Road Work", "Trenching", "Hadapsar", "MAHARASHTRA", "Pune", "asha@x.in", context());
		String machine = ((HomeEntity) dft.getOwnMachine("", "asha@x.in", context())).machineList.get(0).machine_id;
		String work = ((HomeEntity) dft.getOwnWork("", "asha@x.in", context())).workList.get(0).work_id;
		dft.postWorkComment("postWorkComment", "ravi@x.in", "asha@x.in", "Free next week?", "machine", context(), machine, "machine_id");
		dft.postWorkComment("postWorkComment", "ravi@x.in", "asha@x.in", "Can start Monday", "work", context(), work, "work_id");
		HomeActivity home = home("asha@x.in");
		assertEquals("2", text(home, R.id.txtCount));
		NotificationActivitry notes = open(home, R.id.lnrNoti, NotificationActivitry.class);
		ListView list = notes.findViewById(R.id.lv_newsList);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("Ravi has commented on your machine JCB 3DX", text(list.getChildAt(0), R.id.txtComment));
		assertEquals("Ravi has commented on your work Road Work", text(list.getChildAt(1), R.id.txtComment));
		DetailNotification detail = row(notes, list, 0, DetailNotification.class);
		assertEquals(Arrays.asList("Free next week?", "9822000002", "Ravi"),
				texts(detail, R.id.txtComment, R.id.txtMobile, R.id.txtFName));
		// onResume is called on the existing Home to mimic returning to it. The count reloads and
		// must drop to 0 once the notifications have been viewed.
		new Instrumentation().callActivityOnResume(home); // back on Home
		waitFor(() -> text(home, R.id.txtCount).equals("0"));
	}

	/** Home -> About and My Account -> Help show their text. */
	@Test
	public void aboutAndHelpShowTheirText() {
		HomeActivity home = home("asha@x.in");
		AboutActivity about = open(home, R.id.rlt6, AboutActivity.class);
		assertEquals("About", text(about, R.id.tv_title));
		assertTrue(text(about, R.id.tv_text).startsWith("Construction Connect brings together"));
		MyAccountActivity account = start(MyAccountActivity.class);
		PreviewScreen help = open(account, R.id.rltHelp, PreviewScreen.class);
		assertEquals("Help", text(help, R.id.tv_title));
		assertTrue(text(help, R.id.tv_text).startsWith("Tenders: open Tenders on the home screen"));
	}

	/** Clicks the view and starts the activity it opened, which must be of the given type. */
	private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		click(from, id);
		return start(type, started(from, type));
	}

	private static <T extends Activity> T row(Activity from, ListView list, int at, Class<T> type) {
		// The child at that position is passed as the clicked view, so the row must already be
		// laid out; callers wait on getChildCount first.
		list.performItemClick(list.getChildAt(at), at, at);
		return start(type, started(from, type));
	}

	/** Signs the user in and opens Home once its tenders and count have loaded. */
	private static HomeActivity home(String email) {
		signIn(email, "Asha", "MAHARASHTRA");
		HomeActivity home = start(HomeActivity.class);
		ViewPager pager = home.findViewById(R.id.pager);
		waitFor(() -> pager.getAdapter() != null);
		return home;
	}

	/** Signs a user up in MAHARASHTRA, Pune, password secret1 (mobiles in sign-up order) and in on this phone. */
	private void register(String name, String email, String purpose) throws Exception {
		// users++ makes the first mobile 9822000001 and the second 9822000002.
		dft.signup("Signup", name, email, "982200000" + users++, "secret1", "MAHARASHTRA", "Pune", purpose, "JCB", null, null, null,
				"web", 0, context());
		signIn(email, name, "MAHARASHTRA");
	}

	private Login login(String password) throws Exception {
		return (Login) dft.login("Login", "asha@x.in", password, context());
	}

	private static void submitPassword(ChangePasswrd screen, String old, String fresh, String confirm) {
		type(screen, R.id.edtOldPasswrd, old);
		type(screen, R.id.edtNewPassword, fresh);
		type(screen, R.id.edtConfirmPasswrd, confirm);
		click(screen, R.id.btnSubmit);
	}


	private static List<String> profileTexts(ViewProfile profile) {
		// The email is filled from the server, so its value marks the end of the load before the
		// other fields are read.
		waitFor(() -> text(profile, R.id.txtEmail).equals("asha@x.in"));
		return texts(profile, R.id.edtFirstName, R.id.edtMobileNumber, R.id.tv_state, R.id.tv_city, R.id.tv_purpose,
				R.id.edtMachinAvaible);
	}

	private static List<String> texts(Activity activity, int... ids) {
		List<String> texts = new ArrayList<>();
		for (int id : ids)
			texts.add(text(activity, id));
		return texts;
	}

	/**
	 * Reads a TextView from any view, so it works on list rows as well as whole screens.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Samples pixel (1,1). It returns 0 while the drawable is not a BitmapDrawable, which keeps
	 * pixel-based waits looping until the image has loaded.
	 */
	private static int pixel(ImageView view) {
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) : 0;
	}
}
