/*
 * Shows one tender's details, received as string extras in the launching Intent, and lets the user
 * share a summary, save the tender locally or call its contact number. onCreate binds views and
 * listeners first, then copies every extra into the value_ fields, then writes those fields into
 * the views. The click handlers read the same fields only when tapped, so they see the values
 * loaded after the listeners were attached. Saving goes through ConstantClass, which is first
 * asked whether the tender id is already stored in the tender table.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrivo.R;
import com.valrivo.database.ConstantClass;

public class TenderDetails extends Activity
{
	TextView cost, promoter_issuer, description, insert_date, location,
			completion_date, tender_id, tv_ref_no, txtProjectName;
	String ref_no;
	ImageView imgSave;
	private ImageView image_contact, img_back, img_share;
	private TextView txtExpDate, txtTyPeOfWork, tv_tittle, txtContactNo;
	/**
	 * Created in onCreate from this activity's context; only the save button uses it, to check for
	 * and store tenders.
	 */
	private ConstantClass constantclass;
	String value_tender_id, value_contact_no, value_type_of_work,
			value_description, value_cost, value_project_name, value_location,
			value_promoter_issuer, value_completion_date, value_insert_date;

	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_tenderdetail);
		constantclass = new ConstantClass(context);
		findviews();
		getIntentData();
		// textSetter must run after getIntentData, because it writes the value_ fields into views
		// and trims the cost, which stays null until the extras are read.
		textSetter();
	}

	private void findviews()
	{
		// One typeface is loaded from the app assets and applied to the title, date and detail
		// text views.
		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");

		tv_tittle = (TextView) findViewById(R.id.tv_title);
		tv_tittle.setTypeface(fontForTitle);
		txtExpDate = (TextView) findViewById(R.id.txtExpDate);
		txtExpDate.setTypeface(fontForTitle);

		/***********HEADER VIEW INITIALIZATION***************/
		img_back = (ImageView) findViewById(R.id.img_back);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Builds a plain-text summary and passes it to the system chooser, so the user
				// picks the app that receives it.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The description is cut to at most its first 20 characters: a 50-character
				// description sends characters 0 to 19, while a 12-character one is sent whole.
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"Tender Name: "
										+ value_project_name
										+ "\nTender Description: "
										+ value_description.substring(0, Math.min(20, value_description.length()))
										+ "\nLocation: "
										+ value_location
										+ "\nCost: "
										+ value_cost
										+ "\nTender Expiry Date: "
										+ value_completion_date
										+ "\nPlay Store Link: https://play.google.com/store/apps/details?id=com.valrivo&hl=en");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			}
		});
		img_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		/********SAVE***********/
		imgSave = (ImageView) findViewById(R.id.imgSave);
		imgSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Looks in tbl_tender for a row with this tender_id, so the same tender is not
				// stored twice; only when none is found is savedTender called with all ten values.
				boolean isSaved = constantclass.isSaved("tbl_tender",
						"tender_id", value_tender_id);
				if (isSaved)
				{
					Toast.makeText(getApplicationContext(),
							"This Tender is already saved.", Toast.LENGTH_LONG)
							.show();
				}
				else
				{
					constantclass.savedTender(value_tender_id,
							value_project_name, value_contact_no, value_cost,
							value_location, value_description,
							value_type_of_work, value_completion_date,
							value_insert_date, value_promoter_issuer);
				}
			}
		});

		tv_ref_no = (TextView) findViewById(R.id.ref_no);
		image_contact = (ImageView) findViewById(R.id.image_contact);
		image_contact.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only numbers of at least 8 characters are dialled, with a 0 put in front:
				// "12345678" dials "012345678". ACTION_CALL places the call directly rather than
				// opening the dialler.
				if (value_contact_no.length() >= 8)
				{
					Intent callIntent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:0" + value_contact_no));
					startActivity(callIntent);
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"The number entered is not a valid number.",
							Toast.LENGTH_LONG).show();
				}
			}

		});
		txtProjectName = (TextView) findViewById(R.id.txtProjectName);
		txtProjectName.setTypeface(fontForTitle);
		description = (TextView) findViewById(R.id.description);
		description.setTypeface(fontForTitle);
		cost = (TextView) findViewById(R.id.cost);
		cost.setTypeface(fontForTitle);
		txtTyPeOfWork = (TextView) findViewById(R.id.txtTyPeOfWork);
		txtTyPeOfWork.setTypeface(fontForTitle);
		location = (TextView) findViewById(R.id.location);
		location.setTypeface(fontForTitle);
		promoter_issuer = (TextView) findViewById(R.id.promoter_issuer);
		promoter_issuer.setTypeface(fontForTitle);
	}

	private void textSetter()
	{
		// The completion date appears in the header view under its label, on a line of its own.
		txtExpDate.setText("Completion Date:\n" + value_completion_date);
		txtTyPeOfWork.setText(value_type_of_work);
		description.setText(value_description);
		cost.setText(value_cost.trim());
		txtProjectName.setText(value_project_name);
		location.setText(value_location);

		promoter_issuer.setText("Promoter/Issuer: " + value_promoter_issuer);
		tv_ref_no.setText("Ref. No :" + ref_no);
	}

	/**
	 * Every value is read from the launching Intent's extras under the keys that
	 * TenderList.intentPasser writes; the location arrives already joined from city and state.
	 */
	private void getIntentData()
	{
		value_tender_id = getIntent().getExtras().getString("tender_id");
		value_contact_no = getIntent().getExtras().getString("contact_no");
		value_type_of_work = getIntent().getExtras().getString("type_of_work");
		value_description = getIntent().getExtras().getString("description");
		value_cost = getIntent().getExtras().getString("cost");
		value_project_name = getIntent().getExtras().getString("project_name");
		value_location = getIntent().getExtras().getString("location");
		value_promoter_issuer = getIntent().getExtras().getString(
				"promoter_issuer");
		value_completion_date = getIntent().getExtras().getString(
				"completion_date");
		value_insert_date = getIntent().getExtras().getString("insert_date");
		ref_no = getIntent().getExtras().getString("ref_no");
	}
}
