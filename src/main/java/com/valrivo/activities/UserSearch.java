/*
 * Finds registered users by purpose and opens a tapped user's details. Tapping the search bar
 * opens Filter_Listview_speciality with the six purposes; the returned choice sets strPurpose and
 * starts SearchTask. SearchTask sends {"purpose": strPurpose} to the user search endpoint in the
 * background. Back on the UI thread, it parses the JSON reply into NotificationAtribute items in
 * home_entity_obj.arraLIstNotification and shows them through AdapterUserSearch. Row taps read
 * that same list by position, so the adapter and the click handler must stay on one list.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.valrivo.adapters.AdapterUserSearch;
import com.valrivo.constant.Constants;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.NotificationAtribute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserSearch extends Activity {
	private final static String PREF_NAME_PRIFRNCR="username";
	/**
	 * Request code for the purpose picker, matched again in onActivityResult.
	 */
	private final static int GET_PURPOSE_SELECTED = 3;
	ListView lv_newsList;
	private TextView txtShowMsg;
	DataFetchServices dft;
	HomeEntity home_entity_obj;
	AdapterUserSearch adapter;
	private TextView tv_title, tv_search;
	RelativeLayout progressBar2;
	private RelativeLayout relativeLayout3;

	enum function {

		enum_news, enum_connectionCheck
	}
	private String text_purpose_selected;
	
    ArrayList<String> purposeList;
	ArrayList<NotificationAtribute> arrayListNoti;
	  ImageView img_back;
	  /**
	   * Purpose sent to the server; it starts as "Machine Owner" and changes only when the picker
	   * returns one of the six known options.
	   */
	  String strPurpose="Machine Owner";
	  
	  /**************CONTEXT**********/
		Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_search);
		init();
		findViews();
		txtShowMsg.setVisibility(View.GONE);

	}

	/**
	 * These six purposes are the only choices the picker offers, and they match the strings
	 * checked in onActivityResult.
	 */
	private void init() {
		dft = new DataFetchServices();
		home_entity_obj = new HomeEntity();
		purposeList = new ArrayList<String>();
		purposeList.add("Machine Owner");
		purposeList.add("Work Provider");
		purposeList.add("Operator");
		purposeList.add("Spare Parts Shop Owner");
		purposeList.add("Mechanic");
		purposeList.add("Other");
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case (GET_PURPOSE_SELECTED):

				text_purpose_selected = data.getStringExtra("selected_text");
				tv_search.setText(text_purpose_selected);
				// Each known option, compared ignoring case, sets strPurpose to its fixed
				// spelling, so "operator" becomes "Operator"; text that matches none leaves the
				// previous strPurpose in place.
				if (text_purpose_selected.equalsIgnoreCase("Machine Owner")) {
					strPurpose="Machine Owner";
				}
				else if (text_purpose_selected.equalsIgnoreCase("Work Provider")) {
					strPurpose="Work Provider";
				}
				if (text_purpose_selected.equalsIgnoreCase("Operator")) {
					strPurpose="Operator";
				}
				if (text_purpose_selected.equalsIgnoreCase("Spare Parts Shop Owner")) {
					strPurpose="Spare Parts Shop Owner";
				}
				if (text_purpose_selected.equalsIgnoreCase("Mechanic")) {
					strPurpose="Mechanic";
				}
				if (text_purpose_selected.equalsIgnoreCase("Other")) {
					strPurpose="Other";
				}

				// The empty-result message is hidden before each new search; onPostExecute shows
				// it again if the server status is not "1".
				txtShowMsg.setVisibility(View.GONE);
				new SearchTask().execute();
				break;
			default:
				break;
			}
		}

	}
	private void findViews() {
		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");

		txtShowMsg = (TextView) findViewById(R.id.txtShowMsg);
		txtShowMsg.setTypeface(fontForTitle);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(fontForTitle);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setTypeface(fontForTitle);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		relativeLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListPicker("Select your purpose", purposeList,
						GET_PURPOSE_SELECTED);
			}
		});

		lv_newsList = (ListView) findViewById(R.id.lv_UserSearch);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		lv_newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Each extra comes from the list item at the tapped position; note that the
					// item's comment field is sent under the key "date".
					Intent i = new Intent(UserSearch.this, DetailUserdetail.class);
					i.putExtra("title", home_entity_obj.arraLIstNotification.get(position).title);
					i.putExtra("date", home_entity_obj.arraLIstNotification.get(position).comment);
					i.putExtra("email_id", home_entity_obj.arraLIstNotification.get(position).email_id);
					i.putExtra("first_name", home_entity_obj.arraLIstNotification.get(position).first_name);
					i.putExtra("last_name", home_entity_obj.arraLIstNotification.get(position).last_name);
					i.putExtra("mobile_no", home_entity_obj.arraLIstNotification.get(position).mobile_no);
					i.putExtra("state", home_entity_obj.arraLIstNotification.get(position).state);
					i.putExtra("city", home_entity_obj.arraLIstNotification.get(position).city);
					startActivity(i);
			}
		});
	}

	private void showListPicker(String msg, ArrayList<String> list_values,
			int key) {
		Intent intent_1 = new Intent(this, Filter_Listview_speciality.class);
		intent_1.putExtra("title", msg);
		intent_1.putStringArrayListExtra("list_data", list_values);
		startActivityForResult(intent_1, key);
	}
//	Call Async Task
	public class SearchTask extends AsyncTask<String, Void, String> {
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/**********PROGRESS BAR TITLE***********/
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("Loading...");
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... args) {
			// Stays null when the call fails, so onPostExecute shows the no-response message.
			String result = null;
			JSONObject params = new JSONObject();
			try {
				// The request body is a JSON object with the single key "purpose", for example
				// {"purpose":"Mechanic"}.
				params.put("purpose", strPurpose);
				Object objReturn = dft.getDataFromWebCall(params, Constants.userSearch, context);
				result = objReturn.toString();
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && result.length() != 0) {
				try {
	                 // The old results are cleared before parsing, and the shown list with them.
	                 home_entity_obj.arraLIstNotification.clear();
	                 if (adapter != null) adapter.notifyDataSetChanged();
					JSONObject jsonObject = new JSONObject(result);
					// Only status "1" counts as a hit; the users field holds a JSON array as a
					// string, which is parsed a second time into a JSONArray.
					if (jsonObject.getString("status").equals("1")) {
						String users = jsonObject.getString("users");

						JSONArray jsonArray = new JSONArray(users);
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonSecObject = jsonArray.getJSONObject(i);
							NotificationAtribute noti = new NotificationAtribute();
							// Each user's working_state and working_city are stored as state and
							// city, and the row click passes them on as "state" and "city".
							noti.address = jsonSecObject.getString("address");
							noti.email_id = jsonSecObject.getString("email_id");
							noti.first_name = jsonSecObject.getString("first_name");
							noti.last_name = jsonSecObject.getString("last_name");
							noti.mobile_no = jsonSecObject.getString("mobile_no");
							noti.state = jsonSecObject.getString("working_state");
							noti.city= jsonSecObject.getString("working_city");
							noti.purpose=jsonSecObject.getString("purpose");
							home_entity_obj.arraLIstNotification.add(noti);
						}
						// Each successful search sets a fresh adapter over the same list object
						// that the click handler reads.
						adapter = new AdapterUserSearch(getApplicationContext(),home_entity_obj.arraLIstNotification);
						lv_newsList.setAdapter(adapter);
				} else {
					txtShowMsg.setVisibility(View.VISIBLE);
				}
				} catch (Exception e) {
					// Any JSON error, such as a missing key, ends parsing here and shows the
					// no-response toast.
					Toast.makeText(getApplicationContext(), "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
				}
			} else {
				// A null or empty reply, including one from a failed call, gets a centred toast
				// and leaves the list as already cleared or shown.
				Toast toast = Toast.makeText(getApplicationContext(),
						 "Please check your database or internet.No responce from server.",						    
						 Toast.LENGTH_LONG);
	             toast.setGravity(Gravity.CENTER, 0, 0);
	             toast.show();
			}
			pDialog.dismiss();
		}

	}
}
