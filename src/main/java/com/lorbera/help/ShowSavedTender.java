/*
 * Shows the tenders saved in the local table tbl_tender and opens TenderDetails for the one
 * tapped. onCreate lays out the views and creates the ConstantClass helper. It then builds
 * TenderAttributes objects from the saved rows through getArralist and gives them to a
 * SavedTenderListAdapter, falling back to a message when there are none. A row tap records its
 * index in positon, and intentPasser packs that item's fields into extras marked as coming from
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

import com.valrivo.R;
import com.valrivo.activities.TenderDetails;
import com.valrivo.adapters.SavedTenderListAdapter;
import com.valrivo.database.ConstantClass;
import com.valrivo.entity.TenderAttributes;

import java.util.ArrayList;

public class ShowSavedTender extends Activity {
	SavedTenderListAdapter adapter;
	ListView lv_tenderList; 
	private RelativeLayout relativeLayout3;
	private ImageView img_back;
	/**
	 * Index of the last tapped row, written by the list's click listener and read by intentPasser
	 * through adapter.getItem.
	 */
	public int positon=0;
	Context context = this;
	private ConstantClass constannt;
	private TextView txtShowMsg;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tender_list);
		// findviews must run first because it assigns txtShowMsg and lv_tenderList. constannt must
		// be created before getArralist, which queries through it.
		findviews();
		relativeLayout3=(RelativeLayout)findViewById(R.id.relativeLayout3);
		relativeLayout3.setVisibility(View.GONE);

		txtShowMsg.setVisibility(View.VISIBLE);
		constannt=new ConstantClass(context);

		// The final visibility is decided here: the message is hidden, then shown again only when
		// getArralist returns zero rows.
		txtShowMsg.setVisibility(View.GONE);
		// Built with the application context rather than the activity.
		adapter=new SavedTenderListAdapter(getApplicationContext(), getArralist());

		if(getArralist().size()>0)
			lv_tenderList.setAdapter(adapter);
		else
			txtShowMsg.setVisibility(View.VISIBLE);

		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}


	private void findviews() {
		Typeface fontForTitle = Typeface.createFromAsset(
				context.getAssets(), "Eras-Demi-ITC_15890.ttf");

		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText("Your Saved Tenders");
		tv_title.setTypeface(fontForTitle);
		txtShowMsg=(TextView)findViewById(R.id.txtShowMsg);
		txtShowMsg.setTypeface(fontForTitle);
		txtShowMsg.setText("You have not saved any tender till now. Please go to 'View Tenders' on home page and save any tender.");

		lv_tenderList=(ListView)findViewById(R.id.lv_tenderList);
		lv_tenderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				positon=position;
				intentPasser();
			}
		});
	}


	/**
	 * Reads the cursor from its current position until isAfterLast, so it relies on getSavedList
	 * returning the cursor already on its first row. Each row becomes one TenderAttributes, an
	 * empty cursor yields an empty list, and the cursor is closed before the list is returned.
	 */
	public ArrayList<TenderAttributes> getArralist() {
		ArrayList<TenderAttributes> arrayTender = new ArrayList<TenderAttributes>();
		TenderAttributes aatribrute;

		Cursor cursor=constannt.getSavedList("tbl_tender");	
		while (!cursor.isAfterLast()) {

			aatribrute = new TenderAttributes();
			aatribrute.contact_no=cursor.getString(cursor.getColumnIndex("contact_no"));
			// The table's column names differ from the entity fields: type_of_work is filled from
			// std_mobile, promoter_issuer from promotor_issuer, and completion_date from exp_date.
			aatribrute.type_of_work=cursor.getString(cursor.getColumnIndex("std_mobile"));
			aatribrute.description=cursor.getString(cursor.getColumnIndex("description"));
			aatribrute.cost=cursor.getString(cursor.getColumnIndex("cost"));
			aatribrute.project_name=cursor.getString(cursor.getColumnIndex("project_name"));
			aatribrute.location=cursor.getString(cursor.getColumnIndex("location"));
			aatribrute.promoter_issuer=cursor.getString(cursor.getColumnIndex("promotor_issuer"));
			aatribrute.completion_date=cursor.getString(cursor.getColumnIndex("exp_date"));		
			aatribrute.insert_date=cursor.getString(cursor.getColumnIndex("insert_date"));

			arrayTender.add(aatribrute);
			cursor.moveToNext();
		}
		cursor.close();

		return arrayTender;
	}

	/**
	 * Builds the TenderDetails launch from adapter.getItem(positon). Every field read here has
	 * toString called on it, so each must be non-null for the launch to succeed.
	 */
	public void intentPasser() {
		Intent dataIntent = new Intent(getApplicationContext(), TenderDetails.class);
		// The value "save" under comming_from identifies this saved-list screen as the source of
		// the launch.
		dataIntent.putExtra("comming_from", "save");
		dataIntent.putExtra("tender_id", adapter.getItem(positon).tender_id.toString());
		dataIntent.putExtra("contact_no", adapter.getItem(positon).contact_no.toString());
		dataIntent.putExtra("type_of_work", adapter.getItem(positon).type_of_work.toString());
		dataIntent.putExtra("description", adapter.getItem(positon).description.toString());
		dataIntent.putExtra("cost", adapter.getItem(positon).cost.toString());
		dataIntent.putExtra("project_name", adapter.getItem(positon).project_name.toString());
		dataIntent.putExtra("location", adapter.getItem(positon).location.toString());
		dataIntent.putExtra("promoter_issuer", adapter.getItem(positon).promoter_issuer.toString());
		dataIntent.putExtra("completion_date", adapter.getItem(positon).completion_date.toString());
		dataIntent.putExtra("insert_date", adapter.getItem(positon).insert_date.toString());
		startActivity(dataIntent);
	}
}
