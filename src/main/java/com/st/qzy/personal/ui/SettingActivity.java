/*
 * Shows the personal settings screen: a title bar, a row that opens the password screen and a row
 * that shows and changes the student's address. Tapping the address row opens
 * SelectAddressActivity for a result. A non-empty returned address is kept in selectAddress and
 * sent through UserModel. When the response for that request reaches OnMessageResponse, the
 * address is displayed and saved to preferences. An address on/off switch request also goes
 * through UserModel, and its response resets the title button to edit mode.
 */
package com.st.qzy.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elmeria.core.util.PreferencesUtils;
import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.personal.model.UserModel;

import java.util.HashMap;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SettingActivity extends CommonActivity {

    @ViewInject(R.id.title_back_btn)
    private Button titleBackBtn;

    @ViewInject(R.id.title_title_tv)
    private TextView title_title_tv;

    @ViewInject(R.id.title_right_btn)
    private Button title_right_btn;

    @ViewInject(R.id.setting_pwd_rl)
    private RelativeLayout pwd_rl;

    @ViewInject(R.id.setting_address_rl)
    private RelativeLayout address_rl;

    @ViewInject(R.id.setting_address_ckb)
    private CheckBox address_ckb;

    @ViewInject(R.id.setting_address_edt)
    private TextView address_edt;

    /**
     * Read from the launching intent's "addressType" extra, with 1 when the extra is absent.
     */
    private int addressType;

    private UserModel userModel;
    /**
     * Each request code is passed to UserModel with its request and compared in OnMessageResponse
     * to tell which reply arrived.
     */
    private String editUserAddressTypeApiCode = "AddressBook/GetSwitch";
    private String setAddressApiCode = "AddressBook/GetStuAddress";

    /**
     * Ties the SelectAddressActivity result back to this screen in onActivityResult.
     */
    protected static final int REQUEST_CODE_MAP = 1;
    /**
     * Set in onActivityResult before setUserAddress sends it, then read again in OnMessageResponse
     * to display and persist the same address.
     */
    private String selectAddress;
    private PreferencesUtils preferencesUtils;

    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);

        // Used in OnMessageResponse to store the confirmed address under the "user" preferences
        // with key "address".
        preferencesUtils = new PreferencesUtils(this);
        title_title_tv.setText("设置");

        title_right_btn.setVisibility(View.VISIBLE);

        title_right_btn.setVisibility(View.GONE);

        // Registering this activity as a listener is what routes every UserModel reply back to
        // OnMessageResponse.
        if (userModel == null)
            userModel = new UserModel(this);
        userModel.addResponseListener(this);

        address_ckb.setVisibility(View.GONE);

        addressType = getIntent().getIntExtra("addressType", 1);

        // An empty stored address shows the hint "点击修改地址" instead of text.
        if (userModel.getUser().getAddress().length() == 0)
            address_edt.setHint("点击修改地址");
        else
            address_edt.setText(userModel.getUser().getAddress());

    }

    @Event(value = {R.id.title_back_btn, R.id.title_right_btn,
            R.id.setting_pwd_rl, R.id.setting_address_rl})
    private void onViewClick(View view) {

        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_btn:
                // The title button toggles. Label "编辑" switches it to "保存" and unlocks the
                // checkbox; any other label sends the checkbox state to the server.
                if (title_right_btn.getText().equals("编辑")) {
                    title_right_btn.setText("保存");
                    address_ckb.setClickable(true);
                } else {
                    editUserAddressType();
                }
                break;

            case R.id.setting_address_rl:
                startActivityForResult(new Intent(SettingActivity.this, SelectAddressActivity.class), REQUEST_CODE_MAP);
                break;

            case R.id.setting_pwd_rl:
                startActivity(EditPassWordActivity.class);
                break;

        }
    }

    @Override
    public void OnMessageResponse(String apiCode, String status) {

        // Once the switch request is answered, the button returns to "编辑" and the checkbox is
        // locked again.
        if (apiCode == editUserAddressTypeApiCode) {
            title_right_btn.setText("编辑");
            address_ckb.setClickable(false);
        }
        // The displayed and saved address is the one held in selectAddress when the request was
        // sent.
        if (apiCode == setAddressApiCode) {
            address_edt.setText(selectAddress);
            preferencesUtils.setParam("user","address",selectAddress);

        }

    }

    //修改配置
    private void editUserAddressType() {
        HashMap<String, String> param = new HashMap<>();
        param.put("StudentId", userModel.getUser().getStudentid()); //学生ID
        // A checked box sends Type "1" and an unchecked box sends "2".
        if (address_ckb.isChecked())
            param.put("Type", "1"); //地址开关 1-开，2-关
        else
            param.put("Type", "2"); //地址开关 1-开，2-关
        userModel.editUserAddressType(editUserAddressTypeApiCode, param);
    }

    //提交选中的地址
    private void setUserAddress() {
        HashMap<String, String> param = new HashMap<>();
        param.put("StudentId", userModel.getUser().getStudentid()); //学生ID
        param.put("Address", selectAddress); //学生 Address 地址

        userModel.setUserAddress(setAddressApiCode, param);
    }

    //    监听地图获取地址传值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_CODE_MAP is handled. A null or empty address shows a
        // toast and sends nothing.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_MAP) {
            String locationAddress = data.getStringExtra("address");
            if (locationAddress != null && !locationAddress.equals("")) {
                selectAddress = locationAddress;
                setUserAddress();
            } else {
                ToastUtil.showToast(this, R.string.unable_to_get_loaction);
            }
        }
    }
}
