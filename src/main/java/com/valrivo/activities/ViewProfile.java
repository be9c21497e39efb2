/*
 * Shows and edits the signed-in user's profile. On start it posts the stored email to the profile
 * endpoint and fills the form from the returned JSON. The save button posts the edited name,
 * mobile number and working state and city back to the same endpoint. State and city are chosen
 * through a separate list activity started for a result, and choosing a state starts a background
 * city fetch whose list later feeds the city picker. The email stored in shared preferences links
 * the two requests, and a successful save writes the new name and state back there.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.activities.RegistrationActivity.function;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.constant.Constants;
import com.valrivo.entity.SignUp;
import com.valrivo.entity.StateArrayList;
import com.valrivo.uitility.ConnectionDetector;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen for the stored user's profile; stateList is shared between the two pickers, holding
 * states when the state picker opens and the fetched cities after a state is chosen.
 */
public class ViewProfile extends Activity implements OnClickListener {
	EditText edtFirstName;
	private EditText edtPassword, edtAge;
	private TextView edtMachinAvaible;
	EditText edtMobileNumber;
	TextView txtEmail;
	ImageView img_back;
	private TextView tv_tittle;

	TextView tv_purpose, tv_city, tv_signup_title, tv_state;
	SignUp signup_obj;
	Button btn_signup;
	EditText edtadd, edttypeofmachine;
	DataFetchServices dft;
	ArrayList<String> stateList;
	private StateArrayList stateArrayList;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * which picker answered.
	 */
	private static final int GET_STATE_SELECTED = 1;
	private static final int GET_CITY_SELECTED = 2;
	private static final int GET_PURPOSE_SELECTED = 3;
	/**
	 * Set only from picker results, so a state shown from the loaded profile does not satisfy the
	 * city listener's check.
	 */
	private String text_state_selected, text_city_selected;
	private String text_purpose_selected;
	RelativeLayout progressBar2;
	/**
	 * Activity context kept for dialogs, preferences and the web-call helper used inside the inner
	 * tasks.
	 */
	Context context = this;
	/**
	 * Used both as the preferences file name and as the key under which the user's email is
	 * stored.
	 */
	private static final String PREF_NAME_PRIFRNCR = "username";
	private ArrayList<String> purposeList;
	private ConstantFunction contant;

	/**
	 * Builds the views first, then checks connectivity; when online it starts a ProfileTask in
	 * view mode, otherwise it only shows a centred toast and the form stays empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide title from
														// activities
		setContentView(R.layout.my_profile_inner);
		findViews();
		init();
		contant = new ConstantFunction(context);
		if (contant.isOnline()) {
			ProfileTask task = new ProfileTask();
			task.execute("view");
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"Please check your Internet Connection.",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Creates the service helper and data holders before any listener can fire; the stateArrayList
	 * made here supplies the first state list and is later replaced by the city fetch.
	 */
	private void init() {
		dft = new DataFetchServices();
		signup_obj = new SignUp();
		stateArrayList = new StateArrayList();
		purposeList = new ArrayList<String>();
		purposeList.add("I am Looking for earthmoving work");
		purposeList.add("I am Looking for earthmoving machine");
		purposeList.add("I am an Operator");
		purposeList.add("I have Spare Parts Shop");
		purposeList.add("I am a mechanic");
		purposeList.add("Other");

	}

	/**
	 * Looks up the form's views, applies the title font from assets and wires the listeners; the
	 * age field is hidden, though the loaded profile still writes into it.
	 */
	private void findViews() {
//		 Typeface
		Typeface fontForTitle = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Eras-Demi-ITC_15890.ttf");
		tv_tittle = (TextView) findViewById(R.id.tv_signup_title);
		tv_tittle.setTypeface(fontForTitle);
		edtFirstName = (EditText) findViewById(R.id.edtFirstName);
		edtFirstName.setTypeface(fontForTitle);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		txtEmail = (TextView) findViewById(R.id.txtEmail);
		txtEmail.setTypeface(fontForTitle);
		edtadd = (EditText) findViewById(R.id.edtadd);
		edtadd.setTypeface(fontForTitle);
		edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
		edtMobileNumber.setTypeface(fontForTitle);
		tv_purpose = (TextView) findViewById(R.id.tv_purpose);
		tv_purpose.setTypeface(fontForTitle);
		tv_signup_title = (TextView) findViewById(R.id.tv_signup_title);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_state.setTypeface(fontForTitle);
		tv_city.setTypeface(fontForTitle);

		tv_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null or blank means no state has been picked in this session, so there is no
				// city list to offer yet.
				if (text_state_selected == null || text_state_selected.equalsIgnoreCase("")) {
					Toast.makeText(getApplicationContext(),
							"Please select state first", Toast.LENGTH_SHORT)
							.show();
				} else {
					// At this point stateList holds the cities fetched for the chosen state, or is
					// empty while that fetch is still running.
					showListPicker("Select a city", stateList, GET_CITY_SELECTED);
				}

			}
		});
		tv_state.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt on each tap so the state picker gets the full state list even if
				// stateList was last overwritten with cities.
				stateList = stateArrayList.addStates();

				showListPicker("Select a State", stateList, GET_STATE_SELECTED);
			}
		});
		tv_signup_title.setTypeface(fontForTitle);
		img_back = (ImageView) findViewById(R.id.img_back);
		edtMachinAvaible = (TextView) findViewById(R.id.edtMachinAvaible);
		edtMachinAvaible.setTypeface(fontForTitle);
		edtAge = (EditText) findViewById(R.id.edtAge);
		edtAge.setVisibility(View.GONE);
		progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);
		btn_signup = (Button) findViewById(R.id.btn_signup);
		btn_signup.setTypeface(fontForTitle);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Saves whatever is currently in the form; the task sends it and then refills the form
		// from the reply.
		btn_signup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				ProfileTask task = new ProfileTask();
				task.execute("update");

			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Opens the list activity with a title and values; the chosen value comes back in
	 * onActivityResult as the selected_text extra, routed by key.
	 */
	private void showListPicker(String msg, ArrayList<String> list_values,
			int key) {
		Intent intent_1 = new Intent(this, Filter_Listview_speciality.class);
		intent_1.putExtra("title", msg);
		intent_1.putStringArrayListExtra("list_data", list_values);
		startActivityForResult(intent_1, key);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the picker, leaves the previous selection
		// untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_STATE_SELECTED:
				text_state_selected = data.getStringExtra("selected_text");
				tv_state.setText(text_state_selected);
				// A new state makes the shown city stale, and stateList is emptied so the city
				// picker cannot show the old state's list before the new cities arrive.
				tv_city.setText("");
				stateList = new ArrayList<String>();
				if (contant.isOnline()) {
					new DataLoader()
							.execute(function.enum_getcities);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"Please check your Internet Connection.",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				break;
			case GET_CITY_SELECTED:
				text_city_selected = data.getStringExtra("selected_text");
				tv_city.setText(text_city_selected);
				break;
			case GET_PURPOSE_SELECTED:
				text_purpose_selected = data.getStringExtra("selected_text");
				tv_purpose.setText(text_purpose_selected);
				if (text_purpose_selected
						.equalsIgnoreCase("I am Looking for earthmoving work")) {
					edtMachinAvaible
							.setHint("Type of machine available with you");
				} else if (text_purpose_selected
						.equalsIgnoreCase("I am Looking for earthmoving machine")) {
					edtMachinAvaible.setHint("Type of Machines available");
				}if (text_purpose_selected.equalsIgnoreCase("I am an Operator") ) {
					edtMachinAvaible.setHint("Type of Machines driven");
				}if (text_purpose_selected.equalsIgnoreCase("I have Spare Parts Shop")) {
					edtMachinAvaible.setHint("Spare Parts Shop Owner");
				}if (text_purpose_selected.equalsIgnoreCase("I am a mechanic")) {
					edtMachinAvaible.setHint("Mechanic");
				}if (text_purpose_selected.equalsIgnoreCase("Other") ) {
					edtMachinAvaible.setHint("Other Specify");
				}
				break;
			}
		}
	}

	/**
	 * Runs on the background thread and replaces stateArrayList with the service result, so the
	 * next state-picker tap calls addStates on this new object.
	 */
	private void getCities() throws Exception {
		stateArrayList = (StateArrayList) dft.getCities(
				text_state_selected, this);
	}

	/**
	 * Background loader keyed by the function enum; only enum_getcities is handled, and its result
	 * is copied into stateList on the UI thread.
	 */
	private class DataLoader extends
 AsyncTask<function, Void, function> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress overlay is hidden again in onPostExecute, or at once here when there is
			// no connection.
			progressBar2.setVisibility(View.VISIBLE);
			ConnectionDetector cd = new ConnectionDetector(
					getApplicationContext());
			if (!cd.isConnectingToInternet()) {
				progressBar2.setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(),
						"No Internet Connection", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected function doInBackground(function... params) {
			function result = null;
			switch (params[0]) {
			case enum_getcities:
				try {
					getCities();
				} catch (Exception e) {
					e.printStackTrace();
					// On failure an empty holder is put in place, so onPostExecute reads cityList
					// from a fresh object rather than the previous one.
					stateArrayList = new StateArrayList();
				}
				result = function.enum_getcities;
				break;
			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(function result) {
			super.onPostExecute(result);
			progressBar2.setVisibility(View.INVISIBLE);
			switch (result) {
			case enum_getcities:
				// From here on the city picker offers these cities.
				stateList = stateArrayList.cityList;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stores the email under the username key, plus the name and state; commit writes
	 * synchronously and is called on the UI thread after a successful update.
	 */
	private void setPreference(String emailid, String nameofUser, String state) {
		SharedPreferences setting = context.getSharedPreferences(PREF_NAME_PRIFRNCR, 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setting.edit();

		editor.putString(PREF_NAME_PRIFRNCR, emailid);
		editor.putString("name", nameofUser);
		editor.putString("state", state);

		// Commit the edits!
		editor.commit();

	}

    /**
     * Sends one profile request per execution: the argument "view" fetches the profile and
     * "update" also sends the edits; in both modes a status of 1 makes the reply's profile array
     * fill the form.
     */
    public class ProfileTask extends AsyncTask<String, Void, String>{
		private ProgressDialog pDialog;
		 private String type;
			private String type_of_work_available,type_of_machines_available;
			private String type_of_machines_driven,spare_parts_of_machine;
			private String mechanic_detail,other_detail,shop_address;

		private String username;
		private String first_name,last_name,age,address,state,city;
		private String working_city, working_state;
		private String zip_code;
		private String mobile_no;
		private String email_id;
		private String purpose;
		@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		pDialog = new ProgressDialog(context);
            pDialog.setMessage("Loading...");
            pDialog.show();
    	}
    	@Override
    	protected String doInBackground(final String... params){
   	    String response=null;
   	    type=params[0];
       // The email saved at sign-in is read from preferences; if none is stored, an empty string
       // is sent as email_id.
       SharedPreferences    mSharedPreferences = getSharedPreferences(PREF_NAME_PRIFRNCR, Context.MODE_PRIVATE);
   		username = mSharedPreferences.getString(PREF_NAME_PRIFRNCR, "");

		JSONObject json= new JSONObject();


			// Any exception while building or sending the request is dropped, leaving response
			// null so onPostExecute takes its no-response path.
			try {
				// Update mode sends the edited name and mobile number plus the state and city
				// texts as shown, whether picked or loaded; any other type sends only the email.
				if(type.equals("update")){
						json.put("first_name", edtFirstName.getText().toString());
					json.put("mobile_no", edtMobileNumber.getText().toString());
						json.put("action", "edit_profile");
						json.put("email_id", username);
						json.put("working_state", tv_state.getText().toString().trim());
						json.put("working_city", tv_city.getText().toString().trim());
				}else{
					json.put("email_id", username);
				}

				response=dft.getDataFromWebCall
        				(json, Constants.myprofile,ViewProfile.this.context);
				
			} catch (Exception e) {

			}
		return response;

    	}
    	
       @Override
       protected void onPostExecute(String result) {
    	   // Null or empty means the call failed or returned nothing; the dialog is dismissed here
    	   // because the dismiss at the end belongs only to the other branch.
    	   if(result==null || result.length()==0){
    		   Toast toast = Toast.makeText(getApplicationContext(),  "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG);
               toast.setGravity(Gravity.CENTER, 0, 0);
               toast.show();
               pDialog.dismiss();
		   }else{
		   try {

			   JSONObject s = new JSONObject(result);
			   String status = s.getString("status");

			   // Only status "1" counts as success; any other value ends in a toast, and a missing
			   // key throws into the catch below.
			   if (status.equals("1")) {
					   if(type.equals("update")){
							String 	msg = s.getString("msg");
							Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
							// Keeps the stored name and state in step with what was just saved;
							// the email key is rewritten with the same value.
							setPreference(username,edtFirstName.getText().toString(),tv_state.getText().toString().trim());

					   }
					   
				   // The profile value is read as a string and parsed again as an array; when it
				   // has several rows, the last row's values are the ones left in the form.
				   String profile = s.getString("profile");
				   JSONArray jArray = new JSONArray(profile);
				   for (int i = 0; i < jArray.length(); i++) {
						JSONObject profileRow = jArray.getJSONObject(i);
						first_name = profileRow.getString("first_name");
						last_name = profileRow.getString("last_name");
						age = profileRow.getString("age");
						address = profileRow.getString("address");
						state = profileRow.getString("state");
						city = profileRow.getString("city");
						zip_code = profileRow.getString("zip_code");
						mobile_no = profileRow.getString("mobile_no");
						email_id = profileRow.getString("email_id");
						purpose = profileRow.getString("purpose");
						edtFirstName.setText(first_name);
					 txtEmail.setText(email_id);
					edtMobileNumber.setText(mobile_no);
						
						type_of_work_available = profileRow.getString("type_of_work_available");
						type_of_machines_available = profileRow.getString("type_of_machines_available");
						type_of_machines_driven = profileRow.getString("type_of_machines_driven");
						spare_parts_of_machine = profileRow.getString("spare_parts_of_machine");
						mechanic_detail = profileRow.getString("mechanic_detail");
						other_detail = profileRow.getString("other_detail");
						shop_address = profileRow.getString("shop_address");
						working_state = profileRow.getString("working_state");
						working_city = profileRow.getString("working_city");
						
						// the last non-empty detail field is the one shown
						if(type_of_work_available.length()>0){
							edtMachinAvaible
							.setText(type_of_work_available);
							
						}
						if(type_of_machines_available.length()>0){
							edtMachinAvaible.setText(type_of_machines_available);	
						}
						if(type_of_machines_driven.length()>0){
							edtMachinAvaible.setText(type_of_machines_driven);	
						}
						if(spare_parts_of_machine.length()>0){
							edtMachinAvaible.setText(spare_parts_of_machine);	
						}
						if(mechanic_detail.length()>0){
							edtMachinAvaible.setText(mechanic_detail);	
						}
						if(other_detail.length()>0){
							edtMachinAvaible.setText(other_detail);	
						}
						
						if(purpose.equalsIgnoreCase("Machine Owner")){
							tv_purpose
							.setText("I have machines, looking for work");
						}else if(purpose.equalsIgnoreCase("Work Provider")){
							tv_purpose
							.setText("I have work, looking for machines");
						}else if(purpose.equalsIgnoreCase("Operator")){
							tv_purpose
							.setText("I am an Operator");
						}else if(purpose.equalsIgnoreCase("Spare Parts Shop Owner")){
							tv_purpose
							.setText("I sell spare parts, lubricants etc.");
						}else if(purpose.equalsIgnoreCase("Mechanic")){
							tv_purpose
							.setText("I am a mechanic");
						}else{
							tv_purpose
							.setText("Other");
						}
						
						// The working city and state, not the home ones, go into the pickers'
						// labels, so a later update sends them back unchanged unless they are
						// picked again.
						tv_city.setText(working_city);
						tv_state.setText(working_state);
						edtAge.setText(age);
						edtMobileNumber.setText(mobile_no);
						

					}
				} else {
					
					Toast toast = Toast.makeText(getApplicationContext(), "There is some technical issue.Please try again latter.", Toast.LENGTH_LONG);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();

	 
				}
			} catch (Exception e) {
				// Reached for malformed JSON or a missing field; the dialog is still dismissed
				// below.
				Toast.makeText(getApplicationContext(), "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
			}
           pDialog.dismiss();
		   }
       }
    
    }

}
