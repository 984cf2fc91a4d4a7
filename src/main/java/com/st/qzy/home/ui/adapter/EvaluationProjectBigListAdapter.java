/*
 * Backs a popup menu list of top-level evaluation projects, each row showing only the project's
 * test name. A row view is inflated and injected once and keeps its ViewHolder in the tag, so a
 * recycled row is rebound to the new item through update without inflating again.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.model.domain.EvaluationProjectBig;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EvaluationProjectBigListAdapter extends BaseAdapter {

    private List<EvaluationProjectBig> datas = new ArrayList<EvaluationProjectBig>();
    private final Context mContext;
    private final LayoutInflater mInflater;

    public EvaluationProjectBigListAdapter(Context context, List<EvaluationProjectBig> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes if items before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluationProjectBig model = datas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.popup_menu_evaprobig_item, null);
            ViewHolder viewHolder = new ViewHolder(model);
            // Injection fills content_tv before refresh writes the name into it.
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
        @ViewInject(R.id.popup_menu_evaprobig_item_tv)
        TextView content_tv;

        private EvaluationProjectBig model;

        public ViewHolder(EvaluationProjectBig model) {
            this.model = model;
        }

        public void update(EvaluationProjectBig model) {
            this.model = model;
            refresh();
        }

        public void refresh() {
            // Only the test name is shown; no other field of the item reaches the view.
            content_tv.setText(model.getTestname());
        }
    }
}
