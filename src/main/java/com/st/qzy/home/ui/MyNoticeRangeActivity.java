/*
 * Lets the user choose which classes of one region a notice goes to, then submits the notice as a
 * new one or an update. Title, content, the region (NoticeClass) and an optional notice id arrive
 * as intent extras. The region's classes are shown through MyNoticeRangeAdapter, whose static
 * selection map, keyed by row position, is read and written by both this activity and the adapter.
 * When the server replies, the screen sets RESULT_OK and closes.
 */
package com.st.qzy.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.MyNoticeRangeAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.NoticeClass;

import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 公告发布范围
 */
public class MyNoticeRangeActivity extends CommonActivity{
	
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.noticerange_listview)
	private ListView listview;
	@ViewInject(R.id.noticerange_all_ll)
	private LinearLayout all_ll;
	@ViewInject(R.id.noticerange_all_ckb)
	private CheckBox all_ckb;
	@ViewInject(R.id.noticerange_all_tv)
	private TextView all_tv;
	
	private HomeModel  homeModel;
	private MyNoticeRangeAdapter mAdapter;
	
	private String title_str,content_str;
	private String receivename_str;
	private String classIds_str;
	
	/**
	 * Non-null only when editing. It decides whether NoticeId is sent and which success toast
	 * appears.
	 */
	private String noticeId;//修改的公告的ID
	
	private NoticeClass select_NoticeClass;
	/**
	 * Number of ticked rows, adjusted by row taps and by select all.
	 */
	private int checkNum; 
	
	private String noticeAddOrUpdataApiCode = "SchoolBulletin/GetAddUpdate";

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {

		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("发公告");
		title_right_btn.setText("确定");
		title_right_btn.setVisibility(View.VISIBLE);
		
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		homeModel.addResponseListener(this);
		
		title_str=getIntent().getStringExtra("title_str");
		content_str=getIntent().getStringExtra("content_str");
		// select_NoticeClass must be in the intent, because its class list is handed to the
		// adapter right away.
		select_NoticeClass= (NoticeClass) getIntent().getSerializableExtra("select_NoticeClass");
		noticeId=getIntent().getStringExtra("NoticeId");
		
		mAdapter = new MyNoticeRangeAdapter(this, select_NoticeClass.getSmallregions());
		listview.setAdapter(mAdapter);
		
	}

	
	@Override
	public void OnMessageResponse(String apiCode, String status) {
		
		if(apiCode == noticeAddOrUpdataApiCode){
			// RESULT_OK lets the calling list screen reload.
			if (noticeId != null) {
				ToastUtil.showToast(MyNoticeRangeActivity.this, "修改成功");
			}else{
				ToastUtil.showToast(MyNoticeRangeActivity.this, "新增成功");
			}
			setResult(RESULT_OK);
			finish();
		}
	}
	@Event(value = {R.id.title_back_btn,R.id.title_right_btn,R.id.noticerange_all_ll},type = View.OnClickListener.class)
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			
			// Each ticked row appends a comma and its class id, and then the leading comma is
			// dropped: ticked ids 5 and 9 give ",5,9" and then "5,9".
			StringBuffer classIds_sb = new StringBuffer();
			for (int i = 0; i < MyNoticeRangeAdapter.getIsSelected().size(); i++) {
				if (MyNoticeRangeAdapter.getIsSelected().get(i)) {
					classIds_sb.append(",");
					classIds_sb.append(select_NoticeClass.getSmallregions().get(i).getClassid());
				}
			}
			classIds_str = classIds_sb.length() > 0 ? classIds_sb.substring(1) : "";
			
			// With nothing ticked, a toast asks for a range and no request is sent.
			if (classIds_str.length()==0) {
				ToastUtil.showToast(this, "请选择发送范围");
				break;
			}
			
			HashMap<String, String> param = new HashMap<>();
			param.put("userId", homeModel.getUser().getUserid());
			param.put("SchoolID", homeModel.getUser().getSchoolid());
			param.put("Title", title_str);
			param.put("Contents", content_str);
			param.put("Region", select_NoticeClass.getRegion());
			if (noticeId != null) {
				param.put("NoticeId", noticeId);
			}
			param.put("ClassId", classIds_str);
			homeModel.addOrUpdataNotice(noticeAddOrUpdataApiCode, param);
			
			break;
		case R.id.noticerange_all_ll:
			// The label text is the state. "全选" means every row gets ticked and the count is set
			// to the row total; otherwise every ticked row is cleared and the count drops by one
			// for each.
			if(all_tv.getText().equals("全选")){
				all_ckb.toggle();
				all_tv.setText("取消全选");
				for (int i = 0; i < select_NoticeClass.getSmallregions().size(); i++) {
					MyNoticeRangeAdapter.getIsSelected().put(i, true);
				}
				checkNum = select_NoticeClass.getSmallregions().size();
				mAdapter.notifyDataSetChanged();
			}else{
				all_tv.setText("全选");
				all_ckb.toggle();
				for (int i = 0; i < select_NoticeClass.getSmallregions().size(); i++) {
					if (MyNoticeRangeAdapter.getIsSelected().get(i)) {
						MyNoticeRangeAdapter.getIsSelected().put(i, false);
						checkNum--;
					}
				}
				mAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
	
	@Event(value = {R.id.noticerange_listview},type = AdapterView.OnItemClickListener.class)
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's tag holds the adapter's ViewHolder. A plain ListView has no header, so
		// position is used directly as the selection-map key.
		MyNoticeRangeAdapter.ViewHolder holder = (MyNoticeRangeAdapter.ViewHolder)view.getTag(); 
		// 改变CheckBox的状态 
		holder.ckb.toggle(); 
		// 将CheckBox的选中状况记录下来 
		MyNoticeRangeAdapter.getIsSelected().put(position, holder.ckb.isChecked()); 
		// 调整选定条目 
		if (holder.ckb.isChecked()) { 
			checkNum++;
		} else { 
			checkNum--;
		} 
	}
}
