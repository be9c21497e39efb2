/*
 * An activity that signs the user in to Facebook as soon as it is created. It then acts on the
 * "Mode" extra of its launching intent: it reads the profile for "login", reads the friends list
 * for "share", or posts a coupon message to the user's feed for "postCoupon". Control runs from
 * onCreate to authorize, then to LoginDialogListener, then to requestUserData, and ends in
 * UserRequestListener or OnWAllPostListner. Those listeners put results on the launching intent,
 * call setResult and finish. The Facebook session and its runner are static, so every instance
 * shares one login state.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebookconnect extends Activity {

	/**
	 * The Activity's ID with Facebook.
	 */
	public static String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private static final String[] PERMISSIONS = new String[] {
			"publish_stream", "email" };

	/**
	 * Built once when the class is initialised, from the APP_ID value at that moment, so assigning
	 * APP_ID later does not change this session.
	 */
	private static Facebook facebook = new Facebook(APP_ID);

	public static AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
			facebook);
	private Handler mHandler;
	String spLogoUrl = "";

	Bitmap logoBitmap = null;
	UpdateStatusListener logoutListner;
	String Mode = "";
	String fbShareFriendsName = "";
	String shareBuissinessName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Created in onCreate on the main thread, so runnables posted to it later run on the main
		// looper.
		mHandler = new Handler();

		getIntentData();

		// Log in
		facebook.authorize(this, PERMISSIONS, new LoginDialogListener());

		logoutListner = new UpdateStatusListener();
	}

	/**
	 * The caller must supply Mode, because requestUserData calls Mode.equals. The other two extras
	 * only feed the wall-post text.
	 */
	private void getIntentData() {

		Intent i = getIntent();
		Mode = i.getStringExtra("Mode");
		fbShareFriendsName = i.getStringExtra("FriendNames");
		shareBuissinessName = i.getStringExtra("ShareBuissinessName");

	}

	// User logged in successfully
	class LoginDialogListener implements Facebook.DialogListener {
		/**
		 * Authorization succeeded, so go on to the work chosen by Mode. The error and cancel paths
		 * below finish without setting a result.
		 */
		public void onComplete(Bundle values) {

			requestUserData();
		}

		public void onFacebookError(FacebookError e) {

			Toast.makeText(Facebookconnect.this,
					"Authentication with onFacebookError", Toast.LENGTH_LONG)
					.show();
			finish();
		}

		public void onError(DialogError error) {

			Toast.makeText(Facebookconnect.this,
					"Authentication with onError!", Toast.LENGTH_LONG).show();
			finish();
		}

		public void onCancel() {

			finish();

		}
	}

	// If user is logged in successfully, request user's public information
	public void requestUserData() {
		// The three checks are independent. A Mode matching none of them sends no request, and the
		// activity stays open.
		Bundle params = new Bundle();
		if (Mode.equals("login")) {
			params.putString("fields", "email,name");
			mAsyncRunner.request("me", params, new UserRequestListener());
		}

		if (Mode.equals("share")) {
			params.putString("fields", "email,first_name,last_name,friends");
			mAsyncRunner.request("me", params, new UserRequestListener());
		}
		if (Mode.equals("postCoupon")) {
			postToWall("name");
		}
	}

	/**
	 * The catch only covers exceptions thrown while building or starting the request. The response
	 * is handled in OnWAllPostListner.
	 */
	public void postToWall(String username) {

		try {
			Bundle bundle = new Bundle();

			 // If either extra is missing, string concatenation inserts the text "null" in its
			 // place.
			 String fbShareString = "I just Shared Coupon from "+shareBuissinessName+" with"
					+ fbShareFriendsName
					+ ". Get the CouponShare app or visit http://couponshare.example and login with your Facebook account to claim the coupon.";

			bundle.putString("api_key", APP_ID);
			bundle.putString("message", "Coupon share with friends");
			bundle.putString("link", "http://couponshare.example/homepage.php");
			bundle.putString("description", fbShareString);
			bundle.putString("picture",
					"http://couponshare.example/includes/images/logo.jpg");

			mAsyncRunner.request("me/feed", bundle, "POST",
					new OnWAllPostListner(), null);
		} catch (final Exception e) {
			Toast.makeText(Facebookconnect.this, "Failed to post to wall!",
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * A post_id in the returned values marks a successful post. Error and cancel both log the
	 * shared session out before finishing, and any exception from that logout is only printed.
	 */
	public class UpdateStatusListener extends BaseDialogListener {
		public void onComplete(Bundle values) {

			final String postId = values.getString("post_id");
			// finish is called before the toasts, but they still appear because a toast is not
			// tied to the activity staying open.
			finish();

			if (postId == null) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"No wall post made", Toast.LENGTH_SHORT);
				toast.show();
			} else {

				Toast.makeText(Facebookconnect.this,
						"Message posted to your facebook wall!",
						Toast.LENGTH_LONG).show();
			}
			

		}

		public void onFacebookError(FacebookError error) {

			Toast.makeText(Facebookconnect.this,
					"Facebook Error: " + error.getMessage(),
					Toast.LENGTH_SHORT).show();
			try {
				mAsyncRunner.logout(Facebookconnect.this,
						new CustomLogoutListener());
				
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}

		public void onCancel() {
			Toast.makeText(Facebookconnect.this, "Update status cancelled",
					Toast.LENGTH_SHORT).show();

			try {
				mAsyncRunner.logout(Facebookconnect.this,
						new CustomLogoutListener());
			
			} catch (Exception e) {
				e.printStackTrace();
			}

			finish();
		}
	}

	/**
	 * If a requested field is missing, getString throws a JSONException. That exception is only
	 * printed, so finish is skipped and the activity stays open with no result set.
	 */
	public class UserRequestListener extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {
			JSONObject jsonObject;
			Intent i = getIntent();
			String name = "", email = "", id = "", friends = "";
			try {
				jsonObject = new JSONObject(response);

				if (Mode.equals("login")) {
					name = jsonObject.getString("name");
					email = jsonObject.getString("email");
					id = jsonObject.getString("id");

					i.putExtra("Email", email);
					i.putExtra("Name", name);
					i.putExtra("Id", id);
					setResult(RESULT_OK, i);

				}

				if (Mode.equals("share")) {
					// The nested friends object is returned as its JSON text, and the caller must
					// parse it.
					friends = jsonObject.getString("friends");

					System.out.println("username ::::::::: " + friends);
					i.putExtra("Friends", friends);
					setResult(RESULT_OK, i);
				}

				finish();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public class OnWAllPostListner extends BaseRequestListener {
		public void onComplete(final String response, final Object state) {

			// Moves the toast, the logout and finish onto the main thread through the handler
			// created in onCreate.
			mHandler.post(new Runnable() {
				public void run() {
					// Any non-null response that is neither empty nor "false" counts as a
					// successful post. RESULT_OK is returned either way, so the caller cannot tell
					// the two outcomes apart from the result code.
					if (response != null && !response.equals("")
							&& !response.equals("false")) {
						Toast.makeText(Facebookconnect.this,
								"Message posted to your facebook wall!",
								Toast.LENGTH_SHORT).show();
						mAsyncRunner.logout(Facebookconnect.this,
								new CustomLogoutListener());
					} else {
						Toast.makeText(Facebookconnect.this,
								"Blank response.", Toast.LENGTH_LONG).show();
					}
					Intent i = getIntent();
					setResult(RESULT_OK, i);
					finish();

				}
			});
		}

	}

	/**
	 * Every logout callback is empty, so the outcome of a logout, including any failure, is
	 * ignored.
	 */
	public class CustomLogoutListener implements AsyncFacebookRunner.RequestListener {
		public void onComplete(String response, Object state) {
			
		}

		public void onIOException(IOException e, Object state) {
		}

		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {
		}

		public void onMalformedURLException(MalformedURLException e,
				Object state) {
		}

		public void onFacebookError(FacebookError e, Object state) {
		}

		
	}

}
