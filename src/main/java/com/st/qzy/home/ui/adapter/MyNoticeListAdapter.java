/*
 * Lists the notices the user has published. Each row shows an icon chosen by the notice's region
 * code, the title and the creation date, and then either the send/edit/delete controls for an
 * unsent notice or an already-sent mark. Delete, edit and send clicks are forwarded to the hosting
 * MyNoticeListActivity: delete and send pass the notice id, and edit passes the whole Notice. The
 * adapter therefore needs that activity as its Context.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.MyNoticeListActivity;
import com.st.qzy.home.ui.model.domain.Notice;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我发布的通知列表适配器
 */
public class MyNoticeListAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List<Notice> datas = new ArrayList<Notice>();
	private final Context mContext;

	public MyNoticeListAdapter(Context context, List<Notice> datas) {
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

		// The notice is read before the branch so the new row and the recycled row bind the same
		// item.
		Notice model = datas.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.mynoticelist_item, null);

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
		@ViewInject(R.id.mynoticelist_item_iv)
		ImageView type_iv;

		@ViewInject(R.id.mynoticelist_item_title_tv)
		TextView title_tv;

		@ViewInject(R.id.mynoticelist_item_time_tv)
		TextView time_tv;
		
		@ViewInject(R.id.mynoticelist_item_send_rl)
		RelativeLayout send_rl;
		
		@ViewInject(R.id.mynoticelist_item_del_tv)
		TextView del_tv;
		
		@ViewInject(R.id.mynoticelist_item_edit_tv)
		TextView edit_tv;
		
		@ViewInject(R.id.mynoticelist_item_send_tv)
		TextView send_tv;
		
		@ViewInject(R.id.mynoticelist_item_alreadysend_tv)
		TextView alreadysend_tv;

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

			// Region codes 1 to 4 pick the school, department, group and class icons. getRegion
			// must be non-null, since equals is called on it.
			if (model.getRegion().equals("1")) {
				type_iv.setImageResource(R.drawable.schoolnoticelist_icon_school);
			} else if (model.getRegion().equals("2")) {
				type_iv.setImageResource(R.drawable.schoolnoticelist_icon_departments);
			} else if (model.getRegion().equals("3")) {
				type_iv.setImageResource(R.drawable.schoolnoticelist_icon_group);
			} else if (model.getRegion().equals("4")) {
				type_iv.setImageResource(R.drawable.schoolnoticelist_icon_class);
			}
			title_tv.setText(model.getTitle());
			time_tv.setText(model.getCreateddate());
			
			// Status 0 means unsent: the send/edit/delete block is shown and the sent label is
			// hidden. Status 1 is the reverse. Both branches set both views, so a reused row
			// switches cleanly between the two states.
			if(model.getStatus().equals("0")){
				send_rl.setVisibility(View.VISIBLE);
				alreadysend_tv.setVisibility(View.GONE);
			}else if(model.getStatus().equals("1")){
				send_rl.setVisibility(View.GONE);
				alreadysend_tv.setVisibility(View.VISIBLE);
			}
			
		}
		
		/**
		 * Bound to the three buttons once during inject(); model is read at click time, so each
		 * action targets the notice currently in the row.
		 */
		@Event(value = {
				R.id.mynoticelist_item_del_tv,
				R.id.mynoticelist_item_edit_tv,
				R.id.mynoticelist_item_send_tv},
				type = View.OnClickListener.class)
		private void onViewClick(View view) {
			switch (view.getId()) {
			case R.id.mynoticelist_item_del_tv:
				 ((MyNoticeListActivity) mContext).delItemTask(model.getId());
				break;
			// Edit hands over the full Notice, while delete and send pass only its id.
			case R.id.mynoticelist_item_edit_tv:
				 ((MyNoticeListActivity) mContext).editItemTask(model);
				break;
			case R.id.mynoticelist_item_send_tv:
				((MyNoticeListActivity) mContext).sendItemTask(model.getId());
				break;
			default:
				break;
			}
		}
		
	}
	
}
