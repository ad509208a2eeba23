/*
 * Binds a list of hobby types, each with a toggle, and enforces single selection. A tap flips the
 * tapped item's followed flag, clears the flag on every other item, and asks the list to redraw so
 * that each toggle shows its bean's state.
 */
package com.jalteVik.HiMaster.fragmentChild.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalteVik.HiMaster.R;
import com.jalteVik.HiMaster.bean.fetch.SelectHobbiesBean;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;

public class SelectHobbyTypeListAdapter extends BaseAdapter {
	public static class ViewHolder {
		public TextView content;
		public ToggleButton checkbox;
	}
	private LayoutInflater mInflater;
	private ArrayList<SelectHobbiesBean> mData;
	
	public SelectHobbyTypeListAdapter(Context context, ArrayList<SelectHobbiesBean> data) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
	}
	
	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}
	
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so the toggle's state always comes from the bean
		// and never from a recycled view.
		View view = mInflater.inflate(R.layout.select_hobby_type_list_item, null);
		ViewHolder holder = new ViewHolder();
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.checkbox = (ToggleButton) view.findViewById(R.id.checkbox);
		view.setTag(holder);
		final SelectHobbiesBean beanItem = mData.get(position);
		holder.content.setText(beanItem.getHobbyName());
		holder.checkbox.toggleOff();
		if(beanItem.isAttented())
			holder.checkbox.toggleOn();
		else
			holder.checkbox.toggleOff();
		// Example: with item 1 on, tapping item 2 leaves only item 2 on. Tapping item 2 again
		// leaves no item on. notifyDataSetChanged then rebuilds every visible row from the updated
		// beans.
		holder.checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beanItem.setAttented(!beanItem.isAttented());
				for(int i=0;i<mData.size();i++)
					if(i!=position)
						mData.get(i).setAttented(false);
				notifyDataSetChanged();
			}
		});
		return view;
	}

}
