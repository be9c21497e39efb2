/*
 * Lists tenders in the same way as the saved-tender list, but builds the location from city and
 * state. Each getView call inflates a new R.layout.template_tender_list row, applies one typeface
 * to its five text fields, and colours a stripe view by position modulo 4. The ArrayAdapter base
 * is given a different layout id, which this getView never uses because it does not call the base.
 */
package com.valrivo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valrivo.R;
import com.valrivo.entity.TenderAttributes;

import java.util.ArrayList;

public class TenderListAdapter extends ArrayAdapter<TenderAttributes> {
	private final Context context;
	private final ArrayList<TenderAttributes> values;
	/**
	 * Loaded once in the constructor so rows do not reopen the asset.
	 */
	private Typeface fontForTitle;
	int COLOR_BLUE = 0xFF0070C2;
	int COLOR_SKUBLUE = 0xFF41AEA9;
	int COLOR_BLACK = 0xFF3D455A;
	int COLOR_YELLO = 0xFFEDA93C;
	int pos = 0;
	public TenderListAdapter(Context context, ArrayList<TenderAttributes> values) {
		super(context, R.layout.template_home_viewpager, values);
		this.context = context;
		this.values = values;
		fontForTitle = Typeface.createFromAsset(context.getAssets(), "Eras-Demi-ITC_15890.ttf");
	
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// attachToRoot is false because the list view attaches the returned row itself; the parent
		// is still passed so its layout params apply.
		View rowView = inflater.inflate(R.layout.template_tender_list, parent, false);
		TextView tv_title = (TextView) rowView.findViewById(R.id.tv_title);
		tv_title.setTypeface(fontForTitle);
		TextView tv_desc = (TextView) rowView.findViewById(R.id.tv_desc);
		tv_desc.setTypeface(fontForTitle);
		TextView tv_loc = (TextView) rowView.findViewById(R.id.tv_loc);
		tv_loc.setTypeface(fontForTitle);
		TextView tv_price = (TextView) rowView.findViewById(R.id.tv_price);
		tv_price.setTypeface(fontForTitle);
		TextView tv_date = (TextView) rowView.findViewById(R.id.tv_date);
		tv_date.setTypeface(fontForTitle);
		View tempview = rowView.findViewById(R.id.view);
		tv_title.setText(values.get(position).project_name);
		// Joins the two fields with a spaced comma, so city "A" and state "B" show as "A , B".
		tv_loc.setText(values.get(position).city+" , "+values.get(position).state);
		tv_price.setText(values.get(position).cost);
		tv_desc.setText(values.get(position).description);
		tv_date.setText(values.get(position).completion_date);
		// The stripe colour follows the row position: blue, sky blue, black, yellow, then blue
		// again.
		pos = position % 4;
		// For example, position 5 gives 5 % 4 = 1, the sky-blue stripe; position 8 wraps back to
		// 0, blue.
		if (pos == 0) {
			tempview.setBackgroundColor(COLOR_BLUE);
		} else if (pos == 1) {
			tempview.setBackgroundColor(COLOR_SKUBLUE);
		} else if (pos == 2) {
			tempview.setBackgroundColor(COLOR_BLACK);
		} else if (pos == 3) {
			tempview.setBackgroundColor(COLOR_YELLO);
		}
		return rowView;
	}
}
