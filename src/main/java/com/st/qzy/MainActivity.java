/*
 * Main screen with two tabs sharing main_content_fl: home, and a homework fragment chosen by the
 * login user's type. Both fragments are added in one transaction with homework hidden. Clicks on
 * the two buttons swap which fragment is shown and which button is selected. A static Handler lets
 * other screens close this one by sending FINISH_THIS.
 */
package com.st.qzy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.st.qzy.common.CommonActivity;
import com.st.qzy.common.SysApplication;
import com.st.qzy.home.ui.HomeFragment;
import com.st.qzy.homework.ui.StuHomeWorkFragment;
import com.st.qzy.homework.ui.TecHomeWorkFragment;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The main screen after login: the home tab and the homework tab of the user's type. Each
 * fragment is added once and the tabs only show or hide them, so their views are kept.
 */
public class MainActivity extends CommonActivity {

	public static final int FINISH_THIS = 1;
	/**
	 * Replaced on each onCreateAfter; the no-argument Handler binds to the creating thread's
	 * looper, which here is the main one.
	 */
	public static Handler handler;

	@ViewInject(R.id.main_home_btn)
	private Button homeBtn;
	@ViewInject(R.id.main_homework_btn)
	private Button homeworkBtn;

	private Fragment homeFragment;
	private Fragment homeworkFragment;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == FINISH_THIS) {
					finish();
				}
			}
		};
		homeFragment = new HomeFragment();
		// Type 1 gets TecHomeWorkFragment and any other value gets StuHomeWorkFragment; the choice
		// holds for the life of this activity.
		homeworkFragment = SysApplication.getLoginUser().getType() == 1 ? new TecHomeWorkFragment() : new StuHomeWorkFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_content_fl, homeFragment)
				.add(R.id.main_content_fl, homeworkFragment)
				.hide(homeworkFragment)
				.commit();
		// Matches the starting state, in which home is showing.
		homeBtn.setSelected(true);
	}

	@Event(type = View.OnClickListener.class, value = { R.id.main_home_btn, R.id.main_homework_btn })
	private void onViewClick(View view) {
		// Any other clicked ID counts as the homework button, since only these two are bound.
		boolean home = view.getId() == R.id.main_home_btn;
		homeBtn.setSelected(home);
		homeworkBtn.setSelected(!home);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.show(home ? homeFragment : homeworkFragment);
		transaction.hide(home ? homeworkFragment : homeFragment);
		transaction.commit();
	}
}
