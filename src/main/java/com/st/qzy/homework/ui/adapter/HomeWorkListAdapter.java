/*
 * Adapter that renders homework items, each row showing send time, class name, course name,
 * decoded content with smiley spans and an image grid. Rows follow the view-holder pattern: a new
 * row inflates homework_item, gets its views injected by xUtils and stores the holder as its tag,
 * and a recycled row rebinds that holder to the new HomeWork. The list is kept by reference, so
 * the owner's changes appear after notifyDataSetChanged.
 */
package com.st.qzy.homework.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.st.qzy.R;
import com.st.qzy.home.ui.adapter.ClassCircleImageListAdapter;
import com.st.qzy.homework.ui.model.domain.HomeWork;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeWorkListAdapter extends BaseAdapter {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private List<HomeWork> datas = new ArrayList<HomeWork>();
	private String name;

	public HomeWorkListAdapter(Context context, List<HomeWork> datas) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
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
		HomeWork model = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.homework_item, null);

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
		private HomeWork model;

		public ViewHolder(HomeWork model) {
			this.model = model;
		}

		public void update(HomeWork model) {
			this.model = model;
			refresh();
		}

		public void refresh() {
			time_tv.setText(model.getSendtime());
			
			 // A null or empty class name clears the text, so a recycled row does not keep the
			 // previous row's class.
			 if(model.getClassname() != null && !model.getClassname().equals("")){
				 classname_tv.setText(model.getClassname() + "");
			 }else{
				 classname_tv.setText("");
			 }
			
			 // Content is URL-decoded before smiley codes become spans; appending "" turns a null
			 // content into the text "null" instead of throwing.
			 Spannable span = EaseSmileUtils.getSmiledText(mContext, URLDecoder.decode(model.getContent() + ""));  
		     content_tv.setText(span, TextView.BufferType.SPANNABLE);
		     
		     icon_iv.setText(model.getCoursename());
		     // Each rebind builds a new ClassCircleImageListAdapter for the item's images.
		     pic_gridView.setAdapter(new ClassCircleImageListAdapter(mContext, model.getImages())); 

		}

		@ViewInject(R.id.homework_item_time_tv)
		TextView time_tv;// 作业时间

		@ViewInject(R.id.homework_item_classname_tv)
		TextView classname_tv;// 作业班级

		@ViewInject(R.id.homework_item_content_tv)
		TextView content_tv;// 作业内容

		/**
		 * Despite its name this is a TextView; it carries the course name.
		 */
		@ViewInject(R.id.homework_item_icon_iv)
		TextView icon_iv;// 作业图标

		@ViewInject(R.id.homework_item_soundone_btn)
		Button soundone_btn;// 作业语音

		@ViewInject(R.id.homework_item_soundtwo_btn)
		Button soundtwo_btn;// 作业语音

		@ViewInject(R.id.homework_item_soundthree_btn)
		Button soundthree_btn;// 作业语音

		@ViewInject(R.id.homework_item_gridView)
		GridView pic_gridView;
		
	}

}
