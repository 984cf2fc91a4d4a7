/*
 * Adapter with one row per LeaveStu: a title plus thirteen subject fields, each drawn as a value
 * text with an optional up or down arrow. Rows use the view-holder pattern, where a new row
 * inflates leavestu_item, gets its views injected by xUtils and keeps the holder as its tag, and a
 * recycled row rebinds that holder through update. refresh hands each subject's text view, arrow
 * view and raw string to subString_Leave, which splits off the final marker character.
 */
package com.st.qzy.homework.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.homework.ui.model.domain.LeaveStu;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LeaveListAdapter extends BaseAdapter {

	private final Context mContext;
	private final LayoutInflater mInflater;
	private List<LeaveStu> datas = new ArrayList<LeaveStu>();

	public LeaveListAdapter(Context context, List<LeaveStu> datas) {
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
		LeaveStu model = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.leavestu_item, null);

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
		private LeaveStu model;

		public ViewHolder(LeaveStu model) {
			this.model = model;
		}

		/**
		 * Rebinding rewrites the title and all thirteen pairs, so no text survives from a recycled
		 * row, though arrows can, as subString_Leave shows.
		 */
		public void update(LeaveStu model) {
			this.model = model;
			refresh();
		}

		public void refresh() {
			title_tv.setText(model.getTitle());
			// Each call pairs one subject's text and arrow views with that subject's string; every
			// string must be non-null and at least one character long, since its last character is
			// cut off.
			subString_Leave(yuwen, yuwen_iv, model.getYw());
			subString_Leave(shuxue, shuxue_iv, model.getSx());
			subString_Leave(waiyu, waiyu_iv, model.getWy());
			subString_Leave(zhengzhi, zhengzhi_iv, model.getZz());
			subString_Leave(dili, dili_iv, model.getDl());
			subString_Leave(lishi, lishi_iv, model.getLs());
			subString_Leave(wuli, wuli_iv, model.getWl());
			subString_Leave(huaxue, huaxue_iv, model.getHx());
			subString_Leave(shengwu, shengwu_iv, model.getSw());
			subString_Leave(pingde, pingde_iv, model.getPd());
			subString_Leave(yingyue, yingyue_iv, model.getYy());
			subString_Leave(meishu, meishu_iv, model.getMx());
			subString_Leave(tiyu, tiyu_iv, model.getTy());
		}

		// 最后一个字符表示升降：+ 升，- 降，= 不变
		private void subString_Leave(TextView textView, ImageView imageView,
				String leave_str) {
			// Everything but the marker is shown, e.g. "85+" shows 85; a one-character string like
			// "=" shows empty text, and an empty string makes substring(0, -1) throw.
			textView.setText(leave_str.substring(0, leave_str.length() - 1));

			String last = leave_str.substring(leave_str.length() - 1,
					leave_str.length());

			// "85+" sets and shows the up arrow, "70-" the down arrow, "90=" hides the image; any
			// other final character leaves the image as the recycled view last had it.
			if (last.equals("+")) {
				imageView.setImageResource(R.drawable.leave_up);
				imageView.setVisibility(View.VISIBLE);
			} else if (last.equals("-")) {
				imageView.setImageResource(R.drawable.leave_down);
				imageView.setVisibility(View.VISIBLE);

			} else if (last.equals("=")) {
				imageView.setVisibility(View.GONE);
			}
		}

		/**
		 * Each subject below has a TextView for its value and an ImageView for its arrow, injected
		 * by id and filled only through subString_Leave.
		 */
		@ViewInject(R.id.leavestu_item_title_tv)
		TextView title_tv;// 标题

		@ViewInject(R.id.leavestu_item_yuwen)
		TextView yuwen;// 语文

		@ViewInject(R.id.leavestu_item_yuwen_iv)
		ImageView yuwen_iv;

		@ViewInject(R.id.leavestu_item_shuxue)
		TextView shuxue;// 数学

		@ViewInject(R.id.leavestu_item_shuxue_iv)
		ImageView shuxue_iv;

		@ViewInject(R.id.leavestu_item_waiyu)
		TextView waiyu;// 外语

		@ViewInject(R.id.leavestu_item_waiyu_iv)
		ImageView waiyu_iv;

		@ViewInject(R.id.leavestu_item_zhengzhi)
		TextView zhengzhi;// 政治

		@ViewInject(R.id.leavestu_item_zhengzhi_iv)
		ImageView zhengzhi_iv;

		@ViewInject(R.id.leavestu_item_dili)
		TextView dili;// 地理

		@ViewInject(R.id.leavestu_item_dili_iv)
		ImageView dili_iv;

		@ViewInject(R.id.leavestu_item_lishi)
		TextView lishi;// 历史

		@ViewInject(R.id.leavestu_item_lishi_iv)
		ImageView lishi_iv;

		@ViewInject(R.id.leavestu_item_wuli)
		TextView wuli;// 物理

		@ViewInject(R.id.leavestu_item_wuli_iv)
		ImageView wuli_iv;

		@ViewInject(R.id.leavestu_item_huaxue)
		TextView huaxue;// 化学

		@ViewInject(R.id.leavestu_item_huaxue_iv)
		ImageView huaxue_iv;

		@ViewInject(R.id.leavestu_item_shengwu)
		TextView shengwu;// 生物

		@ViewInject(R.id.leavestu_item_shengwu_iv)
		ImageView shengwu_iv;

		@ViewInject(R.id.leavestu_item_pingde)
		TextView pingde;// 品德

		@ViewInject(R.id.leavestu_item_pingde_iv)
		ImageView pingde_iv;

		@ViewInject(R.id.leavestu_item_yingyue)
		TextView yingyue;// 音乐

		@ViewInject(R.id.leavestu_item_yingyue_iv)
		ImageView yingyue_iv;

		@ViewInject(R.id.leavestu_item_meishu)
		TextView meishu;// 美术

		@ViewInject(R.id.leavestu_item_meishu_iv)
		ImageView meishu_iv;

		@ViewInject(R.id.leavestu_item_tiyu)
		TextView tiyu;// 体育

		@ViewInject(R.id.leavestu_item_tiyu_iv)
		ImageView tiyu_iv;

	}

}
