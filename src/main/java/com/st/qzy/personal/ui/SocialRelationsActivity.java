/*
 * Shows the student's social relations in a list and lets them be added, deleted and enabled or
 * disabled. The list is requested from UserModel when the screen is created. Each reply for the
 * list code fills the adapter. Delete and enable requests are started through the public methods
 * here, and after their replies the list is requested again. The title button opens
 * SocialRelationAddActivity, and a RESULT_OK from it also reloads the list.
 */
package com.st.qzy.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.model.domain.SocialRelation;
import com.st.qzy.personal.model.UserModel;
import com.st.qzy.personal.ui.adapter.SocialRelationListStuAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SocialRelationsActivity extends CommonActivity {

    @ViewInject(R.id.title_back_btn)
    private Button titleBackBtn;

    @ViewInject(R.id.title_title_tv)
    private TextView title_title_tv;

    @ViewInject(R.id.title_right_btn)
    private Button title_right_btn;

    @ViewInject(R.id.socialrelations_listview)
    private ListView listview;

    private SocialRelationListStuAdapter socialRelationListStuAdapter;
    /**
     * Shared with the adapter. On the first list reply it is pointed at
     * userModel.socialRelationList and given to the adapter. Later replies refill it in place, so
     * the adapter keeps the same list object.
     */
    public List<SocialRelation> socialRelationList = new ArrayList<>();

    private UserModel userModel;
    private String socialRelationApiCode = "AddressBook/GetSocialRelations";

    // 添加
    private static final int REQUEST_ADD = 256;

    private String socialRelationDelApiCode = "AddressBook/GetDelSocialRelations";
    private String socialRelationIsEnableApiCode = "AddressBook/GetIsEnables";

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);

        title_title_tv.setText("社会关系");
        title_right_btn.setText("添加");
        title_right_btn.setVisibility(View.VISIBLE);

        if (userModel == null)
            userModel = new UserModel(this);

        // Registration routes the list, delete and enable replies to OnMessageResponse.
        // getStuInfoData is called after it so that the first reply is received.
        userModel.addResponseListener(this);

        getStuInfoData();

    }

    private void getStuInfoData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("StudentId", userModel.getUser().getStudentid());
        userModel.getSocialRelationList(socialRelationApiCode, param);
    }

    @Event(value = {R.id.title_back_btn, R.id.title_right_btn})
    private void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;

            case R.id.title_right_btn:
                Intent intent = new Intent(this, SocialRelationAddActivity.class);
                startActivityForResult(intent, REQUEST_ADD);
                break;
        }
    }

    @Override
    public void OnMessageResponse(String apiCode, String status) {
        if (apiCode == socialRelationApiCode) {

            // A null adapter marks the first load. Later loads reuse the existing adapter instead
            // of setting a new one.
            if (socialRelationListStuAdapter == null) {
                socialRelationList = userModel.socialRelationList;
                socialRelationListStuAdapter = new SocialRelationListStuAdapter(this, socialRelationList);
                listview.setAdapter(socialRelationListStuAdapter);
            } else {
                // Clearing and refilling the same list, then calling notifyDataSetChanged, lets
                // the existing adapter show the new items.
                if (socialRelationList != null && socialRelationList.size() != 0)
                    socialRelationList.clear();
                socialRelationList.addAll(userModel.socialRelationList);
                socialRelationListStuAdapter.notifyDataSetChanged();
            }
        }
        if (apiCode == socialRelationIsEnableApiCode) {
            // The toast appears only for status "成功", but the list is reloaded in every case so
            // that it matches the server.
            if (status != null && status.equals("成功")) {
                ToastUtil.showToast(this, "设置成功");
            }
            getStuInfoData();
        }

        if (apiCode == socialRelationDelApiCode) {
            // As with enabling, the delete toast depends on "成功", while the reload always follows.
            if (status != null && status.equals("成功")) {
                ToastUtil.showToast(this, "删除成功");
            }
            getStuInfoData();
        }

    }

    // 删除
    public void socialRelationDel(String socialRelationId) {
        HashMap<String, String> param = new HashMap<>();
        // A delete sends only the relation's Id.
        param.put("Id", socialRelationId);
        userModel.setSocialRelationDel(socialRelationDelApiCode, param);
    }

    //    状态
    public void socialRelationIsEnable(String socialRelationId, String isEnable) {
        HashMap<String, String> param = new HashMap<>();
        param.put("StudentId", userModel.getUser().getStudentid());
        // The relation id is passed to UserModel as a separate argument, not in the map. The map
        // carries the student id and the new IsEnable value.
        param.put("IsEnable", isEnable + "");
        userModel.setSocialRelationIsEnable(socialRelationIsEnableApiCode, param, socialRelationId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen, or a result for another request code, leaves the list as it is.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            LogUtil.e("添加后更新");
            getStuInfoData();
        }
    }
}
