/*
 * Shows a form for posting a work requirement. The work type comes from a fixed list, state and
 * city come from picker screens, and description and location are typed in. Choosing a state
 * clears the city and runs a DataLoader task that loads that state's cities. Submitting runs the
 * same task type to send the post. Each task replaces work_obj or stateArrayList on the background
 * thread, and onPostExecute reads it on the main thread according to the function value
 * doInBackground returns.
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

public class PostWorkActivity extends Activity implements OnClickListener {
	/**
	 * Name of the preferences file. init also reads the user id under a key with the same text.
	 */
	private static final String PREF_NAME_PRIFRNCR = "username";
	/**
	 * Request codes given to the picker. onActivityResult uses them to route the picked text, so
	 * they must differ.
	 */
	private static final int GET_CITY_SELECTED = 2;
	private static final int GET_STATE_SELECTED = 1;
	private static final int GET_WORK_SELECTED = 3;
	/**
	 * Static and shared by every instance. It is reloaded from preferences each time the screen is
	 * created.
	 */
	public static String userid="";
	EditText edt_desc,edt_location;
	TextView edt_worktype;
	Button btn_submit;
	TextView tv_state,tv_city;
	String text_state_selected="",text_city_selected="";
	private ConstantFunction contant;
	DataFetchServices dft;
	Login work_obj;
	RelativeLayout progressBar2;
	ImageView img_back;
	StateArrayList stateArrayList;
	Context context = this;
	ArrayList<String> cityList,workList;
	private String text_work_selected;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_work);
		findview();
		init();
	}

	/**
	 * The work list is built here, after findview. The picker only reads it when the field is
	 * tapped, which is after onCreate has finished.
	 */
	private void init() 
	{
		contant=new ConstantFunction(context);
		dft=new DataFetchServices();
		work_obj=new Login();
		// Defaults to the empty string when no user id is stored. That value is then posted as is.
		userid=getSharedPreferences(PREF_NAME_PRIFRNCR, MODE_PRIVATE).getString("username","");
		stateArrayList=new StateArrayList();
		workList=new ArrayList<String>();
		workList.add("Excavation Digging Work");
		workList.add("Loading Work");
		workList.add("Pipeline Trenching Work");
		workList.add("Levelling Dozing Work");
		workList.add("Road Work");
		workList.add("Other Work");
	}
	private void findview() 
	{
		// Loaded once from assets and applied to every field and the button.
		Typeface fontForTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), "Eras-Demi-ITC_15890.ttf");
		progressBar2=(RelativeLayout)findViewById(R.id.progressBar2);
		edt_worktype=(TextView)findViewById(R.id.edt_worktype);
		edt_worktype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showListPicker("Select your Work",workList,GET_WORK_SELECTED);
			}
		});
		edt_worktype.setTypeface(fontForTitle);
		edt_desc=(EditText)findViewById(R.id.edt_desc);
		edt_desc.setTypeface(fontForTitle);

		edt_location=(EditText)findViewById(R.id.edt_location);
		edt_location.setTypeface(fontForTitle);
		tv_state=(TextView)findViewById(R.id.tv_state);
		tv_state.setTypeface(fontForTitle);
		tv_state.setOnClickListener(this);


		tv_city=(TextView)findViewById(R.id.tv_city);
		tv_city.setTypeface(fontForTitle);
		tv_city.setOnClickListener(this);
		btn_submit=(Button)findViewById(R.id.btn_submit);
		btn_submit.setTypeface(fontForTitle);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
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

	/**
	 * Only the work type is required. If the user chooses a type and nothing else, the post still
	 * goes out with empty state, city, description and location.
	 */
	public void validations(){
		if (edt_worktype.getText().toString().trim().length() == 0) {
			Toast.makeText(getApplicationContext(),"Type of work is needed", Toast.LENGTH_SHORT).show();
		} 
		else{
			// Offline submits send nothing and show a centred toast instead.
			if(contant.isOnline()){
				
				  new DataLoader().execute(function.enum_post_work);	
				}
				else{
					Toast toast=Toast.makeText(getApplicationContext(),"Please check your Internet Connection." , Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0,0);
					toast.show();
				}
			
		}
	}

	
	public class DataLoader extends AsyncTask<function, Void,function>{
		/**
		 * Keeps the requested job so that doInBackground can hand it to onPostExecute.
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
			// Only the first argument is read. Each execute call here passes one value.
			pick=params[0];
			if(params[0]!=null)
			{
				switch (params[0]) {
				case enum_post_work:
					
					// On a failure onPostExecute sees a work_obj with no status.
					try {
						postwork();
					} catch (Exception e) {
						e.printStackTrace();
						// A fresh Login replaces any partial reply, so onPostExecute reports the
						// failure as no response.
						work_obj = new Login();
					}
					
					break;
			
				case enum_getcities:
					
					try {
						getCities();
					} catch (Exception e) {
						e.printStackTrace();
						// Marks the list with an Error so that onPostExecute shows the no-response
						// toast.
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
			// The spinner is hidden for either job.
			progressBar2.setVisibility(View.INVISIBLE);
			switch (result) {
			case enum_post_work:
				// No status means no reply and a status of "0" keeps the screen open with the
				// server message. Any other value closes it after showing the message.
				if (work_obj.status.length() == 0) {
					Toast.makeText(PostWorkActivity.this, "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
				} else if (work_obj.status.equalsIgnoreCase("0")) { 
		
					btn_submit.setEnabled(true);
					Toast.makeText(PostWorkActivity.this, work_obj.StatusMsg, Toast.LENGTH_SHORT).show();
				
				} else {
						btn_submit.setEnabled(true);
						Toast.makeText(PostWorkActivity.this, work_obj.StatusMsg, Toast.LENGTH_SHORT).show();
						finish();
					}
				
				break;
	
			case enum_getcities:
				// From here on the city picker uses the fetched cities held in cityList.
				cityList = stateArrayList.cityList;
				// cityList was already replaced above, even when Error reports a failure.
				if (stateArrayList.Error.length() != 0)
					Toast.makeText(PostWorkActivity.this, "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
				
				
				
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Selects the job for a DataLoader and is also its result type.
	 */
	enum function{enum_post_work,enum_getcities;}

	@Override 
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_state:
			// addStates gives the state names for each tap.
			showListPicker("Select a State", stateArrayList.addStates(), GET_STATE_SELECTED);
			break;
		case R.id.tv_city:
			// Cities depend on the state, so the picker stays closed until a state has been
			// chosen.
			if (text_state_selected.equalsIgnoreCase("")) {
				Toast.makeText(getApplicationContext(),"Please select state first", Toast.LENGTH_SHORT).show();
			} else {
				showListPicker("Select a city", cityList, GET_CITY_SELECTED);
			}

			break;
		default:
			break;
		}

	}
	private void getCities() throws Exception 
	{ 
		// The whole list object is replaced with the one the service returns for the chosen state.
		stateArrayList = (StateArrayList) dft.getCities(text_state_selected, PostWorkActivity.this);
	}
	/**
	 * The title and values go as the "title" and "list_data" extras. The key comes back as
	 * requestCode and the choice under "selected_text".
	 */
	private void showListPicker(String msg, ArrayList<String> list_values, int key) {
		Intent intent = new Intent(PostWorkActivity.this, Filter_Listview_speciality.class);
		intent.putExtra("title", msg);
		intent.putStringArrayListExtra("list_data", list_values);
		startActivityForResult(intent, key);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GET_STATE_SELECTED:
				text_state_selected=data.getStringExtra("selected_text");
				tv_state.setText(text_state_selected);
				// The city of the earlier state no longer fits, and neither does its city list.
				text_city_selected="";
				tv_city.setText("");
				cityList=new ArrayList<String>();
				// When offline, cityList stays empty and the city picker shows no entries until a
				// state is picked again.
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
			case GET_WORK_SELECTED:
				text_work_selected=data.getStringExtra("selected_text");
				// The post reads the work type from this label, not from text_work_selected.
				edt_worktype.setText(text_work_selected);
				break;	
				default:
				break;
			}
		}
	}
	/**
	 * Trimmed values are sent in this order: work type, description, location, state, city, user
	 * id.
	 */
	private void postwork() throws Exception
	{ 
		work_obj = (Login) dft.postWork("DoPostWork",edt_worktype.getText().toString().trim(),edt_desc.getText().toString().trim(),edt_location.getText().toString().trim(),text_state_selected,text_city_selected,userid, PostWorkActivity.this);
	}
}
