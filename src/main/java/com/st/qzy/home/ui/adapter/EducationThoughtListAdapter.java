/*
 * Shows education-thought entries as rows of title and description text. getView inflates and
 * injects a row only when no recycled view is passed and saves the ViewHolder in the view tag; a
 * recycled view gets its holder back from the tag and is rebound to the entry at the new position.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.model.domain.EducationThought;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EducationThoughtListAdapter extends BaseAdapter {

    private List<EducationThought> datas = new ArrayList<EducationThought>();
    private final Context mContext;
    private final LayoutInflater mInflater;

    public EducationThoughtListAdapter(Context context, List<EducationThought> datas) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EducationThought model = datas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.educationthoughtlist_item, null);
            ViewHolder viewHolder = new ViewHolder(model);
            // Injection fills the holder's views before refresh writes to them.
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
            viewHolder.refresh();
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            // Reused views skip inflation and injection; only the text is replaced.
            viewHolder.update(model);
        }
        return convertView;
    }

    public class ViewHolder{
        @ViewInject(R.id.educationthoughtlist_item_name_tv)
        TextView name_tv;
        @ViewInject(R.id.educationthoughtlist_item_content_tv)
        TextView content_tv;

        private EducationThought model;

        public ViewHolder(EducationThought model) {
            this.model = model;
        }

        public void update(EducationThought model) {
            this.model = model;
            refresh();
        }

        public void refresh() {
            // The title goes to the name view and the description to the content view; no other
            // fields are shown.
            name_tv.setText(model.getTitle());
            content_tv.setText(model.getDescription());
        }
    }
}
