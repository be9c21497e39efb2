/*
 * Lists the machines saved in the local table tbl_machin and opens a detail screen for the one
 * tapped. onCreate wires the views, creates the ConstantClass database helper, then reads the
 * saved rows into MachineAttributes objects through getArralist and hands them to a
 * MachineListAdapter. When no rows come back, a message is shown in place of the list. A row tap
 * stores its index in positon, and intentPasser copies that item's fields into extras for
 * MachineDetails. A state-picker path runs through relativeLayout3, showListPicker and
 * onActivityResult, and writes the chosen state into tv_search.
 */
package com.lorbera.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivo.DataServices.DataFetchServices;
import com.valrivo.R;
import com.valrivo.activities.AvailableMachineActivity;
import com.valrivo.activities.Filter_Listview_speciality;
import com.valrivo.activities.MachineDetails;
import com.valrivo.adapters.MachineListAdapter;
import com.valrivo.database.ConstantClass;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.MachineAttributes;
import com.valrivo.entity.StateArrayList;

import java.util.ArrayList;

public class ShowSavedMachin extends Activity {
	ListView lv_machinelist;
	StateArrayList stateArrayList;
	ArrayList<String> stateList;
	Context context = this;
	MachineListAdapter adapter;
	HomeEntity home_entity_obj;
	ImageView img_back;
	/**
	 * Request code passed to startActivityForResult by the state picker and matched in
	 * onActivityResult; results under any other code are ignored there.
	 */
	private static final int GET_STATE_SELECTED = 1;
	TextView tv_search;
	DataFetchServices dft;
	RelativeLayout progressBar2;
	RelativeLayout relativeLayout3;
	/**
	 * Index of the last tapped row, set by the list's click listener just before intentPasser
	 * reads it. It indexes the adapter, whose items are the list getArralist built, so tapping the
	 * third row gives 2 and selects the third saved machine.
	 */
	int positon = 0;
	/**
	 * Holds the state last returned by the picker; it stays empty until a RESULT_OK result
	 * arrives.
	 */
	String text_state_selected = "";
	private TextView tv_title;
	private ConstantClass constannt;
	private TextView txtShowMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_machin);
		// Order matters: findViews assigns txtShowMsg and lv_machinelist, which are used below,
		// and constannt must exist before getArralist runs, because getArralist calls
		// constannt.getSavedList.
		findViews();
		init();
		constannt = new ConstantClass(context);
		// The message starts hidden and is shown only when the saved table yields no rows. With
		// zero rows the ListView gets no adapter, so only the message is visible.
		txtShowMsg.setVisibility(View.GONE);
		adapter = new MachineListAdapter(this, getArralist());

		if (getArralist().size() > 0)
			lv_machinelist.setAdapter(adapter);
		else
			txtShowMsg.setVisibility(View.VISIBLE);

	}

	private void init() {
		home_entity_obj = new HomeEntity();
		stateArrayList = new StateArrayList();
	}

	private void findViews() {
		// One font loaded from the app's assets is applied to both the title and the empty-list
		// message.
		Typeface fontForTitle = Typeface.createFromAsset(
				context.getAssets(), "Eras-Demi-ITC_15890.ttf");

		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("Saved Other Machines");
		tv_title.setTypeface(fontForTitle);
		txtShowMsg=(TextView)findViewById(R.id.txtShowMsg);
		txtShowMsg.setTypeface(fontForTitle);
		txtShowMsg.setText("You have not saved any Machine till now. Please go to 'Available Machines' on Home page and save any Machine.");

		progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);
		lv_machinelist = (ListView) findViewById(R.id.lv_machinelist);
		tv_search = (TextView) findViewById(R.id.tv_search);
		img_back = (ImageView) findViewById(R.id.img_back);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		// relativeLayout3 starts hidden, so its click listener only fires once the view is
		// visible. The listener fills stateList from StateArrayList and opens the picker under
		// GET_STATE_SELECTED.
		relativeLayout3.setVisibility(View.GONE);
		relativeLayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				stateList = stateArrayList.addStates();
				showListPicker("Select a State", stateList, GET_STATE_SELECTED);
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		lv_machinelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				positon = position;
				intentPasser();
			}
		});
	}

	/**
	 * Sends the tapped saved machine to MachineDetails. Each extra is read from
	 * adapter.getItem(positon) and has toString called on it, so every field used here must be
	 * non-null for the launch to go through.
	 */
	public void intentPasser() {
		// Replaces the static AvailableMachineActivity.arrayListNoti with a fresh empty list
		// before the detail screen starts.
		AvailableMachineActivity.arrayListNoti = new ArrayList<>();
		Intent dataIntent = new Intent(getApplicationContext(),
				MachineDetails.class);
		// The value "save" under the key comming_from (spelled as shown) marks this screen as the
		// source of the launch.
		dataIntent.putExtra("comming_from", "save");
		dataIntent.putExtra("machine_id", adapter.getItem(positon).machine_id.toString());
		dataIntent.putExtra("machine_name",adapter.getItem(positon).machine_name.toString());
		dataIntent.putExtra("manufactoring_year",adapter.getItem(positon).manufactoring_year.toString());
		dataIntent.putExtra("description", adapter.getItem(positon).description.toString());
		dataIntent.putExtra("model", adapter.getItem(positon).model.toString());
		dataIntent.putExtra("state", adapter.getItem(positon).state.toString());
		dataIntent.putExtra("city", adapter.getItem(positon).city.toString());
		// Several extra keys differ from the field names: owner_name carries first_name, email
		// carries email_id, and rattings carries avg_rating.
		dataIntent.putExtra("owner_name", adapter.getItem(positon).first_name.toString());
		dataIntent.putExtra("contact_no", adapter.getItem(positon).contact_no.toString());
		dataIntent.putExtra("email", adapter.getItem(positon).email_id.toString());
		dataIntent.putExtra("hiring_charges", adapter.getItem(positon).hiring_charges.toString());
		dataIntent.putExtra("rattings", adapter.getItem(positon).avg_rating.toString());
		startActivity(dataIntent);

	}

	/**
	 * Opens Filter_Listview_speciality with a title and the string values, and waits for a result
	 * under KEY, which onActivityResult matches.
	 */
	private void showListPicker(String msg, ArrayList<String> list_values,int KEY) {
		Intent intent_1 = new Intent(ShowSavedMachin.this,Filter_Listview_speciality.class);
		intent_1.putExtra("title", msg);
		intent_1.putStringArrayListExtra("list_data", list_values);
		startActivityForResult(intent_1, KEY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so tv_search keeps its previous text. With RESULT_OK, the
		// selected_text extra of the returned intent becomes both text_state_selected and the
		// tv_search text.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case GET_STATE_SELECTED:
				text_state_selected = data.getStringExtra("selected_text");
				tv_search.setText(text_state_selected);
				break;
			}
		}
	}

	/**
	 * Builds one MachineAttributes per cursor row. The loop starts from the cursor's current
	 * position and stops at isAfterLast(), so it depends on getSavedList returning a cursor
	 * already on its first row. An empty cursor yields an empty list. The cursor is closed once
	 * read.
	 */
	public ArrayList<MachineAttributes> getArralist() {
		ArrayList<MachineAttributes> arrayMachine = new ArrayList<MachineAttributes>();
		MachineAttributes aatribrute;

		Cursor cursor=constannt.getSavedList("tbl_machin");	
		while (!cursor.isAfterLast()) {

			aatribrute = new MachineAttributes();
			
			// Column names use the table's own spellings (machin_id, manufac_year, e_mail,
			// hiring_charge, avg_ratting) and are mapped onto the entity's differently named
			// fields.
			aatribrute.machine_id=cursor.getString(cursor.getColumnIndex("machin_id"));
			aatribrute.machine_name=cursor.getString(cursor.getColumnIndex("machin_name"));
			aatribrute.manufactoring_year=cursor.getString(cursor.getColumnIndex("manufac_year"));
			aatribrute.description=cursor.getString(cursor.getColumnIndex("description"));
			aatribrute.model=cursor.getString(cursor.getColumnIndex("model"));
			aatribrute.state=cursor.getString(cursor.getColumnIndex("state"));
			aatribrute.city=cursor.getString(cursor.getColumnIndex("city"));
			aatribrute.first_name=cursor.getString(cursor.getColumnIndex("first_name"));
			aatribrute.contact_no=cursor.getString(cursor.getColumnIndex("contact_no"));
			aatribrute.email_id=cursor.getString(cursor.getColumnIndex("e_mail"));
			aatribrute.hiring_charges=cursor.getString(cursor.getColumnIndex("hiring_charge"));		
			aatribrute.avg_rating=cursor.getString(cursor.getColumnIndex("avg_ratting"));

			arrayMachine.add(aatribrute);
			cursor.moveToNext();
		}
		cursor.close();

		return arrayMachine;
	}

	enum function {
		enum_machine, enum_connectionCheck
	}
}
