package com.valrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrivo.activities.Filter_Listview_speciality;
import com.valrivo.constant.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/**
 * Shared test frame: the web-service stand-in on a free local port, the app pointed at it, and
 * waits for the app's AsyncTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * start(0) takes any free port and returns it, so no fixed port has to be free.
	 */
	private static final String SERVER = "http://127.0.0.1:" + WebService.start(0) + "/webservice/";

	static {
		// Set before the app's Constants class loads, so its endpoints point at the stand-in.
		System.setProperty("valrivo.commonurl", SERVER);
	}

	@Before
	public void resetServer() {
		// Empties server data and undoes an earlier serverDown, since the Constants fields are
		// static and outlive a test.
		WebService.reset();
		serverAt(SERVER);
	}

	/** Points the app at a closed local port, so each of its web calls fails to connect. */
	protected static void serverDown() {
		serverAt("http://127.0.0.1:1/webservice/");
	}

	/**
	 * Every endpoint field is rebuilt from the base; one left out would still point at the
	 * previous server.
	 */
	protected static void serverAt(String url) {
		Constants.commonurl = url;
		Constants.notification = url + "getNotificationList.php";
		Constants.myprofile = url + "profile.php";
		Constants.userSearch = url + "user_searching.php";
		Constants.change_Passwrd = url + "update_password.php";
		Constants.deleteWorkMachine = url + "deleteUserAddedData.php";
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Stores a signed-in user the way LoginActivity does. */
	protected static void signIn(String email, String name, String state) {
		context().getSharedPreferences("username", 0).edit().putString("username", email)
				.putString("name", name).putString("state", state).commit();
	}

	protected static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(context(), type));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs posted results before each check; the 10 ms sleep gives background
			// tasks time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Waits for the activity to start another one and returns its intent. */
	protected static Intent waitForStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so it is kept here for the caller.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the activity to start another one, which must be of the given type, and returns its intent. */
	protected static Intent started(Activity from, Class<?> type) {
		Intent next = waitForStarted(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idles once so handlers posted by the click run before the caller checks toasts or
		// dialogs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the view that opens the list picker, picks the item there and hands the choice back
	 * to the caller; returns the items the picker offered.
	 */
	protected static List<String> pick(Activity caller, int id, String item) {
		click(caller, id);
		// The picker was started for a result; its intent is replayed here to build it.
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		Activity picker = start(Filter_Listview_speciality.class, request);
		ListView list = picker.findViewById(R.id.list_view);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			items.add((String) list.getItemAtPosition(i));
		// The item must be spelled as listed; one not offered gives index -1.
		int i = items.indexOf(item);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		assertTrue(picker.isFinishing());
		// Hands the picker's result to the caller's onActivityResult, as the system would.
		shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return items;
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
