/*
 * Supplies one ViewPager page per TenderAttributes entry by inflating R.layout.template_viewpager
 * with the project name, type of work, description, completion date and a city,state location.
 * instantiateItem adds the page to the container and returns the view itself as the page key.
 * isViewFromObject then matches that key by identity, and destroyItem removes it. The pager relies
 * on these three methods agreeing on that key.
 */
package com.valrivo.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrivo.R;
import com.valrivo.entity.TenderAttributes;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    // Declare Variables
    Context context;
	private final ArrayList<TenderAttributes> values;
	int[] flag;
	LayoutInflater inflater;

    public ViewPagerAdapter(Context context, ArrayList<TenderAttributes> values, int[] flag) {
        this.context = context;
        this.values= values;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // The page count follows the list size at the moment of the call; the pager only notices
        // list changes after notifyDataSetChanged.
        return values.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires every page key to be a RelativeLayout, which holds only while the
        // inflated layout's root is one; otherwise it throws ClassCastException.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the explicit addView below attaches the page.
        View itemView = inflater.inflate(R.layout.template_viewpager, container,
                false);

		TextView tv_tender_name = (TextView) itemView.findViewById(R.id.tv_tender_name);
		TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
		TextView tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
		TextView tv_expiry_date = (TextView) itemView.findViewById(R.id.tv_expiry_date);
		TextView tv_location = (TextView) itemView.findViewById(R.id.tv_location);

		tv_tender_name.setText(values.get(position).project_name);
		tv_type.setText(values.get(position).type_of_work);
		tv_desc.setText(values.get(position).description);
		tv_expiry_date.setText(values.get(position).completion_date);
		// Joined with a bare comma, so city "A" and state "B" show as "A,B", unlike the spaced
		// form used in the list rows.
		tv_location.setText(values.get(position).city+","+values.get(position).state);

       ((ViewPager) container).addView(itemView);

        // The returned view is the key the pager later passes back to isViewFromObject and
        // destroyItem.
        return itemView;
    }

    /**
     * Removes the same view that instantiateItem returned as this page's key.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
