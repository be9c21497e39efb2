/*
 * Lists tenders for a chosen state and opens the details of a tapped one. The list starts on the
 * shared HomeEntity.tenderList. Tapping the state bar opens Filter_Listview_speciality with the
 * state names; its result stores the chosen state and, if the device is online, runs DataLoader to
 * fetch that state's tenders off the main thread. DataLoader replaces home_entity_obj with the
 * fetched entity and sets a new adapter over its tenderListState. A tapped row's position is kept
 * in positon, and intentPasser copies that row's fields into extras for TenderDetails.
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
import com.valrivo.adapters.TenderListAdapter;
import com.valrivo.constant.ConstantFunction;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.StateArrayList;

import java.util.ArrayList;

public class TenderList extends Activity
{
	TextView tv_search;
	RelativeLayout relativeLayout3;
	/**
	 * Index of the last tapped row; intentPasser reads it to pick the adapter item.
	 */
	public int positon = 0;
	ImageView img_back;
	/**
	 * Name of the state picked in the filter screen; it is sent as the state argument of the
	 * GetTender request.
	 */
	String text_state_selected = "";
	/**
	 * Request code passed to startActivityForResult and matched again in onActivityResult.
	 */
	private final static int GET_STATE_SELECTED = 1;

	
	private ConstantFunction contant;
	private TextView tv_tittle,txtShowMsg;

	/**
	 * Tags which load DataLoader performs; the tag goes into doInBackground and comes back to
	 * onPostExecute, which uses it to choose how the result is shown.
	 */
	enum function
	{
		enum_tenderlist
	}

	TenderListAdapter adapter;
	ListView lv_tenderList;
	HomeEntity home_entity_obj;
	DataFetchServices dft;
	StateArrayList stateArrayList;
	ArrayList<String> stateList;
	
	/*************CONTEXT*************/
	Context context=this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tender_list);
		findviews();
		init();
		// Until a state is chosen, the list shows the static HomeEntity.tenderList; it is replaced
		// once a state has been loaded.
		adapter = new TenderListAdapter(getApplicationContext(),
				HomeEntity.tenderList);
		lv_tenderList.setAdapter(adapter);
	}

	private void init()
	{
		contant = new ConstantFunction(context);
		home_entity_obj = new HomeEntity();
		dft = new DataFetchServices();
		stateArrayList = new StateArrayList();
	}

	private void findviews()
	{
		Typeface fontForTitle = Typeface.createFromAsset(getAssets(),
				"Eras-Demi-ITC_15890.ttf");
		tv_tittle = (TextView) findViewById(R.id.tv_title);
		tv_tittle.setTypeface(fontForTitle);
		txtShowMsg=(TextView) findViewById(R.id.txtShowMsg);
		txtShowMsg.setTypeface(fontForTitle);
		lv_tenderList = (ListView) findViewById(R.id.lv_tenderList);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setTypeface(fontForTitle);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		relativeLayout3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// StateArrayList rebuilds the state names on each tap before they are sent to the
				// picker.
				stateList=stateArrayList.addStates();
				showListPicker("Select a State", stateList, GET_STATE_SELECTED);
			}
		});
		/******************LISTVIEW ITEM SELECTED EVENT**************/
		lv_tenderList.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
					{
						positon = position;
						intentPasser();
					}
				});
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	/******************************FILTER FOR THE SPECIALITY************************/
	private void showListPicker(String msg, ArrayList<String> list_values,int key)
	{
		// Opens the picker with a title and values under "title" and "list_data"; the chosen text
		// comes back under "selected_text" with the given request code.
		Intent intent_1 = new Intent(TenderList.this,Filter_Listview_speciality.class);
		intent_1.putExtra("title", msg);
		intent_1.putStringArrayListExtra("list_data", list_values);
		startActivityForResult(intent_1,key);
	}
    /***TENERDER LIST FETECHING************/
	private void getTendersState() throws Exception
	{
		// Runs on the DataLoader background thread; the returned object replaces home_entity_obj,
		// which onPostExecute then reads.
		home_entity_obj = (HomeEntity) dft.getTendersState("GetTender",text_state_selected ,this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case (GET_STATE_SELECTED):

				text_state_selected = data.getStringExtra("selected_text");
				tv_search.setText(text_state_selected);
				// The fetch starts only when ConstantFunction reports a connection; otherwise a
				// centred toast appears and the list stays as it was, though the search bar
				// already shows the new state.
				if (contant.isOnline())
				{
					new DataLoader().execute(function.enum_tenderlist);
				}
				else
				{
					Toast toast=Toast.makeText(getApplicationContext(),
                            "Please check your Internet Connection.",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
				}
				break;
			default:
				break;
			}
		}

	}
	public void intentPasser()
	{
		Intent dataIntent = new Intent(getApplicationContext(),
				TenderDetails.class);
		// Every extra is read from the adapter item at positon and converted with toString; the
		// keys match those TenderDetails.getIntentData reads.
		dataIntent.putExtra("tender_id",
				adapter.getItem(positon).tender_id
						.toString());
		dataIntent.putExtra("contact_no",
				adapter.getItem(positon).contact_no
						.toString());
		dataIntent.putExtra("type_of_work",
				adapter.getItem(positon).type_of_work
						.toString());
		dataIntent.putExtra("description",
				adapter.getItem(positon).description
						.toString());
		dataIntent.putExtra("cost",
				adapter.getItem(positon).cost.toString());
		dataIntent
				.putExtra(
						"project_name",
						adapter.getItem(positon).project_name
								.toString());
		// Location is sent as city and state joined by " , ", so city A in state B arrives as "A ,
		// B".
		dataIntent
				.putExtra(
						"location",
						adapter.getItem(positon).city
								.toString()
								+ " , "
								+ adapter.getItem(positon).state
										.toString());
		dataIntent.putExtra(
				"promoter_issuer",
				adapter.getItem(positon).promoter_issuer
						.toString());
		dataIntent.putExtra(
				"completion_date",
				adapter.getItem(positon).completion_date
						.toString());
		dataIntent.putExtra("insert_date",
				adapter.getItem(positon).insert_date
						.toString());
		dataIntent.putExtra("ref_no",
				adapter.getItem(positon).ref_no
						.toString());

		startActivity(dataIntent);
	}
	public class DataLoader extends AsyncTask<function, Void, function>
	{
		private ProgressDialog progress;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is created on the UI thread before the background work starts and is
			// dismissed first thing in onPostExecute.
			progress = new ProgressDialog(TenderList.this);
			progress.setMessage("Loading Result..");
			progress.setCancelable(true);
			progress.show();
		}

		@Override
		protected function doInBackground(function... params)
		{
			function result = null;
			switch (params[0])
			{

			case enum_tenderlist:
				try
				{
					// A failed fetch leaves an empty entity marked with an error; result is still
					// set, so onPostExecute reports it.
					getTendersState();
				} catch (Exception e)
				{
					e.printStackTrace();
					home_entity_obj = new HomeEntity();
					home_entity_obj.Error = "No Response";
				}
				// result is set whether or not the fetch succeeded, so onPostExecute always
				// rebuilds the list for enum_tenderlist.
				result = function.enum_tenderlist;
				break;
			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(function result)
		{
			progress.dismiss();
			// A non-empty Error marks a failed fetch; the toast is shown, but the list is still
			// rebuilt from the entity's possibly empty tenderListState.
			if (home_entity_obj.Error.length() != 0)
			{
				Toast.makeText(getApplicationContext(), "Please check your database or internet.No responce from server.", Toast.LENGTH_LONG).show();
			}
			// The no-results message is visible exactly when the fetched state list is empty.
			if (home_entity_obj.tenderListState.size() == 0)
			{
				txtShowMsg.setVisibility(View.VISIBLE);
			}
			else
			{
				txtShowMsg.setVisibility(View.GONE);
			}
			switch (result)
			{
			case enum_tenderlist:
				adapter = new TenderListAdapter(getApplicationContext(),
						home_entity_obj.tenderListState);
				lv_tenderList.setAdapter(adapter);
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}
	}
}
