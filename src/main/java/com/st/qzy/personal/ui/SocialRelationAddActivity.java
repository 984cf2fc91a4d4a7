/*
 * Collects a new social relation: a relation label, a person's name and a phone number. Tapping
 * apply trims all three fields, and if any is empty it shows a toast and stops. Otherwise it sends
 * the values, together with the stored user's student, school and user ids, through UserModel.
 * When the reply for that request arrives, the screen shows "添加成功", sets RESULT_OK and closes.
 */
package com.st.qzy.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.personal.model.UserModel;

import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SocialRelationAddActivity extends CommonActivity {

    @ViewInject(R.id.title_back_btn)
    private Button titleBackBtn;

    @ViewInject(R.id.title_title_tv)
    private TextView title_title_tv;

    @ViewInject(R.id.title_right_btn)
    private Button title_right_btn;

    @ViewInject(R.id.socialrelationadd_label_edt)
    private EditText label_edt;

    @ViewInject(R.id.socialrelationadd_name_edt)
    private EditText name_edt;

    @ViewInject(R.id.socialrelationadd_phone_edt)
    private EditText phone_edt;

    @ViewInject(R.id.socialrelationadd_apply_btn)
    private Button apply_btn;

    /**
     * Hold the trimmed field values from the last apply tap. They are overwritten on every tap.
     */
    private String label, name, phone;

    private UserModel userModel;
    /**
     * Passed with the add request and matched in OnMessageResponse to recognise its reply.
     */
    private String socialRelationAddApiCode = "AddressBook/GetAddSocialRelations";


    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);

        title_title_tv.setText("添加社会关系");

        if (userModel == null)
            userModel = new UserModel(this);
        // Without this registration the add reply would never reach OnMessageResponse, and the
        // screen would stay open.
        userModel.addResponseListener(this);

    }

    @Event(value = {R.id.title_back_btn, R.id.socialrelationadd_apply_btn})
    private void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;

            case R.id.socialrelationadd_apply_btn:
                socialRelationAdd();
                break;
        }
    }

    @Override
    public void OnMessageResponse(String apiCode, String status) {

        // A reply for the add code ends the screen with RESULT_OK, so a caller that waits for the
        // result can reload its list.
        if (apiCode == socialRelationAddApiCode) {
            ToastUtil.showToast(this, "添加成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    public void socialRelationAdd() {
        label = label_edt.getText().toString().trim();
        name = name_edt.getText().toString().trim();
        phone = phone_edt.getText().toString().trim();
        // For example, a label of "  " trims to "", so the toast appears and no request is made.
        if (label.equals("") || name.equals("") || phone.equals("")) {
            ToastUtil.showToast(this, "输入不完整,请检查");
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        // The ids come from the user held by UserModel, so only the three typed fields come from
        // this form.
        param.put("StudentId", userModel.getUser().getStudentid()); //学生ID
        param.put("RelationName", label); //关系名称
        param.put("Name", name); //姓名
        param.put("Mobile", phone); //手机号码
        param.put("SchoolId", userModel.getUser().getSchoolid());
        param.put("UserId", userModel.getUser().getUserid());

        userModel.socialRelationAdd(socialRelationAddApiCode, param);
    }

}
