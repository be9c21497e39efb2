/*
 * Binds a list of NotificationEntity items to rows that show each item's first name followed by "
 * :" and its comment text. getView reuses recycled rows by storing a ViewHolder in the row's tag,
 * so the child views are looked up only once per inflated row. A single Typeface is loaded from
 * assets in the constructor and applied to the comment text on each bind. The nested listener
 * fades in an image the first time a given URI finishes loading.
 */
package com.valrivo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivo.R;
import com.valrivo.entity.NotificationEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.sunny.lazyloading.ImageLoader1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AdapterCOmment extends ArrayAdapter<NotificationEntity> {
	DisplayImageOptions options;
	private final Context context;
	private final ArrayList<NotificationEntity> values;
	private ImageLoader1 imgloder;

	private Typeface fontForTitle;

	public AdapterCOmment(Context context, ArrayList<NotificationEntity> values) {
		// The row layout handed to ArrayAdapter is the same one getView inflates.
		super(context, R.layout.row_comment, values);
		this.context = context;
		this.values = values;
		imgloder = new ImageLoader1(context);
		// Loading the font once here avoids reading the asset file on every row bind.
		fontForTitle = Typeface.createFromAsset(context.getAssets(),
				"Eras-Demi-ITC_15890.ttf");
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		View rowview = convertview;
		ViewHolder viewolder;
		// A null convertview means there is no recycled row to reuse, so a new one is inflated and
		// its views are cached.
		if (rowview == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with no parent means the root's layout_* attributes from the XML are not
			// applied.
			rowview = inflater.inflate(R.layout.row_comment, null);

			viewolder = new ViewHolder();
			viewolder.txtName = (TextView) rowview.findViewById(R.id.txtName);
			viewolder.txtComment = (TextView) rowview
					.findViewById(R.id.txtComment);

			rowview.setTag(viewolder);

		} else {
			// A recycled row already carries the ViewHolder set at creation, so no findViewById
			// calls are needed.
			viewolder = (ViewHolder) rowview.getTag();
		}

		viewolder.txtName.setText(values.get(position).first_name + " :");
		viewolder.txtComment.setText(values.get(position).comment);
		// The typeface is set on every bind, and only on the comment text, not on the name.
		viewolder.txtComment.setTypeface(fontForTitle);

		return rowview;

	}

	/**
	 * Holds the row's child views so that rebinding a recycled row skips the view lookups.
	 */
	static class ViewHolder {
		protected TextView txtName, txtComment;
		protected ImageView imgDefault;
	}

	@SuppressWarnings("unused")
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every listener and persists for the life of the process. Each
		 * URI fades in only once for the whole app, and the list grows with every new URI.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed or empty load gives a null bitmap, which gets no animation and is not
			// recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// Fades the image in over 500 ms, then records the URI so later loads of it
					// show without a fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
