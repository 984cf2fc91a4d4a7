/*
 * Binds a student's own leave requests to list rows: creation time, student name, leave date
 * range, reason, an optional teacher reply and a status label. It follows the same holder pattern
 * as the other adapters here: inflate and inject once, keep the ViewHolder as the row's tag, and
 * rebind it on reuse through update() and then refresh(). The class label is blanked on every
 * bind.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.model.domain.LeaveStrip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 学生请假条
 */
public class LeavestripListStuAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private List<LeaveStrip> datas = new ArrayList<LeaveStrip>();
	private final Context mContext;
	private String classname;

	public LeavestripListStuAdapter(Context context, List<LeaveStrip> datas,String classname) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.datas = datas;
		this.classname = classname;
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

		// The request is read first so both branches bind the same position.
		LeaveStrip model = datas.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.leavestriplist_stu_item, null);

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
		@ViewInject(R.id.leavestriplist_item_stu_answer_tv)
		TextView answer_tv;
		
		@ViewInject(R.id.leavestriplist_item_stu_answerline_view)
		View answerline_view;
		
		@ViewInject(R.id.leavestriplist_item_stu_createtime_tv)
		TextView createtime_tv;

		@ViewInject(R.id.leavestriplist_item_stu_content_tv)
		TextView content_tv;

		@ViewInject(R.id.leavestriplist_item_stu_studentclass_tv)
		TextView studentclass_tv;

		@ViewInject(R.id.leavestriplist_item_stu_studentname_tv)
		TextView studentname_tv;

		@ViewInject(R.id.leavestriplist_item_stu_leavetime_tv)
		TextView leavetime_tv;
		
		@ViewInject(R.id.leavestriplist_item_stu_leavestatue_tv)
		TextView leavestatue_tv;
		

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

			// The class text is always cleared, whatever the model holds.
			studentclass_tv.setText("");
			// Concatenating with an empty string turns the creation date into text whatever its
			// type; a null date shows as the text "null".
			createtime_tv.setText(model.getCreateddate()+"");
			studentname_tv.setText(model.getStudentname());
			// Each date string is cut at its first space and only the first piece is kept, which
			// drops any time part; begin and end are joined with 至. A date without a space is
			// shown whole, and both dates must be non-null.
			leavetime_tv.setText(model.getBegindate().split(" ")[0]+"至"+model.getEnddate().split(" ")[0]);
			content_tv.setText(model.getContent());
			
			// With no teacher remark, both the reply text and its divider line are hidden;
			// otherwise both are shown with the remark prefixed, so a recycled row does not keep
			// the previous reply.
			if(model.getRrmark()==null||model.getRrmark().isEmpty()){
				answer_tv.setVisibility(View.GONE);
				answerline_view.setVisibility(View.GONE);
			}else{
				answer_tv.setText("老师回复："+model.getRrmark());
				answer_tv.setVisibility(View.VISIBLE);
				answerline_view.setVisibility(View.VISIBLE);
			}
			
			// Status codes map to labels: 0 pending, 1 agreed, 2 refused, 3 finished. equals is
			// called on the status, so it must not be null.
			if(model.getStatus().equals("0")){
				leavestatue_tv.setText("待处理");
			}else if(model.getStatus().equals("1")){
				leavestatue_tv.setText("同意");
			}else if(model.getStatus().equals("2")){
				leavestatue_tv.setText("不同意");
			}else if(model.getStatus().equals("3")){
				leavestatue_tv.setText("已完成");
			}
			
		}


	}

}
