/*
 * Composes a class-circle post from the text in an edit box plus up to nine picked images, and
 * sends it through HomeModel for the user's class. piclist holds the chosen image paths followed
 * by a placeholder entry that the grid shows as the add tile. Tapping that tile opens the
 * multi-image selector, and its result is inserted ahead of the placeholder. Pressing send strips
 * the placeholder and uploads; the matching response closes the screen with RESULT_OK.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.adapter.AlbumAdapter;
import com.st.qzy.home.ui.model.HomeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ClassCircleAddActivity extends CommonActivity {


    @ViewInject(R.id.title_back_btn)
    private Button titleBackBtn;


    @ViewInject(R.id.title_title_tv)
    private TextView title_title_tv;
    @ViewInject(R.id.title_right_btn)
    private Button title_right_btn;

    @ViewInject(R.id.classcircleadd_content_edt)
    private EditText content_edt;

    @ViewInject(R.id.classcircleadd_gridView)
    private GridView gridView;


    private HomeModel homeModel;

    /**
     * Holds image paths first, then the placeholder as the last element while fewer than nine
     * images are held. At nine images the placeholder is dropped, so no add tile is shown.
     */
    private ArrayList<String> piclist = new ArrayList<String>();
    private AlbumAdapter adapter;
    private String addApiInterface = "ClassRing/PostFrient";
    private String content_str;
    private static final int REQUEST_IMAGE = 2;


    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);
        title_title_tv.setText("班级圈");
        title_right_btn.setVisibility(View.VISIBLE);
        title_right_btn.setText("发送");
        if (homeModel == null)
            homeModel = new HomeModel(this);
        homeModel.addResponseListener(this);
        // Seeds the placeholder, so the grid starts with only the add tile.
        piclist.add("assets/image_add_bg.png");

        adapter = new AlbumAdapter(this, piclist, DensityUtil.getScreenWidth());
        gridView.setAdapter(adapter);


    }


    @Override
    public void OnMessageResponse(String apiCode, String status) {

        if (apiCode == addApiInterface) {
            // RESULT_OK tells the caller a post was sent. The class-circle list reloads its first
            // page when it receives it.
            setResult(RESULT_OK);
            finish();
        }

    }


    @Event(value = {R.id.title_back_btn, R.id.title_right_btn},
            type = View.OnClickListener.class)
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:

                finish();
                break;
            case R.id.title_right_btn://发送
                content_str = content_edt.getText().toString().trim();

                // The text is trimmed first, so content made only of spaces counts as empty and
                // shows a prompt instead of sending.
                if (!content_str.equals("")) {
                    classCricleAddTask();
                } else {
                    ToastUtil.showToast(this, "请填写内容");
                }
                break;
        }
    }

    private void classCricleAddTask() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ClassId", homeModel.getUser().getClassid());
        param.put("UserId", homeModel.getUser().getUserid());
        param.put("DisplayName", homeModel.getUser().getDisplayname());
        param.put("Content", content_str);
        // The trailing placeholder is removed so only real image paths are uploaded. When nine
        // images are held there is no placeholder, and the list is sent as it is.
        if (piclist != null && piclist.size() != 0 && piclist.get(piclist.size() - 1).equals("assets/image_add_bg.png")) {
            piclist.remove(piclist.size() - 1);
        }
        homeModel.classCircleAdd(addApiInterface, param, piclist);
    }

    @Event(value = R.id.classcircleadd_gridView, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (piclist.get(position).equals("assets/image_add_bg.png")) {
            Intent intent = new Intent(ClassCircleAddActivity.this, MultiImageSelectorActivity.class);

            intent.putExtra("show_camera", true);

            // The limit is nine images in total. Because the placeholder is counted in piclist, 10
            // - size equals nine minus the images already held: 3 images plus the tile gives size
            // 4, which allows 6 more.
            intent.putExtra("max_select_count", 10 - piclist.size());

            intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);

            startActivityForResult(intent, REQUEST_IMAGE);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {

                List<String> path = data.getStringArrayListExtra("select_result");

                // Inserting at index 0 keeps the placeholder last.
                piclist.addAll(0, path);

                // Size 10 means nine images plus the placeholder. Index 9 is then the placeholder,
                // and removing it hides the add tile.
                if (piclist.size() == 10) {
                    piclist.remove(9);
                }

                adapter.notifyDataSetChanged();
            }
        }

    }

    public void delPicTask(int position) {
        piclist.remove(position);
        // After a removal, the placeholder is restored at the end if it is not already there and
        // fewer than nine entries remain. For example, deleting one of nine images leaves 8 paths,
        // and the tile is added back.
        if (!piclist.get(piclist.size() - 1).equals("assets/image_add_bg.png")// 把那个相加的加回去
                && (piclist.size() < 9)) {
            piclist.add("assets/image_add_bg.png");
        }
        adapter.notifyDataSetChanged();

    }

}
