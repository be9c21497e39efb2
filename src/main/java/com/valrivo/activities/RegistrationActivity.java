/*
 * Collects registration details, validates them and submits them through DataFetchServices on a
 * background task. onCreate binds the views and then fills the fixed pick lists. State, city and
 * purpose choices come back from a list-picker activity through onActivityResult, where choosing a
 * state clears the city and starts a city fetch. The sign-up button runs validations, which
 * disables the button and starts DataLoader; onPostExecute then reads signup_obj.status to show a
 * message or the success dialog, whose OK button opens LoginActivity. stateList is shared: it
 * holds state names when the state picker opens and is replaced by the fetched city list, which
 * the city picker then shows.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.entity.Login;
import com.valrivo.entity.SignUp;
import com.valrivo.entity.StateArrayList;
import com.valrivo.uitility.AlertDialogManager;
import com.valrivo.uitility.ConnectionDetector;

import java.util.ArrayList;

public class RegistrationActivity extends Activity implements OnClickListener{
	
	/**
	 * Tags which job DataLoader runs; doInBackground returns the same tag so onPostExecute knows
	 * which result to apply.
	 */
	enum function{
		enum_register,enum_getcities		
	}
	
	Button btn_signup;
	ImageView img_back;
	EditText edtFirstName,edtPassword,edtConfrmPassword,edtEmail,edtMobileNumber,edtadd,edttypeofmachine;
	
	Context context = this;
	
	/**
	 * Request codes given to startActivityForResult by showListPicker and matched again in
	 * onActivityResult to route the returned text.
	 */
	private final int GET_STATE_SELECTED   = 1;
	private final int GET_CITY_SELECTED = 2;
	private final int GET_PURPOSE_SELECTED = 3;
	
	
	/**
	 * An empty string means nothing is chosen yet; onClick compares text_state_selected with "" to
	 * block the city picker until a state is picked.
	 */
	String text_state_selected = "";
	String text_city_selected = "";
	String text_purpose_selected = "";
	
	ProgressDialog progressBar2;
	
	
	DataFetchServices dft;
	StateArrayList stateArrayList;
	AlertDialogManager alertDialog = new AlertDialogManager();

	TextView tv_state,tv_city,tv_signup_title,tv_purpose;
	
	/**
	 * Holds the state names when the state picker opens, and the city list once DataLoader
	 * finishes enum_getcities; the city picker shows whatever it holds at that moment.
	 */
	ArrayList<String> stateList;
	ArrayList<String> purposeList;
	SignUp signup_obj;
	Login login_obj;
	
	Activity activity=this;
	/**
	 * Passed to dft.signup as is; nothing in this class assigns it after its initial 0.
	 */
	int pos= 0;
	
	private static final String PREF_NAME_PRIFRNCR = "username";
	private Typeface fontForTitle;
	public static String regId = "";
	private AlertDialog responseDialog;
	private ArrayList<String> machineTypeList;
	private ArrayList<String> workList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_registration);
		
		// findViews creates fontForTitle and progressBar2, which showDialog and DataLoader use
		// later.
		findViews();
		init();
		
	}

	private void init() {
		
		dft 			= new DataFetchServices();
		stateArrayList = new StateArrayList();
		signup_obj		=new SignUp();
		login_obj =new Login();
		// These exact strings are what onActivityResult compares (ignoring case) to pick the hint,
		// so renaming one means changing the matching branch too.
		purposeList=new ArrayList<String>();
		purposeList.add("I have machines, looking for work");
		purposeList.add("I have work, looking for machines");
		purposeList.add("I am an Operator");
		purposeList.add("I sell spare parts, lubricants etc.");
		purposeList.add("I am a mechanic");
		purposeList.add("Other");
		
		
		machineTypeList=new ArrayList<String>();
		machineTypeList.add("Backhoe Loader");
		machineTypeList.add("Excavator\t");
		machineTypeList.add("Wheel Loader");
		machineTypeList.add("Bulldozer");
		machineTypeList.add("Motor Grader");
		machineTypeList.add("Compactor");
		machineTypeList.add("Paver");
		machineTypeList.add("Roller");
		machineTypeList.add("Skid steer");
		machineTypeList.add("Trencher");
		machineTypeList.add("Crane");
		machineTypeList.add("Dozer");
		machineTypeList.add("Roller");
		machineTypeList.add("Tipper");
		machineTypeList.add("Other");
		
		
		workList=new ArrayList<String>();
		workList.add("Excavation Digging Work");
		workList.add("Loading Work");
		workList.add("Pipeline Trenching Work");
		workList.add("Levelling Dozing Work");
		workList.add("Road Work");
		workList.add("Compacting Work");
		workList.add("Lifting Work");
		workList.add("Other Work");
		
		
		
	}
	private void findViews() {
		
		// This asset font is applied to the inputs, labels and button here and reused by
		// showDialog.
		fontForTitle = Typeface.createFromAsset(context.getAssets(),"Eras-Demi-ITC_15890.ttf");
		edtFirstName=(EditText) findViewById(R.id.edtFirstName);
		edtFirstName.setTypeface(fontForTitle);
		edtPassword=(EditText) findViewById(R.id.edtPassword);
		edtPassword.setTypeface(fontForTitle);
		edttypeofmachine=(EditText) findViewById(R.id.edttypeofmachine);
		edttypeofmachine.setTypeface(fontForTitle);
		edtConfrmPassword=(EditText) findViewById(R.id.edtConfirmPassword);
		edtConfrmPassword.setTypeface(fontForTitle);
		edtEmail=(EditText) findViewById(R.id.edtEmail);
		edtEmail.setTypeface(fontForTitle);
		edtadd=(EditText) findViewById(R.id.edtadd);
		edtadd.setTypeface(fontForTitle);
	    edtMobileNumber=(EditText) findViewById(R.id.edtMobileNumber);
		edtMobileNumber.setTypeface(fontForTitle);
		tv_purpose=(TextView) findViewById(R.id.tv_purpose);
		tv_purpose.setTypeface(fontForTitle);
		tv_purpose.setOnClickListener(this);
		tv_signup_title=(TextView) findViewById(R.id.tv_signup_title);
		tv_state=(TextView) findViewById(R.id.tv_state);
		tv_city=(TextView) findViewById(R.id.tv_city);
		tv_state.setTypeface(fontForTitle);
		tv_city.setTypeface(fontForTitle);
		tv_city.setOnClickListener(this);
		tv_state.setOnClickListener(this);
		tv_signup_title.setTypeface(fontForTitle);
		// Not cancelable, so the user cannot dismiss it while a request runs; onPostExecute
		// dismisses it at the end of both jobs.
		progressBar2 = new ProgressDialog(context);
		progressBar2.setCancelable(false);
		
		btn_signup=(Button) findViewById(R.id.btn_signup);
		btn_signup.setTypeface(fontForTitle);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_signup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				validations();
			}
		});
		
		
	}
	private void validations() {
		String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
		String emailPattern2 = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+";
		if(edtFirstName.getText().toString().trim().length()==0 || edtMobileNumber.getText().toString().trim().length()==0 || edtEmail.getText().toString().trim().length()==0 ||
				edtPassword.getText().toString().trim().length()==0 ||
				edtConfrmPassword.getText().toString().trim().length()==0
				|| edttypeofmachine.getText().toString().trim().length()==0){
			
			Toast.makeText(getApplicationContext(), "Please enter details", Toast.LENGTH_LONG).show();
			
		}else if(edtMobileNumber.getText().toString().trim().length()!=10){
			Toast.makeText(getApplicationContext(), "Enter valid mobile number", Toast.LENGTH_SHORT).show();
			
		}else if(		(edtEmail.getText().toString().matches(emailPattern2))
				||
				(edtEmail.getText().toString().matches(emailPattern))){
			
						// The match compares the untrimmed texts, but the length check below uses
						// the trimmed password, so "ab c" (length 4) passes.
						if(!edtPassword.getText().toString().equals(edtConfrmPassword.getText().toString())){		    	
							Toast.makeText(getApplicationContext(), "Password Mismatch ", Toast.LENGTH_SHORT).show();
						}
						
						else if(edtPassword.getText().toString().trim().length() < 4){
							Toast.makeText(getApplicationContext(), "Password must be at least 4 characters long.", Toast.LENGTH_SHORT).show();
						}
						
						
						else{
							// Disabled to stop a second submission; onPostExecute enables it again
							// on every status outcome.
							btn_signup.setEnabled(false);
							new DataLoader().execute(function.enum_register);
						}
					
				}else{
					Toast.makeText(getApplicationContext(), "Enter valid email address", Toast.LENGTH_SHORT).show();
				}
	}

	/**
	 * Runs on the background thread and replaces stateArrayList with the fetched object, whose
	 * cityList onPostExecute copies into stateList.
	 */
	private void getCities() throws Exception
	{
		stateArrayList = 	(StateArrayList)dft.getCities(text_state_selected, this);
	
	}
	 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
 
	  	// A cancelled picker (any result other than OK) leaves every selection as it was.
	  	if(resultCode == RESULT_OK){
 
   		switch (requestCode) {
   		case GET_STATE_SELECTED:
   			text_state_selected = data.getStringExtra("selected_text");
   			tv_state.setText(text_state_selected);
   			// The old city belongs to the previous state, so it is cleared before the fetch
   			// refills stateList with the new state's cities.
   			text_city_selected = "";
   			tv_city.setText("");
   			new DataLoader().execute(function.enum_getcities);
   			break;
   			
   		case GET_CITY_SELECTED:
   			text_city_selected = data.getStringExtra("selected_text");
   			tv_city.setText(text_city_selected);
   			break;
   		case GET_PURPOSE_SELECTED:
   			text_purpose_selected = data.getStringExtra("selected_text");
   			tv_purpose.setText(text_purpose_selected);
   			// Each purpose sets the edttypeofmachine hint, and only the spare-parts purpose shows
   			// edtadd; text that matches no branch keeps the previous hint and visibility.
   			if(text_purpose_selected.equalsIgnoreCase("I have machines, looking for work")){
   			edtadd.setVisibility(View.GONE);	
   			edttypeofmachine.setHint("Type of machine available with you");
   			}else if(text_purpose_selected.equalsIgnoreCase("I have work, looking for machines")){
   				edtadd.setVisibility(View.GONE);
   				edttypeofmachine.setHint("Type of Work available with you");
   			}if(text_purpose_selected.equalsIgnoreCase("I am an Operator")){
   				edtadd.setVisibility(View.GONE);
   				edttypeofmachine.setHint("Type of Machines driven");
   			}if(text_purpose_selected.equalsIgnoreCase("I sell spare parts, lubricants etc.")){
   				edtadd.setVisibility(View.VISIBLE);
   				edttypeofmachine.setHint("Name of the Shop");
   			}if(text_purpose_selected.equalsIgnoreCase("I am a mechanic")){
   				edtadd.setVisibility(View.GONE);
   				edttypeofmachine.setHint("Mechanics of what all machines ?");
   			}if(text_purpose_selected.equalsIgnoreCase("Other")){
   				edtadd.setVisibility(View.GONE);
   				edttypeofmachine.setHint("Other Specify");
   			}
   			break;
   		
   		default:
			break;
		}
	
	}
	
}
	/**
	 * Shown only when the sign-up status is "1". OK dismisses it, opens LoginActivity and finishes
	 * this activity, so pressing back does not return to the filled form.
	 */
	private void showDialog() {
 		responseDialog = new AlertDialog.Builder(this).create();
 		LayoutInflater factory = LayoutInflater.from(getApplicationContext());
 		final View resDialogView = factory.inflate(R.layout.response_dialog, null);
 		TextView textView1 = (TextView)resDialogView.findViewById(R.id.textView1);
 		TextView textView2 = (TextView)resDialogView.findViewById(R.id.textView2);
 		TextView textView3 = (TextView)resDialogView.findViewById(R.id.textView3);
 		
 		 Button btn_ok = (Button) resDialogView.findViewById(R.id.btn_ok);
 		 btn_ok.setTypeface(fontForTitle);
 		 textView1.setTypeface(fontForTitle);
 		 textView2.setTypeface(fontForTitle);
 		textView3.setTypeface(fontForTitle);
 		btn_ok.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				responseDialog.dismiss();
 				Intent i = new Intent(RegistrationActivity.this, LoginActivity.class);
 				startActivity(i);
 				finish();
 			}
 		});
 		responseDialog.setView(resDialogView);
 		responseDialog.show();
    	}
	
	
private void signup() throws Exception
{
	// Called from doInBackground; the returned object replaces signup_obj, which onPostExecute
	// reads. If dft.signup throws, signup_obj keeps its earlier value.
	signup_obj		=(SignUp)dft.signup("Signup", edtFirstName.getText().toString().trim(), edtEmail.getText().toString().trim(),edtMobileNumber.getText().toString().trim(), edtPassword.getText().toString().trim(), text_state_selected,text_city_selected,text_purpose_selected,edttypeofmachine.getText().toString().trim(),edtadd.getText().toString().trim(),null,null,"web",pos,RegistrationActivity.this);
	}
	
/**
 * key becomes the request code that onActivityResult uses to decide which field the returned
 * "selected_text" extra fills.
 */
private void showListPicker(String msg,ArrayList<String> list_values, final int key)
{
	
	Intent intent_1=new Intent(this,Filter_Listview_speciality.class);
	intent_1.putExtra("title", msg);
	intent_1.putStringArrayListExtra("list_data", list_values);
	startActivityForResult(intent_1, key);
	
}

@Override
public void onClick(View v) {
				    int id = v.getId();
					switch (id) {
					
						case R.id.tv_purpose:
							showListPicker("Select your purpose",purposeList, GET_PURPOSE_SELECTED);
							break;
							
						case R.id.tv_state:
							// The state names are rebuilt from stateArrayList on each tap; after a
							// city fetch stateArrayList is the fetched object, so addStates is
							// called on that.
							stateList =  stateArrayList.addStates();	   			
							showListPicker("Select a State",stateList, GET_STATE_SELECTED);
							break;
				
						case R.id.tv_city:
							if(text_state_selected.equalsIgnoreCase(""))
							{
								Toast.makeText(getApplicationContext(), "Please select state first", Toast.LENGTH_SHORT).show();
							}
							else
							{
								// stateList here is expected to hold the cities DataLoader loaded
								// for the chosen state; until that task finishes it can still hold
								// the state names.
								showListPicker("Select a city",stateList, GET_CITY_SELECTED);
							}
							break;
			
						default:
							break;
					}
				}


	private class DataLoader extends AsyncTask<function, Void, function> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog opens before the connection check, and the toast is only a
			// warning: doInBackground still runs without a connection.
			progressBar2.show();
			ConnectionDetector cd = new ConnectionDetector(getApplicationContext());		 
			if (!cd.isConnectingToInternet()) {			 			
		 		Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
		 
			} 	
		}

		@Override
		protected function doInBackground(
				function... params) {
			function result  = null;
			// Only params[0] is read. Each case catches its exception so the tag is still returned
			// and onPostExecute always gets a job to finish.
			switch (params[0]) {
			
			case enum_register:
				try {
					signup();
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = function.enum_register;
				break;
			
			case enum_getcities:
				try 
				{
					getCities();
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					// On failure an empty StateArrayList takes its place, so onPostExecute copies
					// its cityList instead of the previous state's data.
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
			
			switch (result) {
			
			
			
			case enum_register:
				// Status "0" carries a server message to show; "1" is success. Any other value means
				// no reply.
				if(signup_obj.status.equalsIgnoreCase("0")){
					btn_signup.setEnabled(true);
					Toast.makeText(RegistrationActivity.this, signup_obj.StatusMsg, Toast.LENGTH_SHORT).show();
				}else if(signup_obj.status.equalsIgnoreCase("1")){
					btn_signup.setEnabled(true);
					showDialog();
				}else{
					btn_signup.setEnabled(true);
					Toast.makeText(RegistrationActivity.this, "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
				}
				
				break;
			
			case enum_getcities:
				// From here on the city picker in onClick shows this list.
				stateList = stateArrayList.cityList;
				break;
				
			
				
			default:
				break;
			}
			// Closes the progress dialog opened in onPreExecute, whichever job ran.
			progressBar2.dismiss();
		}
	}
}
