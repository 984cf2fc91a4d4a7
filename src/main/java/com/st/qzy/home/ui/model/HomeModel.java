/*
 * Wraps each server endpoint used by the home, leave, class circle, evaluation, attendance and
 * notice screens in one method. Each method shows progressView, sends apiCode plus the caller's
 * parameters to a fixed base path through xUtils, and parses the reply with fastjson into a
 * ReturnJson envelope. A code of 1 stores the decoded dataSet in one public field, then signals
 * OnMessageResponse(apiCode, ...), so screens read that field only after the signal. A code of 0
 * goes to callback with the server message; exceptions report "-1" and transport errors report a
 * null code. Every success replaces its field wholesale, so whichever reply finishes last wins.
 */
package com.st.qzy.home.ui.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elmeria.core.util.PreferencesUtils;
import com.st.qzy.common.ReturnJson;
import com.st.qzy.common.model.GxpModel;
import com.st.qzy.home.ui.model.domain.AddressBook;
import com.st.qzy.home.ui.model.domain.Bracelet;
import com.st.qzy.home.ui.model.domain.ClassCircle;
import com.st.qzy.home.ui.model.domain.EducationThought;
import com.st.qzy.home.ui.model.domain.EvaluationProject;
import com.st.qzy.home.ui.model.domain.EvaluationProjectBig;
import com.st.qzy.home.ui.model.domain.Grade;
import com.st.qzy.home.ui.model.domain.HomeData;
import com.st.qzy.home.ui.model.domain.LeaveStrip;
import com.st.qzy.home.ui.model.domain.Notice;
import com.st.qzy.home.ui.model.domain.NoticeClass;
import com.st.qzy.home.ui.model.domain.NoticeSmallClass;
import com.st.qzy.home.ui.model.domain.SocialRelation;
import com.st.qzy.home.ui.model.domain.Student;
import com.st.qzy.home.ui.model.domain.StudentInfo;
import com.st.qzy.home.ui.model.domain.TecSignData;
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

/**
 * Inherits progressView, callback and OnMessageResponse from GxpModel, since none is declared
 * here. One instance holds the latest result of every endpoint at once, so two screens sharing an
 * instance read and overwrite the same fields.
 */
public class HomeModel extends GxpModel {
    private Context context;
    /**
     * Built once in the constructor from the same Context. getUser, getScreenWidth and
     * getScreenPro all read through it, so they are usable as soon as the constructor returns.
     */
    public PreferencesUtils preferencesUtils;

    /**
     * Starts as an empty list, so a screen that draws before the first getBraceletList success
     * iterates nothing instead of hitting null. A success replaces it with the list parsed from
     * dataSet.
     */
    public List<Bracelet> braceletList = new ArrayList<>();
    /**
     * Null until getADListAndLastClock or getLastClock succeeds. Both write it, so when both are
     * in flight it holds whichever reply arrived last.
     */
    public Bracelet last_Bracelet ;//   最新签到

    /**
     * Each list from here on starts empty and is reassigned, never added to, by exactly one
     * request method. Code that kept a reference to the old list keeps seeing the old contents
     * after a refresh, so readers should fetch the field again after OnMessageResponse.
     */
    public List<EducationThought> educationThoughtList = new ArrayList<>();
    public List<Notice> schoolNoticeList = new ArrayList<>();
    public List<LeaveStrip> leaveStripList = new ArrayList<>();
    public List<ClassCircle> classCircleList = new ArrayList<>();
    /**
     * Null until getAddressBookList succeeds, because its dataSet is parsed as a single object
     * rather than an array.
     */
    public AddressBook addressBook;
    /**
     * Null until getStuInfo succeeds. Only that method writes it.
     */
    public StudentInfo studentInfo;
    public List<SocialRelation> socialRelationList = new ArrayList<>();
    public List<EvaluationProjectBig> evaluationProjectBigList = new ArrayList<>();
    public List<EvaluationProject> evaluationProjectList = new ArrayList<>();
    /**
     * Filled only by getEvaProSearchList. It is kept apart from evaluationProjectList, although
     * both hold EvaluationProject, so a search never replaces the list loaded by
     * getEvaProSmallList.
     */
    public List<EvaluationProject> evaluationProjectSearchList = new ArrayList<>();
    public List<Grade> gradeList = new ArrayList<>();
    /**
     * Written only by getEvaStudentList. The supplement list below has the same element type but
     * its own field, so loading one never clears the other.
     */
    public List<Student> studentList = new ArrayList<>();
    /**
     * The parent-side "big item" records are parsed as EvaluationProject, not
     * EvaluationProjectBig. They come only from getStuEvaluation.
     */
    public List<EvaluationProject> stuEvaluationBigProjectList = new ArrayList<>();
    /**
     * Written only by getStuEvaluationDetails, with the same element type as the list above.
     */
    public List<EvaluationProject> stuEvaluationSmallProjectList = new ArrayList<>();
    /**
     * Null until getTecSignData succeeds, because its dataSet is a single object.
     */
    public TecSignData tecSignData;
    /**
     * Written only by getSignedSupplementStudentList.
     */
    public List<Student>  studentSignedSupplementList = new ArrayList<>();
    /**
     * Written by getNoticeClassBigList; the small-class list below is loaded by a separate call
     * and has its own element type.
     */
    public List<NoticeClass> noticeBigClassList = new ArrayList<>();
    public List<NoticeSmallClass> noticeSmallClassList = new ArrayList<>();
    /**
     * Shares the Notice type with schoolNoticeList but is written only by getMyNoticeList, so
     * neither notice list overwrites the other.
     */
    public List<Notice> myNoticeList = new ArrayList<>();
    /**
     * Set only by getADListAndLastClock. That method copies its last bracelet record into
     * last_Bracelet in the same step.
     */
    public HomeData homeData;


    public HomeModel(Context context) {
        super(context);
        this.context = context;
        // Must be assigned here, before any getter runs, since every getter dereferences it
        // without a null check.
        preferencesUtils = new PreferencesUtils(context);
    }

    public User getUser() {
        // The stored object is looked up by the User class and cast back. The result is whatever
        // PreferencesUtils returns for that key.
        return (User) preferencesUtils.getObjectFromSp(User.class);
    }

    public int getScreenWidth() {
        // Reads key "width" from the "display" store and falls back to 480 when it is absent. The
        // stored value must be an Integer for the cast and the unboxing to int to succeed.
        return  (Integer) preferencesUtils.getParam("display","width",480);
    }

    public Float  getScreenPro() {
        // Reads "pro" from the same "display" store with a default of 1.0f. The result is returned
        // boxed as Float, not unboxed.
        return  (Float) preferencesUtils.getParam("display","pro",1.0f);
    }


    /**
     *    家长端 -  首页
     *
     */
    public void getADListAndLastClock(final String apiCode, HashMap<String, String> param) {
        // Shown before the request is built. Only onSuccess and onError dismiss it; onCancelled
        // and onFinished are empty in every method of this class.
        progressView.show();
        // The URL is the fixed base path with apiCode appended, so apiCode must be the bare
        // endpoint name. The same apiCode is later passed to OnMessageResponse, which lets one
        // listener tell several replies apart.
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        // Each map entry becomes a query-string parameter of the GET. HashMap iteration order is
        // unspecified, so parameter order in the URL can vary between runs. A null map throws
        // here, after progressView is already showing.
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        // The request is asynchronous: this method returns at once, and results reach the caller
        // only through the overrides below.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    // The envelope is parsed first. Its dataSet is later turned back into text
                    // with String.valueOf and parsed a second time into the target type.
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    // Code 0 is forwarded as the string "0" together with the server message. A
                    // code other than 0 or 1 matches neither branch, so neither callback nor
                    // OnMessageResponse runs for it.
                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // The dataSet here is the home payload. Its last bracelet record is copied
                        // into last_Bracelet, so screens that read last_Bracelet see the same
                        // record whether it came from this call or from getLastClock.
                        homeData = JSON.parseObject(String.valueOf(returnJson.getDataSet()), HomeData.class);
                        last_Bracelet = homeData.getLast_Bracelet();
                        // Runs only after homeData and last_Bracelet are assigned, so a listener
                        // reacting to this apiCode can read both fields at once.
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
                // The empty string is appended so a null exception message is logged as the text
                // "null" instead of being passed as null.
                LogUtil.e(ex.getMessage() + "");
                // Transport failures report a null code, which sets them apart from the server's
                // "0" and the parse or handler failure "-1".
                callback(null, null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *   家长端  -   获取最后一条手环记录
     *
     */
    public void getLastClock(final String apiCode, HashMap<String, String> param) {
        // Same request and reply flow as getADListAndLastClock, but the dataSet here is one
        // bracelet record instead of the whole home payload.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    // A code 0 reply leaves last_Bracelet as it was, so the screen keeps showing
                    // the previous record next to the error message.
                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Overwrites last_Bracelet without touching homeData. After this call,
                        // homeData.getLast_Bracelet() and last_Bracelet can refer to different
                        // records.
                        last_Bracelet = JSON.parseObject(String.valueOf(returnJson.getDataSet()), Bracelet.class);
                        // For this apiCode the listener should read last_Bracelet, since
                        // braceletList is not touched.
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
                // Same null-code signal as the other methods, so the caller cannot tell from the
                // arguments alone which request failed.
                callback(null, null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     *   家长端   获取一天的最新签到和签离   ／最新手环记录
     *
     */
    public void getBraceletList(final String apiCode, HashMap<String, String> param) {
        // The dataSet is expected to be a JSON array of bracelet records for the requested day,
        // selected by the keys in param.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // parseArray builds a new list; an empty JSON array gives an empty list.
                        // Either way the previous list object is dropped and not cleared.
                        braceletList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), Bracelet.class);
                        // Signals with a null second argument, so the listener reads the data from
                        // braceletList and not from the message.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *   家长     教育思想
     *
     */
    public void getEducationThoughtList(final String apiCode, HashMap<String, String> param) {
        // Follows the same request, parse and signal sequence as the methods above, but also logs
        // the request URI before sending.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        // Logs the full URI with its query string at error level. From here on most methods log
        // each outgoing request this way.
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // On success the list is replaced even when the new array is empty, so an
                        // empty reply clears what the screen shows.
                        educationThoughtList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), EducationThought.class);
                        // Runs after the list is assigned, so the adapter can be refreshed
                        // straight from educationThoughtList.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 家长    校务通知
     *
     */
    public void getSchoolNoticeListList(final String apiCode, HashMap<String, String> param) {
        // Fetches school notices with the same GET flow. Paging or filter keys, if any, travel in
        // param unchanged.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Parsed as Notice, the same type as myNoticeList, but written only into
                        // schoolNoticeList, so the two notice screens stay independent.
                        schoolNoticeList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), Notice.class);
                        OnMessageResponse(apiCode, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply leaves schoolNoticeList unchanged, because the assignment
                    // happens only after parsing succeeds.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     *   家长     请假条
     *
     */
    public void getLeaveStripList(final String apiCode, HashMap<String, String> param) {
        // Loads the leave slips that the approve, reject, cancel and resubmit actions below
        // operate on.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Only a code of 1 reaches this line, so on code 0 the previous leave
                        // slips remain in place.
                        leaveStripList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), LeaveStrip.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *   家长    请假条- 同意
     *
     */
    public void agreeItemTask(final String apiCode, HashMap<String, String> param) {
        // Performs a state-changing action with a GET and query parameters. The leave-slip actions
        // that follow share exactly this shape.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    // The server's refusal message reaches the caller through callback with code
                    // "0".
                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // No dataSet is read, and leaveStripList is not changed here. Showing the
                        // new state of a slip needs another getLeaveStripList call.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *   家长    请假条- 不同意
     *
     */
    public void agreeNoItemTask(final String apiCode, HashMap<String, String> param) {
        // The body matches agreeItemTask line for line. Whether a slip is approved or rejected
        // depends entirely on the apiCode and param the caller passes.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Signals success with a null second argument, the same as the approve
                        // action, so the listener tells them apart only by apiCode.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     *   家长    销假
     *
     */
    public void leaveBackItemTask(final String apiCode, HashMap<String, String> param) {
        // Another action call with the same shape: query parameters, no dataSet, success signalled
        // with a null second argument.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // leaveStripList is untouched, so the cancelled slip still shows its old
                        // state until the list is reloaded.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     *   家长    请假条- 重新提交
     *
     */
    public void leaveAddTask(final String apiCode, HashMap<String, String> param) {
        // Resubmission also travels as GET query parameters, so every field of the slip ends up in
        // the URL.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Only the signal is sent; any identifier the server creates for the slip
                        // is not read from the reply.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *   班级圈    班级圈 列表
     *
     */
    public void getClassCircleList(final String apiCode, HashMap<String, String> param) {
        // Class circle list request. It does not log the URI, unlike the evaluation calls.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Replaced wholesale on each success, so a paged load must merge pages on
                        // the caller's side if it needs them together.
                        classCircleList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), ClassCircle.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     *   班级圈   发布班级圈信息
     *
     */
    public void classCircleAdd(final String apiCode, HashMap<String, String> param,ArrayList<String > piclist) {
        // Publishing uses POST, so the text fields and images travel in the request body and not
        // in the URL.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // addBodyParameter is used instead of the query string, so the server receives these
            // fields alongside the file parts.
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }

        // A null or empty piclist sends the text fields only.
        if (piclist!=null&&piclist.size()!=0){
            for (int i=0;i<piclist.size();i++){
                // Files are named Image1, Image2 and so on in list order; two paths give the parts
                // Image1 and Image2. Each path is wrapped in a File as given.
                params.addBodyParameter("Image"+(i+1),new File(piclist.get(i)));
            }
        }
        // getUri here holds only the base path and apiCode, because every parameter went into the
        // body.
        LogUtil.e(params.getUri());
        // post rather than get, which is why the file parts above can be sent.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // The new post is not read back; classCircleList keeps its old contents
                        // until getClassCircleList runs again.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *   班级圈   通讯录习
     *
     */
    public void getAddressBookList(final String apiCode, HashMap<String, String> param) {
        // The address book is requested with query parameters only, and the reply is one object
        // rather than a list.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // parseObject gives a single AddressBook, which replaces any earlier one.
                        addressBook =JSON.parseObject(String.valueOf(returnJson.getDataSet()),AddressBook.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }



    /**
     *   班级圈   根据复合代码获取学生信息
     *
     */
    public void getStuInfo(final String apiCode, HashMap<String, String> param) {
        // Looks up one student from the keys in param and stores the result in studentInfo.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // A new StudentInfo replaces the previous one, so a listener must read the
                        // field after the signal and not cache it before the call.
                        studentInfo =JSON.parseObject(String.valueOf(returnJson.getDataSet()),StudentInfo.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *   班级圈   社会关系列表
     *
     */
    public void getSocialRelationList(final String apiCode, HashMap<String, String> param) {
        // Loads the social relation list into its own field.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // An empty array in dataSet leaves socialRelationList as a new empty list,
                        // not null.
                        socialRelationList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), SocialRelation.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *  教师  获取大项列表
     *
     */
    public void getEvaProBigList(final String apiCode, HashMap<String, String> param) {
        // First step of the evaluation flow: loads the big items whose selection normally feeds
        // the parameters of getEvaProSmallList.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Parsed as EvaluationProjectBig, the only place that type is decoded.
                        evaluationProjectBigList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), EvaluationProjectBig.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *  教师  获取小项列表
     *
     */
    public void getEvaProSmallList(final String apiCode, HashMap<String, String> param) {
        // Loads the small items, usually under a big item chosen by the caller through param.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Written only here; getEvaProSearchList stores its results elsewhere, so
                        // this list survives a search.
                        evaluationProjectList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), EvaluationProject.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *  教师  查询评估项目
     *
     */
    public void getEvaProSearchList(final String apiCode, HashMap<String, String> param) {
        // Same GET flow with the search terms in param. The reply lands in
        // evaluationProjectSearchList.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // A search with no matches stores an empty list, and the listener is still
                        // signalled with this apiCode.
                        evaluationProjectSearchList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), EvaluationProject.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *  教师  班级管理-教师对应班级列表
     *
     */
    public void getEvaStuGradeList(final String apiCode, HashMap<String, String> param) {
        // Loads the classes available to the teacher; the caller passes the teacher's keys in
        // param.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // gradeList is replaced even when the teacher has no classes, which gives
                        // an empty list.
                        gradeList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), Grade.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *  教师   学生列表
     *
     */
    public void getEvaStudentList(final String apiCode, HashMap<String, String> param) {
        // Loads the students of the class picked from gradeList, passed in through param.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Shares the Student type with studentSignedSupplementList but is written
                        // only here.
                        studentList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), Student.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     *  教师  提交评估记录
     *
     */
    public void subEvaluation(final String apiCode, HashMap<String, String> param, ArrayList<String> piclist) {
        // Submission is a POST, so the text fields and pictures go in the body.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // The body fields are added before the files, and each key appears once because param
            // is a map.
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        if (piclist != null && piclist.size() != 0) {
            for (int i = 0; i < piclist.size(); i++) {
                // Paths equal to the add-button asset are skipped, but names still come from the
                // list index, so they can have gaps. For [a.jpg, assets/image_add_bg.png, b.jpg]
                // the parts are PicUrl1 and PicUrl3. The if without braces guards only the next
                // statement.
                if (!piclist.get(i).equals("assets/image_add_bg.png"))
                params.addBodyParameter("PicUrl" + (i+1), new File(piclist.get(i)));
            }
        }
        // Only the base path and apiCode appear in this URI, because all data went into the body.
        LogUtil.e(params.getUri());
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // The raw reply is logged before any parsing, so it is visible even when parsing
                // later fails.
                LogUtil.e(result + "");
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Nothing from the reply is stored; the evaluation lists keep their
                        // contents after a submission.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     *  家长  学生评估记录-大项
     *
     */
    public void getStuEvaluation(final String apiCode, HashMap<String, String> param) {
        // Parent side: loads a student's evaluation records at the big-item level.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Parsed as EvaluationProject into stuEvaluationBigProjectList; the
                        // details call below writes a different field.
                        stuEvaluationBigProjectList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), EvaluationProject.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     *  家长  学生评估记录-小项
     *
     */
    public void getStuEvaluationDetails(final String apiCode, HashMap<String, String> param) {
        // Loads the small-item details for the record the caller names in param.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Written only here, so going back to the big-item screen still finds
                        // stuEvaluationBigProjectList intact.
                        stuEvaluationSmallProjectList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), EvaluationProject.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     *  教师   获取   淮考勤数据
     *
     */
    public void  getTecSignData(final String apiCode, HashMap<String, String> param) {
        // Loads teacher attendance data as a single object, without logging the URI.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // tecSignData is replaced by the new object, and the listener is signalled
                        // immediately after.
                        tecSignData = JSON.parseObject(String.valueOf(returnJson.getDataSet()),TecSignData.class);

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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *   教师端-手环考勤-提交
     *
     */
    public void  tecSignSub(final String apiCode, HashMap<String, String> param) {
        // Submits attendance through GET query parameters and reads back only the message.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Unlike the other actions, the server message is passed on; appending ""
                        // turns a null message into the text "null" rather than null.
                        OnMessageResponse(apiCode, returnJson.getMessage()+"");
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *  教师   获取    班级补签到名单（教师 签到）
     *
     */
    public void  getSignedSupplementStudentList(final String apiCode, HashMap<String, String> param) {
        // Loads the class students still eligible for supplementary sign-in.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Kept apart from studentList, so the evaluation student list is not
                        // replaced by this roster.
                        studentSignedSupplementList =   JSON.parseArray(String.valueOf(returnJson.getDataSet()), Student.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *   教师端   针对某个学生  补签到
     *
     */
    public void  tecSignedSupplementForStu(final String apiCode, HashMap<String, String> param) {
        // Signs in one student chosen through param, with the same flow as tecSignSub.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // As in tecSignSub, the message is passed as a string, and a missing
                        // message arrives as "null".
                        OnMessageResponse(apiCode, returnJson.getMessage()+"");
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *    校信通   通知大类列表
     *
     */
    public void  getNoticeClassBigList(final String apiCode, HashMap<String, String> param) {
        // Loads the notice categories; the small-category call below usually takes one of these in
        // param.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Decoded as NoticeClass, while the small categories use NoticeSmallClass.
                        noticeBigClassList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), NoticeClass.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *    校信通   通知小类列表
     *
     */
    public void  getNoticeClassSmallList(final String apiCode, HashMap<String, String> param) {
        // Loads the subcategories for the category the caller passes in param.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Replaced on every success, so switching category shows only the latest
                        // reply.
                        noticeSmallClassList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), NoticeSmallClass.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *    校信通         我的家务通知
     *
     */
    public void  getMyNoticeList(final String apiCode, HashMap<String, String> param) {
        // Loads the user's own notices into myNoticeList.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Parsed as Notice like schoolNoticeList, but written only here.
                        myNoticeList = JSON.parseArray(String.valueOf(returnJson.getDataSet()), Notice.class);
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }



    /**
     *    校信通 -我的家务通知 -删除
     *
     */
    public void  delMyNoticeItemTask(final String apiCode, HashMap<String, String> param) {
        // Deletes one notice chosen through param with a GET.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // myNoticeList still holds the deleted item until getMyNoticeList reloads
                        // it.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     *    校信通 -我的家务通知 -发布
     *
     */
    public void  releaseMyNoticeItemTask(final String apiCode, HashMap<String, String> param) {
        // Publishes an existing notice through the same action shape as delete.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // Only the signal is sent; the notice's published state in myNoticeList is
                        // not updated here.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     *    校信通 发布/编辑消息通知
     *
     */
    public void  addOrUpdataNotice(final String apiCode, HashMap<String, String> param) {
        // Create and edit share this method. Every notice field goes into the query string of a
        // GET, so long text makes the URL long.
        progressView.show();
        RequestParams params = new RequestParams("http://203.0.113.10:8088/api/" + apiCode);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.e(params.getUri());
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                progressView.dismiss();
                String message = result.toString();// 这个就是请求到的json
                try {
                    ReturnJson returnJson = JSON.parseObject(message, ReturnJson.class);

                    if (returnJson.getCode() == 0) {
                        callback(returnJson.getCode() + "", returnJson.getMessage());
                    } else if (returnJson.getCode() == 1) {
                        // No notice object is read back, so the lists above keep their old
                        // contents until they are reloaded.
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
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


}
