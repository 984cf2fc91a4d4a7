/*
 * Shows picked pictures as square cells sized from the screen width. Each entry is a local file
 * path or a fixed asset marker. The marker is drawn as the add-picture tile with no delete icon,
 * and any other entry is loaded from file with its delete icon visible. A tap on delete calls
 * delPicTask with the row position on the hosting activity; the adapter itself never removes the
 * entry. getDatas returns the very list the adapter reads, so the host can change it and refresh
 * the view.
 */
package com.st.qzy.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.st.qzy.R;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.ClassCircleAddActivity;
import com.st.qzy.home.ui.TecEvaluationActivity;
import com.st.qzy.homework.ui.HomeWorkAddActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 相册适配器
 */
public class AlbumAdapter extends BaseAdapter {

	public class ViewHolder {
		@ViewInject(R.id.certificates_item_iv)
		ImageView image_iv;
		@ViewInject(R.id.certificates_item_image_rl)
		RelativeLayout image_rl;
		@ViewInject(R.id.certificates_item_del_iv)
		ImageView del_iv;

		private String model;
		/**
		 * The position is kept so a delete tap can report which entry it came from; update resets
		 * it when the row is recycled.
		 */
		private int position;

		public ViewHolder(String model, int position) {
			this.model = model;
			this.position = position;
		}

		public void update(String model, int position) {
			this.model = model;
			this.position = position;
			refresh();
		}

		public void refresh() {
			// The cell is item_W by item_H pixels, and the image is 10 dp smaller each way with a
			// 10 dp top margin and 10 dp right margin, leaving that strip free at the top and
			// right.
			LinearLayout.LayoutParams image_rl_layoutParams = new LinearLayout.LayoutParams(
					(int) item_W, (int) item_H);
			image_rl.setLayoutParams(image_rl_layoutParams);

			RelativeLayout.LayoutParams image_iv_layoutParams = new RelativeLayout.LayoutParams(
					(int) item_W - DensityUtil.dip2px(10), (int) item_H
							- DensityUtil.dip2px(10));
			image_iv_layoutParams.setMargins(0, DensityUtil.dip2px(10), DensityUtil.dip2px(10), 0);
			image_iv.setLayoutParams(image_iv_layoutParams);

			// Only an exact match with this asset marker draws the add tile; every other string is
			// treated as a file path.
			if (model.equals("assets/image_add_bg.png")) {
				image_iv.setImageResource(R.drawable.image_add_bg);
				del_iv.setVisibility(View.INVISIBLE);
			} else {
				x.image().bind(image_iv, "file://" + model,
						SysApplication.getXImageOptions());
				del_iv.setVisibility(View.VISIBLE);
			}

		}

		@Event(value = { R.id.certificates_item_del_iv }, type = ImageView.OnClickListener.class)
		private void onViewClick(View view) {
			switch (view.getId()) {
			case R.id.certificates_item_del_iv:
				// Only these three host activities react; with any other host, or with activity
				// left null, the tap does nothing.
				if (activity instanceof TecEvaluationActivity) {
					((TecEvaluationActivity) activity).delPicTask(position);
				} else if (activity instanceof ClassCircleAddActivity) {
					((ClassCircleAddActivity) activity).delPicTask(position);
				} else if (activity instanceof HomeWorkAddActivity) {
					((HomeWorkAddActivity) activity).delPicTask(position);
				}
				break;
			default:
				break;
			}
		}
	}

	private final LayoutInflater mInflater;

	private float item_W;

	private float item_H;

	private final Context mContext;

	private List<String> datas = new ArrayList<String>();
	
	private Activity activity;
	
	public AlbumAdapter(Context context, List<String> datas, int screenWidth) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.datas = datas;
		// The division is on ints, so the fraction is dropped before the value is stored: width
		// 1080 with dip2px(50) of 150 gives (1080 - 150) / 4 = 232 px.
		this.item_W = (screenWidth - DensityUtil.dip2px(50)) / 4;
		this.item_H = item_W;
		// A context that is not an Activity makes the cast throw; the exception is caught,
		// activity stays null and delete taps do nothing.
		try {
			activity = ((Activity) context);
		} catch (Exception e) {
			e.printStackTrace();
		}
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
		String model = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.certificates_item, null);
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

	/**
	 * The returned list is the field itself, so changes to it show up after the adapter is
	 * notified.
	 */
	public List<String> getDatas() {
		return datas;
	}

}
