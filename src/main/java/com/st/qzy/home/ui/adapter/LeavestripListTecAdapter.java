/*
 * Binds leave requests for a teacher's view and lets the teacher act on them from the row.
 * refresh() fills class, creation time, name, date range and reason. It then shows or hides the
 * agree/refuse pair, the leave-back button and the completed mark, based on the request status and
 * the isBan flag given at construction. Clicks on agree, refuse or leave-back call back into the
 * hosting LeaveStripListActivity with the request id, so the adapter must be built with that
 * activity as its Context.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.LeaveStripListActivity;
import com.st.qzy.home.ui.model.domain.LeaveStrip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 老师请假条
 */
public class LeavestripListTecAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List<LeaveStrip> datas = new ArrayList<LeaveStrip>();
	private final Context mContext;
	/**
	 * Compared against "1" in refresh(); only then do pending, agreed and refused rows show action
	 * controls. It must not be null, since equals is called on it.
	 */
	private String isBan;

	public LeavestripListTecAdapter(Context context, List<LeaveStrip> datas,
			String isBan) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.datas = datas;
		this.isBan = isBan;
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

		LeaveStrip model = datas.get(position);

		// Inflation and injection happen only for a new row; a recycled row reuses the holder kept
		// in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.leavestriplist_tec_item,
					null);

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
		@ViewInject(R.id.leavestriplist_item_tec_createtime_tv)
		TextView createtime_tv;

		@ViewInject(R.id.leavestriplist_item_tec_content_tv)
		TextView content_tv;

		@ViewInject(R.id.leavestriplist_item_tec_studentclass_tv)
		TextView studentclass_tv;

		@ViewInject(R.id.leavestriplist_item_tec_studentname_tv)
		TextView studentname_tv;

		@ViewInject(R.id.leavestriplist_item_tec_agree_ll)
		LinearLayout agree_ll;

		@ViewInject(R.id.leavestriplist_item_tec_agree_ll_view)
		View agree_ll_view;
		
		@ViewInject(R.id.leavestriplist_item_tec_agree_tv)
		TextView agree_tv;
		
		@ViewInject(R.id.leavestriplist_item_tec_agreeno_tv)
		TextView agreeno_tv;
		
		@ViewInject(R.id.leavestriplist_item_tec_leavetime_tv)
		TextView leavetime_tv;

		@ViewInject(R.id.leavestriplist_item_tec_leaveback_tv)
		TextView leaveback_tv;
		
		@ViewInject(R.id.leavestriplist_item_tec_complete_tv)
		TextView complete_tv;
		

		private LeaveStrip model;

		public ViewHolder(LeaveStrip model) {
			this.model = model;
		}

		public void update(LeaveStrip model) {
			this.model = model;
			refresh();
		}

		// 更新视图
		public void refresh() {

			studentclass_tv.setText(model.getGradeclassname());
			createtime_tv.setText(model.getCreateddate() + "");
			studentname_tv.setText(model.getDisplayname());
			// Dates are shown whole here, unlike the student list, which trims each at its first
			// space.
			leavetime_tv.setText(model.getBegindate() + "至"
					+ model.getEnddate());
			content_tv.setText(model.getContent());

			// Status 0 (pending): with isBan "1", agree, its divider and refuse are all shown, and
			// refuse is made clickable again, undoing the disabled state a recycled status-2 row
			// may carry. Otherwise the whole action bar is hidden.
			if (model.getStatus().equals("0")) {
				if(isBan.equals("1")){
					leaveback_tv.setVisibility(View.GONE);
					complete_tv.setVisibility(View.GONE);
					agree_ll.setVisibility(View.VISIBLE);
					agree_tv.setVisibility(View.VISIBLE);
					agree_ll_view.setVisibility(View.VISIBLE);
					agreeno_tv.setClickable(true);
				}else{
					agree_ll.setVisibility(View.GONE);
					leaveback_tv.setVisibility(View.GONE);
					complete_tv.setVisibility(View.GONE);
				}
			} else if (model.getStatus().equals("3")) {
				leaveback_tv.setVisibility(View.GONE);
				complete_tv.setVisibility(View.VISIBLE);
				agree_ll.setVisibility(View.GONE);
			}else if (model.getStatus().equals("1")) {
				if(isBan.equals("1")){
					leaveback_tv.setVisibility(View.VISIBLE);
					complete_tv.setVisibility(View.GONE);
					agree_ll.setVisibility(View.GONE);
				}else{
					leaveback_tv.setVisibility(View.GONE);
					complete_tv.setVisibility(View.GONE);
					agree_ll.setVisibility(View.GONE);
				}
			}else if (model.getStatus().equals("2")) {
				if(isBan.equals("1")){
					leaveback_tv.setVisibility(View.GONE);
					complete_tv.setVisibility(View.GONE);
					agree_ll.setVisibility(View.VISIBLE);
					agree_tv.setVisibility(View.GONE);
					agree_ll_view.setVisibility(View.GONE);
					agreeno_tv.setVisibility(View.VISIBLE);
					agreeno_tv.setClickable(false);
				}else{
					leaveback_tv.setVisibility(View.GONE);
					complete_tv.setVisibility(View.GONE);
					agree_ll.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * All three listeners are bound once at inject time and read model at click time, so they
		 * act on the request currently bound to the row.
		 */
		@Event(value = {
				R.id.leavestriplist_item_tec_agree_tv,
				R.id.leavestriplist_item_tec_agreeno_tv,
				R.id.leavestriplist_item_tec_leaveback_tv},
				type = View.OnClickListener.class)
		private void onViewClick(View view) {
			switch (view.getId()) {
			// Each cast throws ClassCastException if the adapter was built with any Context other
			// than LeaveStripListActivity.
			case R.id.leavestriplist_item_tec_agree_tv:
				 ((LeaveStripListActivity) mContext).agreeItemTask(model.getId());
				break;
			case R.id.leavestriplist_item_tec_agreeno_tv:
				((LeaveStripListActivity) mContext).agreenoItemTask(model.getId());
				break;
			case R.id.leavestriplist_item_tec_leaveback_tv:
				((LeaveStripListActivity) mContext).leavebackItemTask(model.getId());
				break;
			default:
				break;
			}
		}

	}

}
