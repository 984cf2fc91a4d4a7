/*
 * Teacher sign-in screen. On start it loads the sign settings; a head teacher (Isban "1") also
 * sees the list of student sign periods, and the teacher's own sign state sets the button label.
 * Pressing the button either reloads the state or submits a sign-in that carries the current Wi-Fi
 * BSSID. Each submit response is shown as a toast and followed by a reload, so the label is
 * refreshed from the new state.
 */
package com.st.qzy.home.ui;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.TecSignProjectAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.TecSignData;

import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TecSignActivity extends CommonActivity{
	
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	
	@ViewInject(R.id.tecsign_listview)
	private ListView listview;
	@ViewInject(R.id.tecsign_content_ll)
	private LinearLayout content_ll;
	@ViewInject(R.id.tecsign_sign_btn)
	private Button sign_btn;
	
	private HomeModel homeModel;
	private String tecSignProjectApiCode="Student/GetDcSignSets";
	private String tecSignApiCode="Student/GetTeacherRetroactive";
	
	/**
	 * The teacher's own sign state from the last settings response; its id is sent with a sign-in,
	 * so a sign-in needs that response to have arrived first.
	 */
	private TecSignData.TecSign teachersign;
	
	private String netMac;
	private TecSignProjectAdapter adapter;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("签到");
		
		if(homeModel==null){
			homeModel=new HomeModel(this);
		}
		homeModel.addResponseListener(this);
		getData();
	}
	
	private void getData(){
		HashMap<String, String> param = new HashMap<>();
		param.put("SchoolId", homeModel.getUser().getSchoolid());
		param.put("teacherId", homeModel.getUser().getTeacherid());
		homeModel.getTecSignData(tecSignProjectApiCode, param);
	}
	
	private void tecSignSub(){
		getMac();
		// A null BSSID, which getMac sets when Wi-Fi is off, blocks the sign-in with a toast
		// instead of sending a request.
		if(netMac==null){
			ToastUtil.showToast(this, "请在wifi网络下签到！");
			return;
		}
		HashMap<String, String> param = new HashMap<>();
		param.put("SchoolId", homeModel.getUser().getSchoolid());
		param.put("teacherId", homeModel.getUser().getTeacherid());
		param.put("DcSignSetsId", teachersign.getId());
		param.put("mac", netMac);
		homeModel.tecSignSub(tecSignApiCode, param);
	}
	
	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if(apiCode==tecSignProjectApiCode){
			if(homeModel.getUser().getIsban().equals("1")){//如果是班主任，显示学生签到情况
				adapter=new TecSignProjectAdapter(this, homeModel.tecSignData.getDt());
				listview.setAdapter(adapter);
				content_ll.setVisibility(View.VISIBLE);
			}else{
				content_ll.setVisibility(View.GONE);
			}
			// Stored for tecSignSub. A null ifsign, "0" and "1" give three different labels, and
			// any other value leaves the label as it was.
			teachersign=homeModel.tecSignData.getTeachersign();
			if(teachersign.getIfsign()==null){//当前不在签到时间范围内
				sign_btn.setText("不在签到或签退时间范围内（点击刷新状态）");
			}else if(teachersign.getIfsign().equals("0")){//当前未签到
				sign_btn.setText(teachersign.getName());
			}else if(teachersign.getIfsign().equals("1")){//当前已签到
				sign_btn.setText("当前已签到或已签退（点击刷新状态）");
			}
		}
		if(apiCode==tecSignApiCode){
			ToastUtil.showToast(this, status);
			this.getData();
		}
	}

	@Event(type = View.OnClickListener.class,value = {R.id.title_back_btn,R.id.tecsign_sign_btn})
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
			//签到操作
		case R.id.tecsign_sign_btn:
			// The label doubles as the state. Both labels that cannot sign contain "点击刷新状态", so
			// tapping them only reloads, while the label holding the sign name (ifsign "0")
			// submits a sign-in.
			if(sign_btn.getText().toString().contains("点击刷新状态")){
				this.getData();
			}else{
				this.tecSignSub();
			}
			break;
		default:
			break;
		}
	}
	
	@Event(type = AdapterView.OnItemClickListener.class,value = {R.id.tecsign_listview})
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index getDt() directly, and the chosen period's id goes to
		// TecSignProjectStuListActivity as "dateId".
		TecSignData.StuSignPatchTime model=homeModel.tecSignData.getDt().get(position);
		Intent intent=new Intent(this, TecSignProjectStuListActivity.class);
		intent.putExtra("dateId", model.getId());
		startActivity(intent);
	}
	
	/**
	 * 获得当前连接wifi的BSSID（mac地址）
	 */
	private void getMac(){
		WifiManager mWifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// netMac is null when Wi-Fi is disabled; otherwise it holds whatever getBSSID returns for
		// the current connection.
		if (mWifi.isWifiEnabled()) {
			WifiInfo wifiInfo = mWifi.getConnectionInfo();
			netMac=wifiInfo.getBSSID();
		} else {
			netMac=null;
		}
	}
	
}
