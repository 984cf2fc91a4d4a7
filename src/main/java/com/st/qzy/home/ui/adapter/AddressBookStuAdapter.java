/*
 * Lists students by avatar and name using the holder pattern. A row is inflated only when no
 * recycled view is offered. Its ViewHolder is then injected with xUtils and kept as the view tag,
 * and recycled rows rebind that holder to the student at the new position. Avatars load through
 * the xUtils image binder with the app's small-head options.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.model.domain.Student;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressBookStuAdapter extends BaseAdapter {
	public class ViewHolder {
		@ViewInject(R.id.addressbooklist_item_name_tv)
		TextView name_tv;
		@ViewInject(R.id.addressbooklist_item_head_iv)
		ImageView head_iv;
		private Student model;

		public ViewHolder(Student model) {
			this.model = model;
		}

		public void update(Student model) {
			this.model = model;
			refresh();
		}

		public void refresh() {
			// bind loads the picture into head_iv, and calling it again on a recycled row points
			// the view at the new student's picture.
			x.image().bind(head_iv, model.getPicture(),
					SysApplication.getXImageSmallHeadOptions());
			name_tv.setText(model.getName());
		}
	}

	private final LayoutInflater mInflater;

	private final Context mContext;

	private List<Student> datas = new ArrayList<Student>();

	public AddressBookStuAdapter(Context context, List<Student> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.datas = list;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so no rows are drawn.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {

		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are positions, so they change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Student model = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.addressbooklist_item, null);
			ViewHolder viewHolder = new ViewHolder(model);
			// Views must be injected before refresh, which writes into name_tv and head_iv.
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
			viewHolder.refresh();
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// update replaces the model and refreshes both views, so a reused row shows only the
			// new student.
			viewHolder.update(model);
		}
		return convertView;
	}

}
