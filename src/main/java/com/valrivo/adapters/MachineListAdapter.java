/*
 * Binds a list of MachineAttributes items to machine rows showing the machine name, an icon chosen
 * from that name, "Owner: " plus the first name, "city , state", a rating and a border that cycles
 * through four colours. The count, items and ids are read straight from the values list. getView
 * reuses recycled rows through a ViewHolder stored in the tag, and every field is rebound on each
 * call so no stale data carries over.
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
import com.valrivo.entity.MachineAttributes;

import java.util.ArrayList;

public class MachineListAdapter extends ArrayAdapter<MachineAttributes> {
	private final Context context;
	private final ArrayList<MachineAttributes> values;

	/**
	 * Scratch result of position % 4 for the current bind.
	 */
	private int pos = 0;

	int COLOR_BLUE = 0xFF0070C2;
	int COLOR_SKUBLUE = 0xFF41AEA9;
	int COLOR_BLACK = 0xFF3D455A;
	int COLOR_YELLO = 0xFFEDA93C;

	public MachineListAdapter(Context context,
			ArrayList<MachineAttributes> machineAtribute) {
		super(context, R.layout.row_for_machins, machineAtribute);
		this.context = context;
		this.values = machineAtribute;

	}

	@Override
	public int getCount() {
		// Count and items come directly from the list passed in, so later changes to that list
		// show after notifyDataSetChanged.
		return values.size();
	}

	@Override
	public MachineAttributes getItem(int position) {
		return values.get(position);
	}

	// make the overriden getItemId() method return the position
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when items are inserted or removed above a
		// row.
		return position;
	}

	/**
	 * Caches all six child views that getView rebinds, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		LinearLayout lnrVertvlBorder;
		TextView txtrank, txtcountry, txtOwnerName;
		RatingBar myRatingBar;
		ImageView imgDefault;
	}

	@Override
	public View getView(int position, View convertViewChk, ViewGroup parent) {
		View v = convertViewChk;
		ViewHolder holder;
		// Only a null convertview leads to inflating and caching views. Otherwise the holder set
		// at creation is reused.
		if (convertViewChk == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Inflated without a parent, so the root's layout_* attributes in the XML are ignored.
			v = inflater.inflate(R.layout.row_for_machins, null);

			holder = new ViewHolder();
			holder.lnrVertvlBorder = (LinearLayout) v
					.findViewById(R.id.lnrVertvlBorder);
			holder.txtrank = (TextView) v.findViewById(R.id.rank);
			holder.txtcountry = (TextView) v.findViewById(R.id.country);
			holder.txtOwnerName = (TextView) v.findViewById(R.id.txtOwnerName);
			holder.myRatingBar = (RatingBar) v.findViewById(R.id.myRatingBar);
			holder.imgDefault = (ImageView) v.findViewById(R.id.imgDefault);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.txtcountry.setText(values.get(position).city + " , "
				+ values.get(position).state);
		// For example, a first_name of "Sam" shows as "Owner: Sam".
		holder.txtOwnerName.setText("Owner: "
				+ values.get(position).first_name);

		try {

			// When the rating is not a number, the exception is logged and the bar shows no
			// rating; a null avg_rating throws and is not caught.
			holder.myRatingBar.setRating(Float
					.parseFloat(values.get(position).avg_rating));

		} catch (NumberFormatException e) {
			e.printStackTrace();
			// The rating is reset to 0 so that a recycled row does not keep the previous item's
			// stars.
			holder.myRatingBar.setRating(0);
		}

		holder.txtrank.setText(values.get(position).machine_name);
		// An exact, case-sensitive match picks the icon, and unlisted names fall back to photo_bg.
		// The image is set on every bind, which replaces the recycled row's old one. A null
		// machine_name throws on equals.
		if (values.get(position).machine_name.equals("Excavator")) {
			holder.imgDefault.setImageResource(R.drawable.exacvator1);
		} else if (values.get(position).machine_name.equals("Wheel Loader")) {
			holder.imgDefault.setImageResource(R.drawable.whell_loader1);
		} else if (values.get(position).machine_name.equals("Bulldozer")) {
			holder.imgDefault.setImageResource(R.drawable.bull_dojjer1);
		} else if (values.get(position).machine_name.equals("Motor Grader")) {
			holder.imgDefault.setImageResource(R.drawable.motergrader1);
		} else if (values.get(position).machine_name.equals("Compactor")) {
			holder.imgDefault.setImageResource(R.drawable.compactor1);
		} else if (values.get(position).machine_name.equals("Paver")) {
			holder.imgDefault.setImageResource(R.drawable.paver1);
		} else if (values.get(position).machine_name.equals("Roller")) {
			holder.imgDefault.setImageResource(R.drawable.road_roller1);
		} else if (values.get(position).machine_name.equals("Skid steer")) {
			holder.imgDefault.setImageResource(R.drawable.skid_stir1);
		} else if (values.get(position).machine_name.equals("Crane")) {
			holder.imgDefault.setImageResource(R.drawable.crane1);
		} else if (values.get(position).machine_name.equals("Backhoe Loader")) {
			holder.imgDefault.setImageResource(R.drawable.back_hpe);
		} else if (values.get(position).machine_name.equals("Tipper")) {
			holder.imgDefault.setImageResource(R.drawable.tipper1);
		} else if (values.get(position).machine_name.equals("Dozer")) {
			holder.imgDefault.setImageResource(R.drawable.dozer1);
		} else {
			holder.imgDefault.setImageResource(R.drawable.photo_bg);
		}

		// splitting colors.........................
		pos = position % 4;
		// Cycles blue, sky blue, black and yellow. For example, position 4 gives 0, which is blue
		// again. The colour is set on every bind so reused rows are recoloured.
		if (pos == 0) {
			holder.lnrVertvlBorder.setBackgroundColor(COLOR_BLUE);
		} else if (pos == 1) {
			holder.lnrVertvlBorder.setBackgroundColor(COLOR_SKUBLUE);
		} else if (pos == 2) {
			holder.lnrVertvlBorder.setBackgroundColor(COLOR_BLACK);
		} else if (pos == 3) {
			holder.lnrVertvlBorder.setBackgroundColor(COLOR_YELLO);
		}

		// Returns the recycled row or the newly inflated one, now bound to the item at this
		// position.
		return v;
	}

}
