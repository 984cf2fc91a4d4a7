/*
 * Lists the evaluation projects chosen on TecEvaluationActivity, each numbered from 1 with its
 * score change and a delete control. Rows are inflated and injected once, then rebound through the
 * ViewHolder kept in the view tag. A delete tap calls back into the hosting activity with the row
 * position, so the context passed to the constructor must be a TecEvaluationActivity, and the
 * activity decides how the list changes.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.TecEvaluationActivity;
import com.st.qzy.home.ui.model.domain.EvaluationProject;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EvaSubProjectAdapter extends BaseAdapter {

    private List<EvaluationProject> datas = new ArrayList<EvaluationProject>();
    private final Context mContext;
    private final LayoutInflater mInflater;


    public EvaSubProjectAdapter(Context context, List<EvaluationProject> datas) {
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
        EvaluationProject model = datas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tecevaluationprojectselectlist_item, null);
            ViewHolder viewHolder = new ViewHolder(model,position);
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
        @ViewInject(R.id.evaluationprojectselectlist_item_content_tv)
        TextView content_tv;
        @ViewInject(R.id.evaluationprojectselectlist_item_score_tv)
        TextView score_tv;
        @ViewInject(R.id.evaluationprojectselectlist_item_del_tv)
        TextView del_tv;

        private EvaluationProject model;
        /**
         * Used both for numbering and as the delete index; update resets it because a recycled
         * view may now show another row.
         */
        private int position;

        public ViewHolder(EvaluationProject model, int position) {
            this.model = model;
            this.position = position;
        }

        public void update(EvaluationProject model, int position) {
            this.model = model;
            this.position = position;
            refresh();
        }

        public void refresh() {
            // Numbering is one-based: position 0 shows as "1、" followed by the test name.
            content_tv.setText((position + 1) + "、" + model.getTestname());
            // Positive values get a leading plus; zero and negatives print as they are, so kf 3
            // shows "+3分", 0 shows "0分" and -2 shows "-2分".
            if (model.getKf() > 0) {
                score_tv.setText("+" + model.getKf()+"分");
            } else {
                score_tv.setText(model.getKf()+"分");
            }
        }

        /**
         * Bound to the delete view by the injection in getView; the switch matches only that view.
         */
        @Event(R.id.evaluationprojectselectlist_item_del_tv)
        private void onViewClick(View v){
            switch (v.getId ()){
                case R.id.evaluationprojectselectlist_item_del_tv:
                    ((TecEvaluationActivity) mContext).delProjectTask(position);
                    break;
                default:
                    break;
            }
        }
    }

}
