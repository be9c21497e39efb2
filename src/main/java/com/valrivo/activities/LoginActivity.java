/*
 * Signs a user in by email and password, through a Facebook screen, or through a Google+ account
 * held in a PlusClient. Email logins are checked locally in validations(). Each route then hands a
 * function value to DataLoader, which runs the matching DataFetchServices call off the UI thread.
 * Facebook data arrives in onActivityResult. Google data is read in onConnected once the client
 * connects; the client is connected in onStart, and a failure it reports is kept so a later tap on
 * the Google row can resolve it. On success, onPostExecute stores the email, name and state in the
 * "username" preferences, then starts HomeActivity in a cleared task.
 */
package com.valrivo.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.constant.MomentUtil;
import com.valrivo.entity.Login;
import com.valrivo.entity.SignUp;
import com.valrivo.uitility.ConnectionDetector;
import com.facebook.android.Facebookconnect;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;

/**
 * This instance is passed to PlusClient.Builder as its connection and failure listener, and it is
 * also the click listener for every tappable view.
 */
public class LoginActivity extends Activity implements
		GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener,
		PlusClient.OnAccessRevokedListener, View.OnClickListener {

	EditText edtUserName, edtPasswrd;
	Context context = this;
	Button btnSubmit;
	RelativeLayout progressBar2, relativeLayout1;
	TextView txtForgetPasswrd, register, clickhere, tv_google, tv_fb, tvSep,
			logotext;
	LinearLayout l_fb, l_google;
	/**
	 * Replaced in the background by fbsignup() or gplushsignup(). onPostExecute reads its status,
	 * so the initial empty object is what gets inspected if a call throws.
	 */
	SignUp signup_obj;
	DataFetchServices dft;

	/**
	 * Names the preferences file. The same string is also used as the key for the stored email.
	 */
	private static final String PREF_NAME_PRIFRNCR = "username";
	private static final String PREF_FOR_TWITTER_SHRE = "share_data";
	String FILENAME = "AndroidSSO_data";

	Login login_obj;
	private ConstantFunction contant;
	/**
	 * The last failure reported to onConnectionFailed, used by the Google click to start
	 * resolution. It stays null until a failure has been reported.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * The request codes and the dialog id live in separate namespaces, so
	 * DIALOG_GET_GOOGLE_PLAY_SERVICES sharing the value 1 does not clash.
	 */
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private static final int Facebook_REQUEST_CODE_SIGN_IN = 3;
	private static final int DIALOG_GET_GOOGLE_PLAY_SERVICES = 1;
	/**
	 * Static, so one client is shared across instances, and each onCreate replaces it.
	 */
	static PlusClient mPlusClient;

	private String googleEmail;
	private String googleNmae;

	String Dialog_content = "";

	/**
	 * Filled from the Facebook result. The first and last names stay "" when the full name has no
	 * space.
	 */
	String fbEmail = "", fbName = "", fbLastName = "", fbFirstName = "",
			fb_user_ID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// Only builds the client. Connecting is left to onStart.
		mPlusClient = new PlusClient.Builder(this, this, this).setActions(
				MomentUtil.ACTIONS).build();
		findView();
		init();

	}

	private void init() {
		contant = new ConstantFunction(context);
		dft = new DataFetchServices();
		login_obj = new Login();
		signup_obj = new SignUp();

	}

	@SuppressLint("ResourceAsColor")
	private void findView() {

		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");

		edtUserName = (EditText) findViewById(R.id.edtUserName);
		edtUserName.setTypeface(fontForTitle);
		edtPasswrd = (EditText) findViewById(R.id.edtPasswrd);
		edtPasswrd.setTypeface(fontForTitle);

		tv_fb = (TextView) findViewById(R.id.tv_fb);
		tv_fb.setTypeface(fontForTitle);
		tv_google = (TextView) findViewById(R.id.tv_google);
		tv_google.setTypeface(fontForTitle);
		tvSep = (TextView) findViewById(R.id.tvSep);
		tvSep.setTypeface(fontForTitle);
		txtForgetPasswrd = (TextView) findViewById(R.id.txtForgetPasswrd);
		txtForgetPasswrd.setTypeface(fontForTitle);

		clickhere = (TextView) findViewById(R.id.clickhere);
		register = (TextView) findViewById(R.id.register);
		clickhere.setTypeface(fontForTitle);
		register.setTypeface(fontForTitle);

		l_fb = (LinearLayout) findViewById(R.id.l_fb);
		l_google = (LinearLayout) findViewById(R.id.l_google);

		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);

		// Highlights the register bar while it is pressed
		relativeLayout1.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					relativeLayout1.setBackgroundColor(getResources().getColor(R.color.header_color));
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					relativeLayout1.setBackgroundResource(R.drawable.bg_bottom);

				}
				// Returning false lets the touch carry on to the click listener, so the same tap
				// still reaches onClick and opens RegistrationActivity.
				return false;
			}
		});
		logotext = (TextView) findViewById(R.id.logotext);
		logotext.setTypeface(fontForTitle);
		logotext.setShadowLayer(8.0f, 0.0f, 0.0f, Color.BLACK);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setTypeface(fontForTitle);

		progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);

		// All six views go to onClick, which dispatches on the view id.
		btnSubmit.setOnClickListener(this);
		txtForgetPasswrd.setOnClickListener(this);
		clickhere.setOnClickListener(this);
		relativeLayout1.setOnClickListener(this);
		l_google.setOnClickListener(this);
		l_fb.setOnClickListener(this);

	}

	/**
	 * Writes to the "username" preferences file: the trimmed email under "username", plus "name"
	 * and "state". commit() writes synchronously, so the values are saved before the callers start
	 * HomeActivity.
	 */
	private void setPreference(String emailid, String nameofUser, String state) {

		SharedPreferences setting = context.getSharedPreferences(
				PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("username", emailid.trim());
		editor.putString("name", nameofUser);
		editor.putString("state", state);

		editor.commit();

	}

	public void onClick(View v) {

		int id = v.getId();
		switch (id) {

		// May start DataLoader with enum_login if every check passes.
		case R.id.btnSubmit:

			validations();

			break;

		case R.id.relativeLayout1:

			Intent intentr = new Intent(this, RegistrationActivity.class);
			startActivity(intentr);

			break;

		case R.id.clickhere:

			Intent intent = new Intent(this, RegistrationActivity.class);
			startActivity(intent);
			break;

		case R.id.txtForgetPasswrd:

			Intent intent1 = new Intent(LoginActivity.this,
					ForgotPasswordActivity.class);
			startActivity(intent1);

			break;

		// A default placed mid-switch does not change dispatch, because case order does not
		// matter, so the l_fb and l_google cases are still reached.
		default:

			break;

		// Opens the Facebook screen in "login" mode. Its result returns to onActivityResult under
		// Facebook_REQUEST_CODE_SIGN_IN.
		case R.id.l_fb:

			Intent fb_intent = new Intent(LoginActivity.this,
					Facebookconnect.class);
			String mode = "login";
			fb_intent.putExtra("Mode", mode);
			startActivityForResult(fb_intent, Facebook_REQUEST_CODE_SIGN_IN);

			break;
		case R.id.l_google:

			System.out.print("");
			int available = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(LoginActivity.this);
			// If Play services are not usable, showDialog leads to onCreateDialog, and no sign-in
			// is attempted.
			if (available != ConnectionResult.SUCCESS) {
				showDialog(DIALOG_GET_GOOGLE_PLAY_SERVICES);
				break;
			}
			// Starts the resolution stored by onConnectionFailed, such as account choice. If
			// sending the intent fails, it reconnects so a fresh failure can be recorded. Other
			// exceptions are only printed.
			try {
				mConnectionResult.startResolutionForResult(LoginActivity.this,
						REQUEST_CODE_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				Log.e("TAG", "catch  == ");
				mPlusClient.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent intent) {
		// When a resolution or a Play services fix returns OK, it reconnects. A successful
		// connection then reaches onConnected, which starts the Google signup.
		if (requestCode == REQUEST_CODE_SIGN_IN
				|| requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES) {
			if (resultCode == RESULT_OK && !mPlusClient.isConnected()
					&& !mPlusClient.isConnecting()) {
				mPlusClient.connect();
			} else {
				System.out.print("");
			}
		}
		// Any result other than OK stops here, so the Facebook extras are read only on success.
		if (resultCode != RESULT_OK) {
			Log.e("Error", "Error");
			return;
		}
		if (requestCode == Facebook_REQUEST_CODE_SIGN_IN) {
			fbEmail = intent.getStringExtra("Email");
			fbName = intent.getStringExtra("Name");
			fb_user_ID = intent.getStringExtra("Id");
			String name = fbName;
			// Split the full name at its last space into first and last name
			if (name.contains(" ")) {
				// The substring starts at the last space, so it includes that space, which the
				// trim removes. For "Ana Maria Lopez" this gives last name "Lopez" and first name
				// "Ana Maria".
				fbLastName = name.substring(name.lastIndexOf(" "), name
						.length());
				fbLastName = fbLastName.trim();
				fbFirstName = name.substring(0, name.lastIndexOf(" "));
				fbFirstName = fbFirstName.trim();
			}

			if (contant.isOnline()) {

				new DataLoader().execute(function.enum_sign_fb);
			} else {

				Toast toast = Toast.makeText(getApplicationContext(),
						"Please check your Internet Connection.",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}

			Dialog_content = "Logging...";
		}

	}

	/**
	 * Takes one function value, runs the matching network call on a background thread and returns
	 * the same value, so onPostExecute knows which result object to read.
	 */
	public class DataLoader extends AsyncTask<function, Void, function> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar2.setVisibility(View.VISIBLE);
			ConnectionDetector connection = new ConnectionDetector(
					getApplicationContext());
			// When offline, it only hides the progress view and shows a toast. doInBackground
			// still runs.
			if (connection.isConnectingToInternet() == false) {
				progressBar2.setVisibility(View.INVISIBLE);
				Toast.makeText(context, "No Internet Connection",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected function doInBackground(function... params) {

			// Exceptions from the calls are printed and the enum is still returned, so
			// onPostExecute inspects whatever object the field then holds.
			function result = null;
			switch (params[0]) {
			case enum_login:
				try {
					login();
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = function.enum_login;
				break;
			case enum_sign_fb:
				try {
					fbsignup();
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = function.enum_sign_fb;
				break;

			case enum_sign_google:
				try {
					gplushsignup();
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = function.enum_sign_google;
				break;

			}
			return result;

		}

		protected void onPostExecute(function result) {

			super.onPostExecute(result);

			progressBar2.setVisibility(View.INVISIBLE);
			switch (result) {

			case enum_login:

				// Reads the login status. "0" means invalid and "" means no server response. A
				// positive integer, for example "5" parsed to 5, means success, and any other
				// number, such as "-1", is treated as invalid.
				if (login_obj.status.equalsIgnoreCase("0")) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Invalid Credential", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (login_obj.status.length() == 0) {
					Toast.makeText(getApplicationContext(), "Please check your database or internet.No responce from server.",
							Toast.LENGTH_LONG).show();
				} else if (Integer.parseInt(login_obj.status) > 0) {
					// Saves the email as typed. setPreference trims it.
					setPreference(edtUserName.getText().toString(),
							login_obj.person_name, login_obj.state);
					btnSubmit.setEnabled(true);

					Toast toast = Toast.makeText(getApplicationContext(),
							"Login Successful", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

					Intent homeIntent = new Intent(LoginActivity.this,
							HomeActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
					// HomeActivity does not return to the login screen.
					homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(homeIntent);
					finish();

				} else {

					Toast toast = Toast.makeText(getApplicationContext(),
							"Invalid Credential", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;

			case enum_sign_fb:

				// For Facebook, "0" shows a failure toast and "1" logs in. Any other status only
				// hides the progress view.
				if (signup_obj.status.equalsIgnoreCase("0")) {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Unable to login,Please try after some time",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (signup_obj.status.equalsIgnoreCase("1")) {
					// Social logins store the fixed state "MAHARASHTRA" rather than a value from
					// the server.
					setPreference(fbEmail, fbName, "MAHARASHTRA");

					Toast toast = Toast.makeText(getApplicationContext(),
							"Login Succesful", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					Intent i = new Intent(LoginActivity.this, HomeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
				}

				break;

			case enum_sign_google:

				// On failure it shows the server's message, then clears the default account and
				// disconnects, so the next attempt can pick a different account.
				if (signup_obj.status.equalsIgnoreCase("0")) {
					Toast toast = Toast.makeText(getApplicationContext(),
							signup_obj.StatusMsg, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					mPlusClient.clearDefaultAccount();
					mPlusClient.disconnect();

				} else if (signup_obj.status.equalsIgnoreCase("1")) {
					setPreference(googleEmail, googleNmae, "MAHARASHTRA");

					Toast toast = Toast.makeText(getApplicationContext(),
							"Login Succesful", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					Intent i = new Intent(LoginActivity.this, HomeActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(i);
					finish();
				}

				break;

			default:
				break;
			}

		}
	}

	enum function {
		enum_login, enum_sign_fb, enum_connectionCheck, enum_sign_google
	}

	private void validations() {

		String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
		String emailPattern2 = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+";
		if (edtUserName.getText().toString().length() == 0
				&& edtPasswrd.getText().toString().length() == 0) {
			Toast.makeText(LoginActivity.this, "Please Enter Email and Password",
					Toast.LENGTH_SHORT).show();

		} else if (edtUserName.getText().toString().length() == 0) {
			Toast.makeText(LoginActivity.this, "Please Enter Email Address",
					Toast.LENGTH_SHORT).show();

		} else if (edtPasswrd.getText().toString().length() == 0) {
			Toast.makeText(LoginActivity.this, "Please Enter Password",
					Toast.LENGTH_SHORT).show();

		} else if (!edtUserName.getText().toString().matches(emailPattern)
				&& !edtUserName.getText().toString().matches(emailPattern2)) {
			Toast.makeText(LoginActivity.this, "Please Enter Valid Email Address",
					Toast.LENGTH_SHORT).show();

		} else {

			if (contant.isOnline()) {

				new DataLoader().execute(function.enum_login);
			} else {

				Toast toast = Toast.makeText(getApplicationContext(),
						"Please check your Internet Connection.",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			}
		}

	}

	/**
	 * Sends the Facebook name, email and user id with type "fb" and 7. Every other field is null.
	 */
	private void fbsignup() throws Exception {
		signup_obj = (SignUp) dft.signup("Signup", fbName, fbEmail, null, null, null,
				null, null, null, null, fb_user_ID, null, "fb", 7, this);
	}

	private void gplushsignup() throws Exception {

		// Same call as the Facebook signup, but with type "google" and an empty id.
		signup_obj = (SignUp) dft.signup("Signup", googleNmae, googleEmail, null, null,
				null, null, null, null, null, "", null, "google", 7, this);

	}

	private void login() throws Exception {

		// Both fields are trimmed before sending, so stray spaces in the password are dropped.
		login_obj = (Login) dft.login("Dologin", edtUserName.getText().toString()
				.trim(), edtPasswrd.getText().toString().trim(), this);

	}

	/**
	 * Disconnects only when the revoke was unsuccessful, then reconnects in every case.
	 */
	@Override
	public void onAccessRevoked(ConnectionResult status) {
		Log.e("Tag", "onAccessRevoked");
		if (!status.isSuccess()) {
			mPlusClient.disconnect();
		}

		mPlusClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e("Tag", "onCollection fail");
		// Kept only for the Google click to resolve later. Nothing is shown to the user here.
		mConnectionResult = result;
	}

	/**
	 * When the client is connected, it reads the display name, falling back to the unknown_person
	 * string, and the account name, then starts the Google signup if online. Any exception is
	 * swallowed.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		System.out.print("Co");
		Log.e("Tag", "Connected");

		try {
			if (!mPlusClient.isConnected()) {
				mPlusClient.connect();

				googleNmae = mPlusClient.getCurrentPerson() != null ? mPlusClient
						.getCurrentPerson().getDisplayName()
						: getString(R.string.unknown_person);

			} else {
				googleNmae = mPlusClient.getCurrentPerson() != null ? mPlusClient
						.getCurrentPerson().getDisplayName()
						: getString(R.string.unknown_person);
				googleEmail = mPlusClient.getAccountName();
				System.out.print("");
				if (contant.isOnline()) {

					new DataLoader().execute(function.enum_sign_google);
				} else {

					Toast toast = Toast.makeText(getApplicationContext(),
							"Please check your Internet Connection.",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				}

			}
		} catch (Exception e) {
		}

	}

	/**
	 * Reconnects as soon as the connection drops.
	 */
	@Override
	public void onDisconnected() {
		Log.e("Tag", "onDisconnected");
		mPlusClient.connect();
	}

	/**
	 * Only the Play services dialog id is handled. A user-recoverable error gets the Play services
	 * dialog, whose result returns with REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES. Other errors get a
	 * plain cancelable alert.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_GET_GOOGLE_PLAY_SERVICES:

			int available = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(this);
			if (available != ConnectionResult.SUCCESS) {

				if (GooglePlayServicesUtil.isUserRecoverableError(available)) {
					System.out.print("");
					return GooglePlayServicesUtil.getErrorDialog(available,
							this, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);

				}

				return new AlertDialog.Builder(this)
						.setMessage("plus_generic_error").setCancelable(true)
						.create();
			}
			// Play services are available, so no dialog is needed
			return null;
		default:
			System.out.print("");

		}
		return super.onCreateDialog(id);
	}

	/**
	 * Connects every time the activity becomes visible. If no account is signed in yet, the
	 * failure lands in onConnectionFailed.
	 */
	@Override
	public void onStart() {
		super.onStart();
		mPlusClient.connect();
	}

}
