/*
 * Shows each NotificationAtribute as one row of R.layout.row_for_noti containing a single sentence
 * built from the commenter's first name, the item type and its title. Rows are recycled through a
 * ViewHolder stored in the view's tag, and the text uses a typeface loaded once in the
 * constructor.
 */
package com.valrivo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrivo.R;
import com.valrivo.entity.NotificationAtribute;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sunny.lazyloading.ImageLoader1;

import java.util.ArrayList;

public class NotificatinAdapter extends ArrayAdapter<NotificationAtribute> {
	private final Context context;
	private final ArrayList<NotificationAtribute> values;
	 private ImageLoader1 imgloder;
	 DisplayImageOptions options;
	
	  private Typeface fontForTitle;
	public NotificatinAdapter(Context context, ArrayList<NotificationAtribute> values) {
		super(context, R.layout.row_for_noti, values);
		this.context = context;
		this.values = values;
		imgloder = new ImageLoader1(context);
		fontForTitle = Typeface.createFromAsset(context.getAssets(), "Eras-Demi-ITC_15890.ttf");
		
	}

    static class ViewHolder {
    	LinearLayout lnrBorder;
    	protected TextView txtComment;
    	
        
        
        
        
    }
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 // reuse views
        ViewHolder viewolder;
        // Only a new row is inflated and its TextView looked up and styled; recycled rows reuse
        // the holder saved in their tag.
        if (convertView == null) {

        	//if widget null then set reference of data
        	
        	viewolder=new ViewHolder();
        	LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.row_for_noti, null);
	        
	      	viewolder.txtComment=(TextView) convertView.findViewById(R.id.txtComment);
	
	      	viewolder.txtComment.setTypeface(fontForTitle);
	      	
			
			
			
			convertView.setTag(viewolder);
		}
		else
			viewolder=(ViewHolder)convertView.getTag();
		// For example, first_name "X", type "tender" and title "Y" give "X has commented on your
		// tender Y". A null field appears as the word null through string concatenation.
		viewolder.txtComment.setText(values.get(position).first_name+" has commented on your "+values.get(position).type+" "+values.get(position).title);
       return convertView;
	}
}
