/*
 * Binds a list of NotificationAtribute items to search-result rows. Each row shows a mobile
 * number, a first name and "city , state", and has a border whose colour cycles with the row's
 * position. Recycled rows are reused through a ViewHolder kept in the row's tag. One Typeface
 * loaded in the constructor is applied to the name and location text on every bind.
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
import android.widget.TextView;

import com.valrivo.R;
import com.valrivo.entity.NotificationAtribute;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sunny.lazyloading.ImageLoader1;

import java.util.ArrayList;

public class AdapterUserSearch extends ArrayAdapter<NotificationAtribute> {
	private final Context context;
	private final ArrayList<NotificationAtribute> values;
	private ImageLoader1 imgloder;
	private Typeface fontForTitle;
	/**
	 * Scratch value that getView overwrites on each call. It only ever holds the most recent
	 * position % 4.
	 */
	private int pos = 0;
	DisplayImageOptions options;
	/**
	 * ARGB values with a full-opacity 0xFF alpha byte, as setBackgroundColor expects.
	 */
	int COLOR_BLUE = 0xFF0070C2;
	int COLOR_SKUBLUE = 0xFF41AEA9;
	int COLOR_BLACK = 0xFF3D455A;
	int COLOR_YELLO = 0xFFEDA93C;

	public AdapterUserSearch(Context context,
			ArrayList<NotificationAtribute> values) {
		super(context, R.layout.row_for_noti, values);
		this.context = context;
		this.values = values;
		imgloder = new ImageLoader1(context);

		fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View rowview = convertview;
		ViewHolder viewolder;
		if (rowview == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Rows are built from this layout. Its views are looked up once and cached in the
			// holder below.
			rowview = inflater.inflate(R.layout.row_for_usser_search, null);

			viewolder = new ViewHolder();
			// The view with id "view" is the coloured border strip that is recoloured on every
			// bind.
			viewolder.lnrVertvlBorder = (LinearLayout) rowview
					.findViewById(R.id.view);
			viewolder.tv_mobile = (TextView) rowview
					.findViewById(R.id.tv_mobile);
			viewolder.txtFirstName = (TextView) rowview
					.findViewById(R.id.txtFirstName);
			viewolder.txtMobile = (TextView) rowview
					.findViewById(R.id.txtMobile);

			rowview.setTag(viewolder);

		} else {
			// A recycled row brings back its cached holder, but its old text and colour are still
			// showing until the lines below overwrite them.
			viewolder = (ViewHolder) rowview.getTag();
		}

		viewolder.txtMobile.setText(values.get(position).mobile_no);
		viewolder.txtFirstName.setText(values.get(position).first_name);
		// Despite its name, tv_mobile shows the location, e.g. city "A" and state "B" give "A ,
		// B". A null field is printed as "null".
		viewolder.tv_mobile.setText(values.get(position).city + " , "
				+ values.get(position).state);

		viewolder.tv_mobile.setTypeface(fontForTitle);
		viewolder.txtFirstName.setTypeface(fontForTitle);

		// The border color cycles blue, sky blue, black, yellow by row position.
		pos = position % 4;
		// Positions are never negative, so position % 4 is 0 to 3 and exactly one branch runs. For
		// example, position 6 gives 2, which is black. Setting the colour on every bind stops a
		// recycled row from keeping its previous colour.
		if (pos == 0) {
			viewolder.lnrVertvlBorder.setBackgroundColor(COLOR_BLUE);
		} else if (pos == 1) {
			viewolder.lnrVertvlBorder.setBackgroundColor(COLOR_SKUBLUE);
		} else if (pos == 2) {
			viewolder.lnrVertvlBorder.setBackgroundColor(COLOR_BLACK);
		} else if (pos == 3) {
			viewolder.lnrVertvlBorder.setBackgroundColor(COLOR_YELLO);
		}

		return rowview;

	}

	/**
	 * Caches the row's child views. The views in the border and text fields are filled when the
	 * row is inflated.
	 */
	static class ViewHolder {
		protected TextView txtMobile, txtFirstName, tv_mobile;

		LinearLayout lnrVertvlBorder;
		protected ImageView imgDefault;
	}
}
