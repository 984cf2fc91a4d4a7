/*
 * Adapter that lists course names from TecSubject items with the view-holder pattern, reusing the
 * class_item layout and its class_item_name_tv text view. A new row inflates the layout, has
 * xUtils inject the holder and stores it as the row's tag. A recycled row takes the holder back
 * from its tag and rebinds it through update, so the row shows the course at its new position.
 */
package com.st.qzy.homework.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.homework.ui.model.domain.TecSubject;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SubjectListAdapter extends BaseAdapter {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private List<TecSubject> datas = new ArrayList<TecSubject>();

	public SubjectListAdapter(Context context, List<TecSubject> datas) {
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
		TecSubject model = datas.get(position);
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
		private TecSubject model;

		public ViewHolder(TecSubject model) {
			this.model = model;
		}

		public void update(TecSubject model) {
			this.model = model;
			refresh();
		}

		public void refresh() {
			// Writes the course name into the name view of the shared class layout.
			name_tv.setText(model.getCoursename());
		}

		@ViewInject(R.id.class_item_name_tv)
		TextView name_tv;// 课程名称

	}

}
