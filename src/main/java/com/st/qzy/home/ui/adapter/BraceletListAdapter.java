/*
 * Feeds a list view with one row per Bracelet record, each showing a fixed name and a message
 * built from the record's send date. getView inflates a row only when no recycled view is passed,
 * binds the annotated fields through xUtils injection and stores the ViewHolder as the view's tag.
 * Later calls fetch that holder from the tag and rebind it to the record at the new position. The
 * inner ViewHolder reads the adapter's name field, so every row shows the name the constructor
 * received.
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
import com.st.qzy.home.ui.model.domain.Bracelet;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BraceletListAdapter extends BaseAdapter {

    private List<Bracelet> datas = new ArrayList<Bracelet>();
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Shown on every row; nothing in this class changes it after construction.
     */
    private String name;

    public BraceletListAdapter(Context context, List<Bracelet> datas, String name) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.datas = datas;
        this.name = name;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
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
        Bracelet model = datas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.bracelet_item, null);
            ViewHolder viewHolder = new ViewHolder(model);
            // Injection has to run before refresh, because refresh writes to the injected views;
            // the tag lets a recycled view hand its holder back.
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
            viewHolder.refresh();
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.update(model);
        }
        return convertView;
    }

    public class ViewHolder{
        @ViewInject(R.id.bracelet_item_left_iv)
        ImageView left_iv;
        @ViewInject(R.id.bracelet_item_right_iv)
        ImageView right_iv;
        @ViewInject(R.id.bracelet_item_name_tv)
        TextView name_tv;
        @ViewInject(R.id.bracelet_item_content_tv)
        TextView content_tv;
        private Bracelet model;

        public ViewHolder(Bracelet model) {
            this.model = model;
        }

        public void update(Bracelet model) {
            this.model = model;
            refresh();
        }

        public void refresh() {
            // Type "1" selects the _in drawables and the entry message; any other type falls to
            // the _out branch. Replacing "T" with a space turns a send date shaped like
            // yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss before it is placed in the text.
            if (model.getType().equals("1")) {
                left_iv.setBackgroundResource(R.drawable.bracelet_item_left_in);
                right_iv.setBackgroundResource(R.drawable.bracelet_item_right_in);
                name_tv.setText(name);
                content_tv.setText("于" + model.getSenddate().replace("T", " ") + "入校");
            } else {
                left_iv.setBackgroundResource(R.drawable.bracelet_item_left_out);
                right_iv.setBackgroundResource(R.drawable.bracelet_item_right_out);
                name_tv.setText(name);
                content_tv.setText("于" + model.getSenddate().replace("T", " ") + "出校");
            }

        }
    }
}
