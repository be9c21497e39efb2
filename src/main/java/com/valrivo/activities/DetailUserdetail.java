/*
 * Shows one user search result passed in intent extras: the first name, email, mobile number, and
 * an address joined from city and state. All text views use the shared title font, and the back
 * icon closes the screen.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DetailUserdetail extends Activity{
	Context context = this;
	String title;
	DisplayImageOptions options;
	ImageView img_back, img_share, img_news;
	private TextView txtName, txtEmail, txtMobile, txtAddress;
	private String first_name,last_name,mobile_no,comment,type,record_id,email_id,state,city;
	private TextView tv_title;
	/**
	 * Overrides Activity.onCreate without the annotation; it sets the layout, binds the views and
	 * only then fills them from the extras.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.detail_user_search);
		
		findViews();
		
		 Intent i=getIntent();
		 first_name=i.getStringExtra("first_name");
		last_name=i.getStringExtra("last_name");
		email_id=i.getStringExtra("email_id");
		mobile_no=i.getStringExtra("mobile_no");
		comment=i.getStringExtra("comment");
		city=i.getStringExtra("city");
	
		state=i.getStringExtra("state");
	
		
		
		 title=i.getStringExtra("title");
		 
		 txtEmail.setText(email_id);
		 txtMobile.setText(mobile_no);
		// The name view shows only first_name.
		txtName.setText(first_name);
		// Joins the two parts with " , ": city "Pune" and state "Goa" give "Pune , Goa". A missing
		// extra is concatenated as the text "null".
		txtAddress.setText(city+" , "+state);
	}

	/**
	 * Binds the title and the four value views, gives each the asset font, and makes the back icon
	 * finish the screen.
	 */
	private void findViews() {
		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(fontForTitle);
		txtName=(TextView) findViewById(R.id.txtName);
		txtName.setTypeface(fontForTitle);
		txtEmail=(TextView) findViewById(R.id.txtEmail);
		txtEmail.setTypeface(fontForTitle);
		txtMobile=(TextView) findViewById(R.id.txtMobile);
		txtMobile.setTypeface(fontForTitle);
		txtAddress=(TextView) findViewById(R.id.txtAddress);
		txtAddress.setTypeface(fontForTitle);
	
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	    }
	
}
