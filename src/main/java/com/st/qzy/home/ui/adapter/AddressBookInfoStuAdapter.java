/*
 * Lists a student's contacts with relation label, name and mobile number, and opens a call dialog
 * when a row's phone icon is tapped. getView inflates a row only when no recycled view is offered.
 * It injects a ViewHolder into the new row with xUtils and stores the holder as the view tag.
 * Recycled rows take the holder back from the tag and rebind it to the entry at the new position.
 * The click handler reads the holder's current model, so a recycled row dials the number it now
 * shows.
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
import com.st.qzy.common.view.CallPhoneDialog;
import com.st.qzy.home.ui.model.domain.SocialRelation;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class AddressBookInfoStuAdapter extends BaseAdapter {
	/**
	 * An inner class rather than a static one, so its click handler can reach the adapter's
	 * mContext to build the dialog.
	 */
	public class ViewHolder {
		@ViewInject(R.id.addressbookinfostu_item_label_tv)
		TextView label_tv;
		@ViewInject(R.id.addressbookinfostu_item_name_tv)
		TextView name_tv;
		@ViewInject(R.id.addressbookinfostu_item_phone_tv)
		TextView phone_tv;
		@ViewInject(R.id.addressbookinfostu_item_phone_iv)
		ImageView phone_iv;

		private SocialRelation model;

		public ViewHolder(SocialRelation model) {
			this.model = model;
		}

		public void update(SocialRelation model) {
			this.model = model;
			refresh();
		}

		public void refresh() {
			// The label is the relation name followed by a full-width colon.
			label_tv.setText(model.getRelationname() + "：");
			name_tv.setText(model.getName());
			phone_tv.setText(model.getMobile());
		}

		@Event(value = { R.id.addressbookinfostu_item_phone_iv }, type = ImageView.OnClickListener.class)
		private void onViewClick(View view) {
			switch (view.getId()) {
			case R.id.addressbookinfostu_item_phone_iv:
				// The dialog gets the mobile number of the entry bound to this holder now; update
				// keeps that in step as rows are recycled.
				CallPhoneDialog callPhoneDialog = new CallPhoneDialog(mContext,
						R.style.MyDialog, model.getMobile());

				callPhoneDialog.show();
				break;
			default:
				break;
			}
		}
	}

	private final LayoutInflater mInflater;

	private final Context mContext;

	private List<SocialRelation> datas = new ArrayList<SocialRelation>();

	public AddressBookInfoStuAdapter(Context context, List<SocialRelation> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.datas = list;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so the list shows no rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {

		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Row ids are plain positions, not ids taken from the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SocialRelation model = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.addressbookinfostu_item, null);
			ViewHolder viewHolder = new ViewHolder(model);
			// Injection fills the annotated views and wires the click handler; it must come before
			// refresh, which writes into those views.
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);
			viewHolder.refresh();
		} else {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			// update swaps in the new entry and redraws all three texts, so no data from the
			// previous entry stays on the reused row.
			viewHolder.update(model);
		}
		return convertView;
	}

}
