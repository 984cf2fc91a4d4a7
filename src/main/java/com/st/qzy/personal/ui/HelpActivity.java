/*
 * Shows a static help screen titled "关于帮助" whose only action is the back button, which closes it.
 */
package com.st.qzy.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.st.qzy.R;
import com.st.qzy.common.CommonActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class HelpActivity extends CommonActivity {
	
	@ViewInject(R.id.title_back_btn)
	private Button titleBackBtn;
	@ViewInject(R.id.title_right_btn)
	private Button title_right_btn;
	@ViewInject(R.id.title_title_tv)
	private TextView title_title_tv;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		title_title_tv.setText("关于帮助");
	}
	
	@Event(type = View.OnClickListener.class, value = {R.id.title_back_btn })
	private void onViewClick(View view) {
		switch (view.getId()) {
			case R.id.title_back_btn:
				finish();
				break;
		}
	}
	
	/**
	 * Left empty because this screen sends no requests, so there is no response to handle.
	 */
	@Override
	public void OnMessageResponse(String apiCode, String status) {
		
	}
}
