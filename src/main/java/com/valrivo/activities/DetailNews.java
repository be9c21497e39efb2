/*
 * Shows one news item whose title, date, HTML description and image URL arrive as intent extras.
 * The description is rendered as styled text, and the image is loaded asynchronously by the
 * Universal Image Loader singleton into img_news. The share icon sends a short plain-text summary
 * through the system chooser. AnimateFirstDisplayListener fades an image in only the first time
 * its URI loads, because its list is static and shared by every instance of this screen.
 */
package com.valrivo.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DetailNews extends Activity


{
	TextView tv_title, tv_desc, tv_date,tv_titlew;
	String date, desc, title,url;
	ImageView img_back, img_share, img_news;
	DisplayImageOptions options;

	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detail_news);

		// Views must be bound before the extras below are written into them.
		findViews();
		Intent i = getIntent();
		title = i.getStringExtra("title");
		date = i.getStringExtra("date");
		desc = i.getStringExtra("desc");
		url=i.getStringExtra("url");
		
		tv_title.setText(title);
		tv_date.setText(date);
		
		// Tags in desc become styled text here, while the share text below uses the raw string
		// with its markup.
		tv_desc.setText(Html.fromHtml(desc));
		
		
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		ImageLoader.getInstance().displayImage(url, img_news, options,
				animateFirstListener);

	}

	private void findViews() {

		Typeface fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTypeface(fontForTitle);

		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setTypeface(fontForTitle);
		tv_desc = (TextView) findViewById(R.id.tv_desc);
		tv_desc.setTypeface(fontForTitle);
		tv_titlew = (TextView) findViewById(R.id.tv_titlew);
		tv_titlew.setTypeface(fontForTitle);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_share = (ImageView) findViewById(R.id.img_share);

		img_news = (ImageView) findViewById(R.id.img_news);

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		img_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Takes at most the first 25 characters of the raw description; Math.min keeps
				// substring in range. A 100-character desc yields 25 characters plus "..", while a
				// 10-character desc is used whole, plus "..".
				intent.putExtra(Intent.EXTRA_TEXT, "News: " + title + "\n"
						+ desc.substring(0, Math.min(25, desc.length()))
						+ ".."
						+ "\nRead full news at: "
				         + "https://play.google.com/store/apps/details?id=com.valrivo&hl=en");
				startActivity(Intent.createChooser(intent, "Share via"));

			}
		});

	}

	/**
	 * Static nested class, so the listener holds no reference to the activity.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized: every listener instance shares this list, so it remembers URIs
		 * across screens for as long as the process lives.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed or empty load gives no bitmap, so nothing is animated or recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the bitmap in over 500 ms, then records the URI so later loads of it
					// appear without the fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
