/*
 * Adapter that lists a teacher's classes by grade-class name using the view-holder pattern. A new
 * row inflates class_item, has xUtils inject the holder's text view and keeps the holder as the
 * row's tag, while a recycled row takes its holder from the tag and rebinds it to the new
 * TecClass.
 */
package com.st.qzy.homework.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.homework.ui.model.domain.TecClass;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClassListAdapter extends BaseAdapter {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private List<TecClass> datas = new ArrayList<TecClass>();

	public ClassListAdapter(Context context, List<TecClass> datas) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView index the list directly.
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
		TecClass model = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.class_item, null);

			ViewHolder viewHolder = new ViewHolder(model);
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
			viewHolder.refresh();
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.update(model);
		}

		return convertView;
	}

	public class ViewHolder {
		private TecClass model;

		public ViewHolder(TecClass model) {
			this.model = model;
		}

		/**
		 * Swaps in the row's current item before redrawing, so a recycled view does not keep
		 * showing the previous class.
		 */
		public void update(TecClass model) {
			this.model = model;
			refresh();
		}

		public void refresh() {
			name_tv.setText(model.getGradeclassname());
		}

		@ViewInject(R.id.class_item_name_tv)
		TextView name_tv;// 班级名称

	}

}
