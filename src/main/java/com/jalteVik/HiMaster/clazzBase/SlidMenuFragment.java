/*
 * Shows a two-level menu, with group headings and child items, in an expandable list, and reports
 * which child was tapped. The caller first supplies the lists through setData and then calls
 * notifyAdapter. The first call creates the adapter and wires up click handling, and later calls
 * only redraw. A child tap stores the group and child index as the current selection, passes a
 * province (group 0) or a condition (group 1) to the listener, and redraws so that row is
 * highlighted. It then toggles the menu held by MainActivity. onCreateView must run before
 * notifyAdapter, because the list view is stored in a static field that only onCreateView fills.
 */
package com.jalteVik.HiMaster.clazzBase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalteVik.HiMaster.MainActivity;
import com.jalteVik.HiMaster.R;

import java.util.ArrayList;
import java.util.List;

public class SlidMenuFragment extends Fragment {	
	/**
	 * Static, so it is shared by every instance of this fragment; it is set in onCreateView and
	 * read by notifyAdapter.
	 */
	static ExpandableListView expandableListView;
	private ExpandableAdapter adapter;
	private List<String> groupArray;
	private List<List<String>> childArray;
	/**
	 * Together with childPreviousCheckedIndex this is the selected row, and -1 means nothing is
	 * selected; getChildView highlights the child whose group and child index both match.
	 */
	int groupPreviousCheckedIndex=-1;
	int childPreviousCheckedIndex=-1;
	
	/**
	 * Clicks change the selection and the data only when a listener has been set.
	 */
	OnSlideMenuChangedListener listener;
	public void setListener(OnSlideMenuChangedListener listener) {
		this.listener = listener;
	}
	public interface OnSlideMenuChangedListener{
	    /**
	     * 左侧菜单单击换一页后的回调，返回省、地区信息
	     * @param province
	     * @param region
	     */
		public void onChange(String province,String region);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_slidemenu, container, false);
		expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview);
		return view;
	}

	@Override
	public void onDestroyView() {
		View view = getView();
		// The static field is cleared only when it still points at this fragment's own list view,
		// so a list view stored by a newer instance's onCreateView is not wiped.
		if (view != null && expandableListView == view.findViewById(R.id.expandable_listview)) {
			expandableListView = null;
		}
		super.onDestroyView();
	}

	/**
	 * setData must be called first, because the adapter reads groupArray and childArray directly;
	 * the null check makes sure the adapter and click listener are installed only once.
	 */
	public void notifyAdapter() {
		if (adapter == null) {
			adapter = new ExpandableAdapter(getActivity());
			expandableListView.setAdapter(adapter);
			// Hides the built-in expand indicator; getGroupView draws its own up or down arrow
			// instead.
			expandableListView.setGroupIndicator(null);
			expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					if (listener !=null) {//点击后，果断换数据
						// Only one of the two strings is filled, for example a tap on child 2 of
						// group 0 sends (childArray[0][2], "") and a tap in group 1 sends ("",
						// item); a tap in any other group sends two empty strings.
						String province="",condition="";
						if (groupPosition == 0) {
							province = childArray.get(0).get(childPosition);
						}else if (groupPosition ==1) {
							condition = childArray.get(1).get(childPosition);
						}
						SlidMenuFragment.this.groupPreviousCheckedIndex = groupPosition;
						SlidMenuFragment.this.childPreviousCheckedIndex = childPosition;
						listener.onChange(province, condition);
						// Redrawing makes getChildView repaint, so the new selection is
						// highlighted and the old highlight goes.
						adapter.notifyDataSetChanged();
						MainActivity.menu.toggle();//关闭菜单
					}
					return false;
				}
			});
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setData(ArrayList<String> groupArray,ArrayList<List<String>> childArray) {
		this.groupArray = groupArray;
		this.childArray = childArray;
		// The stored indexes refer to the old lists, so the selection is cleared whenever new data
		// arrives.
		groupPreviousCheckedIndex = -1;
		childPreviousCheckedIndex = -1;
	}
	
	public class ExpandableAdapter extends BaseExpandableListAdapter{
		Activity activity;
		public ExpandableAdapter(Activity activity) {
			this.activity = activity;
		}
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childArray.get(groupPosition).get(childPosition);
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which matches hasStableIds returning false.
			return childPosition;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			return childArray.get(groupPosition).size();
		}
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so a row that is not selected always starts
			// with the layout's default colours.
			RelativeLayout parentLayout = (RelativeLayout) View.inflate(getActivity(),R.layout.include_appendlist_switch_child_layout, null);
			TextView parentTextView = (TextView) parentLayout.findViewById(R.id.text);
			ImageView parentImageViw= (ImageView) parentLayout.findViewById(R.id.img_arrow);
			parentTextView.setText((childArray.get(groupPosition)).get(childPosition));
			// Child rows keep the arrow's space but hide it; only group rows show an arrow.
			parentImageViw.setVisibility(View.INVISIBLE);
			
			if (groupPreviousCheckedIndex == groupPosition && childPreviousCheckedIndex == childPosition) {
				parentTextView.setTextColor(getResources().getColor(R.color.tab_selected_bottom_slide));
				parentLayout.setBackgroundColor(getResources().getColor(android.R.color.black));
			}
			return parentLayout;
		}
		@Override
		public Object getGroup(int groupPosition) {
			return groupArray.get(groupPosition);
		}
		@Override
		public int getGroupCount() {
			return groupArray.size();
		}
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			RelativeLayout parentLayout = (RelativeLayout) View.inflate(getActivity(),R.layout.include_appendlist_switch_layout, null);
			TextView parentTextView = (TextView) parentLayout.findViewById(R.id.text);
			ImageView parentImageViw= (ImageView) parentLayout.findViewById(R.id.img_arrow);
			parentTextView.setText(groupArray.get(groupPosition));
			// The arrow shows the group's state, pointing up when the group is expanded and down
			// when it is collapsed.
			if (isExpanded) {
				parentImageViw.setImageResource(R.drawable.arrow_up);
			}else {
				parentImageViw.setImageResource(R.drawable.arrow_down);
			}
			return parentLayout;
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}
}
