/*
 * Lists class-circle posts page by page for one class, starting with the user's own class.
 * Pull-down reloads page one and pull-up asks for the next page. OnMessageResponse replaces or
 * appends the loaded items depending on page, then enables pull-up only when at least 20 items are
 * shown. The title opens a class picker for type 1 users with more than one class, and the right
 * button opens the post composer; a RESULT_OK from either reloads page one.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.DataUtils;
import com.st.qzy.home.ui.adapter.ClassCircleListAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.ClassCircle;
import com.st.qzy.homework.ui.ClassListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ClassCircleListActivity extends CommonActivity {


    @ViewInject(R.id.title_back_btn)
    private Button titleBackBtn;


    @ViewInject(R.id.title_title_tv)
    private TextView title_title_tv;
    @ViewInject(R.id.title_right_btn)
    private Button title_right_btn;


    @ViewInject(R.id.classcirclelist_listview)
    private PullToRefreshListView listView;

    private HomeModel homeModel;

    private List<ClassCircle> datas = new ArrayList<ClassCircle>();
    private ClassCircleListAdapter adapter;
    private String listApiCode = "ClassRing/GetClassRing";
    /**
     * classId starts as the user's class and is replaced by the class chosen in ClassListActivity.
     * Every request sends the current value.
     */
    private String classId, isBan;
    private static final int REQUEST_CLASS = 0x100;


    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);
        title_title_tv.setText("班级圈");
        title_right_btn.setVisibility(View.VISIBLE);
        title_right_btn.setText("发动态");
        if (homeModel == null)
            homeModel = new HomeModel(this);
        homeModel.addResponseListener(this);
        classId = homeModel.getUser().getClassid();
        // Only type 1 users linked to more than one class keep a clickable title. For them it
        // shows the grade-class name and opens the class picker; for everyone else the title is
        // made unclickable.
        if (homeModel.getUser().getType() == 1) {
            if (DataUtils.getClassSize(homeModel.getUser().getClasses()) > 1) {
                title_title_tv.setText(homeModel.getUser().getGradeclassname());
            } else {
                title_title_tv.setClickable(false);
            }
        } else {
            title_title_tv.setClickable(false);
        }
        listView.setOnRefreshListener(myOnRefreshListener);
        getListData();
    }


    private void getListData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ClassId", classId);
        // page and pageSize are inherited fields. page is moved by the refresh listener and reset
        // to 1 after a class change or a new post.
        param.put("PageIndex", page + "");
        param.put("Size", pageSize + "");
        homeModel.getClassCircleList(listApiCode, param);
    }

    PullToRefreshBase.OnRefreshListener2 myOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            page = 1;
            getListData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // page is raised before the request, and OnMessageResponse reads the same field to
            // decide whether to append.
            page++;
            getListData();
        }
    };

    @Override
    public void OnMessageResponse(String apiCode, String status) {


        if (apiCode == listApiCode) {
            // On page 1, datas is replaced, or the adapter is built on the first load. Later pages
            // append to datas.
            if (page == 1) {
                if (homeModel.classCircleList != null) {
                    if (datas.size() > 0)
                        datas.clear();
                    datas.addAll(homeModel.classCircleList);

                    if (adapter == null) {
                        adapter = new ClassCircleListAdapter(this, datas);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (homeModel.classCircleList != null) {
                    datas.addAll(homeModel.classCircleList);
                    adapter.notifyDataSetChanged();
                }
            }
            // Ends the refresh animation for either pull direction once the list response arrives.
            listView.onRefreshComplete();
            // With at least 20 items, pull-up stays enabled for more pages; below that, only
            // pull-down refresh is allowed. For example, 12 items after the first page turns off
            // loading more.
            if (datas != null && datas.size() >= 20) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }


    @Event(value = {R.id.title_back_btn, R.id.title_right_btn,
            R.id.title_title_tv}, type = View.OnClickListener.class)
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:

                finish();
                break;
            case R.id.title_title_tv:
                Intent intent = new Intent(ClassCircleListActivity.this, ClassListActivity.class);
                startActivityForResult(intent, REQUEST_CLASS);
                break;
            case R.id.title_right_btn://发动态
                Intent intentAdd = new Intent(this, ClassCircleAddActivity.class);
                startActivityForResult(intentAdd, 1000);
                break;
        }
    }

    @Event(value = R.id.classcirclelist_listview, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position > 0 && position < datas.size()) {


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1000 is the request code used when opening the post composer. A RESULT_OK for it means a
        // post was sent, so the first page is reloaded to show it.
        if (resultCode == RESULT_OK && requestCode == 1000) {
            page = 1;
            getListData();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CLASS) {
            // The picker returns the class name and id as extras. The id becomes classId for this
            // request and for later ones.
            String className_str = data.getStringExtra("classname");
            classId = data.getStringExtra("classid");
            title_title_tv.setText(className_str);
            page = 1;
            getListData();
        }

    }
}
