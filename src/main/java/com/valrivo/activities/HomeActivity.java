/*
 * Runs the home screen: it wires the tile menu, reads the stored user id, sets up GCM push and
 * loads tenders into an auto-swiping pager. onCreate calls findViews and then init, which creates
 * contant, dft and home_entity_obj for later steps. It runs validationsGcm only when no GCM id is
 * saved, and starts the tender DataLoader only when online. DataLoader and NotificationCountTask
 * both write txtCount, and onResume refreshes the count every time the screen returns. The swipe
 * timer made after the tender load lives until onDestroy cancels it.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.adapters.ViewPagerAdapter;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.constant.Constants;
import com.valrivo.entity.GCMEntity;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.TenderAttributes;
import com.valrivo.uitility.ConnectionDetector;
import com.valrivo.uitility.WakeLocker;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HomeActivity extends Activity implements View.OnClickListener {
	ViewPager viewPager;
	HomeEntity home_entity_obj;
	ArrayList<TenderAttributes> tenderList = new ArrayList<TenderAttributes>();
	RelativeLayout rlt2, rlt3, rlt4, rlt5, rlt6;
	TextView tv_title, textView2, textView3, textView4, textView5, textView6;
	PagerAdapter adapter;
	// GET THE DEVICE OR REGISTRATION ID FROM GOOGLE GCM
	public static String regId = "";
	/**
	 * Static and filled in init from the "username" preference; gcm() sends it as the user id with
	 * regId.
	 */
	public static String userid = "";
	private ImageView img_menu;
	int[] flag;
	GCMEntity gcm_obj;
	private LinearLayout lnrNoti;
	private TextView txtCount;
	/**
	 * Used both as the preferences file name and as the key holding the user's email id.
	 */
	private static final String PREF_NAME_PRIFRNCR = "username";
	/**
	 * Holds a registration id only after the server accepted it, via setPreference.
	 */
	private static final String PREF_GCM_ID = "gcm_id";
	/**
	 * Broadcasts with this action and an EXTRA_MESSAGE extra are shown by mHandleMessageReceiver
	 * as toasts.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.example.buysellapp.DISPLAY_MESSAGE";
	public static final String EXTRA_MESSAGE = "message";
	DataFetchServices dft;
	private DataFetchServices datfetch;
	private ImageView imageView2;
	// GCM SENDER ID
	private String SENDER_ID = "YOUR_GCM_SENDER_ID";

	Context context = this;
	RelativeLayout progressBar2;
	ConnectionDetector connectionDetector;

	/** FUNCTION ENUM **/
	enum function {
		enum_tenderlist, enum_connectionCheck, enum_gcm
	}

	@Override
	public void onBackPressed() {
		showDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_temp);
		findViews();
		init();
		SharedPreferences settings = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
		String gcmid = settings.getString(PREF_GCM_ID, "");
		// From here on, broadcasts with DISPLAY_MESSAGE_ACTION reach mHandleMessageReceiver.
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				DISPLAY_MESSAGE_ACTION));
		// A saved id means an earlier registration reply was accepted, so GCM setup is skipped.
		if (gcmid.length()>0) {
			
		} else {
		validationsGcm();
		}
		// viewPager is looked up before DataLoader starts, because its onPostExecute sets the
		// adapter on it.
		viewPager = (ViewPager) findViewById(R.id.pager);
		// IF TO CHECK INTERNET CONNECTION AVAILABLE OR NOT
		if (contant.isOnline()) {
			// onPostExecute reads tenderList through the class, so the list is static; clearing it
			// drops entries from an earlier load.
			home_entity_obj.tenderList.clear();
			new DataLoader().execute(function.enum_tenderlist);
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Please check your Internet Connection.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Created in init. onCreate and onResume call isOnline on it, so init must run first.
	 */
	private ConstantFunction contant;

	/**
	 * init() creates helper objects and reads the stored user id
	 */
	private void init() {
		contant = new ConstantFunction(context);
		datfetch = new DataFetchServices();
		home_entity_obj = new HomeEntity();
		dft = new DataFetchServices();
		gcm_obj = new GCMEntity();
		connectionDetector = new ConnectionDetector(getApplicationContext());
		SharedPreferences settings = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
		userid = settings.getString(PREF_NAME_PRIFRNCR, "");
		Log.e("id", userid);

	}

	/**
	 * validationsGcm() for GCM Register
	 */
	private void validationsGcm() {

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		// GET REGISTRATION ID
		regId = GCMRegistrar.getRegistrationId(this);

		// IF NO REGISTRATION ID YET REGISTER WITH GCM, OTHERWISE SEND IT TO THE
		// APP SERVER
		if (regId.equals("")) {
			// This branch only starts registration; no DataLoader runs and nothing is saved here.
			GCMRegistrar.register(this, SENDER_ID);
		} else {

			// An existing id is posted to the server, and saved locally in onPostExecute only when
			// a reply came with a status other than "0".
			new DataLoader().execute(function.enum_gcm);

			GCMRegistrar.isRegisteredOnServer(this);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// onResume also runs right after onCreate, so the count is fetched at start and again on
		// each return to this screen.
		if (contant.isOnline()) {
			new NotificationCountTask().execute();
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Please check your Internet Connection.", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	@Override
	protected void onDestroy() {
		// The timer exists only after a tender load has finished, hence the null check.
		if (swipeTimer != null)
			swipeTimer.cancel();
		super.onDestroy();
	}

	/**
	 * findViews() allocate memory for views
	 */
	private void findViews() {
		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");
		/** id to show notification count **/
		lnrNoti = (LinearLayout) findViewById(R.id.lnrNoti);

		
	    imageView2 = (ImageView)findViewById(R.id.imageView2);

	    /** Notification View click  **/
	    lnrNoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the notification area opens the notification list; onResume refreshes
				// the count on return.
				Intent intent = new Intent(HomeActivity.this, NotificationActivitry.class);
				startActivity(intent);
			}
		});
	
		txtCount = (TextView) findViewById(R.id.txtCount);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(fontForTitle);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setTypeface(fontForTitle);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setTypeface(fontForTitle);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView4.setTypeface(fontForTitle);
		textView5 = (TextView) findViewById(R.id.textView5);
		textView5.setTypeface(fontForTitle);
		textView6 = (TextView) findViewById(R.id.textView6);
		textView6.setTypeface(fontForTitle);
		progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);
		img_menu = (ImageView) findViewById(R.id.img_menu);

		rlt2 = (RelativeLayout) findViewById(R.id.rlt2);
		rlt2.setOnClickListener(this);
		rlt3 = (RelativeLayout) findViewById(R.id.rlt3);
		rlt3.setOnClickListener(this);
		rlt4 = (RelativeLayout) findViewById(R.id.rlt4);
		rlt4.setOnClickListener(this);
		rlt5 = (RelativeLayout) findViewById(R.id.rlt5);
		rlt5.setOnClickListener(this);
		rlt6 = (RelativeLayout) findViewById(R.id.rlt6);
		rlt6.setOnClickListener(this);
		img_menu.setOnClickListener(this);

	}

	/**
	mHandleMessageReceiver BroadcastReceiver for receiver notification
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent must carry extras; if EXTRA_MESSAGE is absent, the toast shows "New
			// Message: null".
			String newMessage = intent.getExtras().getString(EXTRA_MESSAGE);

			// The wake lock is held only while the toast is posted.
			WakeLocker.acquire(getApplicationContext());

			Toast.makeText(getApplicationContext(), "New Message: " + newMessage,
					Toast.LENGTH_LONG).show();
			WakeLocker.release();
		}
	};

	/**
	 * gcm() for GCM Registration
	 * 
	 * @throws Exception
	 */
	private void gcm() throws Exception {
		// On success the service's reply replaces gcm_obj. After an exception the previous object
		// stays, which is the empty one from init.
		gcm_obj = (GCMEntity) dft
				.gcmEntry(userid, regId, HomeActivity.this);
	}

	/**
	 * setPreference() for set gcm id
	 */
	private void setPreference() {
		// Writes to the same "username" file that onCreate reads to decide whether GCM setup is
		// needed.
		SharedPreferences setting = context.getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(PREF_GCM_ID, regId);
		// commit writes synchronously, so the id is stored before onPostExecute returns.
		editor.commit();

	}

	/**
	 * getTenders() for get tender list
	 * @throws Exception
	 */
	private void getTenders() throws Exception {
		// The state and email default to empty strings when nothing was stored.
		SharedPreferences settings = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
		String state = settings.getString("state", "");
		String email_id = settings.getString(PREF_NAME_PRIFRNCR, "");
		// home_entity_obj is replaced only when the call succeeds; on failure the old object keeps
		// its data and gets an Error.
		home_entity_obj = (HomeEntity) dft.getTenders("GetTender", state,
				HomeActivity.this, email_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.rlt2:
			Intent i1 = new Intent(HomeActivity.this, TenderList.class);
			startActivity(i1);
			break;
		case R.id.rlt3:
			Intent i = new Intent(HomeActivity.this,
					AvailableMachineActivity.class);
			startActivity(i);
			break;
		case R.id.rlt4:
			Intent i2 = new Intent(HomeActivity.this,
					AvailableWorkActivity.class);
			startActivity(i2);
			break;
		case R.id.img_menu:
			// Unlike the tiles, the menu finishes this screen after opening MyAccountActivity, so
			// Back does not return here.
			Intent i4 = new Intent(HomeActivity.this, MyAccountActivity.class);
			startActivity(i4);
			finish();
			break;
		case R.id.rlt5:
			Intent i3 = new Intent(HomeActivity.this, NewsActivity.class);
			startActivity(i3);
			break;
		case R.id.rlt6:
			Intent i5 = new Intent(HomeActivity.this, AboutActivity.class);
			startActivity(i5);
			break;

		}

	}

	/**
	 * showDialog() for exit app
	 */
	public void showDialog() {
		// The dialog cannot be cancelled, so only Yes, which finishes the activity, or No closes
		// it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		// set dialog message
		alertDialogBuilder
				.setMessage("Do you really want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, close
						// current activity
						HomeActivity.this.finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	// AsyncTask
	public class DataLoader extends AsyncTask<function, Void, function> {

		/**
		 * Each run shows its own dialog. It can be dismissed by the user while the task keeps
		 * running, and onPostExecute dismisses it again.
		 */
		private ProgressDialog progress;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progress = new ProgressDialog(HomeActivity.this);
			progress.setMessage("Loading..");
			progress.setCancelable(true);
			progress.show();

		}

		@Override
		protected function doInBackground(function... params) {
			function result = null;
			// Only the first argument is read; each run handles one job.
			switch (params[0]) {

			case enum_tenderlist:
				try {
					getTenders();

				} catch (Exception e) {

					e.printStackTrace();
					// After an exception the old entity gets Error = "No Response", and
					// onPostExecute then shows the server toast.
					home_entity_obj.Error = "No Response";
				}
				result = function.enum_tenderlist;
				break;

			case enum_gcm:
				try {
					gcm();

				} catch (Exception e) {

					// A failed GCM call is only logged; gcm_obj keeps its old status, which the
					// check in onPostExecute then judges.
					e.printStackTrace();
				}
				result = function.enum_gcm;
				
				break;

			}
			return result;
		}

		@Override
		protected void onPostExecute(function result) {
			progress.dismiss();
			switch (result) {

			case enum_tenderlist:
				
				// The adapter is built from the static tender list and set even when Error is
				// non-empty, so the pager may show an empty or old list.
				adapter = new ViewPagerAdapter(HomeActivity.this,
						HomeEntity.tenderList, flag);
				viewPager.setAdapter(adapter);
				if (home_entity_obj.Error.length() != 0)
					Toast.makeText(getApplicationContext(),
							"Please check your database or internet.No responce from server.",
							Toast.LENGTH_LONG).show();
				
				// The tender reply also carries a notification count; NotificationCountTask may
				// overwrite it later.
				txtCount.setText(home_entity_obj.Notificationcount);
				
				
				final Handler handler = new Handler();
				final Runnable Update = new Runnable() {
					// currentPage wraps at the adapter count. With 3 pages the posts show 0, 1, 2,
					// then 0 again, and the post-increment moves on after each show.
					public void run() {
						/** To make start with first page **/
						if (currentPage == adapter.getCount()) {
							currentPage = 0;
						}
						viewPager.setCurrentItem(currentPage++, true);
					}
				};

				// The timer runs until onDestroy cancels it.
				swipeTimer = new Timer();
				// The first swipe comes after 500 ms, then one every 3000 ms. The TimerTask runs
				// on the timer's thread, so it posts Update to the handler made on the main
				// thread, which changes the pager.
				swipeTimer.schedule(new TimerTask() {

					@Override
					public void run() {
						handler.post(Update);
					}
				}, 500, 3000);
			
				
				break;

			case enum_gcm:

				// A failed call leaves the status empty, so the id is not saved.
				if (gcm_obj.status.length() != 0 && !gcm_obj.status.equalsIgnoreCase("0")) {
					setPreference();
				}
				break;

			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Fetches and shows the notification count.
	 */
	public class NotificationCountTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			SharedPreferences settings = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
			// Reads the email stored under the same "username" key that init and getTenders use.
			String username = settings.getString("username", "");

			JSONObject params = new JSONObject();
			String result = "afASF";
			try {
				params.put("email_id", username);
				params.put("action", "view");
				// Any exception while building or sending the request is swallowed, and result
				// keeps its initial value.
				result = datfetch.getDataFromWebCall(params,
						Constants.notification, context).toString();
			} catch (Exception e) {
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			// Text that parses but lacks "status" or "count" throws into the empty catch, leaving
			// the shown count unchanged.
			if (result != null && result.length() != 0) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					String count = jsonObject.getString("count");
					txtCount.setText(count);
				
				} catch (Exception e) {
				}

			} else {
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								"Please check your database or internet.No responce from server.",
								Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	
	
	
	
	/**
	 * Created in DataLoader's tender branch and cancelled in onDestroy; it drives the pager swipes
	 * through currentPage.
	 */
	private Timer swipeTimer;
	// viewpager currentpage
	int currentPage = 0;
	int NUM_PAGES = 6;

}
