/*
 * Robolectric tests that drive the work screens of the app: the available-work list and its state
 * filter, the work details screen (comment, rate, save, mail, call, share), saved work, the user's
 * own work list with posting and deleting, and the post-work form. Each test first puts users,
 * works, comments and ratings in place through DataFetchServices calls, and only then starts the
 * activities. It polls with waitFor until the asynchronous loads fill the ListView adapters.
 * Statics on AvailableWorkActivity, Constants and PostWorkActivity carry state between screens, so
 * clearStatics resets them after each test. Most tests end by calling serverDown and checking the
 * failure toast.
 */
package com.valrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.lorbera.adddelete.ListOfOwnWork;
import com.lorbera.help.ShowSavedWork;
import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.activities.AvailableWorkActivity;
import com.valrivo.activities.MyAccountActivity;
import com.valrivo.activities.PostWorkActivity;
import com.valrivo.activities.WorkDetails;
import com.valrivo.constant.Constants;
import com.valrivo.database.DatabaseHelper;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.NotificationEntity;
import com.valrivo.entity.WorkAttributes;

import java.net.ServerSocket;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WorkTest extends AppTestBase {

	/**
	 * OWNER posts every work through addWork. OTHER is the visitor who opens, comments on and
	 * rates it.
	 */
	private static final String OWNER = "asha@example.com", OTHER = "ravi@example.com";
	/**
	 * Must match the toast text character for character, because waitForToast compares it with the
	 * toast that is shown.
	 */
	private static final String NO_REPLY = "Please check your database or internet.No responce from server.";

	@After
	public void clearStatics() {
		// These fields are static, so a value left by one test would still be seen by the next
		// test in the same JVM.
		AvailableWorkActivity.arrayListNoti = null;
		Constants.userId = null;
		PostWorkActivity.userid = "";
	}

	/**
	 * Every account gets the same password, "secret1", the state MAHARASHTRA, the city Pune and
	 * the source "web". Only the email, the name and the mobile number differ.
	 */
	private static void register(String email, String name, String mobile) throws Exception {
		new DataFetchServices().signup("", name, email, mobile, "secret1", "MAHARASHTRA", "Pune",
				"I have work, looking for machines", "Road Work", "", "", "", "web", 0, context());
	}

	/**
	 * The work always belongs to OWNER, with the description "Resurface 2 km" and the location
	 * "Ring Road". In the shown tests OWNER is registered before this is called.
	 */
	private static void addWork(String type, String state, String city) throws Exception {
		new DataFetchServices().postWork("", type, "Resurface 2 km", "Ring Road", state, city, OWNER, context());
	}

	/**
	 * Reads the stored work list back, so a test can check what the UI actually changed, such as
	 * notifications and avg_rating.
	 */
	private static ArrayList<WorkAttributes> works() throws Exception {
		return ((HomeEntity) new DataFetchServices().getWork("", "", context())).workList;
	}


	/**
	 * -1 means the adapter has not been set yet. This keeps a waitFor on 0 rows from passing
	 * before the list has loaded.
	 */
	private static int count(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/**
	 * The owner's mobile is a parameter so that tests can give a valid 8-digit number, such as
	 * "98765432", or a 7-digit one, such as "9876543", which the call button refuses.
	 */
	private static WorkDetails openAsOther(String ownerMobile) throws Exception {
		register(OWNER, "Asha", ownerMobile);
		register(OTHER, "Ravi", "91234567");
		addWork("Road Work", "MAHARASHTRA", "Pune");
		signIn(OTHER, "Ravi", "MAHARASHTRA");
		AvailableWorkActivity list = start(AvailableWorkActivity.class);
		ListView rows = list.findViewById(R.id.lv_worllist);
		// The list loads asynchronously. Clicking before its single row arrives would hit an empty
		// list.
		waitFor(() -> count(rows) == 1);
		rows.performItemClick(null, 0, 0);
		// Builds WorkDetails from the intent that the row click started, so the screen gets the
		// same extras as in the app.
		return start(WorkDetails.class, waitForStarted(list));
	}

	/**
	 * Depends on the rating dialog being the latest dialog shown, because the RatingBar and the
	 * submit button are looked up in it.
	 */
	private static void rate(WorkDetails details, float stars) {
		click(details, R.id.txtPlzRate);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(R.id.rtbProductRating)).setRating(stars);
		dialog.findViewById(R.id.btnSumit).performClick();
	}

	@Test // list all, filter by state, none -> message, row -> details with rating and comments
	public void availableWorkListsFiltersAndOpensDetails() throws Exception {
		register(OWNER, "Asha", "98765432");
		register(OTHER, "Ravi", "91234567");
		addWork("Road Work", "MAHARASHTRA", "Pune");
		addWork("Pipeline Trenching Work", "GUJRAT", "Surat");
		// Taken to be the Road Work that was posted first. The later checks for 4 stars and "Can
		// start Monday" on the Road Work details depend on this.
		String id = works().get(0).work_id;
		// The comment and the 4-star rating are placed before the list opens, so the details
		// screen should show them.
		new DataFetchServices().postWorkComment("", OTHER, OWNER, "Can start Monday", "work", context(), id, "work_id");
		new DataFetchServices().rate("", OTHER, 4f, id, "work", context());
		signIn(OTHER, "Ravi", "MAHARASHTRA");
		AvailableWorkActivity list = start(AvailableWorkActivity.class);
		ListView rows = list.findViewById(R.id.lv_worllist);
		// Both works are listed even though OTHER signed in with MAHARASHTRA, so the first load is
		// not filtered by the signed-in state.
		waitFor(() -> count(rows) == 2);
		pick(list, R.id.relativeLayout3, "GUJRAT");
		// Filtering by GUJRAT leaves only the Surat trenching work.
		waitFor(() -> count(rows) == 1);
		assertEquals("Pipeline Trenching Work", ((WorkAttributes) rows.getAdapter().getItem(0)).type_of_work);
		pick(list, R.id.relativeLayout3, "GOA");
		// GOA has no work, so the list empties and the message view must appear.
		waitFor(() -> count(rows) == 0);
		assertTrue(shown(list, R.id.txtShowMsg));
		pick(list, R.id.relativeLayout3, "MAHARASHTRA");
		waitFor(() -> count(rows) == 1);
		// When rows come back, the message must be hidden again.
		assertFalse(shown(list, R.id.txtShowMsg));
		rows.performItemClick(null, 0, 0);
		WorkDetails details = start(WorkDetails.class, waitForStarted(list));
		assertEquals("Road Work", text(details, R.id.type_of_work));
		assertEquals("Owner: Asha", text(details, R.id.txtOwner));
		assertEquals("Pune, MAHARASHTRA", text(details, R.id.location));
		// A delta of 0 requires exactly 4, the only rating given.
		assertEquals(4f, ((RatingBar) details.findViewById(R.id.myRatingBar)).getRating(), 0);
		ListView comments = details.findViewById(R.id.lstComment);
		assertEquals("Can start Monday", ((NotificationEntity) comments.getAdapter().getItem(0)).comment);
		serverDown();
		// The list activity is still alive behind the details screen. With the server down, the
		// filter must clear the old MAHARASHTRA row rather than keep it.
		pick(list, R.id.relativeLayout3, "GUJRAT");
		waitForToast(NO_REPLY);
		assertEquals(0, count(rows));
	}

	@Test // comment, rate, save, mail, call, share
	public void workDetailsCommentsRatesSavesMailsCallsShares() throws Exception {
		WorkDetails details = openAsOther("98765432");
		ListView comments = details.findViewById(R.id.lstComment);
		type(details, R.id.edtPostComment, "Available from June");
		click(details, R.id.imgPostCommnt);
		waitForToast("Comment Successful");
		// The new comment appears first in the list under the commenter's first name. The input
		// field is then emptied.
		assertEquals("Ravi", ((NotificationEntity) comments.getAdapter().getItem(0)).first_name);
		assertEquals("", text(details, R.id.edtPostComment));
		String notes = works().get(0).notifications;
		// notes also serves as the assertion message, so a failure prints the whole notifications
		// string. The record_id check ties the comment to this exact work.
		assertTrue(notes, notes.contains("Available from June")
				&& notes.contains("\"record_id\":\"" + works().get(0).work_id + "\""));
		rate(details, 3.5f);
		// The two spaces in the expected toast are part of the text that is matched.
		waitForToast("Rating  Successful");
		// A single 3.5 rating gives an average of "3.5".
		assertEquals("3.5", works().get(0).avg_rating);
		click(details, R.id.imgSave);
		// The toast is read at once, with no waiting, so saving must finish within the click.
		assertEquals("Saved in settings.", ShadowToast.getTextOfLatestToast());
		click(details, R.id.image_mail);
		// The started intent carries the mail intent in EXTRA_INTENT, as a chooser does. The
		// mailto part is the owner's address.
		Intent mail = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(OWNER, mail.getData().getSchemeSpecificPart());
		click(details, R.id.image_contact);
		// The owner's mobile "98765432" is dialled with a leading 0, giving "tel:098765432".
		assertEquals("tel:098765432", shadowOf(details).getNextStartedActivity().getDataString());
		click(details, R.id.imgShare);
		Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text uses the location field ("Ring Road"), not the city.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.startsWith("Project Name: Road Work, Location: Ring Road, Owner: Asha, Mobile No: 98765432"));
	}

	@Test // rules: blank comment, short number, save once, refused or unanswered comment and rating, owner sees no save/call/rate
	public void workDetailsRules() throws Exception {
		WorkDetails details = openAsOther("9876543");
		ListView comments = details.findViewById(R.id.lstComment);
		// The comment field is still empty here, so the blank-field check answers before any
		// request is made.
		click(details, R.id.imgPostCommnt);
		assertEquals("Field can not be blank", ShadowToast.getTextOfLatestToast());
		click(details, R.id.image_contact);
		assertEquals("The number entered is not a valid number.", ShadowToast.getTextOfLatestToast());
		// The refused number must not start a dial activity.
		assertNull(shadowOf(details).getNextStartedActivity());
		click(details, R.id.imgSave);
		// The second save is refused, and only one row may exist in tbl_work.
		click(details, R.id.imgSave);
		assertEquals("This work is already saved.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseHelper(context()).getReadableDatabase(), "tbl_work"));
		// Deletes the work on the server while the details screen is still open. The comment and
		// the rating that follow are then refused by the server rather than lost to a dead
		// connection.
		new DataFetchServices().getDataFromWebCall(new JSONObject().put("record_id", works().get(0).work_id)
				.put("type", "work"), Constants.deleteWorkMachine, context());
		type(details, R.id.edtPostComment, "Still open?");
		click(details, R.id.imgPostCommnt);
		waitForToast("Can not comment at thes moment");
		// A refused comment must not be added to the list shown.
		assertEquals(0, comments.getAdapter().getCount());
		rate(details, 2f);
		waitForToast("Can not rate at the moment");
		serverDown();
		// No new text is typed. This only gives the refusal toast, rather than "Field can not be
		// blank", if the refused comment at the earlier step left "Still open?" in the field.
		click(details, R.id.imgPostCommnt);
		waitForToast("Can not comment at thes moment");
		assertEquals(0, comments.getAdapter().getCount());
		// The last toast already reads "Can not rate at the moment". Resetting makes the next
		// waitFor wait for a new one.
		ShadowToast.reset();
		rate(details, 2f);
		waitForToast("Can not rate at the moment");
		signIn(OWNER, "Asha", "MAHARASHTRA");
		// Reopens the same work as its owner. Save, call and rate must be INVISIBLE, not GONE.
		WorkDetails own = start(WorkDetails.class, details.getIntent());
		for (int id : new int[] { R.id.imgSave, R.id.image_contact, R.id.txtPlzRate })
			assertEquals(View.INVISIBLE, own.findViewById(id).getVisibility());
	}

	@Test // My Account -> saved work: none -> message; saved (app restarted) -> listed, row -> details "save"
	public void savedWorkListsAndOpensDetails() throws Exception {
		// Opened before any user exists or is signed in, so there is no saved work yet.
		MyAccountActivity account = start(MyAccountActivity.class);
		click(account, R.id.rltSavedWork);
		assertTrue(shown(start(ShowSavedWork.class, waitForStarted(account)), R.id.txtShowMsg));
		click(openAsOther("98765432"), R.id.imgSave);
		// Clears the static list, as clearStatics does, for the restart that the test's comment
		// names. The row listed next must therefore come from what imgSave stored.
		AvailableWorkActivity.arrayListNoti = null;
		click(account, R.id.rltSavedWork);
		ShowSavedWork saved = start(ShowSavedWork.class, waitForStarted(account));
		assertFalse(shown(saved, R.id.txtShowMsg));
		ListView rows = saved.findViewById(R.id.lv_worllist);
		assertEquals(1, rows.getAdapter().getCount());
		rows.performItemClick(null, 0, 0);
		Intent open = waitForStarted(saved);
		// The extra key is spelled as the app reads it.
		assertEquals("save", open.getStringExtra("comming_from"));
		WorkDetails details = start(WorkDetails.class, open);
		assertEquals("Road Work", text(details, R.id.type_of_work));
		assertEquals("Owner: Asha", text(details, R.id.txtOwner));
		// Opened from the saved list, the details screen hides the save button.
		assertFalse(shown(details, R.id.imgSave));
	}

	@Test // My Account -> my work: empty, add through the post screen, listed, cross deletes
	public void myWorkPostsListsAndDeletes() throws Exception {
		register(OWNER, "Asha", "98765432");
		signIn(OWNER, "Asha", "MAHARASHTRA");
		MyAccountActivity account = start(MyAccountActivity.class);
		click(account, R.id.rltAddWork);
		// The controller is kept so the screen can be paused and resumed after posting.
		ActivityController<ListOfOwnWork> screen = Robolectric.buildActivity(ListOfOwnWork.class,
				waitForStarted(account)).setup();
		ListOfOwnWork mine = screen.get();
		ListView rows = mine.findViewById(R.id.lv_worllist);
		// Waits for an empty loaded list (0), not just for the screen to start (-1).
		waitFor(() -> count(rows) == 0);
		assertTrue(shown(mine, R.id.txtShowMsg));
		click(mine, R.id.imgButtonAdd);
		PostWorkActivity post = start(PostWorkActivity.class, waitForStarted(mine));
		pick(post, R.id.edt_worktype, "Road Work");
		pick(post, R.id.tv_state, "MAHARASHTRA");
		// The cities load after a state is picked. Picking a city before progressBar2 hides would
		// find no choices.
		waitFor(() -> !shown(post, R.id.progressBar2));
		pick(post, R.id.tv_city, "Pune");
		// The Devanagari text checks that non-ASCII input survives posting and reading back.
		type(post, R.id.edt_desc, "Resurface 2 km सड़क");
		type(post, R.id.edt_location, "Ring Road");
		click(post, R.id.btn_submit);
		waitForToast("Work added successfully");
		assertTrue(post.isFinishing());
		// The new work is only expected after a pause and resume, so the test relies on the list
		// reloading when the screen resumes.
		screen.pause().resume();
		waitFor(() -> count(rows) == 1);
		WorkAttributes work = (WorkAttributes) rows.getAdapter().getItem(0);
		assertEquals("Road Work|Resurface 2 km सड़क|Ring Road|Pune|MAHARASHTRA", work.type_of_work + "|"
				+ work.description + "|" + work.location + "|" + work.city + "|" + work.state);
		rows.performItemClick(null, 0, 0);
		WorkDetails details = start(WorkDetails.class, started(mine, WorkDetails.class));
		// The details screen shows the location as "city, state", not the "Ring Road" location
		// field.
		assertEquals("Road Work|Resurface 2 km सड़क|Pune, MAHARASHTRA", text(details, R.id.type_of_work) + "|"
				+ text(details, R.id.description) + "|" + text(details, R.id.location));
		// getView builds a fresh row view to reach its delete cross. The positive button of the
		// confirm dialog then sends the delete.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.imgCrass).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("Deleted successfully");
		waitFor(() -> count(rows) == 0);
		assertTrue(shown(mine, R.id.txtShowMsg));
	}

	@Test // transport: a server that is down is told with the time-out toast, one that never answers times out
	public void myWorkTellsServerDownOrSilent() throws Exception {
		signIn(OWNER, "Asha", "MAHARASHTRA");
		serverDown();
		start(ListOfOwnWork.class);
		// A server that cannot be reached gives both the no-reply toast and "ERROR.Time Out!!!".
		waitForToast("Please check your database or internet.No responce from server.");
		assertTrue(ShadowToast.showedToast("ERROR.Time Out!!!"));
		ShadowToast.reset();
		// The socket on a free port accepts connections but never answers. The request must time
		// out and give the same no-reply toast; the socket is closed when the block ends.
		try (ServerSocket silent = new ServerSocket(0)) {
			serverAt("http://127.0.0.1:" + silent.getLocalPort() + "/webservice/");
			start(ListOfOwnWork.class);
			waitForToast("Please check your database or internet.No responce from server.");
		}
	}

	@Test // rules: work type needed, city only after state and cleared with it, a refused or failed post or city fetch is told
	public void postWorkRules() throws Exception {
		// The signed-in account was never registered, so posting is later refused with "Please
		// login again".
		signIn("nobody@example.com", "Nobody", "GOA");
		PostWorkActivity post = start(PostWorkActivity.class);
		// With nothing picked, the work type is the first field checked.
		click(post, R.id.btn_submit);
		assertEquals("Type of work is needed", ShadowToast.getTextOfLatestToast());
		click(post, R.id.tv_city);
		assertEquals("Please select state first", ShadowToast.getTextOfLatestToast());
		// A city tap with no state picked must not open the city picker.
		assertNull(shadowOf(post).getNextStartedActivity());
		pick(post, R.id.edt_worktype, "Loading Work");
		click(post, R.id.btn_submit);
		waitForToast("Please login again");
		assertFalse(post.isFinishing());
		pick(post, R.id.tv_state, "MAHARASHTRA");
		waitFor(() -> !shown(post, R.id.progressBar2));
		click(post, R.id.tv_state);
		shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Cancelling the state picker keeps MAHARASHTRA, so its eight cities are still offered.
		assertEquals(8, pick(post, R.id.tv_city, "Pune").size());
		pick(post, R.id.tv_state, "GUJRAT");
		// Picking a new state clears the city that was picked for the old one.
		assertEquals("", text(post, R.id.tv_city));
		waitFor(() -> !shown(post, R.id.progressBar2));
		serverDown();
		// With the server down, the city fetch for the new state fails with the no-reply toast.
		pick(post, R.id.tv_state, "KARNATAKA");
		waitForToast(NO_REPLY);
		ShadowToast.reset();
		click(post, R.id.btn_submit);
		waitForToast(NO_REPLY);
		// A post that fails leaves the form open, so what was entered is kept.
		assertFalse(post.isFinishing());
	}
}
