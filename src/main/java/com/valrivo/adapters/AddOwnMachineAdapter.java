/*
 * Builds list rows for MachineAttributes items, showing the machine name, an icon chosen from that
 * name, a description, "city , state", and a border colour that cycles every four rows. getView
 * ignores convertview and inflates a fresh row on each call, so no ViewHolder is involved. The
 * cross image in each row is tagged with its list index. A rating is parsed into a RatingBar that
 * the same call hides.
 */
package com.valrivo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrivo.R;
import com.valrivo.entity.MachineAttributes;

import java.util.ArrayList;

public class AddOwnMachineAdapter extends ArrayAdapter<MachineAttributes> {
	private final Context context;
	private final ArrayList<MachineAttributes> values;
	private Typeface fontForTitle;
	/**
	 * Overwritten on every getView call, so it only refers to the last row that was built.
	 */
	private ImageView imgCrasss;
	/**
	 * Scratch result of position % 4 for the current bind.
	 */
	private int pos = 0;

	int COLOR_BLUE = 0xFF0070C2;
	int COLOR_SKUBLUE = 0xFF41AEA9;
	int COLOR_BLACK = 0xFF3D455A;
	int COLOR_YELLO = 0xFFEDA93C;

	public AddOwnMachineAdapter(Context context,
			ArrayList<MachineAttributes> values) {
		super(context, R.layout.row_for_postmachine, values);
		this.context = context;
		this.values = values;
		fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, even when a recyclable convertview is passed in.
		// Passing parent with attachToRoot false applies the root's layout params without adding
		// the row to the list.
		View rowview = inflater.inflate(R.layout.row_for_postmachine, parent,
				false);

		LinearLayout lnrVertvlBorder = (LinearLayout) rowview
				.findViewById(R.id.lnrVertvlBorder);
		TextView txtrank = (TextView) rowview.findViewById(R.id.rank);
		TextView txtcountry = (TextView) rowview.findViewById(R.id.country);

		TextView txtOwnerName = (TextView) rowview
				.findViewById(R.id.txtOwnerName);
		RatingBar myRatingBar = (RatingBar) rowview
				.findViewById(R.id.myRatingBar);
		// The bar is hidden, yet it still receives the parsed rating below.
		myRatingBar.setVisibility(View.GONE);
		ImageView imgDefault = (ImageView) rowview
				.findViewById(R.id.imgDefault);
		imgCrasss = (ImageView) rowview.findViewById(R.id.imgCrass);
		// Tags the cross image with its list position, so anything that later reads the tag can
		// map it back to an index in values.
		imgCrasss.setTag(position);

		txtcountry.setText(values.get(position).city + " , "
				+ values.get(position).state);
		// txtOwnerName shows the machine's description here, not an owner name.
		txtOwnerName.setText(values.get(position).description);
		// A non-numeric avg_rating is logged and the bar keeps its layout default. A null
		// avg_rating throws NullPointerException from parseFloat, which this block does not catch.
		try {

			myRatingBar.setRating(Float
					.parseFloat(values.get(position).avg_rating));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		txtOwnerName.setTypeface(fontForTitle);
		txtcountry.setTypeface(fontForTitle);
		txtrank.setTypeface(fontForTitle);

		txtrank.setText(values.get(position).machine_name);
		// The match is exact and case-sensitive, so "excavator" falls through to photo_bg. A null
		// machine_name throws on equals. Any name not listed also gets photo_bg.
		if (values.get(position).machine_name.equals("Excavator")) {
			imgDefault.setImageResource(R.drawable.exacvator1);
		} else if (values.get(position).machine_name.equals("Wheel Loader")) {
			imgDefault.setImageResource(R.drawable.whell_loader1);
		} else if (values.get(position).machine_name.equals("Bulldozer")) {
			imgDefault.setImageResource(R.drawable.bull_dojjer1);
		} else if (values.get(position).machine_name.equals("Motor Grader")) {
			imgDefault.setImageResource(R.drawable.motergrader1);
		} else if (values.get(position).machine_name.equals("Compactor")) {
			imgDefault.setImageResource(R.drawable.compactor1);
		} else if (values.get(position).machine_name.equals("Paver")) {
			imgDefault.setImageResource(R.drawable.paver1);
		} else if (values.get(position).machine_name.equals("Roller")) {
			imgDefault.setImageResource(R.drawable.road_roller1);
		} else if (values.get(position).machine_name.equals("Tipper")) {
			imgDefault.setImageResource(R.drawable.tipper1);
		} else if (values.get(position).machine_name.equals("Skid steer")) {
			imgDefault.setImageResource(R.drawable.skid_stir1);
		} else if (values.get(position).machine_name.equals("Crane")) {
			imgDefault.setImageResource(R.drawable.crane1);
		} else if (values.get(position).machine_name.equals("Backhoe Loader")) {
			imgDefault.setImageResource(R.drawable.back_hpe);
		} else if (values.get(position).machine_name.equals("Dozer")) {
			imgDefault.setImageResource(R.drawable.dozer1);
		} else {
			imgDefault.setImageResource(R.drawable.photo_bg);
		}

		// splitting colors.........................
		pos = position % 4;
		// Cycles blue, sky blue, black and yellow. For example, position 5 gives 1, which is sky
		// blue. Every row is fresh, so one branch always sets the colour.
		if (pos == 0) {
			lnrVertvlBorder.setBackgroundColor(COLOR_BLUE);
		} else if (pos == 1) {
			lnrVertvlBorder.setBackgroundColor(COLOR_SKUBLUE);
		} else if (pos == 2) {
			lnrVertvlBorder.setBackgroundColor(COLOR_BLACK);
		} else if (pos == 3) {
			lnrVertvlBorder.setBackgroundColor(COLOR_YELLO);
		}

		return rowview;

	}
}
