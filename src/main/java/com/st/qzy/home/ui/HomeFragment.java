/*
 * Builds the home screen: once the activity is created it creates or reuses a HomeModel, registers
 * itself for responses, sizes the banner and tile rows, adapts the wrist tile to the user's type
 * and requests banner and last-clock data. HomeModel replies through OnMessageResponse, keyed by
 * the api code string sent with the request, and the reply fills the banner and the wrist text.
 * Tile taps go through onViewClick, where most entries first require a non-empty class id.
 * onResume and onPause start and stop banner auto-looping, and onResume also reloads the header
 * picture.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.kevin.loopview.AdLoopAdapter;
import com.kevin.loopview.AdLoopView;
import com.st.qzy.R;
import com.st.qzy.common.CommonFragment;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.personal.ui.ProfileActivity;

import java.util.HashMap;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HomeFragment extends CommonFragment implements AdLoopAdapter.OnItemClickListener {

	/**
	 * Created in initData only when still null, so a model assigned before onActivityCreated is
	 * kept and reused.
	 */
	public HomeModel homeModel;

	// 广告栏
	@ViewInject(R.id.home_adloopview)
	private AdLoopView adLoopView;
	
	//家长标题图片
	@ViewInject(R.id.homefragment_title_head_iv)
	private ImageView head_iv;

	// 手环信息
	@ViewInject(R.id.home_wrist_ll)
	private LinearLayout wrist_ll;

	@ViewInject(R.id.home_wrist_iv)
	private ImageView wrist_iv;

	@ViewInject(R.id.home_wrist_name_tv)
	private TextView wrist_name_tv;

	@ViewInject(R.id.home_wrist_content_tv)
	private TextView wrist_content_tv;

	// 学校通知
	@ViewInject(R.id.home_school_notice_ll)
	private LinearLayout school_notice_ll;

	// 请假条
	@ViewInject(R.id.home_leavestrip_ll)
	private LinearLayout leavestrip_ll;

	// 班级圈
	@ViewInject(R.id.home_classcircle_ll)
	private LinearLayout classcircle_ll;

	// 通信录
	@ViewInject(R.id.home_addressbook_ll)
	private LinearLayout addressbook_ll;

	// 课程表
	@ViewInject(R.id.home_timetable_ll)
	private LinearLayout timetable_ll;

	// 教学评价
	@ViewInject(R.id.home_evaluation_ll)
	private LinearLayout evaluation_ll;

	// 签到
	@ViewInject(R.id.home_sign_ll)
	private LinearLayout sign_ll;

	// 我的任务
	@ViewInject(R.id.home_task_ll)
	private LinearLayout task_ll;

	// 疑难解答
	@ViewInject(R.id.home_answering_ll)
	private LinearLayout answering_ll;

	// 第一排第一个
	@ViewInject(R.id.home_one_ll)
	private LinearLayout one_ll;

	// 第二排第一个
	@ViewInject(R.id.home_two_ll)
	private LinearLayout two_ll;

	// 第三排第一个
	@ViewInject(R.id.home_three_ll)
	private LinearLayout three_ll;

	// 第四排第一个
	@ViewInject(R.id.home_four_ll)
	private LinearLayout four_ll;

	/**
	 * Api codes passed to HomeModel with each request; OnMessageResponse compares them with ==, so
	 * a reply matches only when it carries back this same String object.
	 */
	private String adListApiCode = "Help/GetBanner";
	private String getLastClockApiCode = "Bracelet/GetLastClock";
	private String adsAndLastClockApiCode = "Bracelet/GetBannerAndLastClock";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	private void initData() {
		if (homeModel == null) {
			homeModel = new HomeModel(getActivity());
		}
		// Registration happens before any request is sent, so replies from getADListAndLastClock
		// reach OnMessageResponse.
		homeModel.addResponseListener(this);

		// 设置fragment_home布局
		setViewHight();

		// 设置fragment_home适应老师、学生
		if (homeModel.getUser().getType() == 1) {
			// Type 1 gets the teacher icon, fixed text and the "BannerT" banner code; every other
			// type hides the fourth row, keeps the bracelet tile and asks for "BannerS".
			wrist_iv.setImageResource(R.drawable.home_bottom_teacher_icon);
			wrist_name_tv.setText("教育心得");
			wrist_content_tv.setText("教育心得小方法");
			
			getADListAndLastClock("BannerT");
		} else {
			four_ll.setVisibility(View.GONE);
			wrist_iv.setImageResource(R.drawable.home_wrist_icon);
			wrist_name_tv.setText("平安手环");
			
			getADListAndLastClock("BannerS");
		}

	}

	// 设置首页高度
	private void setViewHight() {

		// 设置广告栏
		LinearLayout.LayoutParams ad_LayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (340 * homeModel.getScreenPro()));
		// Heights scale by getScreenPro(): with a value of 2.0 the banner becomes 680 px and each
		// tile row 300 px.
		adLoopView.setLayoutParams(ad_LayoutParams);

		LinearLayout.LayoutParams one_LayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (150 * homeModel.getScreenPro()));
		// One params object is shared by rows two to four and the wrist tile, so editing it
		// changes all four; only the first row has no 10 dp top margin.
		LinearLayout.LayoutParams other_LayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (150 * homeModel.getScreenPro()));
		// 设置间隔
		other_LayoutParams.setMargins(0, DensityUtil.dip2px(10), 0, 0);

		// 第一个
		one_ll.setLayoutParams(one_LayoutParams);
		two_ll.setLayoutParams(other_LayoutParams);
		three_ll.setLayoutParams(other_LayoutParams);
		four_ll.setLayoutParams(other_LayoutParams);

		// 设置手环
		wrist_ll.setLayoutParams(other_LayoutParams);

	}

	/** 广告栏的点击操作 */
	@Override
	public void onItemClick(PagerAdapter parent, View view, int position, int realPosition) {
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {

		// The banner is refreshed and looping started whatever the list size; wrist text is set
		// only for non-type-1 users, since the type-1 tile keeps the fixed text from initData.
		if (apiCode == adsAndLastClockApiCode) {
			// 广告栏
			adLoopView.refreshData(homeModel.homeData.getAdList());
			adLoopView.startAutoLoop();
			adLoopView.setOnClickListener(this);

			if (homeModel.getUser().getType() != 1) {
				// 最后一个操作
				setLastBracelet();
			}
		}

		// Reply to the manual refresh started by tapping the wrist icon.
		if (apiCode == getLastClockApiCode) {
			// 最后一个操作
			setLastBracelet();
		}

	}

	private void setLastBracelet() {
		// A null record or a null or empty type shows the slogan; type "1" reports entering school
		// and any other value leaving it, with every "T" in the send date replaced by a space.
		if (homeModel.last_Bracelet == null || homeModel.last_Bracelet.getType() == null
				|| homeModel.last_Bracelet.getType().equals("")) {
			wrist_content_tv.setText("平安手环  平安出行");
		} else {
			if (homeModel.last_Bracelet.getType().equals("1")) {
				wrist_content_tv.setText("您的孩子于" + homeModel.last_Bracelet.getSenddate().replace("T", " ") + "入校");
			} else {
				wrist_content_tv.setText("您的孩子于" + homeModel.last_Bracelet.getSenddate().replace("T", " ") + "出校");
			}
		}
	}

	/**
	 * Shows the no-permission toast and returns false when the class id is null or empty; callers
	 * open their screen only on true.
	 */
	private Boolean checkClassId() {
		if (homeModel.getUser().getClassid() == null || homeModel.getUser().getClassid().length() == 0) {
			ToastUtil.showToast(getActivity(), "暂无权限!");
			return false;
		}
		return true;
	}

	@Event(type = View.OnClickListener.class, value = { 2131296616, 2131296619, 2131296620, 2131296622, 2131296623,
			2131296625, 2131296630, 2131296632, 2131296633, 2131296626, 2131296628, 2131296631, 2131296629 })
	private void onViewClick(View view) {

		// Cases open screens through the inherited startActivity(Class) unless noted; the task
		// tile only runs the class id check, and the answering tile shows an in-development toast
		// after it.
		switch (view.getId()) {
		// 家长标题头像
		case R.id.homefragment_title_head_iv:
			startActivity(ProfileActivity.class);
			break;
		// 学校通知
		case R.id.home_school_notice_ll:
			startActivity(SchoolNoticeListActivity.class);
			break;
		// 请假条
		case R.id.home_leavestrip_ll:
			if (checkClassId()) {
				startActivity(LeaveStripListActivity.class);
			}
			break;
		// 班级圈
		case R.id.home_classcircle_ll:
			if (checkClassId()) {
				startActivity(ClassCircleListActivity.class);
			}
			break;
		case R.id.home_addressbook_ll:
			if (checkClassId()) {
				startActivity(AddressBookListActivity.class);
			}
			break;
		// 课程表
		case R.id.home_timetable_ll:
			if (checkClassId()) {
				startActivity(WebViewActivity.class);
			}
			break;
		// 教学评价
		case R.id.home_evaluation_ll:
			if (checkClassId()) {
				// Type 1 opens the teacher evaluation screen, all others the student one.
				if (homeModel.getUser().getType() == 1) {
					startActivity(TecEvaluationActivity.class);
				} else {
					startActivity(StuEvaluationActivity.class);
				}
			}
			break;
		// 签到
		case R.id.home_sign_ll:
			if (checkClassId()) {
				startActivity(TecSignActivity.class);
			}
			break;
		// 我的任务：只做权限提示
		case R.id.home_task_ll:
			checkClassId();
			break;
		// 疑难解答
		case R.id.home_answering_ll:
			if (checkClassId()) {
				ToastUtil.showToast(getActivity(), "正在开发中！");
			}
			break;
		case R.id.home_wrist_ll:
			if (homeModel.getUser().getType() == 1) {
				Intent intent = new Intent(getActivity(), EducationThoughtListActivity.class);
				startActivity(intent);
			} else {
				// Non-type-1 users open the bracelet list only when a last record with a non-empty
				// type exists, passed as the "fristBracelet" extra; otherwise the tap does
				// nothing.
				if(homeModel.last_Bracelet != null && homeModel.last_Bracelet.getType() != null
						&& !homeModel.last_Bracelet.getType().equals("")){
					Intent intent = new Intent(getActivity(), BraceletListActivity.class);
					intent.putExtra("fristBracelet", homeModel.last_Bracelet);
					startActivity(intent);
				}
			}
			break;
		case R.id.home_wrist_iv:
			// For non-type-1 users the icon re-requests the last clock; the reply lands in the
			// getLastClockApiCode branch of OnMessageResponse.
			if (homeModel.getUser().getType() != 1) {
				getLastClock();
			}
			
			break;
		}
	}

	/**
	 * 获取广告列表轮播图数据，最后一次手环打卡信息
	 */
	private void getADListAndLastClock(String type) {

		HashMap<String, String> param = new HashMap<>();
		param.put("type", type);//老师"BannerT",学生"BannerS"
		
		// StudentId is sent only for non-type-1 users, matching the later check that only they get
		// the wrist text update.
		if (homeModel.getUser().getType() != 1) {
			param.put("StudentId", homeModel.getUser().getStudentid());
		}
        
		homeModel.getADListAndLastClock(adsAndLastClockApiCode, param);
	}
	
	
	/**
	 * 获取最后一次手环打卡信息
	 */
	private void getLastClock() {

		HashMap<String, String> param = new HashMap<>();
            param.put("StudentId", homeModel.getUser().getStudentid());
		homeModel.getLastClock(getLastClockApiCode, param);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Auto-looping is started only when there is more than one banner item; onPause stops it
		// under the same condition.
		if(adLoopView.getLoopData() != null && adLoopView.getLoopData().size() > 1){
			adLoopView.startAutoLoop();
		}
		// The header picture is rebound on every resume, so a changed profile picture shows on
		// return.
		x.image().bind(head_iv, homeModel.getUser().getPicture(), SysApplication.getXImageSmallHeadOptions());
	}

	@Override
	public void onPause() {
		super.onPause();
		if(adLoopView.getLoopData() != null && adLoopView.getLoopData().size() > 1)
			adLoopView.stopAutoLoop();
	}
	
}
