/*
 * Lists students with avatar, name and username. Each row also has a supplement text view whose
 * click is handed back to the hosting TecSignProjectStuListActivity. Rows follow the same
 * inflate-once, tag-and-recycle holder pattern as the other adapters. Here the holder also
 * remembers the row's list position, because its xUtils-bound click handler reports that index
 * rather than the Student. The adapter's context is therefore expected to be that activity.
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
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.TecSignProjectStuListActivity;
import com.st.qzy.home.ui.model.domain.Student;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TecSignProjectStuListAdapter extends BaseAdapter{
	private final LayoutInflater mInflater;
	private final Context mContext;
	private List<Student> datas = new ArrayList<Student>();
	public TecSignProjectStuListAdapter(Context context,List<Student> datas) {
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
		this.datas = datas;
	}
	

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
		Student model=datas.get(position);  
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.tecsignprojectstulist_item, null);
			// The position travels with the holder because the click handler has no other way to
			// know which row was tapped.
			ViewHolder viewHolder=new ViewHolder(model,position);
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);	
			viewHolder.refresh();
		}else{
			ViewHolder viewHolder=(ViewHolder) convertView.getTag();
			// The position must be replaced as well as the model, or a recycled row's button would
			// report the index of the row it was first built for.
			viewHolder.update(model,position);
		}
        
        return convertView; 
    } 
	
	public class ViewHolder{
		@ViewInject(R.id.tecsignprojectstulist_item_head_iv)
		ImageView head_iv;
		@ViewInject(R.id.tecsignprojectstulist_item_name_tv)
		TextView name_tv;
		@ViewInject(R.id.tecsignprojectstulist_item_code_tv)
		TextView code_tv;
		@ViewInject(R.id.tecsignprojectstulist_item_signedsupplement_tv)
		TextView signedsupplement_tv;
		
		private Student model;
		private int position;
		public ViewHolder(Student model,int position){
			this.model=model;
			this.position=position;
		}
		public void update(Student model,int position){
			this.model=model;
			this.position=position;
			refresh();
		}
		public void refresh(){
			name_tv.setText(model.getName());
			// xUtils loads the student's picture into the head image using the application's
			// shared small-head options.
			x.image().bind(head_iv, model.getPicture(), SysApplication.getXImageSmallHeadOptions());
			code_tv.setText(model.getUsername());
		}
		
		/**
		 * xUtils registers this as the click listener of the supplement view when the holder is
		 * injected, so each row's holder handles its own clicks.
		 */
		@Event(value={R.id.tecsignprojectstulist_item_signedsupplement_tv},type=View.OnClickListener.class)
		private void onViewClick(View view){
			switch(view.getId()){
			case R.id.tecsignprojectstulist_item_signedsupplement_tv:
				((TecSignProjectStuListActivity)mContext).signedSupplementTask(position);
				break;
			}
		}
	}
	
}
