/*
 * Shows the signed-in user's own posted work in a list, and lets the user open a row's details,
 * post new work or delete a row. onResume starts a DataLoader every time the screen becomes
 * visible. Its background step replaces home_entity_obj with the server's list for the saved
 * username, and its UI step builds a fresh adapter from that list. A row tap records the row
 * index, turns that row's notifications JSON into the static arrayListNoti and opens WorkDetails.
 * ImgClose asks for confirmation, then runs a DeleteTask, which reloads the list when the server
 * reports success. home_entity_obj, adapter and positon are shared by all of these steps.
 */
package com.lorbera.adddelete;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.activities.AvailableWorkActivity;
import com.valrivo.activities.Filter_Listview_speciality;
import com.valrivo.activities.PostWorkActivity;
import com.valrivo.activities.WorkDetails;
import com.valrivo.adapters.AddOwnWorkAdpter;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.constant.Constants;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.NotificationEntity;
import com.valrivo.entity.StateArrayList;
import com.valrivo.uitility.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfOwnWork extends Activity {
	Context								context				= this;
	private ConstantFunction				contant;
	DataFetchServices					dft;
	HomeEntity							home_entity_obj;
	StateArrayList						stateArrayList;
	/**
	 * Index of the last tapped row, set by the item click listener and read by intentPasser; it
	 * starts at 0.
	 */
	int									positon				= 0;
	ListView							lv_worklist;
	/**
	 * The same string names both the preferences file and the key within it that getWork reads.
	 */
	private static final String			PREF_NAME_PRIFRNCR	= "username";
	private Typeface					fontForTitle;
	private ImageView					imgButtonAdd;

	ImageView img_back;
	ArrayList<String>						stateList;
	AddOwnWorkAdpter			adapter;
	RelativeLayout						progressBar2;
	/**
	 * Request code that onActivityResult matches to handle a picker result.
	 */
	private static final int			GET_STATE_SELECTED	= 1;
	private TextView					tv_title;
	private TextView					txtShowMsg;
	/**
	 * Holds the selected_text returned by the picker in onActivityResult.
	 */
	String								text_state_selected		= "";
	/**
	 * Static, so one list is shared across instances; getJsonNoticatn replaces it on every row
	 * tap.
	 */
	public static ArrayList<NotificationEntity> arrayListNoti;
	
	/**
	 * Tells DataLoader which job to run; doInBackground returns the tag it handled and
	 * onPostExecute switches on it.
	 */
	enum function {
		enum_work, enum_connectionCheck
	};

	/**
	 * Life Cycles
	 * 
	 * 
	 */
	
	@Override
	protected void onResume() {
		// Android calls onResume after onCreate, so this is also the first load; it reloads again
		// after returning from PostWorkActivity or WorkDetails.
		new DataLoader().execute(function.enum_work);
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listofownwork);
		findViews();
		init();
		// Keeps the empty-list message hidden until the first load decides whether to show it.
		txtShowMsg.setVisibility(View.GONE);

	}

	/**
	 * get Object of Classes.
	 * 
	 * 
	 */

	private void init() {

		contant = new ConstantFunction(context);
		dft = new DataFetchServices();
		home_entity_obj = new HomeEntity();
		stateArrayList = new StateArrayList();
	}

	/**
	 * find All Views
	 * 
	 * 
	 */
	private void findViews() {
		fontForTitle = Typeface.createFromAsset(getAssets(), "Eras-Demi-ITC_15890.ttf");
		imgButtonAdd= (ImageView) findViewById(R.id.imgButtonAdd);
		imgButtonAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ListOfOwnWork.this,PostWorkActivity.class);
				startActivity(intent);
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(fontForTitle);
		txtShowMsg=(TextView)findViewById(R.id.txtShowMsg);
		txtShowMsg.setTypeface(fontForTitle);
		
		progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);

		img_back = (ImageView) findViewById(R.id.img_back);
		lv_worklist=(ListView)findViewById(R.id.lv_worllist);
		lv_worklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The index must be stored before intentPasser runs, because intentPasser reads
				// the field and not a parameter.
				positon = position;
				intentPasser();
			}
		});
		// set on Click Listener on Back Button.
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	public void intentPasser() {
		// intentPasser reads the row at positon, the tapped row. Its comments go to the list that
		// WorkDetails shows.
		getJsonNoticatn(adapter.getItem(positon).notifications.toString());
		AvailableWorkActivity.arrayListNoti = arrayListNoti;
		// Opens WorkDetails with the row details as extras.
		Intent dataIntent = new Intent(getApplicationContext(), WorkDetails.class);
		dataIntent.putExtra("comming_from","work");
		dataIntent.putExtra("work_id", adapter.getItem(positon).work_id.toString());
		dataIntent.putExtra("work_owner", adapter.getItem(positon).first_name.toString());
		dataIntent.putExtra("type_of_work", adapter.getItem(positon).type_of_work.toString());
		dataIntent.putExtra("location", adapter.getItem(positon).location.toString());
		dataIntent.putExtra("state", adapter.getItem(positon).state.toString());
		dataIntent.putExtra("city", adapter.getItem(positon).city.toString());
		dataIntent.putExtra("contact_no", adapter.getItem(positon).mobile_no.toString());
		dataIntent.putExtra("email", adapter.getItem(positon).email_id.toString());
		dataIntent.putExtra("description", adapter.getItem(positon).description.toString());
		// Own rows carry no rating, and WorkDetails reads this extra as a number.
		dataIntent.putExtra("rattings", adapter.getItem(positon).avg_rating.length() == 0 ? "0"
				: adapter.getItem(positon).avg_rating.toString());

		startActivity(dataIntent);
	}

	/**
	 * AsyncTask for all others.
	 * 
	 * 
	 */
	@SuppressWarnings("unused")
	public class DataLoader extends AsyncTask<function, Void, function> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressBar2.setVisibility(View.VISIBLE);
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
			// When offline, only the spinner is hidden and a toast is shown; doInBackground still
			// runs and tries the fetch.
			if(!cd.isConnectingToInternet()){
				progressBar2.setVisibility(View.INVISIBLE);
				Toast.makeText(ListOfOwnWork.this, "No Internet Connection",Toast.LENGTH_LONG).show();
			}
			
		}
		@Override
		protected function doInBackground(function... params) {
			function preFetch = null;
			switch (params[0]) {
			case enum_work:

				try {
					// A failed web call gives an object whose Error is set, which onPostExecute
					// reports. If getWork throws, home_entity_obj keeps its previous value.
					getWork();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The tag is set even when getWork threw, so onPostExecute still rebuilds the
				// adapter from whatever home_entity_obj holds.
				preFetch = function.enum_work;
				break;

			}
			return preFetch;

		}
		@Override
		protected void onPostExecute(function result) {
			progressBar2.setVisibility(View.INVISIBLE);
			// Assumes home_entity_obj.workList is never null, both from a new HomeEntity and from
			// what getOwnWork returns. A failed fetch is told instead of the empty-list message.
			if (home_entity_obj.Error.length() > 0) {
				txtShowMsg.setVisibility(View.GONE);
				Toast.makeText(ListOfOwnWork.this, "Please check your database or internet.No responce from server.",
						Toast.LENGTH_LONG).show();
			} else if (home_entity_obj.workList.size() == 0) {
				
				txtShowMsg.setVisibility(View.VISIBLE);
			} else {
				txtShowMsg.setVisibility(View.GONE);
			}
			switch (result) {
			case enum_work:
				
				// A new adapter is made on every load, so row indexes always refer to the latest
				// workList; this is also the list ImgClose reads.
				adapter = new AddOwnWorkAdpter(ListOfOwnWork.this,home_entity_obj.workList);
				lv_worklist.setAdapter(adapter);

			
				break;
			case enum_connectionCheck:
				break;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Function to get the all work list .
	 * 
	 * 
	 */
	private void getWork() throws Exception {
		
		// If no username was ever saved, the default "" is passed to getOwnWork unchanged.
		SharedPreferences settings_pref = 
				getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
		String userNamePrefer = settings_pref.
				getString(PREF_NAME_PRIFRNCR, "");
		
		// Runs on the background thread; AsyncTask makes this assignment visible to onPostExecute
		// on the UI thread.
		home_entity_obj = (HomeEntity) dft.getOwnWork("GetTender", userNamePrefer, this);
	}

	
    /**
     * function to open degree Dialog.
     * 
     * 
     */

    private void showListPicker(String msg, ArrayList<String> list_values,
    		int key) {
        // Opens the picker with a title and options; its answer comes back to onActivityResult
        // with key as the request code.
        Intent intent_1 = new Intent(this, Filter_Listview_speciality.class);
        intent_1.putExtra("title", msg);
        intent_1.putStringArrayListExtra("list_data", list_values);
        startActivityForResult(intent_1, key);

    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled picker leaves the selection and the list as
		// they were.
		if (resultCode == RESULT_OK)
			switch (requestCode) {
			case GET_STATE_SELECTED:
				text_state_selected = data.getStringExtra("selected_text");
				txtShowMsg.setVisibility(View.GONE);
				// Hides the message and reloads, so the list reflects the new selection.
				new DataLoader().execute(function.enum_work);
				
				break;



			}
	}
	/**
	 * Builds a fresh list from a JSON array, in which every element must hold all eight keys read
	 * below. A missing key throws JSONException, which is caught, so the list keeps only the
	 * entries parsed before it. For example, with three elements where the second lacks "title",
	 * the list ends with one entry. Text that is not a JSON array leaves the list empty.
	 */
	public void getJsonNoticatn(String resultNoti) {
		try {
			arrayListNoti = new ArrayList<NotificationEntity>();
			JSONArray jsonArray=new JSONArray(resultNoti);
			for(int i=0;i<jsonArray.length();i++)
			{
				NotificationEntity entityNoti = new NotificationEntity();
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				entityNoti.last_name=jsonObject.getString("last_name");
				entityNoti.first_name=jsonObject.getString("first_name");
				entityNoti.email_id=jsonObject.getString("email_id");
				entityNoti.mobile_no=jsonObject.getString("mobile_no");
				entityNoti.comment=jsonObject.getString("comment");
				entityNoti.type=jsonObject.getString("type");
				entityNoti.record_id=jsonObject.getString("record_id");
				entityNoti.title=jsonObject.getString("title");
				arrayListNoti.add(entityNoti);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public void ImgClose(View v) {
		// The tapped view's tag must hold the row index as an Integer; any other tag type throws
		// ClassCastException here.
		final Integer rowPosition = (Integer) v.getTag();
		System.out.print("" + positon);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Do you want to Delete this Work?");
		// Not cancelable, so a back press or an outside tap cannot close the dialog; the user must
		// answer Yes or No.
		alertDialogBuilder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				// Connectivity is checked when the user confirms, not when the dialog opens.
				if (contant.isOnline()) {
					// The index is looked up in home_entity_obj.workList, the same list the
					// current adapter was built from.
					new DeleteTask().execute(home_entity_obj.workList.get(rowPosition).work_id);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Please check your Internet Connection.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// The dialog is closed in both branches, whether or not the delete was started.
				dialog.cancel();
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}
	/**
	 * Shows a blocking progress dialog, posts the delete request in the background, then reports
	 * the server's answer and dismisses the dialog on every path.
	 */
	public class DeleteTask extends AsyncTask<String, Void, String> {
		private ProgressDialog pDialog;

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Loading...");
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			String data=args[0];
			JSONObject params = new JSONObject();
			// null is returned if the web call fails, so onPostExecute tells the user.
			String result = null;
			try {
				// For example, a work_id of "42" gives the body {"record_id":"42","type":"work"}.
				params.put("record_id", data);
				params.put("type", "work");
				// If the call returns null, toString throws; the exception is caught and result
				// stays null.
				result = dft.getDataFromWebCall(params, Constants.deleteWorkMachine, context).toString();
			} catch (Exception e) {
			}

			return result;

		}

		protected void onPostExecute(String result) {

			// Empty or null means the call failed or the server gave no body, which is reported to
			// the user; a refused delete closes the dialog silently.
			if (result == null || result.length() == 0) {
				pDialog.dismiss();
				Toast toast = Toast.makeText(getApplicationContext(),
						"Please check your database or internet.No responce from server.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// If status or statusMsg is missing, getString throws, and the catch below
					// dismisses the dialog without any message.
					String status = jsonObject.getString("status");
					String statusMsg = jsonObject.getString("statusMsg");

					// Only "1" counts as success: the server's message is shown and the list is
					// reloaded, so the deleted row disappears.
					if (status.equals("1")) {
						Toast toast = Toast.makeText(getApplicationContext(), statusMsg, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						new DataLoader().execute(function.enum_work);
						

						// The reload runs asynchronously, so the dialog is dismissed before the
						// new list arrives.
						pDialog.dismiss();
					} else {
						pDialog.dismiss();
					}

				} catch (Exception e) {
					pDialog.dismiss();

				}

			}
		}
	}
}
