/*
 * Binds a list of SocialRelation records to list rows, each showing the relation name with a
 * full-width colon, the person's name, the mobile number and a checkbox that is ticked when
 * isenable equals "1". Rows are recycled through a ViewHolder kept in the view tag. xUtils injects
 * the holder's views and routes clicks on the delete icon and the checkbox back to the hosting
 * SocialRelationsActivity. The adapter must therefore be built with that activity as its context.
 */
package com.st.qzy.personal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.model.domain.SocialRelation;
import com.st.qzy.personal.ui.SocialRelationsActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SocialRelationListStuAdapter extends BaseAdapter {
	private final Context mContext;
	private final LayoutInflater mInflater;
	private List<SocialRelation> datas = new ArrayList<SocialRelation>();

	
	private Boolean  isEdit;

	public SocialRelationListStuAdapter(Context context, List<SocialRelation> datas) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list shows empty instead of failing here.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position and is not tied to the record's own id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SocialRelation model = datas.get(position);

		ViewHolder viewHolder = null;
		// A new row is inflated, its @ViewInject fields are filled and its @Event handler is
		// registered, and the holder is then stored in the tag so recycled rows skip all of that.
		// Injection must come before refresh, which writes to the injected views.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.socialrelation_item, null);
			viewHolder = new ViewHolder(model);
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
			viewHolder.refresh();
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row gets the model for its new position, so later clicks act on the
			// record now shown rather than the one it was built for.
			viewHolder.update(model);
		}
		return convertView;
	}

	public class ViewHolder{
		@ViewInject(R.id.socialrelation_item_label_tv)
		TextView label_tv;
		@ViewInject(R.id.socialrelation_item_name_tv)
		TextView name_tv;
		@ViewInject(R.id.socialrelation_item_phone_tv)
		TextView phone_tv;
		@ViewInject(R.id.socialrelation_item_isenadle_ckb)
		CheckBox isenadle_ckb;
		@ViewInject(R.id.socialrelation_item_del_iv)
		ImageView del_iv;

		/**
		 * This record's id is what the click handlers send to the activity, and it is replaced
		 * whenever the row is recycled.
		 */
		private SocialRelation model;

		public ViewHolder(SocialRelation model) {
			this.model = model;
		}

		public void update(SocialRelation model) {
			this.model = model;
			refresh();
		}

		public void refresh() {
			label_tv.setText(model.getRelationname()+ "：");
			name_tv.setText(model.getName());
			phone_tv.setText(model.getMobile());
			// A null value, or anything other than "1" such as "0", leaves the box unchecked.
			if(model.getIsenable() != null && model.getIsenable().equals("1")){
				isenadle_ckb.setChecked(true);
			}else{
				isenadle_ckb.setChecked(false);
			}
		}


		@Event(value = {R.id.socialrelation_item_isenadle_ckb,R.id.socialrelation_item_del_iv }, type = View.OnClickListener.class)
		private void onViewClick(View view) {
			switch (view.getId()) {
				case R.id.socialrelation_item_del_iv:
					((SocialRelationsActivity)mContext).socialRelationDel(model.getId());
					break;
				case R.id.socialrelation_item_isenadle_ckb:
					// The checkbox has already toggled when its click listener runs, so isChecked
					// gives the new state: "1" is sent when it is now ticked and "0" when it is
					// cleared.
					if(isenadle_ckb.isChecked()){
						((SocialRelationsActivity)mContext).socialRelationIsEnable(model.getId(),"1");
					}else{
						((SocialRelationsActivity)mContext).socialRelationIsEnable(model.getId(),"0");
					}
					break;
			}
		}

	}

}
