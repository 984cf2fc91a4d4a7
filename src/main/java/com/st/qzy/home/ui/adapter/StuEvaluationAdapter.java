/*
 * Shows evaluation projects in a ListView, one row per item with its test name and score. getView
 * inflates a row only when the ListView offers no recycled view, fills that row's text views into
 * a ViewHolder through xUtils injection and keeps the holder as the view's tag. Recycled rows
 * reuse their holder and only receive the new item.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.model.domain.EvaluationProject;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class StuEvaluationAdapter extends BaseAdapter{
	private final LayoutInflater mInflater;
	private final Context mContext;
	private List<EvaluationProject> datas = new ArrayList<EvaluationProject>();
	public StuEvaluationAdapter(Context context,List<EvaluationProject> datas) {
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
		this.datas = datas;
	}
	

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView asks for no views at all.
		return datas == null?0:datas.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {   
		EvaluationProject model=datas.get(position);  
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.stuevaluation_project_item, null);
			ViewHolder viewHolder=new ViewHolder(model);
			// Injection has to come before refresh, because the holder's text views stay null
			// until xUtils looks them up by ID in the new row.
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);	
			viewHolder.refresh();
		}else{
			ViewHolder viewHolder=(ViewHolder) convertView.getTag();
			// A recycled row already holds its injected views, so only the model is swapped before
			// the texts are rewritten.
			viewHolder.update(model);
		}
        
        return convertView; 
    } 
	
	public class ViewHolder{
		@ViewInject(R.id.stuevaluation_project_item_title_tv)
		TextView content_tv;
		@ViewInject(R.id.stuevaluation_project_item_score_tv)
		TextView score_tv;
		
		private EvaluationProject model;
		public ViewHolder(EvaluationProject model){
			this.model=model;
		}
		public void update(EvaluationProject model){
			this.model=model;
			refresh();
		}
		public void refresh(){
			content_tv.setText(model.getTestname());
			// The score gets a 分 suffix, so a kf of 85 shows as "85分".
			score_tv.setText(model.getKf()+"分");
		}
		
	}
	
}
