/*
 * Drives the machine-hire screens end to end against data seeded through DataFetchServices. It
 * covers listing and state filtering, the details screen with comments and ratings, the mail, call
 * and share intents, saved machines, and posting and deleting one's own machine. Most tests start
 * from seed or ashaOpensExcavator, which register Ravi and Asha, post two machines owned by Ravi
 * and one comment by Asha, and then open the first list row as Asha. Screens are chained by taking
 * the intent the previous screen started and starting the next activity with it. Asynchronous
 * loads are awaited with waitFor or waitForToast before any assertion.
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
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorbera.adddelete.ListOfOwnMachine;
import com.lorbera.help.ShowSavedMachin;
import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.activities.AvailableMachineActivity;
import com.valrivo.activities.MachineDetails;
import com.valrivo.activities.MyAccountActivity;
import com.valrivo.activities.PostMachineActivity;
import com.valrivo.constant.Constants;
import com.valrivo.entity.HomeEntity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebService;

public class MachineTest extends AppTestBase {
	/**
	 * Seeding goes through this service instead of the screens, and the tests then expect the
	 * activities to show what it stored.
	 */
	private final DataFetchServices dft = new DataFetchServices();

	/**
	 * These statics outlive any one activity, so a cached list or user id left by one test would
	 * carry into the next one.
	 */
	@After
	public void resetStatics() {
		AvailableMachineActivity.arrayListNoti = null;
		PostMachineActivity.userid = "";
		Constants.userId = null;
	}

	/**
	 * Each user gets the same password, MAHARASHTRA, Pune and purpose Other; only email, name and
	 * mobile vary. The mobile given here is the number the call intent later dials.
	 */
	private void user(String email, String name, String mobile) throws Exception {
		dft.signup("Signup", name, email, mobile, "secret1", "MAHARASHTRA", "Pune", "Other", "x", null, null, null, "web", 0,
				context());
	}

	/**
	 * Returns the new machine's id by re-reading the whole list and taking its last entry. This
	 * assumes getMachine with an empty second argument returns every machine in posting order.
	 * Description, model, year and the 4500 charge are fixed for every machine.
	 */
	private String machine(String owner, String name, String state, String city) throws Exception {
		dft.postMachine("DoPostMachine", name, name + " for hire", "M-20", "2019", "4500", state, city, owner, context());
		HomeEntity all = (HomeEntity) dft.getMachine("m", "", context());
		return all.machineList.get(all.machineList.size() - 1).machine_id;
	}

	/**
	 * Fixed fixture: Ravi owns the Excavator in Pune and the Drill Rig in Surat, and Asha has
	 * commented once on the Excavator. Tests rely on exactly two machines and one comment before
	 * they act.
	 */
	private void seed() throws Exception {
		user("ravi@site.in", "Ravi", "98765432");
		user("asha@site.in", "Asha", "91234567");
		String id = machine("ravi@site.in", "Excavator", "MAHARASHTRA", "Pune");
		machine("ravi@site.in", "Drill Rig", "GUJRAT", "Surat");
		// The comment is tied to the Excavator's id, so only that details screen lists it.
		dft.postWorkComment("c", "asha@site.in", "ravi@site.in", "Is it free in May?", "machine", context(), id, "machine_id");
	}

	private MachineDetails ashaOpensExcavator() throws Exception {
		seed();
		signIn("asha@site.in", "Asha", "MAHARASHTRA");
		// Row 0 is the Excavator because it was posted first.
		return details(0);
	}

	private static void comment(MachineDetails d, String text) {
		type(d, R.id.edtPostComment, text);
		click(d, R.id.imgPostCommnt);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static AvailableMachineActivity machines() {
		AvailableMachineActivity a = start(AvailableMachineActivity.class);
		// The adapter is set only once the fetch has finished, so a null adapter means the data
		// has not arrived yet.
		waitFor(() -> list(a, R.id.lv_machinelist).getAdapter() != null);
		return a;
	}

	/**
	 * Clicks a row, takes the intent the list started and builds MachineDetails from it, so extras
	 * such as machine_id and comming_from reach the details screen.
	 */
	private static MachineDetails details(int row) {
		AvailableMachineActivity a = machines();
		list(a, R.id.lv_machinelist).performItemClick(null, row, row);
		return start(MachineDetails.class, waitForStarted(a));
	}


	/**
	 * Returns the drawable resource id that the row image was created from. getView with a null
	 * convertView builds a fresh row for that position.
	 */
	private static int image(ListView lv, int row, int id) {
		return shadowOf(((ImageView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getDrawable())
				.getCreatedFromResId();
	}

	private static String rowText(ListView lv, int row, int id) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void availableMachinesOpenDetailsWithComments() throws Exception {
		seed();
		signIn("asha@site.in", "Asha", "MAHARASHTRA");
		AvailableMachineActivity a = machines();
		ListView lv = list(a, R.id.lv_machinelist);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("Excavator", rowText(lv, 0, R.id.rank));
		assertEquals(R.drawable.exacvator1, image(lv, 0, R.id.imgDefault));
		lv.performItemClick(null, 0, 0);
		Intent i = waitForStarted(a);
		assertEquals("machin", i.getStringExtra("comming_from"));
		MachineDetails d = start(MachineDetails.class, i);
		assertEquals("Excavator", text(d, R.id.project_name));
		assertEquals("Owner: Ravi", text(d, R.id.txtOwnerName));
		assertEquals("Pune , MAHARASHTRA", text(d, R.id.location));
		assertEquals("4500", text(d, R.id.cost));
		// A delta of 0 requires exactly 0, since nobody has rated the machine yet.
		assertEquals(0f, ((RatingBar) d.findViewById(R.id.myRatingBar)).getRating(), 0);
		ListView comments = list(d, R.id.lstComment);
		assertEquals(1, comments.getAdapter().getCount());
		assertEquals("Is it free in May?", rowText(comments, 0, R.id.txtComment));
	}

	@Test
	public void stateFilterEmptyMessageAndRowImages() throws Exception {
		// No user is signed in here, so the list is expected to load without one.
		seed();
		AvailableMachineActivity a = machines();
		ListView lv = list(a, R.id.lv_machinelist);
		// The Drill Rig row is expected to show photo_bg, unlike the Excavator's picture.
		assertEquals(R.drawable.photo_bg, image(lv, 1, R.id.imgDefault));
		// Filtering replaces the adapter instead of updating it, so the test waits for a different
		// adapter instance. Checking the count alone could pass before the reload.
		ListAdapter before = lv.getAdapter();
		pick(a, R.id.relativeLayout3, "GUJRAT");
		waitFor(() -> lv.getAdapter() != before);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Drill Rig", rowText(lv, 0, R.id.rank));
		assertEquals("GUJRAT", text(a, R.id.tv_search));
		assertFalse(shown(a, R.id.txtShowMsg));
		ListAdapter gujrat = lv.getAdapter();
		// The seed has no KARNATAKA machines, so the list empties and the empty message shows.
		pick(a, R.id.relativeLayout3, "KARNATAKA");
		waitFor(() -> lv.getAdapter() != gujrat);
		assertEquals(0, lv.getAdapter().getCount());
		assertTrue(shown(a, R.id.txtShowMsg));
	}

	@Test
	public void commentPostsAndJoinsList() throws Exception {
		MachineDetails d = ashaOpensExcavator();
		// The spaces around the text are intentional: the new row must hold the trimmed text, the
		// name must read Asha :, and the box must be cleared.
		comment(d, "  Need it for two weeks ");
		waitForToast("Comment Successful");
		ListView comments = list(d, R.id.lstComment);
		assertEquals(2, comments.getAdapter().getCount());
		assertEquals("Asha :", rowText(comments, 1, R.id.txtName));
		assertEquals("Need it for two weeks", rowText(comments, 1, R.id.txtComment));
		assertEquals("", text(d, R.id.edtPostComment));
		// Reopening the details screen loads the comments again, so a count of two shows the
		// comment was stored and not only appended to the local list.
		assertEquals(2, list(details(0), R.id.lstComment).getAdapter().getCount());
	}

	@Test
	public void ratingPostsAndReloadShowsAverage() throws Exception {
		MachineDetails d = ashaOpensExcavator();
		// Ravi rates the machine 2 through the service first, so the stored average differs from
		// Asha's 4. The open screen shows her 4 at once, while a fresh load shows (2 + 4) / 2 = 3.
		dft.rate("r", "ravi@site.in", 2f, d.getIntent().getStringExtra("machine_id"), "machine", context());
		click(d, R.id.txtPlzRate);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RatingBar) dialog.findViewById(R.id.rtbProductRating)).setRating(4f);
		// The dialog echoes the bar's value as text, so 4f is shown as 4.0.
		assertEquals("4.0", ((TextView) dialog.findViewById(R.id.txtCountRate)).getText().toString());
		dialog.findViewById(R.id.btnSumit).performClick();
		waitForToast("Rating  Successful");
		assertEquals(4f, ((RatingBar) d.findViewById(R.id.myRatingBar)).getRating(), 0);
		assertEquals(3f, ((RatingBar) details(0).findViewById(R.id.myRatingBar)).getRating(), 0);
	}

	@Test
	public void refusedCommentAndRatingAndBlankComment() throws Exception {
		MachineDetails d = ashaOpensExcavator();
		// Whitespace-only text counts as blank. The toast is read at once without waiting, because
		// no request is made.
		comment(d, "   ");
		assertEquals("Field cannot be blank", ShadowToast.getTextOfLatestToast());
		// After WebService.reset, both the comment and the rating are refused. The list stays at
		// one comment, and the typed text stays in the box so it can be sent again.
		WebService.reset();
		comment(d, "Still there?");
		waitForToast("Can not comment at the moment");
		assertEquals(1, list(d, R.id.lstComment).getAdapter().getCount());
		assertEquals("Still there?", text(d, R.id.edtPostComment));
		click(d, R.id.txtPlzRate);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSumit).performClick();
		waitForToast("Can not rate at the moment");
		// A server that gives no answer produces the same toasts as a refusal, and the text again
		// stays in the box.
		serverDown();
		comment(d, "Anyone there?");
		waitForToast("Can not comment at the moment");
		assertEquals("Anyone there?", text(d, R.id.edtPostComment));
		click(d, R.id.txtPlzRate);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSumit).performClick();
		waitForToast("Can not rate at the moment");
	}

	@Test
	public void mailCallAndShareIntents() throws Exception {
		// Mail and share are started through a chooser, so the real intent is the EXTRA_INTENT
		// inside it. The call intent is started directly, and a 0 is put before the mobile, so
		// 98765432 is dialled as tel:098765432.
		MachineDetails d = ashaOpensExcavator();
		click(d, R.id.image_mail);
		Intent mail = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("ravi@site.in", mail.getData().getSchemeSpecificPart());
		click(d, R.id.image_contact);
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:098765432", call.getData().toString());
		click(d, R.id.img_share);
		Intent share = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Machine Name: Excavator\nMachine Location: Pune,MAHARASHTRA"));
	}

	@Test
	public void shortNumberAndOwnerRules() throws Exception {
		user("mohan@site.in", "Mohan", "1234567");
		machine("mohan@site.in", "Crane", "KARNATAKA", "Mysuru");
		signIn("asha@site.in", "Asha", "MAHARASHTRA");
		MachineDetails d = details(0);
		assertTrue(shown(d, R.id.imgSave) && shown(d, R.id.image_contact) && shown(d, R.id.txtPlzRate));
		click(d, R.id.image_contact);
		assertNull(shadowOf(d).getNextStartedActivity());
		assertEquals("The number entered is not a valid number.", ShadowToast.getTextOfLatestToast());
		signIn("mohan@site.in", "Mohan", "KARNATAKA");
		MachineDetails own = details(0);
		assertFalse(shown(own, R.id.imgSave) || shown(own, R.id.image_contact) || shown(own, R.id.txtPlzRate));
	}

	@Test
	public void savedMachinesSaveOnceListAndOpen() throws Exception {
		MachineDetails d = ashaOpensExcavator();
		click(d, R.id.imgSave);
		assertEquals("Saved in settings.", ShadowToast.getTextOfLatestToast());
		click(d, R.id.imgSave);
		assertEquals("This Machin is already saved.", ShadowToast.getTextOfLatestToast());
		AvailableMachineActivity.arrayListNoti = null; // the app started again
		MyAccountActivity account = start(MyAccountActivity.class);
		click(account, R.id.rltSaveMachin);
		ShowSavedMachin saved = start(ShowSavedMachin.class, waitForStarted(account));
		ListView lv = list(saved, R.id.lv_machinelist);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("Excavator", rowText(lv, 0, R.id.rank));
		lv.performItemClick(null, 0, 0);
		Intent i = waitForStarted(saved);
		assertEquals("save", i.getStringExtra("comming_from"));
		MachineDetails again = start(MachineDetails.class, i);
		assertEquals("Owner: Ravi", text(again, R.id.txtOwnerName));
		assertFalse(shown(again, R.id.imgSave));
	}

	@Test
	public void emptyListsShowTheirMessage() throws Exception {
		signIn("asha@site.in", "Asha", "MAHARASHTRA");
		assertTrue(shown(machines(), R.id.txtShowMsg));
		assertTrue(shown(start(ShowSavedMachin.class), R.id.txtShowMsg));
		ListOfOwnMachine own = start(ListOfOwnMachine.class);
		waitFor(() -> list(own, R.id.lv_machinelist).getAdapter() != null);
		assertTrue(shown(own, R.id.txtShowMsg));
	}

	@Test
	public void myMachinesPostAndDelete() throws Exception {
		user("ravi@site.in", "Ravi", "98765432");
		signIn("ravi@site.in", "Ravi", "MAHARASHTRA");
		MyAccountActivity account = start(MyAccountActivity.class);
		click(account, R.id.rltAddMachin);
		ActivityController<ListOfOwnMachine> c = Robolectric.buildActivity(ListOfOwnMachine.class, waitForStarted(account)).setup();
		ListOfOwnMachine own = c.get();
		ListView lv = list(own, R.id.lv_machinelist);
		waitFor(() -> lv.getAdapter() != null);
		click(own, R.id.imgButtonAdd);
		PostMachineActivity post = start(PostMachineActivity.class, waitForStarted(own));
		pick(post, R.id.edt_machine_name, "Excavator");
		pick(post, R.id.tv_state, "MAHARASHTRA");
		waitFor(() -> !shown(post, R.id.progressBar2));
		// City choices load after a state is picked, and the hidden progress bar marks the end of
		// that load. The list returned when Pune is picked must have 8 entries.
		assertEquals(8, pick(post, R.id.tv_city, "Pune").size());
		type(post, R.id.edt_hiringcharge, "4500");
		type(post, R.id.edt_model, "EC210");
		click(post, R.id.btn_submit);
		waitForToast("Machine added successfully");
		// A successful post finishes the post screen.
		assertTrue(post.isFinishing());
		c.pause().resume();
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("Excavator", rowText(lv, 0, R.id.rank));
		assertEquals("Pune , MAHARASHTRA", rowText(lv, 0, R.id.country));
		lv.performItemClick(null, 0, 0);
		// A row in one's own list also opens MachineDetails, with the same field formats as the
		// public list.
		MachineDetails d = start(MachineDetails.class, started(own, MachineDetails.class));
		assertEquals("Excavator|4500|Pune , MAHARASHTRA", text(d, R.id.project_name) + "|" + text(d, R.id.cost) + "|" + text(d, R.id.location));
		// imgCrass is taken from a freshly built row. Clicking it asks for confirmation, and only
		// the positive button deletes.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.imgCrass).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("Deleted successfully");
		waitFor(() -> lv.getAdapter().getCount() == 0);
		assertTrue(shown(own, R.id.txtShowMsg));
	}

	@Test
	public void postMachineChecks() throws Exception {
		signIn("nobody@site.in", "Nobody", "MAHARASHTRA");
		PostMachineActivity post = start(PostMachineActivity.class);
		click(post, R.id.tv_city);
		assertEquals("Please select state first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(post).getNextStartedActivityForResult());
		pick(post, R.id.edt_machine_name, "Crane");
		type(post, R.id.edt_hiringcharge, "3000");
		click(post, R.id.btn_submit);
		assertEquals("Field can not be blank", ShadowToast.getTextOfLatestToast());
		pick(post, R.id.tv_state, "KARNATAKA");
		waitFor(() -> !shown(post, R.id.progressBar2));
		pick(post, R.id.tv_city, "Mysuru");
		click(post, R.id.btn_submit);
		waitForToast("Please login again");
		assertFalse(post.isFinishing());
		serverDown();
		click(post, R.id.btn_submit);
		waitForToast("Please check your database or internet.No responce from server.");
		assertFalse(post.isFinishing());
	}
}
