/*
 * Callback that a model calls when a request finishes, passing the API code and its status.
 */
package com.elmeria.core.response;

/**
 * 接口响应回调：模型在请求完成后通知界面层
 */
public interface MessageResponse {
	void OnMessageResponse(String apiCode, String status);
}
