/*
 * Lists evaluation projects for TecEvaluationProjectListActivity, numbered from 1, each with a
 * control for viewing details. Rows are inflated and injected once and then rebound through the
 * ViewHolder kept in the view tag. Tapping the details control calls the hosting activity's
 * infoItemTask with the row's test name, so the context given to the constructor must be that
 * activity.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.TecEvaluationProjectListActivity;
import com.st.qzy.home.ui.model.domain.EvaluationProject;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class EvaluationProjectListAdapter extends BaseAdapter {

    private List<EvaluationProject> datas = new ArrayList<EvaluationProject>();
    private final Context mContext;
    private final LayoutInflater mInflater;

    public EvaluationProjectListAdapter(Context context, List<EvaluationProject> datas) {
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
        EvaluationProject model = datas.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tecevaluationprojectlist_item, null);
            ViewHolder viewHolder = new ViewHolder(model,position);
            // Injection binds both the text fields and the click handler before refresh uses them.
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
        @ViewInject(R.id.evaluationprojectlist_item_content_tv)
        TextView content_tv;
        @ViewInject(R.id.evaluationprojectlist_item_seecontent_tv)
        TextView seecontent_tv;

        private EvaluationProject model;
        /**
         * Used here only for the row number; update resets it when a view is recycled.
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
        }

        /**
         * Bound to the details view by the injection in getView; the switch matches only that
         * view.
         */
        @Event(R.id.evaluationprojectlist_item_seecontent_tv)
        private void onViewClick(View v){
            switch (v.getId ()){
                case R.id.evaluationprojectlist_item_seecontent_tv:
                    ((TecEvaluationProjectListActivity) mContext).infoItemTask(model.getTestname());
                    break;
                default:
                    break;
            }
        }
    }
}
