/*
 * Lists education-experience articles page by page, optionally filtered by a title search.
 * Requests go through HomeModel with the search text, page and page size. OnMessageResponse
 * replaces the list on page one and appends on later pages, then turns on pull-up only when 20 or
 * more items are shown. Tapping an item opens TextInfoActivity with that article's title and
 * description.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.EducationThoughtListAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.EducationThought;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class EducationThoughtListActivity extends CommonActivity {


    @ViewInject(R.id.title_back_btn)
    private Button titleBackBtn;


    @ViewInject(R.id.title_title_tv)
    private TextView title_title_tv;
    @ViewInject(R.id.title_right_btn)
    private Button title_right_btn;


    @ViewInject(R.id.educationthoughtlist_search_edt)
    private EditText search_edt;

    @ViewInject(R.id.educationthoughtlist_search_btn)
    private Button search_btn;

    @ViewInject(R.id.educationthoughtlist_listview)
    private PullToRefreshListView listView;

    private HomeModel homeModel;

    private List<EducationThought> datas = new ArrayList<EducationThought>();
    private EducationThoughtListAdapter adapter;
    private String listApiCode = "Help/GetEducationExperience";
    /**
     * Starts empty, so the first load sends an empty Title. It changes only when the search button
     * is pressed, so typing alone has no effect, and later page loads keep the last searched text.
     */
    private String searchContent = "";


    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);
        title_title_tv.setText("教育心得");
        title_right_btn.setVisibility(View.GONE);
        if (homeModel == null)
            homeModel = new HomeModel(this);
        homeModel.addResponseListener(this);
        listView.setOnRefreshListener(myOnRefreshListener);
        getListData();
    }


    private void getListData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("Title", searchContent);
        param.put("PageIndex", page + "");
        param.put("Size", pageSize + "");
        homeModel.getEducationThoughtList(listApiCode, param);
    }

    PullToRefreshBase.OnRefreshListener2 myOnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            page = 1;
            getListData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up raises page before the request. The response reads the same field to append
            // rather than replace.
            page++;
            getListData();
        }
    };

    @Override
    public void OnMessageResponse(String apiCode, String status) {


        if (apiCode == listApiCode) {
            // On page 1 the list is replaced, or the adapter is built on the first load. Any other
            // page appends to datas.
            if (page == 1) {
                if (homeModel.educationThoughtList != null) {
                    if (datas.size() > 0)
                        datas.clear();
                    datas.addAll(homeModel.educationThoughtList);

                    if (adapter == null) {
                        adapter = new EducationThoughtListAdapter(this, datas);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (homeModel.educationThoughtList != null) {
                    datas.addAll(homeModel.educationThoughtList);
                    adapter.notifyDataSetChanged();
                }
            }
            // The refresh indicator is stopped first. Then, with at least 20 items loaded, both
            // pull directions are enabled; with fewer, only pull-down works.
            listView.onRefreshComplete();
            if (datas != null && datas.size() >= 20) {
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }


    @Event(value = {R.id.title_back_btn, R.id.educationthoughtlist_search_btn}, type = View.OnClickListener.class)
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.educationthoughtlist_search_btn:
                // A new search starts again at page 1, so its results replace the old list instead
                // of being appended.
                searchContent = search_edt.getText().toString() + "";
                page = 1;
                getListData();
                break;
        }
    }

    @Event(value = R.id.educationthoughtlist_listview, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is not a data row. Positions 1 to datas.size() map to the datas index
        // position - 1, so position 3 opens datas.get(2).
        if (position > 0 && position <= datas.size()) {
            EducationThought model = datas.get(position - 1);
            Intent intent = new Intent(this, TextInfoActivity.class);
            intent.putExtra("title", "教育心得");
            intent.putExtra("content_title", model.getTitle());
            intent.putExtra("content_content", model.getDescription());
            startActivity(intent);
        }

    }
}
