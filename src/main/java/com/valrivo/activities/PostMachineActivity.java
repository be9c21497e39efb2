/*
 * Shows a form for listing a machine for hire. The machine type, state and city come from a
 * list-picker screen started for a result, while description, hiring charge, model and year are
 * typed in. Picking a state clears the city and starts a DataLoader task that fetches that state's
 * cities into stateArrayList, and onPostExecute copies them into cityList for the city picker.
 * Submitting checks the required fields and the connection, then runs DataLoader again to post the
 * form. The task replaces machine_obj or stateArrayList on the background thread, and
 * onPostExecute reads it back on the main thread according to the function value the task returns.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.entity.Login;
import com.valrivo.entity.StateArrayList;
import com.valrivo.uitility.ConnectionDetector;

import java.util.ArrayList;

public class PostMachineActivity extends Activity implements OnClickListener {
	/**
	 * Name of the preferences file. init also reads the user id under a key with this same text.
	 */
	private static final String PREF_NAME_PRIFRNCR = "username";
	/**
	 * Request codes for the picker screen. onActivityResult switches on them to decide which field
	 * the picked text fills, so each must stay distinct.
	 */
	private static final int GET_MACHINE_SELECTED = 3;
	private static final int GET_CITY_SELECTED = 2;
	private static final int GET_STATE_SELECTED = 1;
	/**
	 * Static, so every instance of this class shares it. init reloads it from preferences each
	 * time the screen is created.
	 */
	public static String userid="";
	EditText edt_desc,edt_hiringcharge,edt_model,edt_manufactoring_year;
	TextView edt_machine_name;
	Button btn_submit;
	TextView tv_state,tv_city,tv_signup_title;
	/**
	 * Both stay empty until a pick arrives. An empty state makes onClick refuse the city picker,
	 * and both values are sent with the post as they stand.
	 */
	String text_state_selected="",text_city_selected="";
	private ConstantFunction contant;
	DataFetchServices dft;
	Login machine_obj;
	RelativeLayout progressBar2;
	ImageView img_back;
	StateArrayList stateArrayList;
	Context context = this;
	ArrayList<String> cityList,machinList;
	private String text_machine_selected;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_machine);
		findview();
		init();
	}

	private void findview() {
		// Fixed choices for the machine picker. The picked text lands in edt_machine_name, which
		// is what the post sends.
		machinList=new ArrayList<String>();
		machinList.add("Backhoe Loader");
		machinList.add("Excavator");
		machinList.add("Wheel Loader");
		machinList.add("Bulldozer");
		machinList.add("Motor Grader");
		machinList.add("Compactor");
		machinList.add("Paver");
		machinList.add("Skid steer");
		machinList.add("Crane");
		machinList.add("Dozer");
		machinList.add("Tipper");
		machinList.add("Other");

		// The font is loaded from assets once and applied to each field and to the button.
		Typeface fontForTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), "Eras-Demi-ITC_15890.ttf");
		img_back=(ImageView)findViewById(R.id.img_back);
		progressBar2=(RelativeLayout)findViewById(R.id.progressBar2);

		edt_machine_name=(TextView)findViewById(R.id.edt_machine_name);
		edt_machine_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showListPicker("Select your Machine",machinList,GET_MACHINE_SELECTED);
			}
		});
		edt_machine_name.setTypeface(fontForTitle);
		edt_desc=(EditText)findViewById(R.id.edt_desc);
		edt_desc.setTypeface(fontForTitle);

		edt_hiringcharge=(EditText)findViewById(R.id.edt_hiringcharge);
		edt_hiringcharge.setTypeface(fontForTitle);

		edt_model=(EditText)findViewById(R.id.edt_model);
		edt_model.setTypeface(fontForTitle);
		
		edt_manufactoring_year=(EditText)findViewById(R.id.edt_manufactoring_year);
		edt_manufactoring_year.setTypeface(fontForTitle);
		
		tv_state=(TextView)findViewById(R.id.tv_state);
		tv_state.setTypeface(fontForTitle);
		tv_state.setOnClickListener(this);


		tv_city=(TextView)findViewById(R.id.tv_city);
		tv_city.setTypeface(fontForTitle);
		tv_city.setOnClickListener(this);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_submit.setTypeface(fontForTitle);
		
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) 
			{
				finish();
			}
		});
		
		btn_submit.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View view) 
			{
				
				validations();
			}
		});
	}


	public void validations()
	{
		// Only machine, hiring charge, state and city are required. Description, model and year
		// may be blank and are then sent as empty strings. For example, with a state picked but no
		// city, tv_city is empty and the blank-field toast shows.
		if (edt_machine_name.getText().toString().trim().length() != 0 && edt_hiringcharge.getText().toString().trim().length() != 0
				&& tv_city.getText().toString().trim().length() != 0 && tv_state.getText().toString().trim().length() != 0) 
		{
			
			// Nothing is sent while offline. The user gets a centred toast and can tap submit
			// again.
			if(contant.isOnline()){
				
				  // The network call runs off the main thread. The result comes back in
				  // onPostExecute through machine_obj.
				  new DataLoader().execute(function.enum_post_machine);	
				}
				else{
					Toast toast=Toast.makeText(getApplicationContext(),"Please check your Internet Connection." , Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0,0);
					toast.show();
				}
		} else {
			Toast.makeText(getApplicationContext(),"Field can not be blank", Toast.LENGTH_SHORT).show();
		}
	}

	private void init() 
	{
		// Runs after findview. The objects set here are only used from click handlers, which
		// cannot fire until onCreate has returned.
		contant=new ConstantFunction(context);
		dft=new DataFetchServices();
		machine_obj=new Login();
		// If nothing is stored, userid becomes the empty string and is posted that way.
		userid=getSharedPreferences(PREF_NAME_PRIFRNCR, MODE_PRIVATE).getString("username","");
		stateArrayList=new StateArrayList();	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_state:
			// addStates supplies the state names each time the field is tapped.
			showListPicker("Select a State", stateArrayList.addStates(), GET_STATE_SELECTED);
			break;
		case R.id.tv_city:
			if (text_state_selected.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),"Please select state first", Toast.LENGTH_SHORT).show();
			} else 
			{
				// cityList holds the cities only after the getcities task finishes. If the
				// user taps before that, this shows an empty list.
				showListPicker("Select a city", cityList, GET_CITY_SELECTED);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * Trimmed values go out in this order: machine, description, model, year, hiring charge,
	 * state, city, user id.
	 */
	private void postMachine() throws Exception 
	{ 
		// Runs on the background thread. It replaces machine_obj with the server's reply, and
		// onPostExecute reads status and StatusMsg from that reply.
		machine_obj = (Login) dft.postMachine("DoPostMachine",edt_machine_name.getText().toString().trim(),edt_desc.getText().toString().trim(),edt_model.getText().toString().trim(),edt_manufactoring_year.getText().toString().trim(),edt_hiringcharge.getText().toString().trim(),text_state_selected,text_city_selected,userid, PostMachineActivity.this);
	}
	
	private void getCities() throws Exception 
	{ 
		// Replaces the whole StateArrayList with the one fetched for the chosen state.
		// onPostExecute then takes its cityList for the city picker.
		stateArrayList = (StateArrayList) dft.getCities(text_state_selected, PostMachineActivity.this);
	}
	
	/**
	 * Names the job a DataLoader runs. doInBackground returns it so that onPostExecute knows which
	 * result field to read.
	 */
	enum function
    {
    	enum_post_machine,enum_getcities;
    }
	public class DataLoader extends AsyncTask<function, Void,function>{
		/**
		 * Holds the requested job so that doInBackground can return it to onPostExecute.
		 */
		function pick=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar2.setVisibility(View.VISIBLE);
			ConnectionDetector cd=new ConnectionDetector(getApplicationContext());
			if(!cd.isConnectingToInternet())
			{
				progressBar2.setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();	
			}
		}
		@Override
		protected function doInBackground(function... params) {
			// Only the first argument is used. Each execute call in this class passes exactly one.
			pick=params[0];
			if(params[0]!=null)
			{
				switch (params[0]) {
				case enum_post_machine:
					
					// When a post fails, onPostExecute sees a machine_obj with no status.
					try {
						postMachine();
					} catch (Exception e) {
						e.printStackTrace();
						// A fresh Login takes the place of a half-set reply, so the failure shows
						// the no-response toast.
						machine_obj = new Login();
					}
					
					break;
			
				case enum_getcities:
					
					try {
						getCities();
					} catch (Exception e) {
						e.printStackTrace();
						// A non-empty Error makes onPostExecute show the no-response toast after
						// it has taken cityList.
						stateArrayList = new StateArrayList();
						stateArrayList.Error = "No response";
					}
					
					break;

				default:
					break;
				}
			}
			return pick;
		}

		@Override
		protected void onPostExecute(function result) {
			super.onPostExecute(result);
			// The spinner is hidden whichever job finished.
			progressBar2.setVisibility(View.INVISIBLE);
			switch (result) {
			case enum_post_machine:
				// No status means no reply. Status "0" keeps the form open so the user can correct
				// it. Any other status shows the server message and closes the screen.
				if (machine_obj.status.length() == 0) {
					Toast.makeText(PostMachineActivity.this, "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
				} else if (machine_obj.status.equalsIgnoreCase("0")) { 
		
					btn_submit.setEnabled(true);
					Toast.makeText(PostMachineActivity.this, machine_obj.StatusMsg, Toast.LENGTH_SHORT).show();
				
				} else {
						btn_submit.setEnabled(true);
						Toast.makeText(PostMachineActivity.this, machine_obj.StatusMsg, Toast.LENGTH_SHORT).show();
						finish();
					}
				
				break;
			
			
	
			case enum_getcities:
				// Later city taps read cityList, so the list offered becomes the fetched cities.
				cityList = stateArrayList.cityList;
				// cityList is assigned before this check, so it is replaced even when the fetch
				// failed.
				if (stateArrayList.Error.length() != 0)
					Toast.makeText(PostMachineActivity.this, "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
				
				
				
				break;

			default:
				break;
			}
		}
	}
	/**
	 * The title and values travel as the "title" and "list_data" extras. The key returns as
	 * requestCode, and the choice comes back under "selected_text".
	 */
	private void showListPicker(String msg, ArrayList<String> list_values, int key) {
		Intent intent = new Intent(PostMachineActivity.this, Filter_Listview_speciality.class);
		intent.putExtra("title", msg);
		intent.putStringArrayListExtra("list_data", list_values);
		startActivityForResult(intent, key);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves every field as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_STATE_SELECTED:
				text_state_selected=data.getStringExtra("selected_text");
				tv_state.setText(text_state_selected);
				// The city of the earlier state no longer fits, and neither does its city list.
				text_city_selected="";
				tv_city.setText("");
				cityList=new ArrayList<String>();
				// When offline, the city list stays empty. The city picker then offers nothing
				// until a state is picked again while online.
				if(contant.isOnline()){
					  new DataLoader().execute(function.enum_getcities);	
					}
					else{
						Toast toast=Toast.makeText(getApplicationContext(),"Please check your Internet Connection." , Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0,0);
						toast.show();
					}

				break;
			case GET_CITY_SELECTED:
				text_city_selected=data.getStringExtra("selected_text");
				tv_city.setText(text_city_selected);
				break;
			case GET_MACHINE_SELECTED:
				// The post reads the label text from edt_machine_name rather than this field.
				text_machine_selected=data.getStringExtra("selected_text");
				edt_machine_name.setText(text_machine_selected);
				break;	
				default:
				break;
			}
		}
	}
}
