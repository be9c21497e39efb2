/*
 * Shows the about layout, loads one font from the app's assets and applies it to the title and
 * body text views, and closes the screen when the back image is tapped. Subclasses such as
 * PreviewScreen call this onCreate first and then replace both texts, so they keep the font and
 * the back button.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivo.R;

/**
 * Says what the app is and what it does.
 */
public class AboutActivity extends Activity {

	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(), "Eras-Demi-ITC_15890.ttf");
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// finish() ends only this screen, returning to whichever activity started it.
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setTypeface(fontForTitle);
		((TextView) findViewById(R.id.tv_text)).setTypeface(fontForTitle);
	}
}
