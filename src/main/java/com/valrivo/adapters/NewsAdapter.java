/*
 * Binds a list of NewsAttributes into rows of R.layout.row_for_news and reuses recycled rows
 * through a ViewHolder kept in each row's tag. Title and date text come straight from the list.
 * The image URL goes to the Universal Image Loader singleton, together with shared display options
 * and a listener that fades an image in only the first time its URL finishes loading. The list
 * given to the constructor is also the one handed to the ArrayAdapter base, so the base's count
 * and items follow it.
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
import com.valrivo.entity.NewsAttributes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsAdapter extends ArrayAdapter<NewsAttributes> {
	private final Context context;
	private final ArrayList<NewsAttributes> values;
	 DisplayImageOptions options;
	  private Typeface fontForTitle;
	public NewsAdapter(Context context, ArrayList<NewsAttributes> values) {
		super(context, R.layout.row_for_news, values);
		this.context = context;
		this.values = values;
		// The typeface is loaded from assets once per adapter and shared by every row, so getView
		// never reads the asset itself.
		fontForTitle = Typeface.createFromAsset(context.getAssets(), "Eras-Demi-ITC_15890.ttf");
		
	}

    /**
     * Holds the child views of one inflated row, so a recycled row can be rebound without calling
     * findViewById again.
     */
    static class ViewHolder {
        protected TextView title;
        protected TextView tv_desc;
        protected TextView tv_date;
        protected ImageView imgDefault;
        
        
    }
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 // reuse views
        ViewHolder viewolder;
        // Only a brand-new row is inflated and wired up; a recycled convertView already carries
        // the ViewHolder that this branch stored in its tag.
        if (convertView == null) {

        	//if widget null then set reference of data
        	
        	viewolder=new ViewHolder();
        	LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.row_for_news, null);
	        // The shared options field is rebuilt whenever a new row is inflated and is read by
	        // every displayImage call below. Loading, empty-URI and failure states all show the
	        // same photo_bg drawable, and loaded images are cached on disc.
	        options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.photo_bg)
					.showImageForEmptyUri(
							R.drawable.photo_bg)
					.showImageOnFail(R.drawable.photo_bg)
					.cacheOnDisc(true)
					.considerExifParams(true)
					.build();
			viewolder.title=(TextView) convertView.findViewById(R.id.tv_title);
			viewolder.title.setTypeface(fontForTitle);
			viewolder.tv_desc=(TextView) convertView.findViewById(R.id.tv_desc);
			viewolder.tv_desc.setTypeface(fontForTitle);
			viewolder.tv_date=(TextView) convertView.findViewById(R.id.tv_date);
			
			viewolder.tv_date.setTypeface(fontForTitle);
			viewolder.imgDefault=(ImageView) convertView.findViewById(R.id.imgDefault);
			// Storing the holder in the tag is what lets the else branch recover it for recycled
			// rows.
			convertView.setTag(viewolder);
		}
		else
			viewolder=(ViewHolder)convertView.getTag();
		viewolder.title.setText(values.get(position).title);
		viewolder.tv_date.setText(values.get(position).date);
		// A new listener is made on each call, but the list of URIs it checks is static, so the
		// first-display state is shared by all rows and adapter instances.
		ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
		ImageLoader.getInstance().displayImage(values.get(position).image, viewolder.imgDefault, options,animateFirstListener);
       return convertView;
	}
	
	/**
	 * Fades a loaded bitmap in over 500 ms only the first time its URI completes, so scrolling
	 * back to a row shows the image without animating it again.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Only grows, adds each URI at most once, and contains() walks the whole linked list, so
		 * lookups slow down as more distinct images are shown.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap skips the fade and leaves the URI unrecorded, so a later successful
			// load of the same URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
