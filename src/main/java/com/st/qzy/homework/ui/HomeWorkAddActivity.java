/*
 * Lets a teacher compose a homework post with text, up to nine pictures, a class and a subject,
 * then submits it through HomeWorkModel. The class and subject are picked on ClassListActivity and
 * SubjectListActivity through startActivityForResult, and onActivityResult stores the ids and
 * names they return. The subject picker is sent the class id, so it opens only once a class is
 * set. Pictures are kept in piclist, whose last entry is normally an add-button placeholder path
 * that the grid shows as a tile and that is dropped before upload. When the model reports the post
 * request, the screen closes with RESULT_OK.
 */
package com.st.qzy.homework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.AlbumAdapter;
import com.st.qzy.homework.ui.model.HomeWorkModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HomeWorkAddActivity extends CommonActivity
{
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;

	@ViewInject(R.id.homeworkadd_gridView)
	private GridView gridView;
	@ViewInject(R.id.homeworkadd_content_edt)
	private EditText content_edt;
	@ViewInject(R.id.homeworkadd_class_rl)
	private RelativeLayout class_rl;
	@ViewInject(R.id.homeworkadd_classname_tv)
	private TextView classname_tv;
	@ViewInject(R.id.homeworkadd_subject_rl)
	private RelativeLayout subject_rl;
	@ViewInject(R.id.homeworkadd_subjectname_tv)
	private TextView subjectname_tv;

	private AlbumAdapter adapter;
	/**
	 * The class and course fields stay null until the matching picker returns, and the send button
	 * treats null as not chosen yet.
	 */
	private String content_str, courseCode_str, courseName_str, className_str, classId_str;
	private ArrayList<String> piclist = new ArrayList<String>();
	private static final int REQUEST_IMAGE = 2;
	/**
	 * The request codes let onActivityResult tell the picture, class and subject results apart.
	 */
	private static final int REQUEST_CLASS = 0x100;	
	private static final int REQUEST_SUBJECT = 0x101;

	private HomeWorkModel homeWorkModel;
	private String addApiInterface = "Homework/PostHome";

	@Override
	protected void onCreateAfter(Bundle savedInstanceState)
	{
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("发布作业");
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setText("发送");
		if (homeWorkModel == null)
			homeWorkModel = new HomeWorkModel(this);
		homeWorkModel.addResponseListener(this);
		// Seeds the grid with the placeholder tile, so a fresh screen shows only the add button.
		piclist.add("assets/image_add_bg.png");
		adapter = new AlbumAdapter(HomeWorkAddActivity.this, piclist, DensityUtil.getScreenWidth());
		gridView.setAdapter(adapter);
	}

	@Override
	public void OnMessageResponse(String apiCode, String status)
	{
		// This compares references, so the branch runs only for the same String object held in
		// addApiInterface, which homeWorkAddTask hands to the model.
		if (apiCode == addApiInterface)
		{
			setResult(RESULT_OK);
			finish();
		}
	}

	@Event(value =
	{ R.id.title_back_btn, R.id.title_right_btn, R.id.homeworkadd_class_rl, R.id.homeworkadd_subject_rl }, type = Button.OnClickListener.class)
	private void onViewClick(View view)
	{
		Intent intent = null;
		switch (view.getId())
		{
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.title_right_btn:
			content_str = content_edt.getText().toString().trim();
			// The checks run in the order content, class, subject. Only the first missing item is
			// reported, and nothing is sent until all three are set.
			if (content_str.equals(""))
				ToastUtil.showToast(this, "请填写内容");
			else if (classId_str == null)
				ToastUtil.showToast(this, "请选择班级");
			else if (courseCode_str == null)
				ToastUtil.showToast(this, "请选科目");
			else
				homeWorkAddTask();
			break;
		case R.id.homeworkadd_class_rl:
			intent = new Intent(HomeWorkAddActivity.this, ClassListActivity.class);
			startActivityForResult(intent, REQUEST_CLASS);
			break;
		case R.id.homeworkadd_subject_rl:
			if (classId_str != null)
			{
				Intent intentSub = new Intent(HomeWorkAddActivity.this, SubjectListActivity.class);
				intentSub.putExtra("classId", classId_str);
				startActivityForResult(intentSub, REQUEST_SUBJECT);
			}
			else
				ToastUtil.showToast(this, "请先选择接收班级");
			break;
		default:
			break;
		}
	}

	/**
	 * 新增提交
	 */
	private void homeWorkAddTask()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("CourseCode", courseCode_str);
		param.put("CourseName", courseName_str);
		// BackTime is today's date in yyyy-MM-dd form, taken from getNowDate.
		param.put("BackTime", getNowDate());
		param.put("Title", "作业");
		param.put("Content", content_str);
		param.put("TeacherId", homeWorkModel.getUser().getTeacherid());
		param.put("TeacherName", homeWorkModel.getUser().getDisplayname());
		param.put("ClassId", classId_str);
		// 去掉末尾的添加按钮占位图
		if (piclist != null && piclist.size() != 0 && piclist.get(piclist.size() - 1).equals("assets/image_add_bg.png"))
			piclist.remove(piclist.size() - 1);
		homeWorkModel.homeWorkAdd(addApiInterface, param, piclist);
	}

	@Event(value = R.id.homeworkadd_gridView, type = AdapterView.OnItemClickListener.class)
	private void OnItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Only the placeholder tile opens the picker, and tapping a picture does nothing here.
		if (piclist.get(position).equals("assets/image_add_bg.png"))
		{
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
			// The picker limit is 10 minus the list size, with the tile counted. For example, 3
			// pictures plus the tile gives a size of 4, so up to 6 more may be picked.
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 10 - piclist.size());
			intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
			startActivityForResult(intent, REQUEST_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK)
		{
			List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
			// New paths go in front, so the placeholder stays last. If the list then holds 10
			// entries, index 9 is the placeholder and is removed. For example, 3 + 6 picked + tile
			// = 10, which leaves nine pictures and no add tile.
			piclist.addAll(0, path);
			if (piclist.size() == 10)
				piclist.remove(9);
			adapter.notifyDataSetChanged();
		}
		if (requestCode == REQUEST_CLASS && resultCode == RESULT_OK)
		{
			// These keys match the ones ClassListActivity puts in its result.
			className_str = data.getStringExtra("classname");
			classId_str = data.getStringExtra("classid");
			classname_tv.setText(className_str);
		}
		if (requestCode == REQUEST_SUBJECT && resultCode == RESULT_OK)
		{
			// These keys match the ones SubjectListActivity puts in its result.
			courseCode_str = data.getStringExtra("courseCode");
			courseName_str = data.getStringExtra("courseName");
			subjectname_tv.setText(courseName_str);
		}
	}

	private String getNowDate()
	{
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		return str;
	}

	// 删除图片，末尾没有添加按钮且未满时补回添加按钮
	public void delPicTask(int position)
	{
		// Deleting one of nine pictures leaves 8 entries with a picture last, and 8 < 9, so the
		// add tile comes back. If the tile is already last, nothing is added.
		piclist.remove(position);
		if (!piclist.get(piclist.size() - 1).equals("assets/image_add_bg.png") && piclist.size() < 9)
			piclist.add("assets/image_add_bg.png");
		adapter.notifyDataSetChanged();
	}
}
