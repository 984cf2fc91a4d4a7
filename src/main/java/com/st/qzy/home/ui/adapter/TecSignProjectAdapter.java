/*
 * Lists StuSignPatchTime entries from TecSignData, showing only each entry's name on its row. The
 * view holder pattern is the same as in the other adapters. A newly inflated row gets a ViewHolder
 * whose name view xUtils injects, and the holder is kept in the view's tag. Recycled rows pull
 * their holder back out of the tag and rebind it to the current entry.
 */
package com.st.qzy.home.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.home.ui.model.domain.TecSignData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TecSignProjectAdapter extends BaseAdapter{
	private final LayoutInflater mInflater;
	private final Context mContext;
	private List<TecSignData.StuSignPatchTime> datas = new ArrayList<TecSignData.StuSignPatchTime>();
	public TecSignProjectAdapter(Context context,List<TecSignData.StuSignPatchTime> datas) {
		this.mContext=context;
		this.mInflater=LayoutInflater.from(mContext);
		this.datas = datas;
	}
	

	@Override
	public int getCount() {
		// With a null list the adapter reports no rows instead of failing.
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
		TecSignData.StuSignPatchTime model=datas.get(position);  
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.tecsignproject_item, null);
			ViewHolder viewHolder=new ViewHolder(model);
			// The name view is null until this injection runs, which is why refresh comes after
			// it.
			x.view().inject(viewHolder, convertView);
			convertView.setTag(viewHolder);	
			viewHolder.refresh();
		}else{
			ViewHolder viewHolder=(ViewHolder) convertView.getTag();
			// Rebinding through update keeps a recycled row from showing the name of the entry it
			// was first built for.
			viewHolder.update(model);
		}
        
        return convertView; 
    } 
	
	public class ViewHolder{
		@ViewInject(R.id.tecsignproject_item_name_tv)
		TextView name_tv;
		
		private TecSignData.StuSignPatchTime model;
		public ViewHolder(TecSignData.StuSignPatchTime model){
			this.model=model;
		}
		public void update(TecSignData.StuSignPatchTime model){
			this.model=model;
			refresh();
		}
		public void refresh(){
			// The row text is exactly the entry's name.
			name_tv.setText(model.getName());
		}
		
	}
	
}
