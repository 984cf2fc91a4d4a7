/*
 * Shows received notices in a list, one row per Notice, with an icon picked by its region code,
 * its title and its creation date. Rows are inflated and injected once, then recycled by fetching
 * the ViewHolder from the tag and rebinding it with update(). The rows have no click handlers.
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
import com.st.qzy.home.ui.model.domain.Notice;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收到的通知列表
 */
public class SchoolNoticeListAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * The constructor replaces this list; a null argument yields zero rows through getCount.
	 */
	private List<Notice> datas = new ArrayList<Notice>();
	private final Context mContext;

	public SchoolNoticeListAdapter(Context context, List<Notice> datas) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.datas = datas;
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

		Notice model = datas.get(position);

		// Only a null convertView causes inflation and injection; a reused view keeps its injected
		// holder.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.schoolnoticelist_item, null);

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
		@ViewInject(R.id.schoolnoticelist_item_iv)
		ImageView head_iv;

		@ViewInject(R.id.schoolnoticelist_item_title_tv)
		TextView title_tv;

		@ViewInject(R.id.schoolnoticelist_item_time_tv)
		TextView time_tv;

		/**
		 * Rebound on every reuse, so refresh() reads the notice for the current position.
		 */
		private Notice model;

		public ViewHolder(Notice model) {
			this.model = model;
		}

		public void update(Notice model) {
			this.model = model;
			refresh();
		}

		// 更新视图
		public void refresh() {

			// Region codes 1 to 4 select the school, department, group and class icons, the same
			// mapping as the published-notice list; the region must be non-null.
			if (model.getRegion().equals("1")) {
				head_iv.setImageResource(R.drawable.schoolnoticelist_icon_school);
			} else if (model.getRegion().equals("2")) {
				head_iv.setImageResource(R.drawable.schoolnoticelist_icon_departments);
			} else if (model.getRegion().equals("3")) {
				head_iv.setImageResource(R.drawable.schoolnoticelist_icon_group);
			} else if (model.getRegion().equals("4")) {
				head_iv.setImageResource(R.drawable.schoolnoticelist_icon_class);
			}
			title_tv.setText(model.getTitle());
			time_tv.setText(model.getCreateddate());
		}
	}

}
