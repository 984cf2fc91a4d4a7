/*
 * Shows the signed-in user's profile and runs the actions offered from it: changing the head
 * picture, switching the phone-contact flag, checking for a new version, clearing the image cache
 * and logging out. Which rows are shown depends on the stored user type, read once in
 * onCreateAfter. Network requests go through userModel, each tagged with an api code string.
 * Replies come back to OnMessageResponse, which picks the handler by matching that code. The head
 * picture takes a round trip: image selector, then onActivityResult, then upload, then the reply
 * rebinds the image and stores the new picture path in preferences.
 */
package com.st.qzy.personal.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elmeria.core.util.PreferencesUtils;
import com.elmeria.core.util.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chatuidemo.DemoHelper;
import com.st.qzy.MainActivity;
import com.st.qzy.R;
import com.st.qzy.common.AppUtils;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.view.AgreeItemTaskDialog;
import com.st.qzy.personal.model.UserModel;
import com.st.qzy.personal.model.domain.User;
import com.st.qzy.personal.ui.view.ClearCacheDialog;

import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ProfileActivity extends CommonActivity {

    /**
     * Created once in onCreateAfter, where this activity is registered as its response listener,
     * so every request below reports to OnMessageResponse.
     */
    private UserModel userModel;
    private int userType;
    /**
     * Local path of the picture picked in the image selector; set in onActivityResult just before
     * userHeadUpdata sends it.
     */
    private String head_locUrl;
    private PreferencesUtils preferencesUtils;

    @ViewInject(R.id.title_back_btn)
    private Button title_back_btn;

    @ViewInject(R.id.profile_head_iv)
    private ImageView head_iv;

    @ViewInject(R.id.profile_name_tv)
    private TextView name_tv;

    @ViewInject(R.id.profile_schoolname_tv)
    private TextView schoolname_tv;

    @ViewInject(R.id.profile_classname_tv)
    private TextView classname_tv;

    @ViewInject(R.id.profile_phone_ckb)
    private CheckBox phone_ckb;

    @ViewInject(R.id.profile_phone_tv)
    private TextView phone_tv;

    // 社会关系
    @ViewInject(R.id.profile_link_rl)
    private RelativeLayout link_rl;

    //设置
    @ViewInject(R.id.profile_setting_rl)
    private RelativeLayout setting_rl;

    // 修改密码
    @ViewInject(R.id.profile_editpwd_rl)
    private RelativeLayout editpwd_rl;

    // 帮助中心
    @ViewInject(R.id.profile_help_rl)
    private RelativeLayout help_rl;

    // 清除缓存
    @ViewInject(R.id.profile_clear_rl)
    private RelativeLayout clear_rl;

    // 多端绑定
    @ViewInject(R.id.profile_bind_rl)
    private RelativeLayout bind_rl;

    //电话状态
    @ViewInject(R.id.profile_phone_rl)
    private RelativeLayout phone_rl;

    //版本号
    @ViewInject(R.id.profile_version_rl)
    private RelativeLayout version_rl;

    @ViewInject(R.id.profile_version_code_tv)
    private TextView version_code_tv;

    // 退出登录按钮
    @ViewInject(R.id.profile_logout_btn)
    private Button logout_btn;

    //个人消息
    @ViewInject(R.id.profile_message_rl)
    private RelativeLayout message_rl;

    /**
     * 拍照或者相册
     */
    private static final int REQUEST_IMAGE = 2;


    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);

        preferencesUtils = new PreferencesUtils(this);
        if (userModel == null) {
            userModel = new UserModel(this);
        }
        // Must run before any request is sent, otherwise replies would not reach
        // OnMessageResponse.
        userModel.addResponseListener(this);
        userType = userModel.getUser().getType();
        //加载头像
        x.image().bind(head_iv, userModel.getUser().getPicture(), SysApplication.getInstance().getXImageBigHeadOptions());
        // Type 1 keeps the phone row and password row, but hides class name, settings, binding and
        // social-relation rows. Type 2 hides the phone and password rows instead. Any other type
        // leaves the layout as inflated.
        if (userType == 1) {
            name_tv.setText(userModel.getUser().getDisplayname());
            schoolname_tv.setText(userModel.getUser().getSchoolname());
            classname_tv.setText(userModel.getUser().getClassname());
            classname_tv.setVisibility(View.GONE);
            phone_tv.setText(userModel.getUser().getMobilephone() + "");
            // Only the exact string "1" checks the box; every other value leaves it unchecked.
            if (userModel.getUser().getIsmps().equals("1")) {
                phone_ckb.setChecked(true);
            } else {
                phone_ckb.setChecked(false);
            }
            //設置 多端绑定 社会關係都不显示；
            setting_rl.setVisibility(View.GONE);
            bind_rl.setVisibility(View.GONE);
            link_rl.setVisibility(View.GONE);
        } else if (userType == 2) {
            // Type 2 users get a head image that is set not clickable, so the picker is not meant
            // to open for them.
            head_iv.setClickable(false);
            name_tv.setText(userModel.getUser().getDisplayname());
            schoolname_tv.setText(userModel.getUser().getSchoolname());
            classname_tv.setText(userModel.getUser().getGradeclassname());
            // 电话状态和修改密码不显示
            phone_rl.setVisibility(View.GONE);
            editpwd_rl.setVisibility(View.GONE);
        }
        version_code_tv.setText(AppUtils.getVersionName(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after BindActivity, so the bind row
        // disappears once isenable becomes "1"; nothing here shows it again.
        if (userModel.getUser().getIsenable().equals("1")) {
            bind_rl.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves every listed view id; ids without a case fall to default and do nothing.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.title_back_btn, R.id.profile_head_iv,
            R.id.profile_phone_ckb,R.id.profile_bind_rl,
            R.id.profile_address_tv,
            R.id.profile_link_rl, R.id.profile_setting_rl,
            R.id.profile_editpwd_rl, R.id.profile_help_rl, R.id.profile_clear_rl, R.id.profile_logout_btn,
            R.id.profile_version_rl})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                ProfileActivity.this.finish();
                break;
            case R.id.profile_head_iv:// 修改头像
                // Opens the selector with camera allowed and single selection; the result arrives
                // in onActivityResult under REQUEST_IMAGE.
                Intent intent = new Intent(ProfileActivity.this, MultiImageSelectorActivity.class);
                // 是否显示拍摄图片
                intent.putExtra("show_camera", true);
                // 最大可选择图片数量
                intent.putExtra("max_select_count", 1);
                // 选择模式
                intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_SINGLE);
                startActivityForResult(intent, REQUEST_IMAGE);
                break;
            case R.id.profile_setting_rl:
                startActivity(SettingActivity.class);
                break;
            case R.id.profile_bind_rl:
              startActivity(BindActivity.class);
                break;
            case R.id.profile_link_rl:
                startActivity(SocialRelationsActivity.class);
                break;
            case R.id.profile_editpwd_rl:
                {
                    startActivity(EditPassWordActivity.class);
                }
                break;
            case R.id.profile_help_rl:
                startActivity(HelpActivity.class);
                break;
            case R.id.profile_clear_rl:
                // The OK callback dismisses the dialog, then empties both the disk and memory
                // image caches of xUtils.
                final ClearCacheDialog cacheDialog = new ClearCacheDialog(ProfileActivity.this,
                        R.style.MyDialog);
                cacheDialog.show();
                cacheDialog.setDialogCallback(new ClearCacheDialog.Dialogcallback() {
                    @Override
                    public void onOkBtnClick() {
                        cacheDialog.cancel();
                        x.image().clearCacheFiles();
                        x.image().clearMemCache();
                        ToastUtil.showToast(ProfileActivity.this, "清除成功");
                    }
                });
                break;

            // A CheckBox toggles its state before the click listener fires, so the request sends
            // the new state; a failed reply flips it back in OnMessageResponse.
            case R.id.profile_phone_ckb:
                tecPhoneStateApiCodeUpdata();
                break;
            case R.id.profile_version_rl:
                // Sends Type "1" and the installed version name; the reply status decides between
                // an upgrade dialog and a plain toast.
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("Type", "1");
                param.put("Version", AppUtils.getVersionName(this));
                userModel.checkVersion(checkVersionApiCode, param);
                break;
            case R.id.profile_logout_btn:// 退出登录
                logout();
                break;
            default:
                break;
        }

    }

    /**
     * Api codes are both request paths and reply keys; OnMessageResponse compares them with ==, so
     * the model must hand back the same String object it received.
     */
    private String checkVersionApiCode = "SysVersion/GetSysVersion";

    //升级
    public void showUpData(String url) {
        // The OK button opens the given URL with ACTION_VIEW, leaving the download to whatever app
        // handles it, then dismisses the dialog.
        final String URL = url;
        final AgreeItemTaskDialog agreeItemTaskDialog = new AgreeItemTaskDialog(ProfileActivity.this, R.style.MyDialog);
        agreeItemTaskDialog.setTitle("有新版本可以升级了。");
        agreeItemTaskDialog.setOKBtn("升级");
        agreeItemTaskDialog.setDialogCallback(new AgreeItemTaskDialog.Dialogcallback() {
            @Override
            public void onOkBtnClick() {
                Intent down=new Intent(Intent.ACTION_VIEW);
                down.setData(Uri.parse(URL));
                startActivity(down);
                agreeItemTaskDialog.cancel();
            }
        });
        agreeItemTaskDialog.show();
    }

    @Override
    public void OnMessageResponse(String apiCode, String status) {
        if (apiCode == headUpdataApiCode) {
            // The new picture comes from userModel.headpic, which the upload reply fills. Saving
            // it under "user" keeps later reads of the stored user in step with the screen.
            preferencesUtils.setParam("user", "picture", userModel.headpic.getPicture());
            x.image().bind(head_iv, userModel.headpic.getPicture(), SysApplication.getInstance().getXImageBigHeadOptions());
            ToastUtil.showToast(ProfileActivity.this, "更新成功");
        } else if (apiCode == tecPhoneStateApiCode) {
            // Only a status equal to "成功" counts as success. The null and empty checks only keep
            // equals from running on null. Example: box just checked and status "成功" stores ismps
            // "1".
            if (status != null && !status.equals("") && status.equals("成功")) {
                ToastUtil.showToast(ProfileActivity.this, "修改成功");
                if (phone_ckb.isChecked()) {
                    preferencesUtils.setParam("user", "ismps", "1");
                } else {
                    preferencesUtils.setParam("user", "ismps", "0");
                }
            } else {
                ToastUtil.showToast(ProfileActivity.this, "修改失败");
                // Reverts the checkbox to its state before the click, so the screen matches the
                // server's unchanged flag.
                if (phone_ckb.isChecked()) {
                    phone_ckb.setChecked(false);
                } else {
                    phone_ckb.setChecked(true);
                }
            }
        } else if (apiCode == checkVersionApiCode) {
            // Any status containing "http" anywhere is treated as the download URL; every other
            // status, such as a no-update message, is shown as a toast.
            if(status.indexOf("http") != -1){
                showUpData(status);
            }else {
                ToastUtil.showToast(ProfileActivity.this, status+"");
            }
        }
    }


    /**
     * 用戶的頭像上传
     */
    private String headUpdataApiCode = "PersonalCenter/PostHeadPortait";

    /**
     * Sends the user id with the local file path; the model performs the upload and replies under
     * headUpdataApiCode.
     */
    private void userHeadUpdata() {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("UserId", userModel.getUser().getUserid());
        userModel.headUpdata(headUpdataApiCode, param, head_locUrl);
    }


    /**
     * 老师是否开启家长直接联系机型
     */
    private String tecPhoneStateApiCode = "Login/GetIsMPS";

    /**
     * The request carries the teacher id plus IsMPS "1" or "0", taken from the checkbox state
     * after the click.
     */
    private void tecPhoneStateApiCodeUpdata() {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("TeacherId", userModel.getUser().getTeacherid());
        if (phone_ckb.isChecked()) {
            param.put("IsMPS", "1");
        } else {
            param.put("IsMPS", "0");
        }
        userModel.tecPhoneStateApiCodeUpdata(tecPhoneStateApiCode, param);
    }


    /**
     * 处理返回的图片数据信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 读取返回的图片列表
        if (requestCode == REQUEST_IMAGE) {
            // A cancelled selection changes nothing. In single-select mode only the first path is
            // used, and that path is uploaded at once.
            if (resultCode == RESULT_OK) {
                List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                head_locUrl = mSelectPath.get(0);
                //向网络提交头像
                userHeadUpdata();
            }
        }

    }

    /**
     * 退出登录
     */
    void logout() {
        // Success and error run almost the same cleanup on the UI thread, so the user is logged
        // out locally even if the remote logout fails.
        DemoHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // 清除登录用户信息；
                        User user = new User();
                        // Saving a fresh User overwrites the stored user, and the saved account
                        // name and password are blanked, so the next start shows no logged-in
                        // user.
                        preferencesUtils.save(user);
                        preferencesUtils.setParam("useraccount", "username", "");
                        preferencesUtils.setParam("useraccount", "password", "");
                        // Resets the push alias to "0" before stopping push; only the success path
                        // does this.
                        JPushInterface.setAliasAndTags(getApplicationContext(), "0", null);
                        JPushInterface.stopPush(ProfileActivity.this);

                        // 发送消息通知Activity，finish
                        MainActivity.handler.sendEmptyMessage(MainActivity.FINISH_THIS);
                        // 结束当前Activity，结束所有Activity，跳转到登录画面
                        startActivity(LoginActivity.class);
                        ProfileActivity.this.finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // 清除登录用户信息；
                        User user = new User();
                        // Same local cleanup as onSuccess, without the push alias reset.
                        preferencesUtils.save(user);
                        preferencesUtils.setParam("useraccount", "username", "");
                        preferencesUtils.setParam("useraccount", "password", "");
                        JPushInterface.stopPush(ProfileActivity.this);
                        // 发送消息通知Activity，finish
                        MainActivity.handler.sendEmptyMessage(MainActivity.FINISH_THIS);
                        // 结束当前Activity，结束所有Activity，跳转到登录画面
                        startActivity(LoginActivity.class);
                        ProfileActivity.this.finish();
                    }
                });
            }
        });
    }

}
