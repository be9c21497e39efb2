/*
 * Lists the signed-in user's own machines and reloads them from the server each time the activity
 * resumes, so the list is fresh after returning from adding or viewing a machine. DataLoader
 * fetches on a background thread into the shared home_entity_obj, then builds a new
 * AddOwnMachineAdapter from its machineList. A row tap stores the index in positon and opens
 * MachineDetails with that row's fields. ImgClose asks for confirmation and runs DeleteTask, which
 * starts DataLoader again when the server answers with status "1". A successful GET_STATE_SELECTED
 * pick in onActivityResult also triggers a reload.
 */
package com.lorbera.adddelete;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.valrivo.activities.AvailableMachineActivity;
import com.valrivo.activities.Filter_Listview_speciality;
import com.valrivo.activities.MachineDetails;
import com.valrivo.activities.PostMachineActivity;
import com.valrivo.adapters.AddOwnMachineAdapter;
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

public class ListOfOwnMachine extends Activity {
	ListView lv_machinelist;
	DataFetchServices dft;
	RelativeLayout progressBar2;
	/**
	 * Index of the last tapped row, set by the item click listener just before intentPasser reads
	 * it; deletion uses the view tag instead.
	 */
	int positon = 0;
	private static final String PREF_NAME_PRIFRNCR = "username";
	/**
	 * Replaced by every getMachine call that returns, then read on the UI thread by onPostExecute
	 * and by the delete confirmation.
	 */
	HomeEntity home_entity_obj;
	ImageView img_back;
	StateArrayList stateArrayList;
	Context context = ListOfOwnMachine.this;
	private ConstantFunction contant;
	String text_state_selected = "";
	ArrayList<String> stateList;
	private TextView tv_title;
	/**
	 * Replaced by a new list on each getJsonNoticatn call, then handed to AvailableMachineActivity
	 * before MachineDetails starts.
	 */
	public static ArrayList<NotificationEntity> arrayListNoti;
	private TextView txtShowMsg;
	AddOwnMachineAdapter adapter;
	private ImageView imgButtonAdd;

	@Override
	protected void onResume() {
		// Runs after onCreate and after every return to this screen, so the first load and each
		// refresh start here.
		new DataLoader().execute(function.enum_machine);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listownmachin);
		findViews();
		init();
	}

	/**
	 * Must run in onCreate, because the DataLoader started in onResume uses dft and the isOnline
	 * check in ImgClose uses contant.
	 */
	private void init() {
		contant = new ConstantFunction(context);
		dft = new DataFetchServices();
		home_entity_obj = new HomeEntity();
		stateArrayList = new StateArrayList();
	}

	private void findViews() {
		// The same asset font is applied to both the title and the empty-list message.
		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(), "Eras-Demi-ITC_15890.ttf");
		imgButtonAdd = (ImageView) findViewById(R.id.imgButtonAdd);
		imgButtonAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ListOfOwnMachine.this, PostMachineActivity.class);
				startActivity(intent);
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(fontForTitle);
		txtShowMsg = (TextView) findViewById(R.id.txtShowMsg);
		txtShowMsg.setTypeface(fontForTitle);
		progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);
		lv_machinelist = (ListView) findViewById(R.id.lv_machinelist);
		lv_machinelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				positon = position;
				intentPasser();
			}
		});
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ListOfOwnMachine.this.finish();
			}
		});

	}

	/**
	 * Requires a finished load, so that adapter is set, and positon within that adapter's rows.
	 */
	public void intentPasser() {

		// The notifications are parsed into the static arrayListNoti and handed to the list that
		// MachineDetails shows before it starts. All fields come from the row at positon.
		getJsonNoticatn(adapter.getItem(positon).notifications.toString());
		AvailableMachineActivity.arrayListNoti = arrayListNoti;

		// This starts MachineDetails, with the machine's fields as string extras. Each toString()
		// throws if that field is null.
		Intent dataIntent = new Intent(getApplicationContext(), MachineDetails.class);
		dataIntent.putExtra("comming_from", "machin");
		dataIntent.putExtra("machine_id", adapter.getItem(positon).machine_id.toString());
		dataIntent.putExtra("machine_name", adapter.getItem(positon).machine_name.toString());
		dataIntent.putExtra("manufactoring_year",
				adapter.getItem(positon).manufactoring_year.toString());
		dataIntent.putExtra("description", adapter.getItem(positon).description.toString());
		dataIntent.putExtra("model", adapter.getItem(positon).model.toString());
		dataIntent.putExtra("state", adapter.getItem(positon).state.toString());
		dataIntent.putExtra("city", adapter.getItem(positon).city.toString());
		dataIntent.putExtra("owner_name", adapter.getItem(positon).first_name.toString());
		dataIntent.putExtra("contact_no", adapter.getItem(positon).contact_no.toString());
		dataIntent.putExtra("email", adapter.getItem(positon).email_id.toString());
		dataIntent.putExtra("hiring_charges",
				adapter.getItem(positon).hiring_charges.toString());
		// Own rows carry no rating, and MachineDetails reads this extra as a number.
		dataIntent.putExtra("rattings", adapter.getItem(positon).avg_rating.length() == 0 ? "0"
				: adapter.getItem(positon).avg_rating.toString());

		startActivity(dataIntent);

	}

	/**
	 * Runs on DataLoader's background thread and swaps in the HomeEntity returned for the stored
	 * username; the cast requires getOwnMachine to return that type.
	 */
	private void getMachine() throws Exception {
		// With no stored username, an empty string is sent.
		String username = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE).getString("username", "");
		home_entity_obj = (HomeEntity) dft.getOwnMachine("GetTender", username, ListOfOwnMachine.this);

	}

	/**
	 * key becomes the request code that returns in onActivityResult, where GET_STATE_SELECTED (1)
	 * stores the pick and reloads.
	 */
	private void showListPicker(String msg, ArrayList<String> list_values, int key) {
		Intent intent_1 = new Intent(this, Filter_Listview_speciality.class);
		intent_1.putExtra("title", msg);
		intent_1.putStringArrayListExtra("list_data", list_values);

		startActivityForResult(intent_1, key);

	}

	/**
	 * The enum argument picks the work, and the same value is passed on to onPostExecute to choose
	 * how the UI is updated.
	 */
	public class DataLoader extends AsyncTask<function, Void, function> {

		@Override
		protected void onPreExecute() {
			progressBar2.setVisibility(View.VISIBLE);
			super.onPreExecute();
			ConnectionDetector connectionDetector = new ConnectionDetector(getApplicationContext());
			// Offline, the spinner is hidden and a warning shown, but the task is not cancelled,
			// so doInBackground still runs.
			if (!connectionDetector.isConnectingToInternet()) {
				progressBar2.setVisibility(View.INVISIBLE);
				Toast.makeText(ListOfOwnMachine.this, "No Internet Connection", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected function doInBackground(function... params) {
			function result = null;
			// Only enum_machine does work here; any other value leaves result null.
			switch (params[0]) {
			case enum_machine:
				// A failed web call gives an object whose Error is set, which onPostExecute reports.
				// If getMachine throws, home_entity_obj keeps the object set in init() or by the
				// previous load.
				try {
					getMachine();
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = function.enum_machine;
				break;

			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(function result) {
			progressBar2.setVisibility(View.INVISIBLE);
			// A failed fetch is told instead of the empty-list message. The empty-list message and
			// the list are set together from the same machineList the adapter receives below.
			if (home_entity_obj.Error.length() > 0) {
				txtShowMsg.setVisibility(View.GONE);
				Toast.makeText(ListOfOwnMachine.this, "Please check your database or internet.No responce from server.",
						Toast.LENGTH_LONG).show();
			} else if (home_entity_obj.machineList.size() == 0) {
				txtShowMsg.setVisibility(View.VISIBLE);
			} else {
				txtShowMsg.setVisibility(View.GONE);
			}
			switch (result) {
			case enum_machine:
				// A new adapter is built on every load, so positon and the view tags index the
				// newest machineList.
				adapter = new AddOwnMachineAdapter(ListOfOwnMachine.this, home_entity_obj.machineList);
				lv_machinelist.setAdapter(adapter);

				break;

			default:
				break;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Tags passed to DataLoader; only enum_machine has its own case in either switch.
	 */
	enum function {
		enum_machine, enum_connectionCheck
	}

	/**
	 * Takes a machine_id as args[0], posts it as record_id with type "machine" to
	 * Constants.deleteWorkMachine, and expects JSON with status and statusMsg.
	 */
	public class DeleteTask extends AsyncTask<String, Void, String> {
		private ProgressDialog pDialog;

		protected void onPreExecute() {

			super.onPreExecute();
			// The dialog stays up for the whole request and is dismissed on every path through
			// onPostExecute.
			pDialog = new ProgressDialog(ListOfOwnMachine.this.context);

			pDialog.setMessage("Loading...");
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			String id = args[0];
			JSONObject params = new JSONObject();
			// null is returned if the web call fails, so onPostExecute tells the user.
			String result = null;
			try {
				params.put("record_id", id);
				params.put("type", "machine");
				result = dft.getDataFromWebCall(params, Constants.deleteWorkMachine, context).toString();

			} catch (Exception e) {

			}

			return result;
		}

		protected void onPostExecute(String result) {

			// Reached when the web call fails or returns an empty string.
			if (result == null || result.length() == 0) {
				pDialog.dismiss();

				Toast toast = Toast.makeText(ListOfOwnMachine.this.getApplicationContext(),
						"Please check your database or internet." + "No responce from server.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String status = jsonObject.getString("status");
					String statusMsg = jsonObject.getString("statusMsg");
					// Only status "1" counts as success: the server message is shown and the list
					// reloaded. Any other status just closes the dialog, and a missing key throws
					// into the catch below, which does the same.
					if (status.equals("1")) {
						Toast toast = Toast.makeText(ListOfOwnMachine.this.getApplicationContext(), statusMsg,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						new DataLoader().execute(function.enum_machine);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks fall through with no change.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case GET_STATE_SELECTED:
				text_state_selected = data.getStringExtra("selected_text");
				new DataLoader().execute(function.enum_machine);

				break;

			default:
				break;
			}
		}

	}

	private static final int GET_STATE_SELECTED = 1;

	/**
	 * Parses a JSON array of notification objects, each of which must carry all eight keys read
	 * below. The list is created before parsing, so bad JSON leaves it empty. A missing key stops
	 * the loop with the entries parsed so far; for example, in a three-item array whose second
	 * item lacks "title", one entry remains.
	 */
	public void getJsonNoticatn(String resultNoti) {
		try {

			arrayListNoti = new ArrayList<NotificationEntity>();

			JSONArray jsonArray = new JSONArray(resultNoti);

			for (int i = 0; i < jsonArray.length(); i++) {
				NotificationEntity entityNoti = new NotificationEntity();

				JSONObject jsonObject = jsonArray.getJSONObject(i);

				entityNoti.last_name = jsonObject.getString("last_name");
				entityNoti.first_name = jsonObject.getString("first_name");
				entityNoti.email_id = jsonObject.getString("email_id");
				entityNoti.mobile_no = jsonObject.getString("mobile_no");
				entityNoti.comment = jsonObject.getString("comment");
				entityNoti.type = jsonObject.getString("type");
				entityNoti.record_id = jsonObject.getString("record_id");
				entityNoti.title = jsonObject.getString("title");
				arrayListNoti.add(entityNoti);

			}
		}

		catch (JSONException e) {
			e.printStackTrace();

		}

	}

	// The clicked view's tag holds the row position of the machine to delete.
	public void ImgClose(View v) {
		// rowPosition is read when the dialog opens but used only when Yes is pressed, indexing
		// home_entity_obj.machineList as it stands then.
		final Integer rowPosition = (Integer) v.getTag();
		System.out.print("" + positon);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("Do you want to Delete this Machine?");

		alertDialogBuilder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The network check happens at confirmation time; offline, no request is made and
				// only a toast is shown.
				if (contant.isOnline()) {
					new DeleteTask().execute(home_entity_obj.machineList.get(rowPosition).machine_id);

				} else {

					Toast toast = Toast.makeText(getApplicationContext(),
							"Please check your Internet Connection.", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				// The dialog is closed in both branches, whether or not a delete was started.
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

}
