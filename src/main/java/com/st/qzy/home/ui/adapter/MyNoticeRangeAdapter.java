/*
 * Backs a checkbox list for choosing which small classes receive a notice. The checked state lives
 * in a static map from row position to Boolean, filled in the constructor: a row starts checked
 * when its NoticeSmallClass has a non-null objectid. refresh() copies the map's value into the
 * row's CheckBox. getIsSelected and setIsSelected expose the map statically, so other code can
 * read or replace the selection without holding the adapter.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.model.domain.NoticeSmallClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择通知接收范围列表adapter
 */
public class MyNoticeRangeAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List<NoticeSmallClass> datas = new ArrayList<NoticeSmallClass>();
	private final Context mContext;

	public MyNoticeRangeAdapter(Context context, List<NoticeSmallClass> datas) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.datas = datas;

		// The map is static, so creating a new adapter replaces the selection map for every
		// instance; it has to exist before initSelectedDate fills it.
		isSelected = new HashMap<Integer, Boolean>();
		initSelectedDate();
	}
	
	

	/**
	 * Makes one entry per item, keyed by list position from 0 to size-1; datas must be non-null
	 * here.
	 */
	private void initSelectedDate() {
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).getObjectid()==null){
				getIsSelected().put(i, false);
			}else{
				getIsSelected().put(i, true);
			}
			
		}
	}



	/**
	 * Shared by every instance of the adapter. Keys are row positions, not item ids, so the map
	 * has to be rebuilt if the list's order or length changes.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MyNoticeRangeAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NoticeSmallClass model = datas.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mynoticerange_item, null);

			ViewHolder viewHolder = new ViewHolder(model, position);

			x.view().inject(viewHolder, convertView);

			convertView.setTag(viewHolder);
			viewHolder.refresh();

		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.update(model, position);
		}

		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.noticerange_item_name_tv)
		TextView name_tv;

		@ViewInject(R.id.noticerange_item_ckb)
		public CheckBox ckb;

		private NoticeSmallClass model;

		/**
		 * The position is kept with the model because the checked state is looked up by position,
		 * not by item.
		 */
		private int position;

		public ViewHolder(NoticeSmallClass model, int position) {
			this.model = model;
			this.position = position;
		}

		public void update(NoticeSmallClass model, int position) {
			this.model = model;
			this.position = position;
			refresh();
		}

		// 更新视图
		public void refresh() {
			name_tv.setText(model.getClassname());
			// Unboxing the map value needs an entry for this position; a missing key would throw
			// NullPointerException.
			ckb.setChecked(getIsSelected().get(position));
		}

	}

}
