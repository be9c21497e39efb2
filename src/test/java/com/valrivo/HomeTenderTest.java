/*
 * Covers the home screen, the tender list and details, saved tenders and push messaging against
 * the local web service. Users and posts are created through DataFetchServices, and sessions are
 * faked with signIn. home() starts HomeActivity, records it in homes and waits for its pager to be
 * filled, because the tenders load asynchronously. stopHomes then cancels each recorded page timer
 * and clears the static fields that HomeActivity, HomeEntity and RegistrationActivity keep between
 * tests. tenders() and firstTender() follow the app's own intents from Home to the list and from
 * the list's first row to the details.
 */
package com.valrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbera.help.ShowSavedTender;
import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.activities.AboutActivity;
import com.valrivo.activities.AvailableMachineActivity;
import com.valrivo.activities.AvailableWorkActivity;
import com.valrivo.activities.HomeActivity;
import com.valrivo.activities.MyAccountActivity;
import com.valrivo.activities.NewsActivity;
import com.valrivo.activities.NotificationActivitry;
import com.valrivo.activities.RegistrationActivity;
import com.valrivo.activities.TenderDetails;
import com.valrivo.activities.TenderList;
import com.valrivo.database.ConstantClass;
import com.valrivo.entity.HomeEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeTenderTest extends AppTestBase {

	static final String ASHA = "asha@example.com";
	/**
	 * Each HomeActivity started through home() is kept here until stopHomes, because its page
	 * timer outlives the test.
	 */
	static final List<HomeActivity> homes = new ArrayList<>();

	@After
	public void stopHomes() throws Exception {
		// Homes are not destroyed here, so their page timers would post into later tests.
		for (HomeActivity home : homes)
			if (timer(home) != null)
				timer(home).cancel();
		homes.clear();
		// These statics survive between tests in the same process, so a leftover tender list or id
		// would leak into the next test.
		HomeEntity.tenderList.clear();
		HomeActivity.userid = "";
		HomeActivity.regId = "";
		RegistrationActivity.regId = "";
	}

	static Timer timer(HomeActivity home) throws Exception {
		// swipeTimer is private, so it is read by reflection; it may be null, which stopHomes
		// checks before cancelling.
		Field timer = HomeActivity.class.getDeclaredField("swipeTimer");
		timer.setAccessible(true);
		return (Timer) timer.get(home);
	}

	static void user(String email, String state) throws Exception {
		// Registers through the data layer with a fixed name, mobile, password and city Pune; only
		// email and state vary, so each call in one test needs its own email.
		new DataFetchServices().signup("Signup", "Asha", email, "9876543210", "secret1", state, "Pune", "Other",
				"Contractor", null, null, null, "web", 0, context());
	}

	static HomeActivity home() {
		HomeActivity home = start(HomeActivity.class);
		homes.add(home);
		// Waits until the pager has an adapter, which marks the tender load as finished, instead
		// of sleeping a fixed time.
		waitFor(() -> ((ViewPager) home.findViewById(R.id.pager)).getAdapter() != null);
		return home;
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lv_tenderList);
	}

	static void clickRow(ListView list, int position) {
		// The adapter builds the row view, and the position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static TenderList tenders() {
		// signIn only writes preferences, so Asha need not exist on the server for this path.
		signIn(ASHA, "Asha", "MAHARASHTRA");
		HomeActivity home = home();
		click(home, R.id.rlt2);
		// started() checks that Home's intent names TenderList, and the list is then started with
		// that same intent, extras included.
		return start(TenderList.class, started(home, TenderList.class));
	}

	static TenderDetails firstTender() {
		TenderList list = tenders();
		clickRow(list(list), 0);
		return start(TenderDetails.class, started(list, TenderDetails.class));
	}


	static GCMIntentService runService(Intent intent) {
		// startCommand(0, 1) passes no flags and start id 1, running the service once for the
		// given intent.
		return Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
	}

	static String gcmId() {
		// An empty string means no push id has been kept.
		return context().getSharedPreferences("username", 0).getString("gcm_id", "");
	}

	@Test
	public void homeShowsStateTendersCountAndMenu() throws Exception {
		user(ASHA, "MAHARASHTRA");
		user("ravi@example.com", "GUJRAT");
		DataFetchServices dft = new DataFetchServices();
		dft.postWork("PostWork", "Road Work", "Resurfacing", "Kothrud", "MAHARASHTRA", "Pune", ASHA, context());
		String work = ((HomeEntity) dft.getOwnWork("GetOwnWork", ASHA, context())).workList.get(0).work_id;
		// Ravi's single comment on Asha's own work is what precedes the count of 1 checked below.
		dft.postWorkComment("postWorkComment", "ravi@example.com", ASHA, "Free next week", "work", context(), work,
				"work_id");
		signIn(ASHA, "Asha", "MAHARASHTRA");
		HomeActivity home = home();
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals("1", text(home, R.id.txtCount));
		View page = pager.getChildAt(0);
		assertEquals("Hinjewadi-Maan Road Widening", ((TextView) page.findViewById(R.id.tv_tender_name)).getText());
		assertEquals("Road Work", ((TextView) page.findViewById(R.id.tv_type)).getText());
		assertEquals("30-06-2027", ((TextView) page.findViewById(R.id.tv_expiry_date)).getText());
		// Home joins city and state with a bare comma, while the details screen uses a spaced
		// comma.
		assertEquals("Pune,MAHARASHTRA", ((TextView) page.findViewById(R.id.tv_location)).getText());
		// The page timer moves one page at a time and wraps from the last page, 5, back to 0; each
		// wait must see the next index in turn.
		for (int shown : new int[] { 1, 2, 3, 4, 5, 0 })
			waitFor(() -> pager.getCurrentItem() == shown);
		int[] rows = { R.id.rlt2, R.id.rlt3, R.id.rlt4, R.id.rlt5, R.id.rlt6, R.id.lnrNoti };
		Class<?>[] opens = { TenderList.class, AvailableMachineActivity.class, AvailableWorkActivity.class,
				NewsActivity.class, AboutActivity.class, NotificationActivitry.class };
		// Each click must start the class at the same index in opens; started() also takes the
		// intent off the queue, so the next check sees the next start.
		for (int i = 0; i < rows.length; i++) {
			click(home, rows[i]);
			started(home, opens[i]);
		}
		// Back does not finish Home at once; it asks first, and the negative button keeps the
		// screen open.
		home.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you really want to exit?", shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(home.isFinishing());
		click(home, R.id.img_menu);
		started(home, MyAccountActivity.class);
	}

	@Test
	public void tenderListFiltersByStateAndOpensDetails() {
		TenderList list = tenders();
		assertEquals(6, list(list).getAdapter().getCount());
		pick(list, R.id.relativeLayout3, "GUJRAT");
		// Picking a state reloads the list asynchronously, so the count of 1 is awaited rather
		// than read at once.
		waitFor(() -> list(list).getAdapter().getCount() == 1);
		assertEquals("GUJRAT", text(list, R.id.tv_search));
		clickRow(list(list), 0);
		Intent details = started(list, TenderDetails.class);
		// The list hands location and phone to the details screen as extras.
		assertEquals("Ahmedabad , GUJRAT", details.getStringExtra("location"));
		assertEquals("7926581234", details.getStringExtra("contact_no"));
	}

	@Test
	public void stateFilterAllAndNone() {
		// Started without signIn or Home: All shows nine tenders, ASSAM shows none, and txtShowMsg
		// appears only for the empty list.
		TenderList list = start(TenderList.class);
		pick(list, R.id.relativeLayout3, "All");
		waitFor(() -> list(list).getAdapter().getCount() == 9);
		assertFalse(shown(list, R.id.txtShowMsg));
		pick(list, R.id.relativeLayout3, "ASSAM");
		waitFor(() -> list(list).getAdapter().getCount() == 0);
		assertTrue(shown(list, R.id.txtShowMsg));
	}

	@Test
	public void tenderDetailsSaveOnceShareAndCall() {
		TenderDetails details = firstTender();
		assertEquals("Hinjewadi-Maan Road Widening", text(details, R.id.txtProjectName));
		assertEquals("Pune , MAHARASHTRA", text(details, R.id.location));
		assertEquals("Ref. No :PMRDA/RD/2026/118", text(details, R.id.ref_no));
		click(details, R.id.imgSave);
		assertEquals("Tender Saved Successfully.", ShadowToast.getTextOfLatestToast());
		// The second save finds the tender already stored and only shows a toast.
		click(details, R.id.imgSave);
		assertEquals("This Tender is already saved.", ShadowToast.getTextOfLatestToast());
		click(details, R.id.img_share);
		// Sharing goes through a chooser, whose wrapped intent carries the tender text.
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Tender Name: Hinjewadi-Maan Road Widening"));
		click(details, R.id.image_contact);
		Intent call = shadowOf(details).getNextStartedActivity();
		// ACTION_CALL places the call directly instead of opening the dialler.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:02025501234", call.getDataString());
	}

	@Test
	public void shortNumbersAreNotCalled() {
		signIn(ASHA, "Asha", "MAHARASHTRA");
		home();
		TenderList list = start(TenderList.class);
		clickRow(list(list), 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		// Each variant copies the row's intent and swaps only contact_no, so every other extra
		// stays the same.
		TenderDetails shortNo = start(TenderDetails.class, new Intent(intent).putExtra("contact_no", "1234567"));
		click(shortNo, R.id.image_contact);
		// Seven digits are refused with a toast and nothing is started; eight digits are called
		// with a 0 in front, so 12345678 becomes tel:012345678.
		assertEquals("The number entered is not a valid number.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(shortNo).getNextStartedActivity());
		TenderDetails eight = start(TenderDetails.class, new Intent(intent).putExtra("contact_no", "12345678"));
		click(eight, R.id.image_contact);
		assertEquals("tel:012345678", shadowOf(eight).getNextStartedActivity().getDataString());
	}

	@Test
	public void savedTendersListAndOpen() {
		MyAccountActivity account = start(MyAccountActivity.class);
		click(account, R.id.rltSaveTender);
		ShowSavedTender none = start(ShowSavedTender.class, started(account, ShowSavedTender.class));
		assertTrue(shown(none, R.id.txtShowMsg));
		assertTrue(text(none, R.id.txtShowMsg).startsWith("You have not saved any tender till now."));
		// firstTender reaches the details through its own Home and list; the save made there is
		// what the next visit from the same account screen lists.
		click(firstTender(), R.id.imgSave);
		click(account, R.id.rltSaveTender);
		ShowSavedTender saved = start(ShowSavedTender.class, started(account, ShowSavedTender.class));
		assertFalse(shown(saved, R.id.txtShowMsg));
		assertEquals(1, list(saved).getAdapter().getCount());
		clickRow(list(saved), 0);
		TenderDetails details = start(TenderDetails.class, started(saved, TenderDetails.class));
		assertEquals("Hinjewadi-Maan Road Widening", text(details, R.id.txtProjectName));
		assertEquals("Rs. 6.8 Crore", text(details, R.id.cost));
		// more saved rows than one cursor window holds are all listed
		for (int i = 0; i < 40; i++)
			new ConstantClass(context()).savedTender("" + i, "Tender " + i, "0", "1", "Pune", "x".repeat(60000), "Road", "", "", "");
		// Forty rows, each with a 60000-character field, come to about 2.4 million characters;
		// with the tender saved above, 41 rows are expected.
		click(account, R.id.rltSaveTender);
		assertEquals(41, list(start(ShowSavedTender.class, started(account, ShowSavedTender.class))).getAdapter().getCount());
	}

	@Test
	public void pushRegistrationPostsIdAndNextHomeKeepsIt() throws Exception {
		user(ASHA, "MAHARASHTRA");
		signIn(ASHA, "Asha", "MAHARASHTRA");
		// The first Home for a user with no stored push id starts the registration service; its
		// intent is captured and run by hand.
		Intent registration = shadowOf(home()).getNextStartedService();
		GCMIntentService service = runService(registration);
		// StatusMsg holds the server's reply to the posted id, and this text means the id was
		// accepted.
		waitFor(() -> "GCM id updated".equals(service.gcm_obj.StatusMsg));
		home();
		assertEquals(registration.getStringExtra("registration_id"), gcmId());
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Dialogs are counted before a third Home and again after it, so exactly one new dialog
		// may appear and no service may start.
		assertNull(shadowOf(home()).getNextStartedService());
		assertEquals("only the tender load", dialogs + 1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void gcmIdNotKeptWhenServerRefusesOrIsDown() {
		signIn("nobody@example.com", "Nobody", "MAHARASHTRA");
		Intent registration = shadowOf(home()).getNextStartedService();
		home();
		assertEquals("", gcmId());
		serverDown();
		home();
		assertEquals("", gcmId());
		ShadowToast.reset();
		// Run with the server unreachable, the captured registration times out and shows this
		// toast.
		runService(registration);
		waitForToast("ERROR.Time Out!!!");
	}

	@Test
	public void homeTimerStopsAtDestroy() throws Exception {
		signIn(ASHA, "Asha", "MAHARASHTRA");
		HomeActivity home = home();
		// A cancelled java.util.Timer throws IllegalStateException on any later schedule, so the
		// throw shows that onDestroy cancelled swipeTimer.
		new Instrumentation().callActivityOnDestroy(home);
		assertThrows(IllegalStateException.class, () -> timer(home).schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
	}

	@Test
	public void pushMessageNotifiesAndOpenHomeToasts() {
		signIn(ASHA, "Asha", "MAHARASHTRA");
		// A stored gcm_id keeps Home from starting registration, so only the message path runs.
		context().getSharedPreferences("username", 0).edit().putString("gcm_id", "stored-id").commit();
		home();
		// A RECEIVE intent with a price extra is treated as a push message: it is shown as a toast
		// over the open Home and posted as a notification.
		runService(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("price", "Cement at Rs. 380 a bag"));
		waitForToast("New Message: Cement at Rs. 380 a bag");
		Notification n = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("Construction Connect", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Cement at Rs. 380 a bag", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's tap intent opens HomeActivity.
		assertEquals(HomeActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
