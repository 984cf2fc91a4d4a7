/*
 * Confirmation dialog that reuses the agreeitemtask_dialog layout. The constructor puts the number
 * in the title and relabels the OK button, and onClick handles both buttons.
 */
package com.st.qzy.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.st.qzy.R;

/**
 * Asks whether to call the given number; OK starts the call (ACTION_CALL, the app holds
 * CALL_PHONE) and closes the dialog, Cancel just closes it.
 */
public class CallPhoneDialog extends Dialog implements View.OnClickListener {

	private String phone;

	public CallPhoneDialog(Context context, int theme, String phone) {
		super(context, theme);
		this.phone = phone;
		setContentView(R.layout.agreeitemtask_dialog);

		TextView title_tv = (TextView) findViewById(R.id.agreeitemtask_dialog_title_tv);
		title_tv.setText("确定拨打 " + phone + " ?");
		Button sure_btn = (Button) findViewById(R.id.agreeitemtask_dialog_ok_btn);
		sure_btn.setText("拨打");
		sure_btn.setOnClickListener(this);
		findViewById(R.id.agreeitemtask_dialog_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agreeitemtask_dialog_ok_btn:
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
			// NEW_TASK lets the intent start from the dialog's context even when that context is
			// not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
			dismiss();
			break;
		case R.id.agreeitemtask_dialog_cancel_btn:
			// cancel rather than dismiss, so an OnCancelListener fires only when the user
			// declines.
			cancel();
			break;
		}
	}
}
