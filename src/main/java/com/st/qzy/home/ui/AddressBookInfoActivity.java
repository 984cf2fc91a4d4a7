/*
 * Shows one address-book contact, which is either a teacher or a student passed in the intent. The
 * teacher is used when the "teacher" extra has a non-empty teacherid; otherwise the "student"
 * extra is shown. For a student, its social relations are requested from HomeModel, and the reply
 * arrives in OnMessageResponse, which lists only the enabled ones. The send-message button opens a
 * chat with the contact's chat user id, and the phone icon opens a call dialog with the teacher's
 * mobile.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.hyphenate.chatuidemo.cache.UserInfoCacheSvc;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.SysApplication;
import com.st.qzy.common.view.CallPhoneDialog;
import com.st.qzy.home.ui.adapter.AddressBookInfoStuAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.SocialRelation;
import com.st.qzy.home.ui.model.domain.Student;
import com.st.qzy.home.ui.model.domain.Teacher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Description: 1、从通讯录页面传过来的model有可能是老师的，也有可能是学生的
 */
public class AddressBookInfoActivity extends CommonActivity {
    @ViewInject(R.id.title_back_btn)
    private Button titleBackBtn;

    @ViewInject(R.id.addressbookinfo_head_iv)
    private ImageView head_iv;
    @ViewInject(R.id.addressbookinfo_name_tv)
    private TextView name_tv;
    @ViewInject(R.id.addressbookinfo_schoolname_tv)
    private TextView schoolname_tv;
    @ViewInject(R.id.addressbookinfo_classname_tv)
    private TextView classname_tv;
    @ViewInject(R.id.addressbookinfo_tec_name_tv)
    private TextView tec_name_tv;
    @ViewInject(R.id.addressbookinfo_tec_rl)
    private RelativeLayout tec_rl;
    @ViewInject(R.id.addressbookinfo_tec_linkname_tv)
    private TextView tec_linkname_tv;
    @ViewInject(R.id.addressbookinfo_tec_phone_tv)
    private TextView tec_phone_tv;
    @ViewInject(R.id.addressbookinfo_tec_phone_iv)
    private ImageView tec_phone_iv;
    @ViewInject(R.id.addressbookinfo_listview)
    private ListView stu_listview;
    @ViewInject(R.id.addressbookinfo_sendmessage_btn)
    private Button sendmessage_btn;

    private HomeModel homeModel;
    private AddressBookInfoStuAdapter addressBookInfoStuAdapter;

    private Teacher tec_model;
    private Student stu_model;
    /**
     * Set only when the teacher has ismps "1"; it stays null in every other case.
     */
    private String mobileTec; // 老师的手机号码

    private List<SocialRelation> socialRelationList = new ArrayList<SocialRelation>();

    /**
     * Sent with the request and compared in OnMessageResponse to recognise the reply.
     */
    private String stuInfoApiCode = "AddressBook/GetSocialRelations";

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);

        if (homeModel == null) {
            homeModel = new HomeModel(this);
        }
        // Registering here routes the social-relation reply into OnMessageResponse.
        homeModel.addResponseListener(this);

        // Shows the logged-in user's picture first; both branches below rebind the head to the
        // contact's picture.
        x.image().bind(head_iv, homeModel.getUser().getPicture(),
                SysApplication.getXImageBigHeadOptions());
        tec_model = (Teacher) getIntent().getSerializableExtra("teacher");
        stu_model = (Student) getIntent().getSerializableExtra("student");

        // Same teacher test as in onViewClick. An empty or missing teacherid falls through to the
        // student branch, which then needs the "student" extra.
        if (tec_model != null && tec_model.getTeacherid() != null && !tec_model.getTeacherid().equals("")) {
            stu_listview.setVisibility(View.GONE);

            // Shown as course and name joined by "--", e.g. "Math--" followed by the name.
            name_tv.setText(tec_model.getCoursename() + "--" + tec_model.getName());
            schoolname_tv.setText(tec_model.getSchoolshortname());
            classname_tv.setText("");
            classname_tv.setVisibility(View.GONE);
            x.image().bind(head_iv, tec_model.getPicture(), SysApplication.getXImageBigHeadOptions());

            // The phone row shows only when ismps equals "1"; a null or any other value hides it.
            if (tec_model.getIsmps() != null && tec_model.getIsmps().equals("1")) {
                tec_rl.setVisibility(View.VISIBLE);
                tec_linkname_tv.setText("电话：");
                tec_name_tv.setText("");
                mobileTec = tec_model.getMobile();
                tec_phone_tv.setText(tec_model.getMobile());
            } else {
                tec_rl.setVisibility(View.GONE);
            }
        } else{
            tec_rl.setVisibility(View.GONE);
            stu_listview.setVisibility(View.VISIBLE);

            name_tv.setText(stu_model.getName());
            schoolname_tv.setText(stu_model.getSchoolshortname());
            classname_tv.setText(stu_model.getGradeclassname());

            x.image().bind(head_iv, stu_model.getPicture(), SysApplication.getXImageBigHeadOptions());

            // The header is filled first; the relation list fills later, when the reply arrives.
            getStuInfoData();
        }
    }

    private void getStuInfoData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("StudentId", stu_model.getId());
        homeModel.getSocialRelationList(stuInfoApiCode, param);
    }

    @Override
    public void OnMessageResponse(String apiCode, String status) {
        // Replies for other api codes are ignored.
        if (apiCode == stuInfoApiCode) {
            if (homeModel.socialRelationList != null && homeModel.socialRelationList.size() > 0) {
                for (int i = 0; i < homeModel.socialRelationList.size(); i++) {
                    // Keeps only relations whose isenable is "1", e.g. flags "1","0","1" give two
                    // rows. socialRelationList is not cleared here, so a second reply would
                    // append.
                    if (homeModel.socialRelationList.get(i).getIsenable().equals("1")) {
                        socialRelationList.add(homeModel.socialRelationList.get(i));
                    }
                }

                // An adapter is set only when the model returned at least one relation; otherwise
                // the list keeps no adapter.
                addressBookInfoStuAdapter = new AddressBookInfoStuAdapter(this, socialRelationList);
                stu_listview.setAdapter(addressBookInfoStuAdapter);
            }
        }
    }

    @Event(value = {R.id.title_back_btn, R.id.addressbookinfo_sendmessage_btn, R.id.addressbookinfo_tec_phone_iv},
            type = View.OnClickListener.class)
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.addressbookinfo_sendmessage_btn:
                Intent intent = new Intent(this, ChatActivity.class);
                String hxUserID;
                String hxUserNick;
                String hxUserHeadImag;

                // Mirrors the teacher test in onCreateAfter so the chat target matches the contact
                // shown.
                if (tec_model != null && tec_model.getTeacherid() != null && !tec_model.getTeacherid().equals("")) {
                    hxUserID = tec_model.getHxuser();
                    hxUserNick = tec_model.getName();
                    hxUserHeadImag = tec_model.getPicture();
                } else {
                    hxUserNick = stu_model.getName();
                    hxUserID = stu_model.getHxuser();
                    hxUserHeadImag = stu_model.getPicture();
                }

                // An empty chat id shows a toast instead of opening the chat.
                if (!hxUserID.equals("")) {
                    intent.putExtra("userId", hxUserID);

                    // Compared with the logged-in user's chat id to block a chat with oneself.
                    if (hxUserID.equals(homeModel.getUser().getHxuser())) {
                        ToastUtil.showToast(this, "不能和自己聊天");
                    } else {
                        // Stores the contact's nick and picture under the chat id before the chat
                        // screen opens.
                        UserInfoCacheSvc.createOrUpdate(hxUserID, hxUserNick, hxUserHeadImag);

                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast(this, "环信用户名不存在");
                }

                break;
            case R.id.addressbookinfo_tec_phone_iv:
                // Passes mobileTec, filled only for a teacher with ismps "1".
                CallPhoneDialog callPhoneDialog = new CallPhoneDialog(this, R.style.MyDialog, mobileTec);
                callPhoneDialog.show();
                break;
        }
    }
}
