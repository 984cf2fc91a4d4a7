/*
 * Builds and submits a teacher's evaluation from chosen students, up to four proof photos and one
 * or more evaluation projects. Students and projects come back from picker activities, and photos
 * from the multi-image selector, through onActivityResult, told apart by the three request codes.
 * The student and photo grids each keep a placeholder at the end that acts as the add tile: a
 * Student with no picture, and the image_add_bg asset path. Adding and deleting keep that
 * placeholder in step. The sure button checks all three lists, joins the student and project ids
 * with commas and sends them with the photo list through HomeModel.subEvaluation.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.view.GridViewForScrollView;
import com.st.qzy.home.ui.adapter.AlbumAdapter;
import com.st.qzy.home.ui.adapter.EvaSubProjectAdapter;
import com.st.qzy.home.ui.adapter.EvaSubStuAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.EvaluationProject;
import com.st.qzy.home.ui.model.domain.Student;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class TecEvaluationActivity extends CommonActivity {

	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	@ViewInject(R.id.evaluation_selectProject_btn)
	private Button selectProject_btn;
	@ViewInject(R.id.evaluation_sure_btn)
	private Button sure_btn;
	@ViewInject(R.id.evaluation_students_gridView)
	private GridViewForScrollView students_gridView;
	@ViewInject(R.id.evaluation_pics_gridView)
	private GridViewForScrollView pics_gridView;
	@ViewInject(R.id.evaluation_project_listview)
	private ListView project_listview;
	
	private EvaSubStuAdapter stuadapter;
	private AlbumAdapter picAdapter;
	private EvaSubProjectAdapter proAdapter;

	private HomeModel homeModel;
	private ArrayList<Student> stulist = new ArrayList<Student>();
	private ArrayList<String> piclist = new ArrayList<String>();
	private ArrayList<EvaluationProject> projectlist = new ArrayList<EvaluationProject>();
	
	/**
	 * Tags the submit request so that OnMessageResponse can tell its reply apart.
	 */
	private String addApiInterface = "Test/PostDcTestRecordsAndDcTestPic";
	
	/**
	 * Request codes that onActivityResult uses to tell which picker returned.
	 */
	private static final int REQUEST_STUDENT = 1;
	private static final int REQUEST_IMAGE = 2;
	private static final int REQUEST_PROJECT = 3;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("测评");
		title_right_btn.setVisibility(View.GONE);
		
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		homeModel.addResponseListener(this);
		
		// Placeholder student with no picture. Tapping it opens the student picker.
		stulist.add(new Student());
		stuadapter = new EvaSubStuAdapter(this, stulist, DensityUtil.getScreenWidth());
		students_gridView.setAdapter(stuadapter);
		
		// Placeholder path for the add tile in the photo grid. Entries are compared with this
		// string to tell it apart from real photos.
		piclist.add("assets/image_add_bg.png");
		picAdapter = new AlbumAdapter(this,piclist,DensityUtil.getScreenWidth());
		pics_gridView.setAdapter(picAdapter);
		
	}
	
	@Override
	public void OnMessageResponse(String apiCode, String status) {
		if (apiCode == addApiInterface) {
			ToastUtil.showToast(this, "提交成功");
			finish();
		} 
	}
	

	@Event(type = View.OnClickListener.class, value = { R.id.title_back_btn,R.id.evaluation_sure_btn,R.id.evaluation_selectProject_btn })
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.evaluation_sure_btn:
			// Picked students are inserted at the front, so a null picture at index 0 means only
			// the placeholder is left. In the same way, the placeholder path at index 0 means no
			// photo was chosen.
			if(stulist.get(0).getPicture() == null){
				ToastUtil.showToast(this, "未添加学生!");
			}else if(piclist.get(0).equals("assets/image_add_bg.png")){
				ToastUtil.showToast(this, "未添加照片凭证!");
			}else if(projectlist.size()==0){
				ToastUtil.showToast(this, "未添加考核项目!");
			}else{
				StringBuffer studentidssb = new StringBuffer();
				for (Student student : stulist) {
					// The placeholder has no userid and is skipped. For two students the buffer
					// holds two ids, each followed by a comma, and the trailing comma is cut
					// before sending.
					if (student.getUserid() != null) {
						studentidssb.append(student.getUserid()+",");
					}
				}
				
				StringBuffer projectssb = new StringBuffer();
				for(EvaluationProject evaluationProject: projectlist){
					// projectlist is known to be non-empty here, so at least one trailing comma
					// exists to delete.
					projectssb.append(evaluationProject.getId()+",");
				}
				
				subEvaluation(studentidssb.deleteCharAt(studentidssb.length() - 1),projectssb.deleteCharAt(projectssb.length() - 1));
			}
			break;
		case R.id.evaluation_selectProject_btn:
			Intent intent = new Intent(TecEvaluationActivity.this,TecEvaluationProjectListActivity.class);
			startActivityForResult(intent, REQUEST_PROJECT);
			break;
		} 
	}
	
	private void subEvaluation(StringBuffer studentids,StringBuffer projects) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("Type", "1");
		param.put("TestDetailId", projects.toString());
		param.put("ObjectId", studentids.toString());
		param.put("SchoolId", homeModel.getUser().getSchoolid());
		param.put("Remark", "");
		param.put("UserId", homeModel.getUser().getUserid());
		homeModel.subEvaluation(addApiInterface, param,piclist);
	}
	
	@Event(type = AdapterView.OnItemClickListener.class, value = {R.id.evaluation_students_gridView,R.id.evaluation_pics_gridView})
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
		if ( parent.getId() == R.id.evaluation_students_gridView ) {
			Student student_model = stulist.get(position);
			// Only the placeholder opens the picker. Taps on students already chosen do nothing.
			if(student_model.getPicture() == null){
				Intent intent = new Intent(TecEvaluationActivity.this,TecEvaluationStuListActivity.class);
				startActivityForResult(intent, REQUEST_STUDENT);
			}
		}
		if ( parent.getId() == R.id.evaluation_pics_gridView ) {
			if(piclist.get(position).equals("assets/image_add_bg.png")){
				Intent intent = new Intent(TecEvaluationActivity.this, MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", true);
				// The count includes the placeholder. With only the placeholder the size is 1, so
				// up to 4 images may be picked. With two photos plus the placeholder, up to 2 may
				// be picked.
				intent.putExtra("max_select_count", 5-piclist.size());
				intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
				startActivityForResult(intent, REQUEST_IMAGE);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so data is read only when it came back with RESULT_OK.
		if(resultCode==RESULT_OK){
			if (requestCode == REQUEST_STUDENT) {
				Student model = (Student) data.getSerializableExtra("student");
				Boolean isExist = false;
				for (Student student : stulist) {
					// Students are matched by getCode, so picking the same student again adds
					// nothing.
					if(model.getCode().equals(student.getCode())){
						isExist = true;
					}
				}
				if(!isExist){
					stulist.add(0, model);
					// Eight students plus the placeholder make nine. The placeholder at index 8 is
					// then dropped, which caps the grid at eight students with no add tile.
					if(stulist.size() == 9){
						stulist.remove(8);
					}
					stuadapter.notifyDataSetChanged();
				}
				
			}
			
			if ( requestCode == REQUEST_IMAGE) {
				List<String> path = data.getStringArrayListExtra("select_result");
				// New paths go before the placeholder. The selector limit of 5 minus the current
				// size keeps the list at 5 or fewer. At 5, the trailing placeholder is dropped,
				// leaving four photos.
				piclist.addAll(0,path);
				if(piclist.size()==5){
					piclist.remove(4);
				}
				picAdapter.notifyDataSetChanged();
			}
			
			if(requestCode == REQUEST_PROJECT){
				EvaluationProject model = (EvaluationProject) data.getSerializableExtra("EvaluationProject");
				Boolean isExist = false;
				for (EvaluationProject evaluationProject : projectlist) {
					// Projects are matched by getId, so choosing the same project twice keeps one
					// entry.
					if(model.getId().equals(evaluationProject.getId())){
						isExist = true;
					}
				}
				if(!isExist){
					projectlist.add(0, model);
					// The project adapter is created on the first added project. Until then the
					// list view has no adapter.
					if(proAdapter == null){
						proAdapter = new EvaSubProjectAdapter(this,projectlist);
						project_listview.setAdapter(proAdapter);
					}else{
						proAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	public void delProjectTask(int position){
		projectlist.remove(position);
		// position indexes projectlist directly, since that list holds no placeholder.
		proAdapter.notifyDataSetChanged();
	}
	
	public void delStudentTask(int position){
		stulist.remove(position);
		// The placeholder is appended again only if the last entry is now a real student and fewer
		// than eight entries remain. Deleting one of eight students leaves seven real ones, so the
		// add tile comes back.
		if(stulist.get(stulist.size()-1).getPicture()!=null && stulist.size()<8){
			stulist.add(new Student());
		}
		stuadapter.notifyDataSetChanged();
	}

	public void delPicTask(int position){
		piclist.remove(position);
		// The same rule holds for photos. With four photos and no add tile, deleting one leaves
		// three, and the placeholder is appended again.
		if(!piclist.get(piclist.size()-1).equals("assets/image_add_bg.png") && piclist.size()<4){
			piclist.add("assets/image_add_bg.png");
		}
		picAdapter.notifyDataSetChanged();
	}
}
