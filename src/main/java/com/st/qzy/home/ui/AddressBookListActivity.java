/*
 * Shows the class address book as two lists, teachers and students, loaded from HomeModel for the
 * current class id, and filters both by name as the user types. getListData sends the request, and
 * its reply reaches setAllData, which shows the full lists with their counts. onTextChanged
 * rebuilds result_tec_datas and result_stu_datas from the loaded address book. Item clicks read
 * from those results when they are non-empty and from the full lists otherwise. Picking another
 * class from the title reloads the lists and clears the search.
 */
package com.st.qzy.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.DataUtils;
import com.st.qzy.home.ui.adapter.AddressBookStuAdapter;
import com.st.qzy.home.ui.adapter.AddressBookTecAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.Student;
import com.st.qzy.home.ui.model.domain.Teacher;
import com.st.qzy.homework.ui.ClassListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Description:搜索的时候，对老师和学生都进行搜索查询（搜索之后老师、学生容器都会显示）
 */
public class AddressBookListActivity extends CommonActivity implements
        TextWatcher {
    @ViewInject(R.id.title_back_btn)
    private Button titleBackBtn;
    @ViewInject(R.id.title_title_tv)
    private TextView title_title_tv;
    @ViewInject(R.id.title_right_btn)
    private Button title_right_btn;

    @ViewInject(R.id.addressbooklist_content_ll)
    private LinearLayout content_ll;
    @ViewInject(R.id.addressbooklist_search_edt)
    private EditText search_edt;
    @ViewInject(R.id.addressbooklist_search_btn)
    private Button search_btn;
    @ViewInject(R.id.addressbooklist_tec_listview)
    private ListView tec_listview;
    @ViewInject(R.id.addressbooklist_tecnum_tv)
    private TextView tecnum_tv;
    @ViewInject(R.id.addressbooklist_stu_listview)
    private ListView stu_listview;
    @ViewInject(R.id.addressbooklist_stunum_tv)
    private TextView stunum_tv;
    @ViewInject(R.id.addressbooklist_tec_line)
    private View tec_line;

    private HomeModel homeModel;

    private String classId;
    /**
     * Matches the class picker's result in onActivityResult.
     */
    private static final int REQUEST_CLASS = 256;
    /**
     * Sent with the request and compared in OnMessageResponse to recognise the reply.
     */
    private String listApiCode = "AddressBook/GetList";
    private String serachContent_str = "";

    /**
     * Filter results for the current search text, cleared on every text change; the item click
     * handler reads these first.
     */
    private List<Teacher> result_tec_datas = new ArrayList<Teacher>();
    private List<Student> result_stu_datas = new ArrayList<Student>();
    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);

        title_right_btn.setVisibility(View.GONE);
        title_title_tv.setText("通讯录");

        if (homeModel == null) {
            homeModel = new HomeModel(this);
        }
        homeModel.addResponseListener(this);
        // Starts from the user's own class; a class picked from the title replaces it.
        classId = homeModel.getUser().getClassid();

        // A type-1 user with more than one class sees the grade-class name and can tap the title
        // to pick a class; every other user gets a title that is not clickable.
        if (homeModel.getUser().getType() == 1) {
            if(DataUtils.getClassSize(homeModel.getUser().getClasses())>1){
                title_title_tv.setText(homeModel.getUser().getGradeclassname());
            }else{
                title_title_tv.setClickable(false);
            }
        } else {
            title_title_tv.setClickable(false);
        }

        search_edt.addTextChangedListener(this);
        // The first load uses the user's class id set above.
        getListData();
    }

    private void getListData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("ClassId", classId);
        homeModel.getAddressBookList(listApiCode, param);
    }

    @Override
    public void OnMessageResponse(String apiCode, String status) {
        // Only the address-book reply redraws the lists.
        if (apiCode == listApiCode) {
            setAllData();
        }
    }

    /**
     * The labels and adapters are replaced for every list; an empty or missing list shows no rows
     * and a count of 0.
     */
    private void setAllData(){
        // The counts are made visible again because a search hides them; e.g. three teachers give
        // "班主任、老师（3人）".
        tecnum_tv.setVisibility(View.VISIBLE);
        if (homeModel.addressBook.getTeachers() != null && homeModel.addressBook.getTeachers().size() != 0) {
            tecnum_tv.setText("班主任、老师（" + homeModel.addressBook.getTeachers().size() + "人）");
            tec_listview.setAdapter(new AddressBookTecAdapter(this, homeModel.addressBook.getTeachers()));
        } else {
            tecnum_tv.setText("班主任、老师（0人）");
            // An empty adapter replaces any earlier rows.
            tec_listview.setAdapter(new AddressBookTecAdapter(this, new ArrayList<Teacher>()));
        }
        stunum_tv.setVisibility(View.VISIBLE);
        if (homeModel.addressBook.getStudents() != null && homeModel.addressBook.getStudents().size() != 0) {
            stunum_tv.setText("学生（" + homeModel.addressBook.getStudents().size() + "人）");
            stu_listview.setAdapter(new AddressBookStuAdapter(this, homeModel.addressBook.getStudents()));
        } else {
            stunum_tv.setText("学生（0人）");
            stu_listview.setAdapter(new AddressBookStuAdapter(this, new ArrayList<Student>()));
        }
    }

    @Event(value = {R.id.title_back_btn, R.id.addressbooklist_content_ll,
            R.id.title_title_tv}, type = View.OnClickListener.class)
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_title_tv:
                Intent intent1 = new Intent(this, ClassListActivity.class);
                // The chosen class comes back through onActivityResult.
                startActivityForResult(intent1, REQUEST_CLASS);
                break;
        }
    }

    @Event(value = {R.id.addressbooklist_tec_listview, R.id.addressbooklist_stu_listview}, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's id tells which kind of contact was tapped and which extra key to send.
        if(parent.getId() == R.id.addressbooklist_tec_listview ){
            Teacher tec_model ;

            // Non-empty search results take precedence, so the position is read from the filtered
            // list while it holds entries, and from the full list otherwise.
            if(result_tec_datas!=null&&result_tec_datas.size()!=0){
                tec_model = result_tec_datas.get(position);
            }else{
                tec_model = homeModel.addressBook.getTeachers().get(position);
            }

            Intent intent = new Intent(this, AddressBookInfoActivity.class);
            intent.putExtra("teacher", tec_model);
            startActivity(intent);
        }else if(parent.getId()==R.id.addressbooklist_stu_listview){
            Student stu_model ;

            if(result_stu_datas!=null&&result_stu_datas.size()!=0){
                stu_model = result_stu_datas.get(position);
            }else{
                stu_model = homeModel.addressBook.getStudents().get(position);
            }
            Intent intent = new Intent(this, AddressBookInfoActivity.class);
            intent.putExtra("student", stu_model);
            startActivity(intent);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /* 
      根据edittext的变化来显示相应内容
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field instead of s and trims it, so text made only of spaces counts as empty.
        serachContent_str = search_edt.getText().toString().trim();
        result_tec_datas.clear();
        result_stu_datas.clear();

        // A non-empty search hides both count labels until setAllData shows them again.
        if (serachContent_str != null & serachContent_str.length() != 0) {
            tecnum_tv.setVisibility(View.GONE);
            stunum_tv.setVisibility(View.GONE);

            if (homeModel.addressBook.getTeachers() != null && homeModel.addressBook.getTeachers().size() != 0) {
                for (int i = 0; i < homeModel.addressBook.getTeachers().size(); i++) {
                    // Case-sensitive substring match on the name, e.g. "ab" matches "xaby" but not
                    // "Abx".
                    if (homeModel.addressBook.getTeachers().get(i).getName().contains(serachContent_str)) {
                        result_tec_datas.add(homeModel.addressBook.getTeachers().get(i));
                    }
                }

                // The adapter is replaced even when nothing matches, which leaves the teacher list
                // empty.
                tec_listview.setAdapter(new AddressBookTecAdapter(this, result_tec_datas));

                // The teacher separator line shows only while at least one teacher matches.
                if(result_tec_datas!=null&&result_tec_datas.size()!=0){
                    tec_line.setVisibility(View.VISIBLE);
                }else{
                    tec_line.setVisibility(View.GONE);
                }
            }

            // With no students loaded, this block is skipped and the student list keeps its
            // previous adapter.
            if (homeModel.addressBook.getStudents() != null && homeModel.addressBook.getStudents().size() != 0) {
                for (int i = 0; i < homeModel.addressBook.getStudents().size(); i++) {
                    if (homeModel.addressBook.getStudents().get(i).getName().contains(serachContent_str)) {
                        result_stu_datas.add(homeModel.addressBook.getStudents().get(i));
                    }
                }
                stu_listview.setAdapter(new AddressBookStuAdapter(this, result_stu_datas));
            }
        } else {
            // Clearing the search hides the separator and restores the full lists and counts.
            tec_line.setVisibility(View.GONE);
            setAllData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the class picker changes the class.
        if (requestCode == REQUEST_CLASS && resultCode == RESULT_OK) {
            String className_str = data.getStringExtra("classname");
            classId = data.getStringExtra("classid");
            title_title_tv.setText(className_str);

            // Reloads for the new class id, then clears the search text so the filter resets.
            getListData();
            search_edt.setText("");
        }
    }
}
