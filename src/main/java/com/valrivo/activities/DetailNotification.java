/*
 * Displays a notification record passed in intent extras, showing the first name, mobile number
 * and comment in three text views that use the shared title font; the back icon closes the screen.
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

public class DetailNotification extends Activity {
	Context context = this;
	String title;
	DisplayImageOptions options;
	ImageView img_back, img_share, img_news;
	private TextView txtFName, txtLastName, txtMobile, txtComment, txtRecordid;
	private String first_name, last_name, mobile_no, comment, type, record_id;
	private TextView tv_tittle;

	private String email_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail_notification);

		// Binds the views first, since the setText calls below need them.
		findViews();

		Intent i = getIntent();
		// Every extra is read as a String; a key the caller did not put yields null.
		first_name = i.getStringExtra("first_name");
		last_name = i.getStringExtra("last_name");
		mobile_no = i.getStringExtra("mobile_no");
		comment = i.getStringExtra("comment");
		type = i.getStringExtra("type");
		record_id = i.getStringExtra("record_id");
		title = i.getStringExtra("title");

		// Only the comment, mobile number and first name reach the screen; the other extras are
		// kept in fields.
		txtComment.setText(comment);
		txtMobile.setText(mobile_no);
		txtFName.setText(first_name);

	}

	private void findViews() {
		// Loads the same asset font the other detail screens use, and applies it to the title and
		// each value view.
		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");

		tv_tittle = (TextView) findViewById(R.id.tv_title);
		tv_tittle.setTypeface(fontForTitle);
		txtComment = (TextView) findViewById(R.id.txtComment);
		txtComment.setTypeface(fontForTitle);

		txtMobile = (TextView) findViewById(R.id.txtMobile);
		txtMobile.setTypeface(fontForTitle);

		txtFName = (TextView) findViewById(R.id.txtFName);
		txtFName.setTypeface(fontForTitle);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
