/*
 * Shows a timetable web page in a WebView and picks the page from the logged-in user. A type 1
 * user gets a teacher query URL built from the teacher id, and any other user gets a per-class
 * page named by the class id. Before the first load, a worker thread sends an HTTP HEAD request
 * and passes the result to a main-thread Handler. On a 404 the Handler loads the empty-timetable
 * page, and otherwise it loads the chosen URL. The back key steps back through WebView history
 * before it leaves the activity.
 */
package com.st.qzy.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;
import com.st.qzy.home.ui.model.HomeModel;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WebViewActivity extends CommonActivity {
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;

	@ViewInject(R.id.webView)
	private WebView webView;
	private HomeModel homeModel;
	private String url;
	/**
	 * Prefix of the class page: for class id 12, the URL is this prefix followed by "12.html".
	 */
	private String lessonFullApiCode = "http://www.school-portal.example/LessonTable/";// 地址 + 班级id + .html
	/**
	 * Query prefix; the teacher id is appended to it as the TeacherId parameter.
	 */
	private String lessonTecFullApiCode = "http://www.school-portal.example/Educational/DcLessonTeacherSet/AppQueryLesson?";
	/**
	 * Page shown in place of the timetable when the timetable URL answers 404.
	 */
	private String lessonEmptyApiCode = "http://www.school-portal.example/LessonTable/Empty.html";
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("课程表");
		if (homeModel == null) {
			homeModel = new HomeModel(this);
		}
		// 将课表网页显示在webview上面
		if (homeModel.getUser().getType() == 1) {
			url = lessonTecFullApiCode + "TeacherId="
					+ homeModel.getUser().getTeacherid();
		} else {
			url = lessonFullApiCode + homeModel.getUser().getClassid()
					+ ".html";
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);// 缩放
		// LOAD_NO_CACHE fetches each page from the network, so an edited timetable shows without a
		// stale cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Every link is loaded by hand, so true is always returned; an http link that answers 404
		// is replaced by the bundled 404 page. The status check runs off the main thread, and the
		// page is loaded back on it.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					final String url) {
				if (url.startsWith("http://")) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							final int status = getRespStatus(url);
							view.post(new Runnable() {
								@Override
								public void run() {
									if (status == 404) {// 自定义的方法 判断404无效
										view.stopLoading();
										view.loadUrl("file:///android_asset/404.html");
									} else {
										view.loadUrl(url);
									}
								}
							});
						}
					}).start();
				} else {
					view.loadUrl(url);
				}

				return true;
			}
		});

		// The HEAD request is blocking network I/O, so it runs on its own thread, and the result
		// is handed to the handler so the WebView is driven from the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// what stays 0 unless the status is exactly 404, so a -1 from a failed request
				// still leads to loading the timetable URL.
				Message msg = new Message();
				if (getRespStatus(url) == 404) {
					msg.what = 404;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void OnMessageResponse(String apiCode, String status) {

	}

	@Event(value = { R.id.title_back_btn }, type = Button.OnClickListener.class)
	private void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * webview 有历史记录时，返回键回退网页
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			// goBack has already handled the key here, and super is not called, so the activity
			// stays open.
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * @param url
	 *            需要获取响应状态的网址.
	 * @return 响应状态.
	 */
	private int getRespStatus(String url) {
		// -1 is what comes back when execute throws an IOException; callers compare only against
		// 404, so it counts as not found-free and the page is loaded.
		int status = -1;
		HttpClient client = new DefaultHttpClient();
		try {
			HttpHead head = new HttpHead(url);
			HttpResponse resp = client.execute(head);
			status = resp.getStatusLine().getStatusCode();
		} catch (IOException e) {
		} finally {
			// The connection manager is shut down in finally, so the client's connections are
			// released whether the request succeeded or failed.
			client.getConnectionManager().shutdown();
		}
		return status;
	}
	/**
	 * The Handler is created during construction on the main thread, so handleMessage runs there
	 * and may call loadUrl directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 404) {
				webView.loadUrl(lessonEmptyApiCode);
			} else {
				webView.loadUrl(url);
			}
		}
	};
}
