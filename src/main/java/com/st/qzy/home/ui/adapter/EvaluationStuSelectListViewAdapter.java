/*
 * Feeds a ListView of students on the screen where a teacher picks a student to evaluate: each row
 * shows the student's display name, code, an optional bed number and a small head image. getView
 * inflates the row layout only when no recycled view is given, lets xUtils inject the annotated
 * ViewHolder fields, and stores the holder as the view's tag. Later calls fetch that tag and
 * rebind it to the new student. Tapping the head image starts TecEvaluationStuInfoActivity,
 * passing the bound student under the extra key "student".
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.TecEvaluationStuInfoActivity;
import com.st.qzy.home.ui.model.domain.Student;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 教师评价学生选取学生界面的adapter
 */
public class EvaluationStuSelectListViewAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	/**
	 * The constructor overwrites this list, so the initial empty list is dropped; a null argument
	 * leaves it null, and getCount then reports zero rows.
	 */
	private List<Student> datas = new ArrayList<Student>();
	private final Context mContext;

	public EvaluationStuSelectListViewAdapter(Context context,
			List<Student> datas) {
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

		// The student is read before the branch so the fresh path and the recycled path bind the
		// same item.
		Student model = datas.get(position);

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.tecevaluationstulist_stusearch_item, null);

			ViewHolder viewHolder = new ViewHolder(model);

			// Injection must come before refresh(), which dereferences the injected TextViews and
			// ImageView; calling refresh first would hit null fields.
			x.view().inject(viewHolder, convertView);

			convertView.setTag(viewHolder);
			viewHolder.refresh();

		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// The tag set on first inflation is this holder, so the cast holds as long as only
			// this adapter's rows come back as convertView.
			viewHolder.update(model);
		}

		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.evaluationstulist_stusearch_item_head_iv)
		ImageView head_iv;

		@ViewInject(R.id.evaluationstulist_stusearch_item_name_tv)
		TextView name_tv;

		@ViewInject(R.id.evaluationstulist_stusearch_item_number_tv)
		TextView number_tv;

		@ViewInject(R.id.evaluationstulist_stusearch_item_bednumber_tv)
		TextView bednumber_tv;

		/**
		 * Holds the student currently shown; update() swaps it so a click opens the student now in
		 * the row, not the one the row was created for.
		 */
		private Student model;

		public ViewHolder(Student model) {
			this.model = model;
		}

		public void update(Student model) {
			this.model = model;
			refresh();
		}

		// 更新视图
		public void refresh() {

			name_tv.setText(model.getDisplayname());
			number_tv.setText("编号：" + model.getCode());
			// A null or empty bed number hides the label; otherwise the text is set and the label
			// is made visible again, because a recycled row may have been hidden by an earlier
			// item.
			if (model.getBedNum() == null || model.getBedNum().length() == 0)
				bednumber_tv.setVisibility(View.GONE);
			else {
				bednumber_tv.setText("床位号：" + model.getBedNum());
				bednumber_tv.setVisibility(View.VISIBLE);
			}

			// xUtils loads the picture address into the head view with the application's shared
			// small-head image options.
			x.image().bind(head_iv, model.getPicture(),
					SysApplication.getXImageSmallHeadOptions());
		}

		/**
		 * The listener is wired once during inject() and reads model at click time, so it keeps
		 * working after rebinding.
		 */
		@Event(value = { R.id.evaluationstulist_stusearch_item_head_iv }, type = View.OnClickListener.class)
		private void onViewClick(View view) {
			switch (view.getId()) {
			case R.id.evaluationstulist_stusearch_item_head_iv:
				Intent intent = new Intent(mContext,
						TecEvaluationStuInfoActivity.class);
				intent.putExtra("student", model);
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

}
