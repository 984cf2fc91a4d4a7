/*
 * Shows image URLs as grid cells and opens a photo pager when one is tapped. Each cell's
 * ViewHolder is created and injected with xUtils on first inflation, kept as the view's tag, then
 * rebound with the new URL and position when the view is recycled. A tap sends the whole URL list
 * plus the tapped position to PhotoViewPagerActivity, so the pager receives every image and the
 * index that was tapped.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.st.qzy.R;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.PhotoViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClassCircleImageListAdapter extends BaseAdapter {

    private List<String> datas = new ArrayList<String>();
    private final Context mContext;
    private final LayoutInflater mInflater;


    public ClassCircleImageListAdapter(Context context, List<String> datas) {
        mContext = context;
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
        String model = datas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.classcircleimage_item, null);
            ViewHolder viewHolder = new ViewHolder(model, position);
            x.view().inject(viewHolder, convertView);
            convertView.setTag(viewHolder);
            viewHolder.refresh();
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.update(model,position);
        }
        return convertView;
    }

    public class ViewHolder{
        @ViewInject(R.id.classcircleimage_item_iv)
        ImageView image;

        private String model;
        /**
         * Tells the click handler which image was tapped; update resets it, otherwise a recycled
         * cell would open the pager at another row's index.
         */
        private int position;

        public ViewHolder(String model, int position) {
            this.model = model;
            this.position = position;
        }
        public void update(String model,int position) {
            this.model = model;
            this.position = position;
            refresh();
        }
        public void refresh() {
            // xUtils loads the URL into the cell with the image options shared through
            // SysApplication.
            x.image().bind(image,model, SysApplication.getXImageOptions());
        }

        /**
         * Bound to taps on the image by the injection call in getView.
         */
        @Event(R.id.classcircleimage_item_iv)
        private void onViewClick(View v){
            Intent intent=new Intent(mContext, PhotoViewPagerActivity.class);
            // The cast requires the list handed to the constructor to be an ArrayList; the pager
            // gets it under "photos" and the tapped index under "position".
            intent.putStringArrayListExtra("photos", (ArrayList<String>) datas);
            intent.putExtra("position", position);
            mContext.startActivity(intent);
        }
    }
}
