/*
 * Shows one day's bracelet records for the signed-in user's student: a header block with the
 * user's picture, name and one in-or-out line, and a list below. onCreateAfter fills the header
 * from an optional intent extra, sets today as the selected date and requests that day's records
 * through HomeModel. HomeModel calls back OnMessageResponse, and the records are then read from
 * homeModel.braceletList. Tapping the date opens a picker that clears the list and requests the
 * chosen day.
 */
package com.st.qzy.home.ui;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.adapter.BraceletListAdapter;
import com.st.qzy.home.ui.model.HomeModel;
import com.st.qzy.home.ui.model.domain.Bracelet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BraceletListActivity extends CommonActivity {


    @ViewInject(R.id.title_back_btn)
    private Button titleBackBtn;


    @ViewInject(R.id.title_title_tv)
    private TextView title_title_tv;
    @ViewInject(R.id.title_right_btn)
    private Button title_right_btn;


    @ViewInject(R.id.braceletlist_selectdate_tv)
    private TextView selectdate_tv;

    @ViewInject(R.id.braceletlist_headimgfrist_iv)
    private ImageView headimgfrist_iv;

    @ViewInject(R.id.braceletlist_namefrist_tv)
    private TextView namefrist_tv;

    @ViewInject(R.id.braceletlist_contentfrist_tv)
    private TextView contentfrist_tv;

    @ViewInject(R.id.braceletlist_listview)
    private ListView listView;


    /**
     * Created in onCreateAfter before any other use. setFristData and getListData both read the
     * user from it, so they must run after it exists.
     */
    private HomeModel homeModel;
    private List<Bracelet> datas = new ArrayList<Bracelet>();
    private BraceletListAdapter adapter;
    private String listApiCode = "Bracelet/GetBraceletList";
    private String selectDate;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Optional record passed by the caller under the key fristBracelet. While it is null, the
     * header line is taken from the first item of each loaded list instead.
     */
    private Bracelet fristBracelet;


    @Override
    protected void onCreateAfter(Bundle savedInstanceState) {
        super.onCreateAfter(savedInstanceState);
        title_title_tv.setText("平安手环");
        title_right_btn.setVisibility(View.GONE);
        if (homeModel == null)
            homeModel = new HomeModel(this);
        // Registers this activity so that OnMessageResponse receives the results of the requests
        // made below.
        homeModel.addResponseListener(this);
        setFristData();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // selectDate must be set before getListData, which sends it as Senddate. Here it is today
        // in yyyy-MM-dd form.
        selectDate = simpleDateFormat.format(new Date());
        selectdate_tv.setText(selectDate);
        getListData();
    }

    private void setFristData() {

        fristBracelet = (Bracelet) getIntent().getSerializableExtra(
                "fristBracelet");

        x.image().bind(headimgfrist_iv, homeModel.getUser().getPicture(),
                SysApplication.getXImageBigHeadOptions());
        namefrist_tv.setText(homeModel.getUser().getDisplayname());
        if (fristBracelet != null) {
            // Type "1" is shown as entering school (入校) and any other type as leaving (出校). The T
            // between date and time in senddate is replaced by a space for display.
            if (fristBracelet.getType().equals("1")) {
                contentfrist_tv.setText("于"
                        + fristBracelet.getSenddate().replace("T", " ") + "入校");
            } else {
                contentfrist_tv.setText("于"
                        + fristBracelet.getSenddate().replace("T", " ") + "出校");
            }
        }
    }

    private void getListData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("StudentId", homeModel.getUser().getStudentid());
        param.put("Senddate", selectDate);
        homeModel.getBraceletList(listApiCode, param);
    }


    @Override
    public void OnMessageResponse(String apiCode, String status) {


        // page is inherited, and nothing in this activity changes it. When page is 1 the response
        // replaces the list; otherwise it is appended.
        if (apiCode == listApiCode) {
            if (page == 1) {
                if (homeModel.braceletList != null) {
                    if (datas.size() > 0)
                        datas.clear();
                    datas.addAll(homeModel.braceletList);

                    // The adapter is built on the first non-null result and holds datas itself.
                    // Later loads only change datas and notify the adapter.
                    if (adapter == null) {
                        adapter = new BraceletListAdapter(this, datas, homeModel.getUser().getDisplayname());
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

            } else {
                if (homeModel.braceletList != null) {
                    datas.addAll(homeModel.braceletList);
                    adapter.notifyDataSetChanged();
                }
            }

            // With no record from the intent, the header follows the first loaded record, so it
            // changes with each picked date that has records. An empty or null list leaves the
            // previous text in place.
            if (fristBracelet == null && homeModel.braceletList != null && homeModel.braceletList.size() > 0) {
                if (homeModel.braceletList.get(0).getType().equals("1")) {
                    contentfrist_tv.setText("于"
                            + homeModel.braceletList.get(0).getSenddate().replace("T", " ") + "入校");
                } else {
                    contentfrist_tv.setText("于"
                            + homeModel.braceletList.get(0).getSenddate().replace("T", " ") + "出校");
                }
            }

        }
    }


    @Event(value = {R.id.title_back_btn, R.id.braceletlist_selectdate_tv}, type = View.OnClickListener.class)
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn://返回

                finish();
                break;
            case R.id.braceletlist_selectdate_tv:
                Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, so 1 is added: month index 2 is sent as 3.
                        // The parts are not zero-padded, so a single-digit month or day appears
                        // without the leading zero that the yyyy-MM-dd form gives at startup.
                        selectDate = new StringBuilder()
                                .append(year).append("-")
                                .append((monthOfYear + 1)).append("-")
                                .append(dayOfMonth).toString();
                        selectdate_tv.setText(selectDate);
                        // Cleared before the request, and the list is told so at once.
                        datas.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        getListData();
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
        }
    }

    @Event(value = R.id.braceletlist_listview, type = AdapterView.OnItemClickListener.class)
    private void OnItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position > 0 && position < datas.size()) {


        }

    }
}
