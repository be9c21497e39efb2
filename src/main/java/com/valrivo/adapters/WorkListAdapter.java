/*
 * Lists work entries in R.layout.row_for_work rows and inflates a new row on every getView call.
 * Each row shows the type of work, the owner's first name, city and state, a rating parsed from
 * avg_rating, and an image chosen by an exact match on the type-of-work text. A border layout is
 * coloured by position modulo 4, giving the same four-colour cycle as the tender lists.
 */
package com.valrivo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valrivo.R;
import com.valrivo.entity.WorkAttributes;

import java.util.ArrayList;

public class WorkListAdapter extends ArrayAdapter<WorkAttributes> {
	private final Context context;
	private final ArrayList<WorkAttributes> values;
	int COLOR_BLUE = 0xFF0070C2;
	int COLOR_SKUBLUE = 0xFF41AEA9;
	int COLOR_BLACK = 0xFF3D455A;
	int COLOR_YELLO = 0xFFEDA93C;
	/**
	 * Scratch value for the colour choice, overwritten on each getView call.
	 */
	private int pos = 0;
	public WorkListAdapter(Context context, ArrayList<WorkAttributes> values) {
		super(context, R.layout.template_home_viewpager, values);
		this.context = context;
		this.values = values;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A fresh row is inflated per call; convertView is ignored, so nothing from a previous row
		// survives into this one.
		View rowView = inflater.inflate(R.layout.row_for_work, parent, false);
		LinearLayout lnrVertvlBorder = (LinearLayout) rowView.findViewById(R.id.lnrVertvlBorder);
		TextView txtrank = (TextView) rowView.findViewById(R.id.rank);
		TextView txtcountry = (TextView) rowView.findViewById(R.id.country);
		RatingBar myRatingBar = (RatingBar) rowView.findViewById(R.id.myRatingBar);
		ImageView imgDefault = (ImageView) rowView.findViewById(R.id.imgDefault);
		TextView txtOwnerName = (TextView) rowView.findViewById(R.id.txtOwnerName);
		// type_of_work must be non-null, since the image choice below calls equals on it.
		txtrank.setText(values.get(position).type_of_work);
		txtOwnerName.setText("Owner: " + values.get(position).first_name);
		txtcountry.setText(values.get(position).city+" , "+values.get(position).state);
		try {
			// avg_rating arrives as text. "3.5" sets a rating of 3.5, shown according to the bar's
			// star count and step size. Text that Float.parseFloat rejects, such as empty text,
			// only logs the stack trace and leaves the bar at its layout default.
			myRatingBar.setRating(Float.parseFloat(values.get(position).avg_rating));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// picture by type of work, placeholder for the rest
		if (values.get(position).type_of_work.equals("Excavation Digging Work")) {
			imgDefault.setImageResource(R.drawable.exaclavation_drigin);
		} else if (values.get(position).type_of_work.equals("Pipeline Trenching Work")) {
			imgDefault.setImageResource(R.drawable.pipeline);
		} else if (values.get(position).type_of_work.equals("Levelling Dozing Work")) {
			imgDefault.setImageResource(R.drawable.leveling_dozing);
		} else if (values.get(position).type_of_work.equals("Road Work")) {
			imgDefault.setImageResource(R.drawable.road_work);
		} else if (values.get(position).type_of_work.equals("Compacting Work")) {
			imgDefault.setImageResource(R.drawable.photo_bg);
		} else if (values.get(position).type_of_work.equals("Lifting Work")) {
			imgDefault.setImageResource(R.drawable.photo_bg);
		} else if (values.get(position).type_of_work.equals("Loading Work")) {
			imgDefault.setImageResource(R.drawable.load_work);
		} else if (values.get(position).type_of_work.equals("Other Work")) {
			imgDefault.setImageResource(R.drawable.photo_bg);
		} else {
			imgDefault.setImageResource(R.drawable.photo_bg);
		}
		// The stripe colour follows the row position: blue, sky blue, black, yellow, then blue
		// again.
		pos = position % 4;
		// For example, position 7 gives 7 % 4 = 3, the yellow border; the cycle restarts at blue
		// on position 8.
		if (pos == 0) {
			lnrVertvlBorder.setBackgroundColor(COLOR_BLUE);
		} else if (pos == 1) {
			lnrVertvlBorder.setBackgroundColor(COLOR_SKUBLUE);
		} else if (pos == 2) {
			lnrVertvlBorder.setBackgroundColor(COLOR_BLACK);
		} else if (pos == 3) {
			lnrVertvlBorder.setBackgroundColor(COLOR_YELLO);
		}
		return rowView;
	}
}
