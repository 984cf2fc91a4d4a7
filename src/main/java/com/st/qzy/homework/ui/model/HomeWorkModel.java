/*
 * Fetches a teacher's homework data from a remote HTTP API and posts new homework with images,
 * using the xUtils HTTP client and fastjson. Each request method first shows the inherited
 * progressView, then builds its URL from a fixed base plus the caller's apiCode, and reads the
 * reply as a ReturnJson envelope. A code of 1 stores the decoded dataSet in one of the public
 * lists and then calls OnMessageResponse with the same apiCode, so a listener reads the list only
 * after it has been replaced. A code of 0, a parse failure and a network error each reach callback
 * with a different first argument. The user and display values come from shared preferences.
 */
package com.st.qzy.homework.ui.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elmeria.core.util.PreferencesUtils;
import com.st.qzy.common.ReturnJson;
import com.st.qzy.common.model.GxpModel;
import com.st.qzy.homework.ui.model.domain.HomeWork;
import com.st.qzy.homework.ui.model.domain.LeaveStu;
import com.st.qzy.homework.ui.model.domain.TecClass;
import com.st.qzy.homework.ui.model.domain.TecSubject;
import com.st.qzy.personal.model.domain.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HomeWorkModel extends GxpModel {
    /**
     * Built in the constructor from the same context; the three getters below read through it.
     */
    public PreferencesUtils preferencesUtils;
    private Context context;
    /**
     * Each list starts empty. The matching request's success path replaces it with a new list
     * rather than adding to it, so a reference taken earlier keeps the old contents.
     */
    public List<HomeWork> homeWorkList = new ArrayList();
    public List<TecClass> tecClassList = new ArrayList();
    public List<TecSubject> tecSubjectList = new ArrayList();
    public List<LeaveStu> leaveStuList = new ArrayList();

    public HomeWorkModel(Context context) {
        super(context);
        this.context = context;
        preferencesUtils = new PreferencesUtils(context);
    }

    public User getUser() {
        // Returns what PreferencesUtils holds for the User type, cast to User.
        return (User) preferencesUtils.getObjectFromSp(User.class);
    }

    public int getScreenWidth() {
        // Looks up "width" in the "display" group and passes 480 as the default value.
        return (Integer) preferencesUtils.getParam("display", "width", 480);
    }

    public Float getScreenPro() {
        // Looks up "pro" in the same group with 1.0f as the default; the result is a boxed Float.
        return (Float) preferencesUtils.getParam("display", "pro", 1.0f);
    }

    /*
     * 分页查询  已发家庭作业
     */
    public void getTecHomeWorkList(final String apiCode, HashMap<String, String> param) {
        // Shown before the request is sent; onSuccess and onError each dismiss it as their first
        // step.
        progressView.show();
        // The endpoint is the fixed base plus apiCode, so apiCode selects the server action; the
        // same apiCode is handed back to OnMessageResponse on success.
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        // Every map entry becomes a query-string parameter of the GET; an empty map sends the bare
        // URL.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        // Logs the full URI, including the query parameters added above.
        LogUtil.e(requestParams.getUri());
        // The request runs asynchronously; this method returns at once and the outcome arrives in
        // the callback below.
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String json = result.toString();
                try {
                    // The code field picks the path: 0 reports the server message and 1 carries
                    // data. Any other code leaves the list unchanged and calls neither callback
                    // nor OnMessageResponse.
                    ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);
                    if (returnJson.getCode() == 0) {
                        // Sends the code as the string "0" with the server's message. This lets
                        // the caller tell a server refusal apart from "-1" (parse failure) and
                        // null (network error).
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // dataSet is rendered back to JSON text and parsed as a list of HomeWork.
                        // The field is assigned before OnMessageResponse runs, so the listener
                        // sees the new page.
                        homeWorkList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), HomeWork.class);
                        OnMessageResponse(apiCode, null);
                    }
                } catch (Exception e) {
                    // Exceptions from parsing and from the OnMessageResponse call itself both land
                    // here, because both run inside the try; they are reported as "-1".
                    e.printStackTrace();
                    callback("-1", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressView.dismiss();
                // Appending "" gives the log call the text "null" when the exception has no
                // message.
                LogUtil.e(ex.getMessage() + "");
                // Network failures are reported with both arguments null.
                callback(null, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
     * 获取老师的班级信息
     */
    public void getTecClassList(final String apiCode, HashMap<String, String> param) {
        progressView.show();
        // The URL, the query parameters and the envelope handling match getTecHomeWorkList; only
        // the target list and the element type differ.
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(requestParams.getUri());
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String json = result.toString();
                try {
                    ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);
                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // On code 1 the previous class list is discarded and replaced with the
                        // decoded TecClass entries.
                        tecClassList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), TecClass.class);
                        OnMessageResponse(apiCode, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback("-1", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressView.dismiss();
                LogUtil.e(ex.getMessage() + "");
                callback(null, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
     * 获取学员的请假列表
     */
    public void getStuLeaveList(final String apiCode, HashMap<String, String> param) {
        progressView.show();
        // Same request and reply handling as getTecHomeWorkList, filling leaveStuList instead.
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(requestParams.getUri());
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String json = result.toString();
                try {
                    ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);
                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Replaces leaveStuList with the decoded LeaveStu entries before the
                        // listener is notified.
                        leaveStuList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), LeaveStu.class);
                        OnMessageResponse(apiCode, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback("-1", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressView.dismiss();
                LogUtil.e(ex.getMessage() + "");
                callback(null, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*
     * 添加作业
     */
    public void homeWorkAdd(final String apiCode, HashMap<String, String> param, ArrayList<String> piclist) {
        progressView.show();
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // Unlike the fetch methods, these fields go into the POST body rather than the query
            // string.
            requestParams.addBodyParameter(entry.getKey(), entry.getValue());
        }
        // A null or empty list adds no files, so homework can be posted with text fields alone.
        if (piclist != null && piclist.size() != 0) {
            for (int i = 0; i < piclist.size(); i++) {
                // Parts are named Image1, Image2 and so on in list order; for two paths the names
                // are Image1 and Image2. Each entry is used as a local file path.
                requestParams.addBodyParameter("Image" + (i + 1), new File(piclist.get(i)));
            }
        }
        // Only the URI is logged here; it does not include the body fields or the files.
        LogUtil.e(requestParams.getUri());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String json = result.toString();
                try {
                    ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);
                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Success stores nothing; the listener only learns that apiCode completed.
                        OnMessageResponse(apiCode, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback("-1", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressView.dismiss();
                LogUtil.e(ex.getMessage() + "");
                callback(null, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 教师科目列表
     */
    public void getTecSubjectList(final String apiCode, HashMap<String, String> param) {
        progressView.show();
        // Same GET and envelope handling as the other fetch methods, filling tecSubjectList.
        RequestParams requestParams = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(requestParams.getUri());
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String json = result.toString();
                try {
                    ReturnJson returnJson = JSON.parseObject(json, ReturnJson.class);
                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Replaces tecSubjectList with the decoded TecSubject entries before
                        // notifying the listener.
                        tecSubjectList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), TecSubject.class);
                        OnMessageResponse(apiCode, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback("-1", null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressView.dismiss();
                LogUtil.e(ex.getMessage() + "");
                callback(null, null);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
