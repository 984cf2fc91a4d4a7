/*
 * Fills a grid with square student cells sized so four fit across the screen, for the evaluation
 * screen. The constructor derives the cell size from the screen width once, and every refresh
 * applies that size and a smaller image size before binding the student. A student with no picture
 * is drawn with the image_add_stu_bg placeholder, an empty name and a hidden delete icon. Cells
 * are inflated and injected once, then rebound through the ViewHolder in the view tag. Tapping
 * delete hands the cell position to the hosting TecEvaluationActivity.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.TecEvaluationActivity;
import com.st.qzy.home.ui.model.domain.Student;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EvaSubStuAdapter extends BaseAdapter {

    private List<Student> datas = new ArrayList<Student>();
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Cell width in pixels, shared by every cell.
     */
    private float item_W;
    private float item_H;

    public EvaSubStuAdapter(Context context, List<Student> datas, int screenWidth) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.datas = datas;
        // Screen width minus 50dp, split four ways; the division is on ints, so it truncates
        // before the float store. With a 1080 px screen and dip2px(50) returning 150, (1080 - 150)
        // / 4 = 930 / 4 = 232.
        item_W = (screenWidth - DensityUtil.dip2px(50)) / 4;
        // Cells are square.
        item_H = item_W;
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
        Student model = datas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tecevasubstu_item, null);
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

    public class ViewHolder {
        @ViewInject(R.id.evasubstu_item_image_rl)
        RelativeLayout image_rl;
        @ViewInject(R.id.evasubstu_item_iv)
        ImageView image_iv;
        @ViewInject(R.id.evasubstu_item_name_iv)
        TextView name_tv;
        @ViewInject(R.id.evasubstu_item_del_iv)
        ImageView del_iv;
        private Student model;
        private int position;

        public ViewHolder(Student model, int position) {
            this.model = model;
            this.position = position;
        }

        public void update(Student model, int position) {
            this.model = model;
            this.position = position;
            refresh();
        }

        public void refresh() {
            // Sizes are applied on every refresh, so reused views get them as well as fresh ones.
            LinearLayout.LayoutParams image_rl_layoutParams = new LinearLayout.LayoutParams((int) item_W, (int) item_H);
            image_rl.setLayoutParams(image_rl_layoutParams);

            // The image is 10dp narrower and shorter than the cell and gets a 10dp top and right
            // margin, leaving a band above and to the right of it; if dip2px(10) returns 30, a 232
            // px cell gets a 202 by 202 px image.
            RelativeLayout.LayoutParams image_iv_layoutParams =
                    new RelativeLayout.LayoutParams((int) item_W - DensityUtil.dip2px(10),(int) item_H-DensityUtil.dip2px(10));
            image_iv_layoutParams.setMargins(0, DensityUtil.dip2px(10), DensityUtil.dip2px(10), 0);
            image_iv.setLayoutParams(image_iv_layoutParams);

            // A null picture selects the placeholder branch; INVISIBLE hides the delete icon while
            // keeping its space in the layout.
            if (model.getPicture() == null) {
                image_iv.setImageResource(R.drawable.image_add_stu_bg);
                name_tv.setText("");
                del_iv.setVisibility(View.INVISIBLE);
            } else {
                x.image().bind(image_iv, model.getPicture(), SysApplication.getXImageBigHeadOptions());
                name_tv.setText(model.getDisplayname());
                del_iv.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Bound to the delete icon by the injection in getView; the switch matches only that view.
         */
        @Event(R.id.evasubstu_item_del_iv)
        private void onViewClick(View v){
            switch (v.getId ()){
                case R.id.evasubstu_item_del_iv:
                    ((TecEvaluationActivity) mContext).delStudentTask(position);
                    break;
                default:
                    break;
            }
        }
    }
}
