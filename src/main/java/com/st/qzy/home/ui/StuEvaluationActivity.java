/*
 * Shows a student's evaluation projects with a total score for a date range, and opens the details
 * of a chosen project. onCreateAfter registers this screen with HomeModel, fills a default range
 * through getDate and requests the list. HomeModel then calls OnMessageResponse, which takes the
 * trailing total row off homeModel.stuEvaluationBigProjectList and binds the rest to the list
 * view. The date pickers write both the display strings (startDate, endDate) and the int fields
 * that the pickers reopen at. The search button and row clicks both need compareDate to accept the
 * range before they use it.
 */
package com.st.qzy.home.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.StuEvaluationAdapter;
import com.st.qzy.home.ui.model.HomeModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class StuEvaluationActivity extends CommonActivity {

	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.stuevaluation_listview)
	private ListView listview;
	@ViewInject(R.id.stuevaluation_totalscore_tv)
	private TextView totalscore_tv;
	
	@ViewInject(R.id.stuevaluation_startdate_tv)
	private TextView startdate_tv;	
	@ViewInject(R.id.stuevaluation_enddate_tv)
	private TextView enddate_tv;	
	
	@ViewInject(R.id.stuevaluation_search_btn)
	private Button search_btn;
	
	private StuEvaluationAdapter adapter;
	private HomeModel homeModel;

	/**
	 * API code sent with the request and matched again in OnMessageResponse to pick out this
	 * screen's reply.
	 */
	private String listApiInterface = "Test/GetDcTestsKF";


	/**
	 * Range as unpadded y-M-d strings, such as a month of 3 rather than 03. They are sent to the
	 * server and passed on to the details screen.
	 */
	private String startDate,endDate;
	/**
	 * Picker seed values. Months here are 1-based, so the dialogs are opened with the month minus
	 * one.
	 */
	private int startYear,startMonth,startDay;
	private int endYear,endMonth,endDay;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("测评");
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		homeModel.addResponseListener(this);
		
		// getDate must run before the request, because getEvaluationData sends startDate and
		// endDate.
		getDate();
		
		getEvaluationData();
		
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {
		// Only replies tagged with this screen's list API code are handled here.
		if (apiCode == listApiInterface) {
			if(homeModel.stuEvaluationBigProjectList==null||homeModel.stuEvaluationBigProjectList.size()<=1){
				ToastUtil.showToast(this, "暂无数据");
				// A lone total row is no project: no rows and no total are shown.
				totalscore_tv.setText("总分：");
				homeModel.stuEvaluationBigProjectList=null;
			}else{
				// The server's last row holds the total score in getKf. It is shown, then removed,
				// so the adapter and the positions used in OnItemClick cover projects only. With
				// three rows, two projects are listed.
				totalscore_tv.setText("总分："+homeModel.stuEvaluationBigProjectList.get(homeModel.stuEvaluationBigProjectList.size()-1).getKf());
				homeModel.stuEvaluationBigProjectList.remove(homeModel.stuEvaluationBigProjectList.size()-1);
			}
			adapter = new StuEvaluationAdapter(StuEvaluationActivity.this, homeModel.stuEvaluationBigProjectList);
			listview.setAdapter(adapter);
			
		} 
	}
	

	@Event(type = View.OnClickListener.class, value = { R.id.title_back_btn, R.id.stuevaluation_search_btn ,R.id.stuevaluation_startdate_tv,R.id.stuevaluation_enddate_tv})
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.stuevaluation_search_btn:
			// compareDate returns 1 when parsing fails, so an unparsable range is refused just
			// like a reversed one. Equal dates give 0 and are accepted.
			if(compareDate(startDate, endDate)<=0){
				getEvaluationData();
			}else{
				ToastUtil.showToast(this, "结束日期必须大于开始日期");
			}
			break;
		case R.id.stuevaluation_startdate_tv:
			DatePickerDialog dialog = new DatePickerDialog(StuEvaluationActivity.this,
	                new DatePickerDialog.OnDateSetListener() {
	                    @Override
	                    public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
	                        // monthOfYear from the picker is 0-based. Adding one keeps the string
	                        // and startMonth in calendar months.
	                        startDate=String.valueOf(year)+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(dayOfMonth);
	                        startdate_tv.setText(startDate);
	                        startYear=year;
	                        startMonth=monthOfYear+1;
	                        startDay=dayOfMonth;
	                    }
	            },startYear , startMonth-1, startDay);
	        	dialog.show();
			break;
		case R.id.stuevaluation_enddate_tv:
			dialog = new DatePickerDialog(StuEvaluationActivity.this,
				new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
					endDate=String.valueOf(year)+"-"+String.valueOf(monthOfYear+1)+"-"+String.valueOf(dayOfMonth);
					enddate_tv.setText(endDate);
					endYear=year;
					endMonth=monthOfYear+1;
					endDay=dayOfMonth;
				}
				},endYear , endMonth-1, endDay);
			dialog.show();
			break;
		} 
	}
	
	private void getEvaluationData(){
		HashMap<String, String> param = new HashMap<String, String>();
		// The call returns nothing here. The result arrives later through OnMessageResponse under
		// listApiInterface.
		param.put("objectId", homeModel.getUser().getStudentid());
		param.put("startTime", startDate);
		param.put("endTime", endDate);
		homeModel.getStuEvaluation(listApiInterface, param);
	}
	
	@Event(type = AdapterView.OnItemClickListener.class, value = R.id.stuevaluation_listview)
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The range is checked again because the details screen queries with these same dates.
		if(compareDate(startDate, endDate)<=0){
			Intent intent = new Intent(StuEvaluationActivity.this, StuEvaluationDetailsActivity.class);
			intent.putExtra("startDate", startDate);
			intent.putExtra("endDate", endDate);
			// position indexes the list after the total row was removed, so it matches the
			// adapter's rows.
			intent.putExtra("projectId", homeModel.stuEvaluationBigProjectList.get(position).getId());
			startActivity(intent);
		}else{
			ToastUtil.showToast(this, "结束日期必须大于开始日期");
		}
	}
	
	private void getDate(){
		Calendar c = Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;//Calendar的月份从0开始
		int day=c.get(Calendar.DATE);
		
		// The start is the most recent September 1 not after today. For month 3 of year Y the
		// range is (Y-1)-9-1 to Y-3-day. From month 9 on, the start is Y-9-1.
		if(month<9){
			startDate=String.valueOf(year-1)+"-9-1";
			endDate=String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day);
			startYear=year-1;
			startMonth=9;
			startDay=1;
			endYear=year;
			endMonth=month;
			endDay=day;
			startdate_tv.setText(startDate);
			enddate_tv.setText(endDate);
		}else{
			startDate=String.valueOf(year)+"-9-1";
			endDate=String.valueOf(year)+"-"+String.valueOf(month)+"-"+String.valueOf(day);
			startYear=year;
			startMonth=9;
			startDay=1;
			endYear=year;
			endMonth=month;
			endDay=day;
			startdate_tv.setText(startDate);
			enddate_tv.setText(endDate);
		}
	}
	
	/**
	 * Returns a negative value, 0 or a positive value as the begin date is before, equal to or
	 * after the end date. SimpleDateFormat parsing ignores the count of pattern letters for
	 * numbers, so single-digit months and days parse correctly.
	 */
	private int compareDate(String beginTime, String endTime) {  
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
        Date bt = null;  
        Date et = null;  
        // Stays 1 if either string fails to parse, and callers treat that as an invalid range.
        int result = 1;  
        try {  
            bt = sdf.parse(beginTime);  
            et = sdf.parse(endTime);  
            result = bt.compareTo(et);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        return result;  
  
    } 

}
