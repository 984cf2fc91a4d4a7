/*
 * Base for models that run requests and report results to screens. Listeners added with
 * addResponseListener receive every OnMessageResponse call in registration order. The context
 * constructor also builds a progress dialog with the hold_on text. callback turns the return codes
 * null, "0" and "-1" into toasts.
 */
package com.st.qzy.common.model;

import android.content.Context;

import com.elmeria.core.response.MessageResponse;
import com.elmeria.core.util.ToastUtil;
import com.st.qzy.R;
import com.st.qzy.common.view.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * Models基类
 */
public class GxpModel implements MessageResponse {
    protected Context mContext; // 上下文依赖
    protected List<MessageResponse> messageResponseList = new ArrayList<>(); // 响应事件列表
    protected ProgressView progressView; // 进度对话框

    // 进度对话框
    public ProgressView getProgressView() {
        return progressView;
    }

    public void setProgressView(ProgressView progressView) {
        this.progressView = progressView;
    }

    /**
     * With this constructor mContext and progressView stay null until set.
     */
    public GxpModel() {

    }

    public GxpModel(Context mContext) {
        this.mContext = mContext;
        progressView = new ProgressView(mContext, mContext.getResources().getString(R.string.hold_on));
    }

    // 当有事件完成时通知所有应用层
    @Override
    public void OnMessageResponse(String apiCode, String status) {
        // Fans the result out in registration order; each listener filters by apiCode itself.
        for (MessageResponse messageResponse : messageResponseList) {
            messageResponse.OnMessageResponse(apiCode, status);
        }
    }

    // 添加事件
    public void addResponseListener(MessageResponse messageResponse) {
        // The contains check, based on equals, keeps the same listener from being added twice.
        if (!messageResponseList.contains(messageResponse)) {
            messageResponseList.add(messageResponse);
        }
    }

    // 删除事件
    public void removeResponseListener(MessageResponse messageResponse) {
        messageResponseList.remove(messageResponse);
    }

    /**
     * Only null, "0" and "-1" show a toast; any other code, such as "1", shows nothing.
     */
    public void callback(String rtnCode, String rtnMsg) {
        if (rtnCode == null) { // 访问接口失败
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_error_tips));
        } else if (rtnCode.equals("0")) { // 提示没权限或者提示异常原因
            ToastUtil.showToast(mContext, rtnMsg);
        } else if (rtnCode.equals("-1")) { // 解析数据失败
            ToastUtil.showToast(mContext, mContext.getString(R.string.analysis_error_tips));
        }
    }
}
