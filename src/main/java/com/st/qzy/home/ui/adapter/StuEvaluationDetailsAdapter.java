/*
 * Lists evaluation project records in more detail than the plain project list: each row shows test
 * name, score, creation date and display name. Rows are built once and then recycled. A new row is
 * inflated, its four text views are injected into a ViewHolder, and the holder is stored as the
 * view's tag. A recycled row gets its holder back from the tag and is refreshed with the item at
 * the new position.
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

public class StuEvaluationDetailsAdapter extends BaseAdapter{
	private final LayoutInflater mInflater;
	private final Context mContext;
	private List<EvaluationProject> datas = new ArrayList<EvaluationProject>();
	public StuEvaluationDetailsAdapter(Context context,List<EvaluationProject> datas) {
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
		this.datas = datas;
	}
	

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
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
			convertView=mInflater.inflate(R.layout.stuevaluation_project_details_item, null);
			ViewHolder viewHolder=new ViewHolder(model);
			// Injection binds the four annotated text views by ID within this row, so it must run
			// before refresh touches them.
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);	
			viewHolder.refresh();
		}else{
			ViewHolder viewHolder=(ViewHolder) convertView.getTag();
			// update both replaces the model and redraws, so a reused row never keeps text from
			// the item it showed before.
			viewHolder.update(model);
		}
        
        return convertView; 
    } 
	
	public class ViewHolder{
		@ViewInject(R.id.stuevaluation_project_details_item_title_tv)
		TextView content_tv;
		@ViewInject(R.id.stuevaluation_project_details_item_score_tv)
		TextView score_tv;
		@ViewInject(R.id.stuevaluation_project_details_item_time_tv)
		TextView time_tv;
		@ViewInject(R.id.stuevaluation_project_details_item_name_tv)
		TextView adminName_tv;
		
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
			// A kf of 85 is displayed as "85分".
			score_tv.setText(model.getKf()+"分");
			// Date and name are set exactly as the model returns them, with no formatting here.
			time_tv.setText(model.getCreateddate());
			adminName_tv.setText(model.getDisplayname());
		}
		
	}
	
}
