/*
 * Renders class-circle posts with author avatar, display name, creation time, text content with
 * smiley spans, and a grid of attached images. Rows are inflated and injected once, keep their
 * ViewHolder as the view tag, and are rebound through update when recycled. Each refresh builds a
 * new ClassCircleImageListAdapter over the post's image list and sets it on the embedded grid, so
 * a recycled row shows the current post's images rather than the previous ones.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.st.qzy.R;
import com.st.qzy.common.SysApplication;
import com.st.qzy.common.view.GridViewForScrollView;
import com.st.qzy.home.ui.model.domain.ClassCircle;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ClassCircleListAdapter extends BaseAdapter {

    private List<ClassCircle> datas = new ArrayList<ClassCircle>();
    private final Context mContext;
    private final LayoutInflater mInflater;


    public ClassCircleListAdapter(Context context, List<ClassCircle> datas) {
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
        ClassCircle model = datas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.classcircle_item, null);
            ViewHolder viewHolder = new ViewHolder(model);
            // The holder's views are filled by injection first, because refresh, called next,
            // writes to them.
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
        @ViewInject(R.id.classcircle_item_pic_gridview)
        GridViewForScrollView pic_gridview;
        @ViewInject(R.id.classcircle_item_content_tv)
        TextView content_tv;

        @ViewInject(R.id.classcircle_item_head_iv)
        ImageView head_iv;
        @ViewInject(R.id.classcircle_item_name_tv)
        TextView name_tv;
        @ViewInject(R.id.classcircle_item_time_tv)
        TextView time_tv;
        private ClassCircle model;

        public ViewHolder(ClassCircle model) {
            this.model = model;
        }
        public void update(ClassCircle model) {
            this.model = model;
            refresh();
        }
        public void refresh() {
            // The head image is loaded only when a picture URL is set; otherwise the default shows.
            if (model.getPicture()!=null){
                x.image().bind(head_iv,model.getPicture(), SysApplication.getXImageSmallHeadOptions());
            } else {
                head_iv.setImageResource(R.drawable.default_head_image);
            }
            name_tv.setText(model.getDisplayname());
            time_tv.setText(model.getCreatedate());
            // Content is URL-decoded before smiley conversion; appending "" turns a null content
            // into the text "null" rather than passing null to decode. The one-argument decode
            // uses the platform default charset, and any "+" in the content becomes a space.
            Spannable span = EaseSmileUtils.getSmiledText(mContext,
                    URLDecoder.decode(model.getContent() + ""));
            // SPANNABLE keeps the spans produced by getSmiledText on the TextView.
            content_tv.setText(span, TextView.BufferType.SPANNABLE);

            // The image adapter's click handler casts this list to ArrayList, so getImages must
            // return one for taps on a picture to open the pager.
            pic_gridview.setAdapter(new ClassCircleImageListAdapter(mContext, model.getImages()));
        }
    }
}
