/*
 * Lists the works saved in the local table tbl_work and opens WorkDetails for the one tapped.
 * onCreate finds the views and hides relativeLayout3. init then creates the helpers, including the
 * ConstantClass that getArralist queries. getArralist turns each saved row into a WorkAttributes
 * object for a WorkListAdapter, and a message replaces the list when there are none. A row tap
 * stores its index in positon, and intentPasser copies that item's fields into extras tagged
 * "save".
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
import com.valrivo.activities.AvailableWorkActivity;
import com.valrivo.activities.WorkDetails;
import com.valrivo.adapters.WorkListAdapter;
import com.valrivo.database.ConstantClass;
import com.valrivo.entity.HomeEntity;
import com.valrivo.entity.StateArrayList;
import com.valrivo.entity.WorkAttributes;

import java.util.ArrayList;

public class ShowSavedWork extends Activity {
	ListView lv_worklist;
	WorkListAdapter adapter;
	StateArrayList stateArrayList;
	ArrayList<String> stateList;
	Context context = this;
	HomeEntity home_entity_obj;
	private static final int GET_STATE_SELECTED = 1;
	TextView tv_search;
	DataFetchServices dft;
	RelativeLayout progressBar2;
	RelativeLayout relativeLayout3;
	/**
	 * Index of the last tapped row, set by the list's click listener immediately before
	 * intentPasser reads it from the adapter.
	 */
	int positon = 0;
	String text_state_selected = "";
	ImageView img_back;

	private ConstantClass constant;
	private TextView txtShowMsg;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_work);

		// findViews must come first because it assigns relativeLayout3 and txtShowMsg, which are
		// used next. init must precede getArralist because it creates constant.
		findViews();
		relativeLayout3.setVisibility(View.GONE);
		init();

		// The message is hidden first and shown again only if the saved table returns no rows; in
		// that case the list gets no adapter.
		txtShowMsg.setVisibility(View.GONE);

		adapter = new WorkListAdapter(this, getArralist());
		if (getArralist().size() > 0)
			lv_worklist.setAdapter(adapter);
		else
			txtShowMsg.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates the helper objects. constant is the one getArralist depends on, so this has to run
	 * before the adapter is built.
	 */
	private void init() {
		dft = new DataFetchServices();
		home_entity_obj = new HomeEntity();
		stateArrayList = new StateArrayList();

		constant=new ConstantClass(context);

	}

	private void findViews() {
		Typeface fontForTitle = Typeface.createFromAsset(
				context.getAssets(), "Eras-Demi-ITC_15890.ttf");

		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("Saved Other Works");
		tv_title.setTypeface(fontForTitle);
		txtShowMsg=(TextView)findViewById(R.id.txtShowMsg);
		txtShowMsg.setTypeface(fontForTitle);
		txtShowMsg.setText("You have not saved any Work till now. Please go to 'Available Works' on Home page and save any Work.");
		progressBar2 = (RelativeLayout) findViewById(R.id.progressBar2);
		relativeLayout3 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		tv_search = (TextView) findViewById(R.id.tv_search);
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The list's layout id is spelled lv_worllist.
		lv_worklist = (ListView) findViewById(R.id.lv_worllist);
		lv_worklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				positon = position;
				intentPasser();
			}
		});
	}

	/**
	 * Sends the tapped saved work to WorkDetails. Every field read from adapter.getItem(positon)
	 * has toString called on it, so each must be non-null.
	 */
	public void intentPasser() {
		// Replaces the static AvailableWorkActivity.arrayListNoti with a new empty list before
		// launching the detail screen.
		AvailableWorkActivity.arrayListNoti = new ArrayList<>();
		Intent dataIntent = new Intent(getApplicationContext(), WorkDetails.class);
		dataIntent.putExtra("comming_from", "save");
		dataIntent.putExtra("work_id", adapter.getItem(positon).work_id.toString()); 
		// Several extra keys differ from the field names: work_owner carries first_name,
		// contact_no carries mobile_no, email carries email_id, and rattings carries avg_rating.
		dataIntent.putExtra("work_owner", adapter.getItem(positon).first_name.toString());
		dataIntent.putExtra("type_of_work", adapter.getItem(positon).type_of_work.toString());
		dataIntent.putExtra("location", adapter.getItem(positon).location.toString());
		dataIntent.putExtra("state", adapter.getItem(positon).state.toString());
		dataIntent.putExtra("city", adapter.getItem(positon).city.toString());
		dataIntent.putExtra("contact_no", adapter.getItem(positon).mobile_no.toString());
		dataIntent.putExtra("email", adapter.getItem(positon).email_id.toString());
		dataIntent.putExtra("description", adapter.getItem(positon).description.toString());
		dataIntent.putExtra("rattings", adapter.getItem(positon).avg_rating.toString());
		startActivity(dataIntent);
	}

	/**
	 * Reads rows from the cursor's current position until isAfterLast(). This assumes the cursor
	 * is already on its first row. The cursor is closed once read.
	 */
	public ArrayList<WorkAttributes> getArralist() {
		ArrayList<WorkAttributes> arrayWork = new ArrayList<WorkAttributes>();
		WorkAttributes aatribrute;

		Cursor cursor=constant.getSavedList("tbl_work");	
		while (!cursor.isAfterLast()) {
			aatribrute = new WorkAttributes();
			aatribrute.work_id=cursor.getString(cursor.getColumnIndex("work_id"));
			// The table's column names differ from the entity fields: first_name comes from
			// work_ownr, type_of_work from std_mobile, mobile_no from contact_no, and email_id
			// from e_mail.
			aatribrute.first_name=cursor.getString(cursor.getColumnIndex("work_ownr"));
			aatribrute.type_of_work=cursor.getString(cursor.getColumnIndex("std_mobile"));
			aatribrute.description=cursor.getString(cursor.getColumnIndex("description"));			
			aatribrute.location=cursor.getString(cursor.getColumnIndex("location"));
			aatribrute.state=cursor.getString(cursor.getColumnIndex("state"));
			aatribrute.city=cursor.getString(cursor.getColumnIndex("city"));
			aatribrute.mobile_no=cursor.getString(cursor.getColumnIndex("contact_no"));
			aatribrute.email_id=cursor.getString(cursor.getColumnIndex("e_mail"));

			aatribrute.avg_rating=cursor.getString(cursor.getColumnIndex("avg_ratting"));		

			arrayWork.add(aatribrute);
			cursor.moveToNext();
		}
		cursor.close();
		return arrayWork;

	}
	enum function {
		enum_work, enum_connectionCheck
	}
}
