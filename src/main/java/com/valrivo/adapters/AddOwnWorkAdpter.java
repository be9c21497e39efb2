/*
 * Builds list rows for WorkAttributes items, showing the type of work, a matching image, a
 * description, "city , state", and a border colour that cycles every four rows. getView inflates a
 * new row from its own layout on every call and does not reuse convertview. The cross image in
 * each row is tagged with its list index. One Typeface loaded in the constructor is applied to the
 * three text views.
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
import com.valrivo.entity.WorkAttributes;

import java.util.ArrayList;

public class AddOwnWorkAdpter extends ArrayAdapter<WorkAttributes> {
	private final Context context;
	private final ArrayList<WorkAttributes> values;
	private Typeface fontForTitle;
	/**
	 * Reassigned on each getView call, so it only ever points at the last row's cross image.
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

	public AddOwnWorkAdpter(Context context,
			ArrayList<WorkAttributes> workAttr) {
		// Rows are inflated in getView from the layout named there, so this layout id does not
		// shape the rows.
		super(context, R.layout.template_home_viewpager, workAttr);
		this.context = context;
		this.values = workAttr;
		fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row on every call: convertview is never reused. attachToRoot false keeps the row
		// out of parent while still applying its layout params.
		View rowview = inflater.inflate(R.layout.row_for_postwork, parent,
				false);
		LinearLayout lnrVertvlBorder = (LinearLayout) rowview
				.findViewById(R.id.lnrVertvlBorder);
		TextView txtrank = (TextView) rowview.findViewById(R.id.rank);
		TextView txtcountry = (TextView) rowview.findViewById(R.id.country);
		txtcountry.setTypeface(fontForTitle);
		txtrank.setTypeface(fontForTitle);

		imgCrasss = (ImageView) rowview.findViewById(R.id.imgCrass);
		// The tag carries the row's list index for whatever later reads it from the cross image.
		imgCrasss.setTag(position);

		RatingBar myRatingBar = (RatingBar) rowview
				.findViewById(R.id.myRatingBar);
		// Hidden, although the parsed rating is still set on it below.
		myRatingBar.setVisibility(View.GONE);

		ImageView imgDefault = (ImageView) rowview
				.findViewById(R.id.imgDefault);
		TextView txtOwnerName = (TextView) rowview
				.findViewById(R.id.txtOwnerName);
		txtOwnerName.setTypeface(fontForTitle);
		txtrank.setText(values.get(position).type_of_work);
		txtOwnerName.setText(values.get(position).description);
		txtcountry.setText(values.get(position).city + " , "
				+ values.get(position).state);
		// A non-numeric avg_rating is logged and the bar keeps its default. A null one throws
		// NullPointerException, which is not caught here.
		try {

			myRatingBar.setRating(Float
					.parseFloat(values.get(position).avg_rating));

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// type_of_work is matched exactly and case-sensitively. Only four work types have their
		// own image; compacting, lifting, other and any unknown type all show photo_bg. A null
		// type_of_work throws on equals.
		if (values.get(position).type_of_work
				.equals("Excavation Digging Work")) {
			imgDefault.setImageResource(R.drawable.exaclavation_drigin);
		} else if (values.get(position).type_of_work
				.equals("Pipeline Trenching Work")) {
			imgDefault.setImageResource(R.drawable.pipeline);
		} else if (values.get(position).type_of_work
				.equals("Levelling Dozing Work")) {
			imgDefault.setImageResource(R.drawable.leveling_dozing);
		} else if (values.get(position).type_of_work.equals("Road Work")) {
			imgDefault.setImageResource(R.drawable.road_work);
		} else if (values.get(position).type_of_work.equals("Compacting Work")) {
			imgDefault.setImageResource(R.drawable.photo_bg);
		} else if (values.get(position).type_of_work.equals("Lifting Work")) {
			imgDefault.setImageResource(R.drawable.photo_bg);
		} else if (values.get(position).type_of_work.equals("Other Work")) {
			imgDefault.setImageResource(R.drawable.photo_bg);
		} else {
			imgDefault.setImageResource(R.drawable.photo_bg);
		}

		// splitting colors.........................
		pos = position % 4;
		// Cycles blue, sky blue, black and yellow, so position 7 gives 3, which is yellow.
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
