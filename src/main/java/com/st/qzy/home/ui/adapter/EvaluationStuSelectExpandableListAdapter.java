/*
 * ExpandableListView adapter over a list of Grade objects, using the platform's simple list
 * layouts. Each group row shows a grade name and each child row a class name. Positions serve as
 * IDs, so the selection is held as a group and child position pair. The adapter does not notify
 * itself after setSelectedItem, so the highlight moves only when the list is redrawn, for example
 * after notifyDataSetChanged.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.st.qzy.home.ui.model.domain.Grade;

import java.util.List;

/**
 * 教师评价选取学生界面的年级/班级列表: grades as groups, their classes as children. The class set
 * with setSelectedItem is drawn highlighted; none is at first.
 */
public class EvaluationStuSelectExpandableListAdapter extends BaseExpandableListAdapter {

	private final List<Grade> gradeList;
	private final LayoutInflater mInflater;
	/**
	 * -1 means no class is highlighted, since positions start at 0.
	 */
	private int selectedGroup = -1;
	private int selectedChild = -1;

	public EvaluationStuSelectExpandableListAdapter(List<Grade> gradeList, Context context) {
		this.gradeList = gradeList;
		mInflater = LayoutInflater.from(context);
	}

	public void setSelectedItem(int groupPosition, int childPosition) {
		selectedGroup = groupPosition;
		selectedChild = childPosition;
	}

	@Override
	public int getGroupCount() {
		// A null list shows no groups, so the other getters are never asked for a position.
		return gradeList == null ? 0 : gradeList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Grade.TheClass> classes = gradeList.get(groupPosition).getClasses();
		// A grade without a class list has no children.
		return classes == null ? 0 : classes.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return gradeList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return gradeList.get(groupPosition).getClasses().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions double as IDs, and hasStableIds returning false tells the list they may change
		// with the data.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_expandable_list_item_1 is a single TextView, which the cast below relies on.
			convertView = mInflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView).setText(gradeList.get(groupPosition).getGradename());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_1 is also a single TextView, so the recycled view can be cast
			// directly.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		TextView name_tv = (TextView) convertView;
		Grade.TheClass theClass = gradeList.get(groupPosition).getClasses().get(childPosition);
		name_tv.setText(theClass.getClassname());
		// Recycled rows are reset, so only the selected class keeps the highlight.
		if (groupPosition == selectedGroup && childPosition == selectedChild) {
			name_tv.setBackgroundColor(Color.rgb(0x33, 0x99, 0xff));
			name_tv.setTextColor(Color.WHITE);
		} else {
			name_tv.setBackgroundColor(Color.TRANSPARENT);
			name_tv.setTextColor(Color.BLACK);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Must be true, or ExpandableListView never calls onChildClick.
		return true;
	}
}
